/*
 * Holds a radio channel's id, title and stream Uri; all three are set in the constructor and only
 * read afterwards.
 */
package com.telnerix.mobilemediahub;

import android.net.Uri;

public class RadioChannels{
	private long id;
	private String title;
	private Uri radioURL;
	
	public RadioChannels(long songID, String songTitle, Uri _radioURL)
	{
		id=songID;
		title=songTitle;
		radioURL =_radioURL;
	}

	public long getID(){return id;}
	public String getTitle(){ return title;}
	public Uri getradioURL(){ return radioURL;}
}

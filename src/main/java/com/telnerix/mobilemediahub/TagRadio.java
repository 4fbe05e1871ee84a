package com.telnerix.mobilemediahub;

import com.telnerix.dto.Radio;

/**
 * Tag of a radio station's image: the station and its index in the station list.
 */
public class TagRadio {
	/**
	 * An index into the station list this tag was set from, not a station id.
	 */
	private int position;
	private Radio radio;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public Radio getRadio() {
		return radio;
	}

	public void setRadio(Radio radio) {
		this.radio = radio;
	}

}

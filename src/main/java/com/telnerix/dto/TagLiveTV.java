/*
 * Holds one int, ClickedID, which is 0 until its setter is called.
 */
package com.telnerix.dto;

public class TagLiveTV {
	private int ClickedID;

	public int getClickedID() {
		return ClickedID;
	}

	public void setClickedID(int clickedID) {
		ClickedID = clickedID;
	}

}

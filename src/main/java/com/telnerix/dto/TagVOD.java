/*
 * Pairs a text clickedid with a VOD list; both stay null until set, and the list is kept by
 * reference, not copied.
 */
package com.telnerix.dto;

import java.util.ArrayList;

public class TagVOD {
	private String clickedid;
	private ArrayList<VOD> listVOD;

	public String getClickedid() {
		return clickedid;
	}

	public void setClickedid(String clickedid) {
		this.clickedid = clickedid;
	}

	public ArrayList<VOD> getListVOD() {
		return listVOD;
	}

	public void setListVOD(ArrayList<VOD> listVOD) {
		this.listVOD = listVOD;
	}

}

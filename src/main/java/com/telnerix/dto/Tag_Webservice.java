/*
 * Bundles a grid position kept as text, two GridView references, a ProgressBar reference and a
 * boolean flag into one object that can be handed around as a unit.
 */
package com.telnerix.dto;

import android.widget.GridView;
import android.widget.ProgressBar;

public class Tag_Webservice {
	private String grid_postion;
	/**
	 * These fields hold the widgets themselves, not copies, so the widgets stay reachable for as
	 * long as this object does.
	 */
	private GridView gridview;
	private GridView gdtopofweek;
	private ProgressBar pbvod;
	/**
	 * Defaults to false until setFromWebservice is called.
	 */
	private boolean fromWebservice;

	public String getGrid_postion() {
		return grid_postion;
	}

	public void setGrid_postion(String grid_postion) {
		this.grid_postion = grid_postion;
	}

	public GridView getGridview() {
		return gridview;
	}

	public void setGridview(GridView gridview) {
		this.gridview = gridview;
	}

	public GridView getGdtopofweek() {
		return gdtopofweek;
	}

	public void setGdtopofweek(GridView gdtopofweek) {
		this.gdtopofweek = gdtopofweek;
	}

	public ProgressBar getPbvod() {
		return pbvod;
	}

	public void setPbvod(ProgressBar pbvod) {
		this.pbvod = pbvod;
	}

	public boolean isFromWebservice() {
		return fromWebservice;
	}

	public void setFromWebservice(boolean fromWebservice) {
		this.fromWebservice = fromWebservice;
	}
}

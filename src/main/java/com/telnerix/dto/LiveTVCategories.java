/*
 * Groups one live TV category's text fields with two lists of LiveTV entries, listtv and
 * listtvtofweek, each stored and returned by its setter and getter as the same list reference,
 * without copying.
 */
package com.telnerix.dto;

import java.util.ArrayList;

public class LiveTVCategories {
	/**
	 * Both lists start as null and change only through their setters; unlike the static lists in
	 * LiveTV, they belong to this one category object.
	 */
	private ArrayList<LiveTV> listtv;
	private ArrayList<LiveTV> listtvtofweek;

	public ArrayList<LiveTV> getListtvtofweek() {
		return listtvtofweek;
	}

	public void setListtvtofweek(ArrayList<LiveTV> listtvtofweek) {
		this.listtvtofweek = listtvtofweek;
	}

	/**
	 * All category fields are plain text; nothing here checks or converts them.
	 */
	private String tv_cat_id;
	private String tv_cat;
	private String tv_img;
	private String tv_active;
	private String tv_cat_created;

	public String getTv_cat_id() {
		return tv_cat_id;
	}

	public void setTv_cat_id(String tv_cat_id) {
		this.tv_cat_id = tv_cat_id;
	}

	public String getTv_cat() {
		return tv_cat;
	}

	public void setTv_cat(String tv_cat) {
		this.tv_cat = tv_cat;
	}

	public String getTv_img() {
		return tv_img;
	}

	public void setTv_img(String tv_img) {
		this.tv_img = tv_img;
	}

	public String getTv_active() {
		return tv_active;
	}

	public void setTv_active(String tv_active) {
		this.tv_active = tv_active;
	}

	public String getTv_cat_created() {
		return tv_cat_created;
	}

	public void setTv_cat_created(String tv_cat_created) {
		this.tv_cat_created = tv_cat_created;
	}

	public ArrayList<LiveTV> getListtv() {
		return listtv;
	}

	public void setListtv(ArrayList<LiveTV> listtv) {
		this.listtv = listtv;
	}

}

/*
 * Holds one VOD record whose String fields fall into two groups: top-level category values
 * (video_cat_id, video_cat, video_img, video_data) and sub-category values (the sub_cat_* fields,
 * is_child, total_episodes and link_title). Nothing marks which group an instance carries, so
 * callers fill and read the subset they need. Every field has a plain getter and setter with no
 * checks. A static VODlist, shared across the process, sits beside the per-record fields.
 */
package com.telnerix.dto;

import java.util.ArrayList;

public class VOD {
	/**
	 * All fields are text, including the sort, active, child and episode-count values, so any
	 * numeric or boolean meaning must be parsed by callers.
	 */
	private String video_cat_id;
	private String video_cat;
	private String video_img;
	private String video_data;
	private String sub_cat_id;
	private String cat_id;
	private String sub_cat_name;
	private String sub_cat_image;
	private String sub_cat_link;
	private String sub_cat_active;
	private String sub_cat_sort;
	private String sub_cat_operator;

	/**
	 * Reads sub_cat_images, which is declared further down; it is a separate field from
	 * sub_cat_image, so setting one leaves the other unchanged.
	 */
	public String getSub_cat_images() {
		return sub_cat_images;
	}

	public void setSub_cat_images(String sub_cat_images) {
		this.sub_cat_images = sub_cat_images;
	}

	public String getLink_title() {
		return link_title;
	}

	public void setLink_title(String link_title) {
		this.link_title = link_title;
	}

	/**
	 * The episode total is a String; a caller doing arithmetic must parse it and handle null when
	 * it was never set.
	 */
	public String getTotal_episodes() {
		return total_episodes;
	}

	public void setTotal_episodes(String total_episodes) {
		this.total_episodes = total_episodes;
	}

	/**
	 * These fields are declared after the methods that use them, which Java allows for instance
	 * fields read inside methods.
	 */
	private String sub_cat_created;
	private String sub_cat_folder;
	private String sub_cat_link_id;
	private String is_child;
	private String sub_cat_images;
	private String total_episodes;
	private String link_title;

	public String getVideo_cat_id() {
		return video_cat_id;
	}

	public String getSub_cat_id() {
		return sub_cat_id;
	}

	public void setSub_cat_id(String sub_cat_id) {
		this.sub_cat_id = sub_cat_id;
	}

	public String getCat_id() {
		return cat_id;
	}

	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}

	public String getSub_cat_name() {
		return sub_cat_name;
	}

	public void setSub_cat_name(String sub_cat_name) {
		this.sub_cat_name = sub_cat_name;
	}

	public String getSub_cat_image() {
		return sub_cat_image;
	}

	public void setSub_cat_image(String sub_cat_image) {
		this.sub_cat_image = sub_cat_image;
	}

	public String getSub_cat_link() {
		return sub_cat_link;
	}

	public void setSub_cat_link(String sub_cat_link) {
		this.sub_cat_link = sub_cat_link;
	}

	public String getSub_cat_active() {
		return sub_cat_active;
	}

	public void setSub_cat_active(String sub_cat_active) {
		this.sub_cat_active = sub_cat_active;
	}

	public String getSub_cat_sort() {
		return sub_cat_sort;
	}

	public void setSub_cat_sort(String sub_cat_sort) {
		this.sub_cat_sort = sub_cat_sort;
	}

	public String getSub_cat_operator() {
		return sub_cat_operator;
	}

	public void setSub_cat_operator(String sub_cat_operator) {
		this.sub_cat_operator = sub_cat_operator;
	}

	public String getSub_cat_created() {
		return sub_cat_created;
	}

	public void setSub_cat_created(String sub_cat_created) {
		this.sub_cat_created = sub_cat_created;
	}

	public String getSub_cat_folder() {
		return sub_cat_folder;
	}

	public void setSub_cat_folder(String sub_cat_folder) {
		this.sub_cat_folder = sub_cat_folder;
	}

	public String getSub_cat_link_id() {
		return sub_cat_link_id;
	}

	public void setSub_cat_link_id(String sub_cat_link_id) {
		this.sub_cat_link_id = sub_cat_link_id;
	}

	public String getIs_child() {
		return is_child;
	}

	public void setIs_child(String is_child) {
		this.is_child = is_child;
	}

	public void setVideo_cat_id(String video_cat_id) {
		this.video_cat_id = video_cat_id;
	}

	public String getVideo_cat() {
		return video_cat;
	}

	public void setVideo_cat(String video_cat) {
		this.video_cat = video_cat;
	}

	public String getVideo_img() {
		return video_img;
	}

	public void setVideo_img(String video_img) {
		this.video_img = video_img;
	}

	public String getVideo_data() {
		return video_data;
	}

	public void setVideo_data(String video_data) {
		this.video_data = video_data;
	}

	/**
	 * Static, so one list is shared by every caller; it is null until setVODlist runs, and the
	 * getter returns the stored list itself, so additions made through it are seen by all readers.
	 */
	private static ArrayList<VOD> VODlist;

	public static ArrayList<VOD> getVODlist() {
		return VODlist;
	}

	public static void setVODlist(ArrayList<VOD> vODlist) {
		VODlist = vODlist;
	}

}

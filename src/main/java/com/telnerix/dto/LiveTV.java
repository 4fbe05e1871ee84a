/*
 * Holds one live TV channel record as plain text fields, each stored and returned unchanged by a
 * matching getter and setter. Two static lists sit beside the per-channel fields and are shared
 * across the whole process, so the list one part of the program sets is what every other part
 * reads until it is set again.
 */
package com.telnerix.dto;

import java.util.ArrayList;

public class LiveTV {
	/**
	 * Every field is kept as a String, including flag, date and sort values; nothing here parses
	 * or validates them, so callers interpret the text themselves.
	 */
	private String tv_id;
	private String tv_name;
	private String active;
	private String tv_created;
	private String operator;
	private String sort_list;
	private String lock_status;
	private String stream;
	private String image;
	private String stream_low;
	/**
	 * Static, so one list serves the process rather than each channel; it is null until
	 * setLiveTVList runs, and the getter hands back this same list, so changes made through it
	 * reach every reader.
	 */
	private static ArrayList<LiveTV> LiveTVList;
	private static ArrayList<LiveTV> listScheduletv;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getTv_id() {
		return tv_id;
	}

	public void setTv_id(String tv_id) {
		this.tv_id = tv_id;
	}

	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	public String getTv_created() {
		return tv_created;
	}

	public void setTv_created(String tv_created) {
		this.tv_created = tv_created;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getSort_list() {
		return sort_list;
	}

	public void setSort_list(String sort_list) {
		this.sort_list = sort_list;
	}

	public String getLock_status() {
		return lock_status;
	}

	public void setLock_status(String lock_status) {
		this.lock_status = lock_status;
	}

	public String getStream() {
		return stream;
	}

	public void setStream(String stream) {
		this.stream = stream;
	}

	public String getTv_name() {
		return tv_name;
	}

	public void setTv_name(String tv_name) {
		this.tv_name = tv_name;
	}

	public String getStream_low() {
		return stream_low;
	}

	public void setStream_low(String stream_low) {
		this.stream_low = stream_low;
	}

	public static ArrayList<LiveTV> getLiveTVList() {
		return LiveTVList;
	}

	public static void setLiveTVList(ArrayList<LiveTV> liveTVList) {
		LiveTVList = liveTVList;
	}

	public static ArrayList<LiveTV> getscheduleListtv() {
		return listScheduletv;
	}

	public static void setscheduleListtv(ArrayList<LiveTV> listtv) {
		LiveTV.listScheduletv = listtv;
	}

}

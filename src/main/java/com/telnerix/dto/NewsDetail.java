/*
 * A plain mutable holder that is filled one field at a time through its setters. Every field stays
 * null until its setter is called, and no setter checks or converts the value it is given.
 */
package com.telnerix.dto;

/**
 * One page of a news story's detail feed, every field kept as the string the feed gave.
 */
public class NewsDetail {
	/**
	 * The ids here, menu_id and fav_id are kept as text, so a non-numeric id is stored as given
	 * and nothing is parsed.
	 */
	private String news_id;
	private String news;
	private String news_title;
	/**
	 * The dates are raw strings with no format check, so comparing or ordering them needs parsing
	 * first.
	 */
	private String news_publish_date;
	private String news_created;
	/**
	 * Each kind of media is a title and link pair, and any pair a story does not set stays null.
	 */
	private String hd_video_title;
	private String hd_video_link;
	private String pic_title;
	private String pic_link;
	private String video_title;
	private String video_link;
	private String category;
	private String type;
	private String sub_type;
	private String menu_id;
	private String fav_id;

	public void setNews_id(String news_id) {
		this.news_id = news_id;
	}

	/**
	 * Only news, news_title and pic_link have getters, so these three are the only values other
	 * code can read back from an instance.
	 */
	public String getNews() {
		return news;
	}

	public void setNews(String news) {
		this.news = news;
	}

	public String getNews_title() {
		return news_title;
	}

	public void setNews_title(String news_title) {
		this.news_title = news_title;
	}

	public void setNews_publish_date(String news_publish_date) {
		this.news_publish_date = news_publish_date;
	}

	public void setNews_created(String news_created) {
		this.news_created = news_created;
	}

	public void setHd_video_title(String hd_video_title) {
		this.hd_video_title = hd_video_title;
	}

	public void setHd_video_link(String hd_video_link) {
		this.hd_video_link = hd_video_link;
	}

	public void setPic_title(String pic_title) {
		this.pic_title = pic_title;
	}

	/**
	 * Returns null when setPic_link was never called.
	 */
	public String getPic_link() {
		return pic_link;
	}

	public void setPic_link(String pic_link) {
		this.pic_link = pic_link;
	}

	public void setVideo_title(String video_title) {
		this.video_title = video_title;
	}

	public void setVideo_link(String video_link) {
		this.video_link = video_link;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setSub_type(String sub_type) {
		this.sub_type = sub_type;
	}

	public void setMenu_id(String menu_id) {
		this.menu_id = menu_id;
	}

	public void setFav_id(String fav_id) {
		this.fav_id = fav_id;
	}
}

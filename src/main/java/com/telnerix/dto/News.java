/*
 * Carries one news item as a set of independent String fields: its text and title, publication and
 * creation values, photo, video and HD video title/link pairs, and menu, operator, source, image,
 * category and type values. Each field has one getter and one setter that store and return the
 * value exactly as given, with no validation, trimming or conversion. No field depends on another,
 * so a caller may fill any subset.
 */
package com.telnerix.dto;

public class News {
	/**
	 * Fields that are never set stay null, so readers must treat a missing photo, video or HD
	 * video pair as null rather than as empty text.
	 */
	private String top_news_id;
	private String top_news;
	private String top_news_title;
	/**
	 * Both date-like fields are raw text, not parsed into dates, so sorting them as strings
	 * compares characters, not points in time.
	 */
	private String top_pub_date;
	private String top_news_created;
	private String top_photo_title;
	/**
	 * Each media kind keeps its title and link in separate fields; setting one does not set or
	 * clear the other.
	 */
	private String top_photo_link;
	private String top_video_title;
	private String top_video_link;
	private String top_hd_video_title;
	private String top_hd_video_link;
	private String menu_id;
	private String operator;
	private String source;
	private String image;
	private String category;
	private String news_type;
	public String getTop_news_id() {
		return top_news_id;
	}

	public void setTop_news_id(String top_news_id) {
		this.top_news_id = top_news_id;
	}

	public String getTop_news() {
		return top_news;
	}

	public void setTop_news(String top_news) {
		this.top_news = top_news;
	}

	public String getNews_type() {
		return news_type;
	}

	public void setNews_type(String news_type) {
		this.news_type = news_type;
	}

	public String getTop_pub_date() {
		return top_pub_date;
	}

	public void setTop_pub_date(String top_pub_date) {
		this.top_pub_date = top_pub_date;
	}

	public String getTop_news_created() {
		return top_news_created;
	}

	public void setTop_news_created(String top_news_created) {
		this.top_news_created = top_news_created;
	}



	public String getTop_news_title() {
		return top_news_title;
	}

	public void setTop_news_title(String top_news_title) {
		this.top_news_title = top_news_title;
	}

	public String getTop_photo_title() {
		return top_photo_title;
	}

	public void setTop_photo_title(String top_photo_title) {
		this.top_photo_title = top_photo_title;
	}

	public String getTop_photo_link() {
		return top_photo_link;
	}

	public void setTop_photo_link(String top_photo_link) {
		this.top_photo_link = top_photo_link;
	}

	public String getTop_video_title() {
		return top_video_title;
	}

	public void setTop_video_title(String top_video_title) {
		this.top_video_title = top_video_title;
	}

	public String getTop_video_link() {
		return top_video_link;
	}

	public void setTop_video_link(String top_video_link) {
		this.top_video_link = top_video_link;
	}

	public String getTop_hd_video_title() {
		return top_hd_video_title;
	}

	public void setTop_hd_video_title(String top_hd_video_title) {
		this.top_hd_video_title = top_hd_video_title;
	}

	public String getTop_hd_video_link() {
		return top_hd_video_link;
	}

	public void setTop_hd_video_link(String top_hd_video_link) {
		this.top_hd_video_link = top_hd_video_link;
	}

	public String getMenu_id() {
		return menu_id;
	}

	public void setMenu_id(String menu_id) {
		this.menu_id = menu_id;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

}

/*
 * Holds one radio station's id, link, name, image and frequency as text, each stored and returned
 * unchanged by its paired getter and setter.
 */
package com.telnerix.dto;

public class Radio {
	private String radio_id;
	private String radio_link;
	private String radio_name;
	private String radio_image;
	/**
	 * Frequency is a String, so no numeric range is enforced and any text a caller supplies is
	 * kept as is.
	 */
	private String frequency;

	public String getRadio_id() {
		return radio_id;
	}

	public void setRadio_id(String radio_id) {
		this.radio_id = radio_id;
	}

	public String getRadio_link() {
		return radio_link;
	}

	public void setRadio_link(String radio_link) {
		this.radio_link = radio_link;
	}

	public String getRadio_name() {
		return radio_name;
	}

	public void setRadio_name(String radio_namel) {
		this.radio_name = radio_namel;
	}

	public String getRadio_image() {
		return radio_image;
	}

	public void setRadio_image(String radio_image) {
		this.radio_image = radio_image;
	}

	public String getFrequency() {
		return frequency;
	}

	public void setFrequency(String frequency) {
		this.frequency = frequency;
	}

}

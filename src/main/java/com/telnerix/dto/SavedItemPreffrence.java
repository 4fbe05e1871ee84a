package com.telnerix.dto;

/**
 * One line of the saved live TV category order: a category id and the place it was dragged to.
 */
public class SavedItemPreffrence {
	private String id;
	/**
	 * Kept as a string, so parse it before ordering, or "10" sorts before "9".
	 */
	private String position;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPosition(String position) {
		this.position = position;
	}

}

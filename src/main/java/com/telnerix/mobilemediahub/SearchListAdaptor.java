package com.telnerix.mobilemediahub;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The list form of the search results, with the same rows as SearchGridAdapter.
 */
public class SearchListAdaptor extends SearchGridAdapter {

	/**
	 * Adds nothing to SearchGridAdapter, so its rows change with that class.
	 */
	public SearchListAdaptor(Context _context, ArrayList<HashMap<String, String>> items) {
		super(_context, items);
	}

}

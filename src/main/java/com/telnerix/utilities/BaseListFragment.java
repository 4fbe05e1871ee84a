package com.telnerix.utilities;

import android.support.v4.app.ListFragment;

/**
 * Base for list fragments that receive CommonRequest results; subclasses override onTaskComplete,
 * which does nothing by default.
 */
public class BaseListFragment extends ListFragment {

	/*****
	 * Callback to be overridden in child class, called on onTaskComplete of
	 * the background task
	 * 
	 * @param response
	 * @param key
	 *            to distinguish the class calling the webservice
	 *****/

	public void onTaskComplete(String response, String key) {

	}

}

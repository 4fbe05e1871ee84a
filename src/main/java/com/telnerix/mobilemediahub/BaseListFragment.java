package com.telnerix.mobilemediahub;

import android.support.v4.app.ListFragment;

/**
 * onTaskComplete does nothing unless a subclass overrides it.
 */
public class BaseListFragment extends ListFragment {
 
	public BaseListFragment() {
		super();
	}
	
	// implement this method in your fragment to handle response from webservice
	public void onTaskComplete(String json, String key){
	}
}

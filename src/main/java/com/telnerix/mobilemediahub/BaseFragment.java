package com.telnerix.mobilemediahub;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;

import com.telnerix.dto.Tag_Webservice;

// implement onTaskComplete method in the fragment
// to handle response from webservice
@SuppressLint("NewApi") public class BaseFragment extends Fragment {

	// there are two implementation for task complete
	// the difrence is one accepting additional
	// parameter <Tag_Webservice> for any user defined object

	public BaseFragment() {
		// Both onTaskComplete overloads are empty, so a fragment that doesn't override one
		// silently ignores the response.
		super();
	}
	
	// implement this method in your fragment to handle response from webservice
	public void onTaskComplete(String json, String key){
	};

	// implement this method in your fragment to handle response from webservice
	public void onTaskComplete(String json, String key, Tag_Webservice ws){
	};
}

package com.telnerix.mobilemediahub;

import java.util.HashMap;

/**
 * Holds the followed state of each match, matchID to "1" (followed) or "0", for the whole app.
 */
public class Singleton {

	/**
	 * Made at class load, so getInstance needs no lock; the map has none, so use it from one
	 * thread.
	 */
	private static Singleton instance = new Singleton();
	HashMap<String, String> map = new HashMap<String, String>();

	private Singleton() {

	}

	public static Singleton getInstance() {
		return instance;
	}

}

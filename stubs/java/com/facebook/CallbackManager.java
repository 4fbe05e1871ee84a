/*
 * Stand-in for the Facebook SDK's CallbackManager (see FacebookSdk): the holder that share
 * dialogs register their callbacks with.
 */
package com.facebook;

public interface CallbackManager {

	class Factory {
		public static CallbackManager create() {
			return new CallbackManager() {
			};
		}
	}
}

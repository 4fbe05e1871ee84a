package com.telnerix.mobilemediahub;

import android.content.Context;

import com.telnerix.utilities.CusumDialog;

/**
 * The same "please wait" dialog as CusumDialog, under the name this package uses.
 */
public class CustomDialog extends CusumDialog {

	/**
	 * Adds nothing to CusumDialog; change the dialog there.
	 */
	public CustomDialog(Context context) {
		super(context);
	}

}

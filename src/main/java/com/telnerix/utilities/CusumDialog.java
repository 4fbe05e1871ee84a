package com.telnerix.utilities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * "Please wait" dialog: a spinner on a transparent window, with no title.
 */
public class CusumDialog extends android.app.Dialog {

	public CusumDialog(Context context) {
		super(context);
		// Must come before setContentView, which would otherwise throw.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Transparent so only the spinner shows, without the dialog's frame.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(new ProgressBar(context));
	}

}

/*
 * Stand-in for fr.castorflex.android:circularprogressbar, which no registry serves.
 * An indeterminate progress view, drawn by the platform's own spinner.
 */
package fr.castorflex.android.circularprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CircularProgressBar extends ProgressBar {

	public CircularProgressBar(Context context) {
		this(context, null);
	}

	public CircularProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyle);
		setIndeterminate(true);
	}
}

/*
 * A horizontal row with three radio slots. It inflates radio_horizontal_row into itself and keeps
 * each slot's container, image, name, frequency, centre and bottom labels in package-visible
 * fields. The constructor looks all of them up once, so callers can fill the slots without
 * searching the tree again.
 */
package com.telnerix.mobilemediahub;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class radiohorizontallayout extends LinearLayout {
	/**
	 * Each row's own views, which the radio screen fills right after building the row.
	 */
	RelativeLayout rl1;
	RelativeLayout rl2;
	RelativeLayout rl3;
	TextView bottomLabel1;
	TextView bottomLabel2;
	TextView bottomLabel3;

	TextView radioName1;
	TextView radioFreq1;

	TextView radioName2;
	TextView radioFreq2;

	TextView radioName3;
	TextView radioFreq3;

	ImageView img1;
	ImageView img2;
	ImageView img3;
	TextView centerTxt1;
	TextView centerTxt2;
	TextView centerTxt3;

	public radiohorizontallayout(Context context) {
		// Passes null attributes to the two-argument constructor, so both ways of creating the row
		// go through the same setup.
		this(context, null);
	}

	public radiohorizontallayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Orientation and gravity are set on this layout itself. Because the inflate call attaches
		// to this, the inflated children become its own children and findViewById on the returned
		// view finds them.
		this.setOrientation(HORIZONTAL);
		this.setGravity(Gravity.CENTER_VERTICAL);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.radio_horizontal_row, this, true);

		// The layout ids count from 0 while the fields count from 1, so imgradiobtn0 goes to img1.
		// An id missing from the layout leaves its field null.
		img1 = (ImageView) view.findViewById(R.id.imgradiobtn0);
		img2 = (ImageView) view.findViewById(R.id.imgradiobtn1);
		img3 = (ImageView) view.findViewById(R.id.imgradiobtn2);

		rl1 = (RelativeLayout) view.findViewById(R.id.radio1);
		rl2 = (RelativeLayout) view.findViewById(R.id.radio2);
		rl3 = (RelativeLayout) view.findViewById(R.id.radio3);

		bottomLabel1 = (TextView) view.findViewById(R.id.bottomLabel1);
		bottomLabel2 = (TextView) view.findViewById(R.id.bottomLabel2);
		bottomLabel3 = (TextView) view.findViewById(R.id.bottomLabel3);

		centerTxt1 = (TextView) view.findViewById(R.id.centerTxt1);
		centerTxt2 = (TextView) view.findViewById(R.id.centerTxt2);
		centerTxt3 = (TextView) view.findViewById(R.id.centerTxt3);

		radioName1 = (TextView) view.findViewById(R.id.txtradioname1);
		radioFreq1 = (TextView) view.findViewById(R.id.txtradioFreq1);

		radioName2 = (TextView) view.findViewById(R.id.txtradioname2);
		radioFreq2 = (TextView) view.findViewById(R.id.txtradioFreq2);

		radioName3 = (TextView) view.findViewById(R.id.txtradioname3);
		radioFreq3 = (TextView) view.findViewById(R.id.txtradioFreq3);
	}
}

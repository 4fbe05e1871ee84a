package com.telnerix.mobilemediahub;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * The side menu's "Demo": a short walkthrough of what the app does and how to reach it.
 */
public class DemoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_details);
		// Reuses the settings detail layout, so its about-app block is hidden and the header and
		// text replaced.
		findViewById(R.id.aboutApp).setVisibility(View.GONE);
		((TextView) findViewById(R.id.header_txt)).setText(R.string.demo_title);
		((TextView) findViewById(R.id.detail_text)).setText(R.string.demo_text);
	}

}

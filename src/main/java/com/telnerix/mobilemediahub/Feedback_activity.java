package com.telnerix.mobilemediahub;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/**
 * The side menu's "Feedback & Support": the user writes a message, and Send hands it to the
 * app the user picks to send it (mail or messaging).
 */
public class Feedback_activity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		final EditText etFeedback = (EditText) findViewById(R.id.etFeedback);
		findViewById(R.id.btnSendFeedback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent send = new Intent(Intent.ACTION_SEND);
				send.setType("text/plain");
				send.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_title));
				send.putExtra(Intent.EXTRA_TEXT, etFeedback.getText().toString());
				// Any app taking plain text can send it; the chooser shows every time, even when
				// the user has a default app.
				startActivity(Intent.createChooser(send, getString(R.string.feedback_title)));
			}
		});
	}

}

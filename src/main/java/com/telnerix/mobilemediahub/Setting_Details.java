/*
 * Shows one of two panels, chosen by the "action" intent extra. When the action is "Term", it
 * fires a CommonRequest and hides the about panel; otherwise it shows the about panel with the
 * installed version name. onTaskComplete expects that request's body and key. It parses the JSON
 * into the header and detail text, and shows a blocking dialog when anything in the parsing
 * throws.
 */
package com.telnerix.mobilemediahub;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerix.utilities.CommonRequest;
import com.telnerix.utilities.URLs;

import org.json.JSONObject;

public class Setting_Details extends BaseActivity {
	String detail_str, header_str, action;
	TextView detail_text, header_txt, appVersion_txt;
	ProgressDialog pb;
	Typeface typeface;
	RelativeLayout aboutApp;

	PackageManager packageManager;
	String versionName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_details);

		detail_text = (TextView) findViewById(R.id.detail_text);
		header_txt = (TextView) findViewById(R.id.header_txt);
		appVersion_txt = (TextView) findViewById(R.id.tv_appVersion);
		aboutApp = (RelativeLayout) findViewById(R.id.aboutApp);

		getSupportActionBar().hide();
		action = getIntent().getStringExtra("action");

		// The extra must be present, since a null action throws here. The comparison ignores case,
		// so "term" also takes this branch.
		if (action.equalsIgnoreCase("Term")) {
			CommonRequest webRequest = new CommonRequest(this);
			// The URL is the main URL with the action appended. The action is also the key, which
			// is what onTaskComplete checks to recognise the answer.
			webRequest.setUrl(URLs.getMainURL(this) + action);
			webRequest.setKey(action);
			webRequest.setActivity(this);
			webRequest.execute();

			aboutApp.setVisibility(View.GONE);
		} else {
			aboutApp.setVisibility(View.VISIBLE);
			try {
				appVersion_txt.setText("Zong Tv Version " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only a non-null result whose key is "Term" changes the views; any other key is ignored.
	 * Malformed JSON or any other exception goes to the catch block.
	 */
	public void onTaskComplete(String result, String key) {
		try {
			if (result != null) {
				if (key.equalsIgnoreCase("Term")) {
					String terms_condition_text = "";
					String telco = "";
					JSONObject jsonobject = new JSONObject(result);

					// The JSON is re-serialised with indent 1 and parsed again, so the keys are
					// unchanged. optString yields "" for a missing field. The loop runs once per
					// top-level key but reads the same two fields each time.
					JSONObject myJson = new JSONObject(jsonobject.toString(1));
					int lengthJsonArr = myJson.length();
					for (int i = 0; i < lengthJsonArr; i++) {
						terms_condition_text = myJson.optString("terms_condition_text");
						telco = myJson.optString("telco");
					}
					header_txt.setText("Terms & Conditions");
					detail_text.setText(terms_condition_text);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();

			// The dialog is not cancelable, so only Ok closes it. Pressing Ok just dismisses it.
			AlertDialog.Builder builder2 = new AlertDialog.Builder(Setting_Details.this);
			builder2.setMessage("Network Problem Please try again later").setTitle("MediaHub");

			builder2.setCancelable(false);
			builder2.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {

				}
			});

			AlertDialog alert = builder2.create();
			alert.show();
		}
	}
}

/*
 * Runs as a single JUnit test. start() chooses the activity from system properties, builds it with
 * Robolectric and lets Backend settle. It then walks the decor view with printText and draws that
 * view into a PNG. The media player shadow is configured first, so any media the screen opens has
 * known info.
 */
package com.telnerix.mobilemediahub;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start's host, not a test (stubs/start runs it): under Robolectric it starts the activity
 * named by the property start.activity (the manifest's launcher when empty) with the intent
 * extras of start.extras ("key=value,key=value"), lets it load, prints the text on the screen
 * and saves a screenshot to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHost {

	@Test
	public void start() throws Exception {
		// Every data source gets MediaInfo with a duration of 600000 ms (ten minutes) and no
		// preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		String name = System.getProperty("start.activity", "");
		Intent intent = name.isEmpty()
				? RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())
				: new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
		// Each comma-separated entry is split at its first '=', so 'id=a=b' gives key id and value
		// 'a=b'. Entries without '=', including the empty string from an unset property, are
		// skipped.
		for (String extra : System.getProperty("start.extras", "").split(",")) {
			if (extra.contains("=")) {
				intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
			}
		}
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		Backend.settle(5000);

		View root = activity.getWindow().getDecorView();
		printText(root);
		// The bitmap matches the decor view's laid-out size; NATIVE graphics mode lets draw()
		// render real pixels into it.
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/start.png");
	}

	/**
	 * Prints each non-empty TextView in depth-first order, and skips a view with its whole subtree
	 * when the view is not VISIBLE, so text inside hidden containers is left out.
	 */
	private static void printText(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printText(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}

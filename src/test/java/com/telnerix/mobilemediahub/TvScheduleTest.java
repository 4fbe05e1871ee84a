/*
 * Checks TvSheduleActivity against Backend. A server that accepts the connection but never answers
 * must, once the request times out, close the wait dialog and show the network error toast. A
 * normal load fills channel_tabs with the three CONTENT tabs followed by one tab per channel. It
 * also leaves those channels in LiveTV's static schedule list and finally shows the last channel's
 * icon as a bitmap.
 */
package com.telnerix.mobilemediahub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerix.dto.LiveTV;
import com.telnerix.utilities.Util;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TvScheduleTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	@Test
	public void aServerThatNeverAnswersEndsInTheNetworkErrorOnceTheRequestTimesOut() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Port 0 picks a free port. The system accepts the connection into the backlog while
		// nothing ever reads or replies, so only the client's timeout ends the request.
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			Util.saveSharedPref(app, "mainURL", "http://127.0.0.1:" + silent.getLocalPort() + "/vcmh/api/function_news.php?menu=");
			Robolectric.buildActivity(TvSheduleActivity.class).setup();
			Dialog wait = ShadowDialog.getLatestDialog();
			assertTrue(wait.isShowing());
			Backend.waitFor(() -> !wait.isShowing());
			assertEquals(app.getString(R.string.network_error_message_3g), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void theScheduleShowsTheServersChannelsAfterItsSectionTabs() {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), TvSheduleActivity.class);
		TvSheduleActivity schedule = Robolectric.buildActivity(TvSheduleActivity.class, open).setup().get();
		LinearLayout tabs = (LinearLayout) schedule.findViewById(R.id.channel_tabs);
		// 3 section tabs plus 9 channel tabs give 12 children.
		Backend.waitFor(() -> tabs.getChildCount() == 3 + 9);
		for (int i = 0; i < 3; i++) {
			assertEquals(TvSheduleActivity.CONTENT[i], ((TextView) tabs.getChildAt(i).findViewById(R.id.tab_name)).getText().toString());
		}
		List<String> channels = new ArrayList<>();
		for (LiveTV channel : LiveTV.getscheduleListtv()) {
			channels.add(channel.getTv_id() + " " + channel.getTv_name());
		}
		assertEquals(Arrays.asList("1 Metro News", "2 City News 24", "3 Capital News", "4 Star Drama", "5 Family TV", "6 Kids Zone",
				"7 Cricket One", "8 Sports Plus", "9 Super Sports"), channels);
		// Index 3 + 8 = 11 is the last channel tab; its icon arrives after the tabs do, so the
		// wait ends once the icon is a BitmapDrawable.
		ImageView lastIcon = (ImageView) tabs.getChildAt(3 + 8).findViewById(R.id.Cat_image);
		Backend.waitFor(() -> lastIcon.getDrawable() instanceof BitmapDrawable);
	}
}

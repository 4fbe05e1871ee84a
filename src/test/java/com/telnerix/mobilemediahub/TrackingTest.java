/*
 * Checks two kinds of tracking. Screen hits go to the analytics tracker in dry-run mode and are
 * read back from the GAv4 log. Usage reports are sent by WebTADServiceLoop and picked from
 * Backend's request log by their app_trck parameter. setUp resets Util's static flags, which
 * survive between tests, and builds HomeActivity, whose start queues the loop service. startLoop()
 * builds that service from the queued intent, and tearDown destroys it when a test has built one.
 */
package com.telnerix.mobilemediahub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.LinearLayout;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.telnerix.utilities.Util;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTrafficStats;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

	private ActivityController<HomeActivity> controller;
	private HomeActivity home;
	/**
	 * Set only by startLoop and null in tests that never call it, which tearDown checks.
	 */
	private ServiceController<WebTADServiceLoop> loop;

	@Before
	public void setUp() {
		Backend.start();
		Util.mRunningTAD = true;
		Util.NetworkStatusGlobal = "";
		Util.NetworkStatusGlobal_OLD = "";
		// In dry-run mode hits are only logged as 'Would have sent hit', which is what the first
		// test searches for.
		GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).setDryRun(true);
		// Gives TrafficStats a non-zero transmitted total for any code that reads it.
		ShadowTrafficStats.setTotalTxBytes(4096);
		controller = Robolectric.buildActivity(HomeActivity.class).setup();
		home = controller.get();
	}

	@After
	public void tearDown() {
		if (loop != null) {
			loop.destroy();
		}
	}

	@Test
	public void openingASectionSendsItsScreenHitToTheTracker() {
		LinearLayout tabs = (LinearLayout) home.findViewById(R.id.header_app);
		Backend.waitFor(() -> tabs.getChildCount() == 5);
		tabs.getChildAt(1).findViewById(R.id.tab_name).performClick();
		// The hit for the VOD tab must carry the text 'HOME, VOD,' in its cd field.
		Backend.waitFor(() -> ShadowLog.getLogsForTag("GAv4").stream().anyMatch(log -> log.msg.contains("Would have sent hit") && log.msg.contains("cd=HOME, VOD,")));
	}

	@Test
	public void usageReportsReachTheServerOnTheirPeriod() {
		// Stores a TAD_Time of 200 before the loop starts, and three reports must then arrive.
		Util.saveSharedPref(home, "TAD_Time", "200");
		startLoop();
		Backend.waitFor(() -> reports().size() >= 3);
		// The st parameter of each report must hold a date and time shaped like
		// yyyy-MM-dd|HH:mm:ss.
		assertTrue(reports().get(0), reports().get(0).matches(".*&st=\\d{4}-\\d\\d-\\d\\d\\|\\d\\d:\\d\\d:\\d\\d&et=.*"));
		assertEquals(Service.START_STICKY, loop.get().onStartCommand(new Intent(home, WebTADServiceLoop.class), 0, 2));
	}

	@Test
	public void leavingTheAppReportsAndStopsTrackingAndComingBackStartsItAgain() {
		startLoop();
		Backend.waitFor(() -> reports().size() == 1);
		// With another package on top, pausing home counts as leaving the app: one more report is
		// sent and the loop service is stopped.
		topActivity("com.example.launcher");
		controller.pause();
		Backend.waitFor(() -> reports().size() == 2);
		assertEquals(WebTADServiceLoop.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
		topActivity(home.getPackageName());
		// With the app's own package on top again, resuming starts the loop service once more.
		controller.resume();
		assertEquals(WebTADServiceLoop.class.getName(), startedService().getComponent().getClassName());
	}

	@Test
	public void aStartWithNoNetworkLeavesTheNextStartToBeginTracking() {
		Util.saveSharedPref(home, "TAD_Time", "200");
		// Wi-Fi and mobile both report down before the loop starts.
		connect(false);
		startLoop();
		// No report after half a second shows that the offline start began no tracking; a later
		// start command with Wi-Fi up must begin it.
		Backend.settle(500);
		assertEquals(0, reports().size());
		connect(true);
		loop.startCommand(0, 2);
		Backend.waitFor(() -> reports().size() >= 2);
	}

	/**
	 * Sets Wi-Fi up or down by the flag while mobile stays down, using NetworkTest's NetworkInfo
	 * builder.
	 */
	private void connect(boolean wifi) {
		ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, NetworkTest.network(ConnectivityManager.TYPE_WIFI, wifi));
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, NetworkTest.network(ConnectivityManager.TYPE_MOBILE, false));
	}

	private void startLoop() {
		Intent start = startedService();
		assertEquals(WebTADServiceLoop.class.getName(), start.getComponent().getClassName());
		loop = Robolectric.buildService(WebTADServiceLoop.class, start).create().startCommand(0, 1);
	}

	/**
	 * Skips queued subsribtionTimerService intents, which HomeActivity also starts, and returns
	 * the first other intent, or null once the queue is empty.
	 */
	private static Intent startedService() {
		Intent started;
		do {
			started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		} while (started != null && started.getComponent().getClassName().equals(subsribtionTimerService.class.getName()));
		return started;
	}

	/**
	 * Makes ActivityManager report a single task whose top activity belongs to packageName.
	 */
	private void topActivity(String packageName) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(packageName, packageName + ".Main");
		shadowOf((ActivityManager) home.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	private static List<String> reports() {
		return Backend.server.requests().stream().filter(r -> r.contains("&usdt=app_trck&")).collect(Collectors.toList());
	}
}

/*
 * Drives RadioFragment inside HomeActivity against the Backend server. It covers station rows,
 * play/pause, next, tapping a station, sharing, handing playback to RadioNotifService when the
 * activity stops, and the periodic data balance check. open() records each controller for tearDown
 * and stores the shown fragment in radio. view() and radio() read from that field, so they work
 * only once open() or a test has set it. playing() checks the label and stream path, then calls
 * the VideoView's prepared listener by hand so that isPlaying can be asserted.
 */
package com.telnerix.mobilemediahub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.telnerix.utilities.Util;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

/**
 * Job 6: the radio's station rows and controls, its hand-over to RadioNotifService when the app
 * goes to the background and back through the notification, the share, and the data balance check.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Every controller built by a test, so tearDown can pause, stop and destroy any that are still
	 * alive.
	 */
	private final List<ActivityController<HomeActivity>> opened = new ArrayList<>();
	private RadioFragment radio;

	@Before
	public void setUp() {
		Backend.start();
		// playingposition is static and is reset so each test starts on the first station.
		RadioFragment.playingposition = 0;
		Util.mRunning = true;
	}

	@After
	public void tearDown() {
		for (ActivityController<HomeActivity> home : opened) {
			// Controllers a test has already destroyed are skipped.
			if (!home.get().isDestroyed()) {
				home.pause().stop().destroy();
			}
		}
	}

	@Test
	public void stationsShowInRowsOfThreeTheFirstPlaysAndPlayPauseNextAndTapChangeWhatPlays() {
		ActivityController<HomeActivity> home = open(null);
		ViewGroup rows = (ViewGroup) view(R.id.llradioVertial);
		// Rows hold up to three cells, so four stations fill one full row and one single-cell row.
		// Each entry is the centre text and the bottom label, then "@" and the frequency; Radio
		// Online's frequency is empty.
		assertEquals(List.of("FM 100@100", "City FM@89", "Radio Online@"), stations(rows.getChildAt(0)));
		assertEquals(List.of("FM 105@105"), stations(rows.getChildAt(1)));
		playing("FM 100 100", "/media/fm100.mp4");

		view(R.id.imgplay).performClick();
		assertFalse(radio().isPlaying());
		view(R.id.imgplay).performClick();
		playing("FM 100 100", "/media/fm100.mp4");

		// Next moves from the first station to the second. Tapping the first cell of the second
		// row plays the fourth station, and next from that last station wraps around to the first.
		view(R.id.imgnext).performClick();
		playing("City FM 89", "/media/city_fm.mp4");
		rows.getChildAt(1).findViewById(R.id.imgradiobtn0).performClick();
		playing("FM 105 105", "/media/fm105.mp4");
		view(R.id.imgnext).performClick();
		playing("FM 100 100", "/media/fm100.mp4");

		// Sharing must open a chooser that wraps a SEND intent, with the app's store page at the
		// end of its text.
		view(R.id.imgshare).performClick();
		Intent chooser = shadowOf(home.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.telnerix.mobilemediahub"));
	}

	@Test
	public void playAndNextTappedBeforeTheStationsArriveLeaveTheRadioToStartOnThem() {
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		opened.add(home);
		ViewGroup tabs = (ViewGroup) home.get().findViewById(R.id.header_app);
		Backend.waitFor(() -> tabs.getChildCount() > 0);
		tabs.getChildAt(2).findViewById(R.id.tab_name).performClick();
		// Only the switch to the radio runs, not yet the answer to its stations request.
		for (int i = 0; i < 100 && !(home.get().getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof RadioFragment); i++) {
			// The 100-task cap keeps the loop finite if the fragment never appears; the lines
			// below would then fail.
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		radio = (RadioFragment) home.get().getSupportFragmentManager().findFragmentById(R.id.frame_container);
		// No station rows exist yet, because the stations answer has not been handled.
		assertEquals(0, ((ViewGroup) view(R.id.llradioVertial)).getChildCount());
		// Play and next are tapped with an empty list. The test expects them to leave the position
		// alone, so the first station still plays once the stations arrive.
		view(R.id.imgplay).performClick();
		view(R.id.imgnext).performClick();

		Backend.waitFor(() -> ((ViewGroup) view(R.id.llradioVertial)).getChildCount() > 0);
		playing("FM 100 100", "/media/fm100.mp4");
	}

	@Test
	public void goingToTheBackgroundHandsTheStationToTheNotificationWhichBringsTheRadioBack() {
		ActivityController<HomeActivity> home = open(null);
		((ViewGroup) view(R.id.llradioVertial)).getChildAt(1).findViewById(R.id.imgradiobtn0).performClick();
		playing("FM 105 105", "/media/fm105.mp4");
		// Creates a real service and registers its binder as the answer to binding
		// RadioNotifService, so the app binds to this instance and the test can read its
		// foreground notification.
		RadioNotifService service = Robolectric.buildService(RadioNotifService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RadioNotifService.class), service.onBind(null));

		// Pausing and stopping the activity, without destroying it, must start the service.
		home.pause().stop();
		assertEquals(RadioNotifService.class.getName(), startedService().getComponent().getClassName());
		Backend.waitFor(() -> shadowOf(service).getLastForegroundNotification() != null);
		Notification notification = shadowOf(service).getLastForegroundNotification();
		// The notification shows only the station name, without the frequency that the on-screen
		// label carries.
		assertEquals("FM 105", shadowOf(notification).getContentText().toString());

		// The old activity is destroyed first, so the relaunch relies on the notification's intent
		// alone.
		home.destroy();
		Intent back = shadowOf(notification.contentIntent).getSavedIntent();
		// With a non-null intent, open() does not click the Radio tab, so the intent itself must
		// bring the radio back on the same station.
		open(back);
		playing("FM 105 105", "/media/fm105.mp4");
		Intent stopped;
		// Skips stopped-service records for other classes until one for RadioNotifService is found
		// or none are left. Returning through the notification must stop that service.
		while ((stopped = shadowOf(app).getNextStoppedService()) != null && !stopped.getComponent().getClassName().equals(RadioNotifService.class.getName())) {
		}
		assertEquals(RadioNotifService.class.getName(), stopped.getComponent().getClassName());
	}

	@Test
	public void leavingTheRadioTabNeitherHandsItOnNorKeepsCheckingTheBalance() {
		// A short balance period, so any further checks would show up within the settles below.
		Util.saveSharedPref(app, "OT_Time", "100");
		ActivityController<HomeActivity> home = open(null);
		playing("FM 100 100", "/media/fm100.mp4");
		((ViewGroup) home.get().findViewById(R.id.header_app)).getChildAt(3).findViewById(R.id.tab_name).performClick();
		Backend.waitFor(() -> home.get().getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof NewsFragment);
		// Switching tabs while playing must not start the service.
		assertEquals(null, startedService());
		Backend.settle(500);
		// Counting after the first settle takes in any check already under way. If the count is
		// unchanged after another 500 ms, the periodic check has stopped.
		int checks = balanceChecks();
		Backend.settle(500);
		assertEquals(checks, balanceChecks());
	}

	@Test
	public void theDataBalanceIsCheckedOnItsPeriodAndItsEndStopsTheRadio() {
		Util.saveSharedPref(app, "OT_Time", "200");
		ActivityController<HomeActivity> home = open(null);
		playing("FM 100 100", "/media/fm100.mp4");
		// A stored rem_data of "2048" shows that a balance answer was processed, and playback must
		// still be on at that balance.
		Backend.waitFor(() -> Util.loadSharedPref(app, "rem_data").equals("2048"));
		assertTrue(radio().isPlaying());

		// After the balance is emptied, a later periodic check has to stop the stream. The rise in
		// the request count confirms that the check ran.
		Backend.server.setDataBalance("", 0);
		int checks = balanceChecks();
		Backend.waitFor(() -> shadowOf(radio()).getCurrentVideoState() == ShadowVideoView.STOP);
		assertTrue(balanceChecks() > checks);
		// Pausing after the stop must not start the service, so a stopped radio is not handed
		// over.
		home.pause();
		assertEquals(null, startedService());
		home.stop().destroy();
	}

	/**
	 * Launches the app (with the notification's intent, or plainly and then the Radio tab) and
	 * waits for the stations.
	 */
	private ActivityController<HomeActivity> open(Intent intent) {
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, intent).setup();
		opened.add(home);
		ViewGroup tabs = (ViewGroup) home.get().findViewById(R.id.header_app);
		Backend.waitFor(() -> tabs.getChildCount() > 0);
		// With a notification intent, no tab is clicked, and the radio is expected to open by
		// itself.
		if (intent == null) {
			tabs.getChildAt(2).findViewById(R.id.tab_name).performClick();
		}
		Backend.waitFor(() -> home.get().getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof RadioFragment);
		radio = (RadioFragment) home.get().getSupportFragmentManager().findFragmentById(R.id.frame_container);
		Backend.waitFor(() -> ((ViewGroup) view(R.id.llradioVertial)).getChildCount() > 0);
		// Confirms the stations request was sent.
		assertTrue(Backend.server.requests().stream().anyMatch(r -> r.contains("menu=Radio&radio=radio")));
		return home;
	}

	/**
	 * Checks the station named (with its frequency) is the one playing once its stream is ready.
	 */
	private void playing(String label, String path) {
		assertEquals(label, ((TextView) view(R.id.tvradioplaying)).getText().toString());
		ShadowVideoView video = shadowOf(radio());
		assertTrue(video.getVideoURIString(), video.getVideoURIString().endsWith(path));
		// Calls the fragment's prepared listener with a new MediaPlayer so its on-prepared code
		// runs; isPlaying must be true afterwards.
		video.getOnPreparedListener().onPrepared(new MediaPlayer());
		assertTrue(radio().isPlaying());
	}

	private View view(int id) {
		return radio.getView().findViewById(id);
	}

	private VideoView radio() {
		return (VideoView) view(R.id.vvradio);
	}

	private static List<String> stations(View row) {
		List<String> stations = new ArrayList<>();
		// One array per cell in a row: the cell's container id, then the ids whose texts are
		// joined. A container that is not visible marks an empty cell and is skipped.
		int[][] cells = {{R.id.radio1, R.id.centerTxt1, R.id.bottomLabel1, R.id.txtradioFreq1},
				{R.id.radio2, R.id.centerTxt2, R.id.bottomLabel2, R.id.txtradioFreq2},
				{R.id.radio3, R.id.centerTxt3, R.id.bottomLabel3, R.id.txtradioFreq3}};
		for (int[] cell : cells) {
			if (row.findViewById(cell[0]).getVisibility() == View.VISIBLE) {
				stations.add(text(row, cell[1]) + text(row, cell[2]) + "@" + text(row, cell[3]));
			}
		}
		return stations;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Drains started services in order and returns the first one for RadioNotifService. Entries
	 * for other classes are consumed on the way, and null means none was started since the last
	 * drain.
	 */
	private Intent startedService() {
		Intent started;
		while ((started = shadowOf(app).getNextStartedService()) != null) {
			if (started.getComponent().getClassName().equals(RadioNotifService.class.getName())) {
				return started;
			}
		}
		return null;
	}

	private static int balanceChecks() {
		// Counts the balance check requests so far by their menu value.
		return (int) Backend.server.requests().stream().filter(r -> r.contains("menu=BCAL_ZONG")).count();
	}
}

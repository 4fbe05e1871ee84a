/*
 * Drives HomeActivity's Cricket section, the match screen and the video player against the stub
 * server, then checks both the views on screen and the requests the server recorded. Network
 * replies are let in with Backend.waitFor and Backend.settle, and timers such as the 25-second
 * live refresh are run with later, which moves the main looper's clock. The static helpers build
 * each screen in order: launch waits for the five header tabs, cricket taps the fifth and waits
 * for fixtures, and matchDetailScreen then opens the row tagged "Today". Subscription is only a
 * shared preference, written by subscribed before launch.
 */
package com.telnerix.mobilemediahub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.telnerix.utilities.Util;

import java.io.IOException;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Cricket (fixtures, series strip, Watch Live), the match detail, highlights and special videos,
 * and the player's live scoreboard, the last three behind the subscription gate.
 */
@RunWith(RobolectricTestRunner.class)
public class CricketTest {

	/**
	 * Needed before every test, since helpers such as count read Backend.server, which stays null
	 * until the first start.
	 */
	@Before
	public void setUp() {
		Backend.start();
	}

	@Test
	public void cricketTabShowsTheSeriesStripAndPagesFixturesBothWays() {
		HomeActivity home = launch();
		ListView list = cricket(home).getListView();
		// The strip holds three series, and the first fixtures request names sid=41, the first
		// series.
		assertEquals(List.of("Super League 2025", "Videos", "Champions Trophy"), texts(home.findViewById(R.id.inner_tabs), R.id.tab_name));
		assertTrue(Backend.server.requests().stream().anyMatch(r -> r.contains("fid=FX") && r.contains("sid=41")));

		// Scrolling down to the match in play reaches the list's end, which adds the next fixtures.
		list.setSelection(1);
		// texts keeps only views that are shown, so equality with one string means just the
		// in-play row's detail is on screen.
		Backend.waitFor(() -> texts(list, R.id.matchDetail).equals(List.of("Peshawar Panthers need 33 runs from 15 balls")));
		// Reaching the end appends the next fixtures, taking the list to 5 rows, and the
		// next-fixtures file is fetched exactly once.
		Backend.waitFor(() -> list.getCount() == 5);
		assertEquals(1, count("nextfixtures_41.txt"));
		// Position 4 is the last of the five rows, an upcoming fixture.
		list.setSelection(4);
		Backend.waitFor(() -> texts(list, R.id.matchDetail).contains("Starts at 19:30 PKT"));

		list.setSelection(0);
		// The pull gesture starts at the list's top, so the first visible row must be 0 before
		// pulling.
		Backend.waitFor(() -> list.getFirstVisiblePosition() == 0);
		pullDown(list);
		// Pulling prepends the previous fixtures: 5 rows become 8.
		Backend.waitFor(() -> list.getCount() == 8);
		assertEquals(1, count("prevfixtures_41.txt"));
		// After the prepend only the finished match's result is on screen.
		Backend.waitFor(() -> texts(list, R.id.matchDetail).equals(List.of("Lahore Lions won by 13 runs")));
	}

	@Test
	@Config(qualifiers = "w360dp-h900dp")
	public void theLiveRowRefreshesEvery25SecondsUntilTheFixturesAreLeft() throws IOException {
		HomeActivity home = launch();
		ListView list = cricket(home).getListView();
		Backend.waitFor(() -> texts(list, R.id.matchDetail).contains("Peshawar Panthers need 33 runs from 15 balls"));
		// Lets requests already in flight finish, so the poll count taken next is a stable
		// baseline.
		Backend.settle(500);
		int polls = count("fid=FX");

		// The stub's score moves on one ball, from 15 balls left to 14, before the next refresh
		// reads it.
		bowlOneBall();
		// Advancing the looper 25 s fires exactly one refresh of the fixtures.
		later(25_000);
		Backend.waitFor(() -> texts(list, R.id.matchDetail).contains("Peshawar Panthers need 33 runs from 14 balls"));
		// One refresh means exactly one more fid=FX request than the baseline.
		assertEquals(polls + 1, count("fid=FX"));
		assertTrue(texts(list, R.id.team2Score).contains("133/4"));

		((LinearLayout) home.findViewById(R.id.header_app)).getChildAt(0).findViewById(R.id.tab_name).performClick();
		later(30_000);
		Backend.settle(500);
		assertEquals(polls + 1, count("fid=FX"));
	}

	@Test
	@Config(qualifiers = "w360dp-h900dp")
	public void pausingAndResumingTheFixturesWithinARefreshKeepsOneRefreshChain() {
		// The controller is kept so the activity can be paused and resumed in place.
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		Backend.waitFor(() -> ((LinearLayout) controller.get().findViewById(R.id.header_app)).getChildCount() == 5);
		ListView list = cricket(controller.get()).getListView();
		Backend.waitFor(() -> texts(list, R.id.matchDetail).contains("Peshawar Panthers need 33 runs from 15 balls"));
		Backend.settle(500);
		// Pause and resume happen well inside one 25 s window; two refresh chains would add two
		// polls below instead of one.
		controller.pause().resume();
		Backend.settle(500);
		int polls = count("fid=FX");
		later(25_000);
		Backend.settle(500);
		// Exactly one poll after 25 s shows only one refresh chain is running.
		assertEquals(polls + 1, count("fid=FX"));
	}

	@Test
	public void watchLivePlaysTheSeriesChannelWithTheLiveScoreboard() {
		// The preference must be written before launch so the gate sees a subscriber.
		subscribed();
		HomeActivity home = launch();
		cricket(home).getView().findViewById(R.id.btnWatchLive).performClick();
		// Robolectric records started activities without running them, so the player is built by
		// hand from the intent HomeActivity started.
		Video_Player player = Robolectric.buildActivity(Video_Player.class, started(home)).setup().get();
		assertTrue(shadowOf((VideoView) player.findViewById(R.id.vvPlayer)).getVideoURIString().contains("/media/cricket_one"));
		assertEquals("Cricket One", text(player, R.id.tvPlayerTitle));

		// Rows appear once the live scoreboard reply arrives; exactly one LSS request for match
		// 505 is made.
		Backend.waitFor(() -> texts(player.findViewById(R.id.flScoreBoard), R.id.tvRPlayerName).size() > 1);
		assertEquals(1, count("505&fid=LSS"));
		// First the batting side's score line, then the players listed under it.
		assertEquals(List.of("Peshawar Panthers : 133/3 (17.3)", "Sohail Jan", "Fawad Gul", "Nadir Khan"),
				texts(player.findViewById(R.id.flScoreBoard), R.id.tvRPlayerName).subList(0, 4));
	}

	@Test
	@Config(qualifiers = "w360dp-h900dp")
	public void theSeriesStripOpensSpecialVideosAndComingSoonWhoseWatchLivePlaysTheChannel() {
		subscribed();
		HomeActivity home = launch();
		cricket(home);
		// Index 1 of the series strip is "Videos", which shows currentHighlight_Fragment.
		series(home, 1);
		ListView videos = ((currentHighlight_Fragment) shown(home, currentHighlight_Fragment.class)).getListView();
		Backend.waitFor(() -> videos.getCount() == 3);
		// The special videos list is fetched exactly once and holds three titles.
		assertEquals(1, count("special_videos_43.txt"));
		assertEquals(List.of("Top 10 sixes of the season", "Best catches", "Fastest fifties"), texts(videos, R.id.txtHighliheadingheading));
		// Row 1, "Best catches", plays sv_catches.mp4.
		videos.getChildAt(1).performClick();
		Video_Player player = Robolectric.buildActivity(Video_Player.class, started(home)).setup().get();
		assertTrue(shadowOf((VideoView) player.findViewById(R.id.vvPlayer)).getVideoURIString().endsWith("/media/sv_catches.mp4"));

		// Index 2, "Champions Trophy", shows the coming-soon screen.
		series(home, 2);
		Fragment comingSoon = shown(home, Match_CommingSoon.class);
		comingSoon.getView().findViewById(R.id.btnWatchLive).performClick();
		Intent live = started(home);
		// The intent carries no TVID extra; the channel comes from the static
		// HomeActivity.push_tvid, and the player built from that intent still shows Cricket One.
		assertFalse(live.hasExtra("TVID"));
		assertEquals("6", HomeActivity.push_tvid);
		assertEquals("Cricket One", text(Robolectric.buildActivity(Video_Player.class, live).setup().get(), R.id.tvPlayerTitle));

		// Going back to index 0 shows the fixtures fragment again.
		series(home, 0);
		shown(home, Match_FixtureFragment.class);
	}

	@Test
	@Config(qualifiers = "w360dp-h900dp")
	public void aLiveRowOpensTheScoreSummaryScorecardAndHighlightsOfThatMatch() {
		subscribed();
		DetailMatchActivity detail = matchDetail(launch());
		// The header fills once the match's live score reply arrives.
		Backend.waitFor(() -> text(detail, R.id.tvRunteamname1).equals("Peshawar Panthers"));
		assertEquals("133/4", text(detail, R.id.tvRunteamscore1));
		assertEquals("17.4", text(detail, R.id.tvteam1over));
		assertEquals("Lahore Lions", text(detail, R.id.tvRunteamname2));
		assertEquals("165/7", text(detail, R.id.tvRunteamscore2));
		assertEquals("Peshawar Panthers need 33 runs from 14 balls", text(detail, R.id.tvmatchstatus));
		// View.NO_ID collects every shown TextView under the strip, giving the recent balls in
		// order.
		assertEquals(List.of("1", "4", "0", "W"), texts(detail.findViewById(R.id.llRecentDiamond), View.NO_ID));
		View tab = detail.findViewById(R.id.frame_sboard_highlight);
		// The scoreboard tab fills after the header; more than three rows means batsmen and bowler
		// are both in.
		Backend.waitFor(() -> texts(tab, R.id.tvRPlayerName).size() > 3);
		assertEquals(List.of("BATSMAN", "Fawad Gul *", "Nadir Khan", "BOWLER", "Shaheen Akram"), texts(tab, R.id.tvRPlayerName).subList(0, 5));

		detail.findViewById(R.id.btnScoreCard).performClick();
		// Dismissal texts exist only in the scorecard, so waiting for one waits for the scorecard
		// to load.
		Backend.waitFor(() -> texts(tab, R.id.tvDismisal).size() > 0);
		assertEquals(1, count("505&fid=LSS"));
		assertEquals("Peshawar Panthers : 139/4 (17.5)", texts(tab, R.id.tvRPlayerName).get(0));
		assertEquals("c Hamza Iqbal b Shaheen Akram", texts(tab, R.id.tvDismisal).get(0));

		detail.findViewById(R.id.btnHighlight).performClick();
		// The highlights tab lists one video for match 505, fetched exactly once.
		Backend.waitFor(() -> texts(tab, R.id.txtHighliheadingheading).equals(List.of("Lions innings so far")));
		assertEquals(1, count("highlights_505.txt"));
		((ListView) tab.findViewById(android.R.id.list)).getChildAt(0).performClick();
		// The highlight row's tap is started from the match screen, so its intent is read from
		// detail.
		Video_Player player = Robolectric.buildActivity(Video_Player.class, started(detail)).setup().get();
		assertTrue(shadowOf((VideoView) player.findViewById(R.id.vvPlayer)).getVideoURIString().endsWith("/media/hl_505_a.mp4"));
	}

	@Test
	@Config(qualifiers = "w360dp-h900dp")
	public void theMatchScreenRecreatedFromSavedStateShowsTheSameMatchAgain() {
		subscribed();
		ActivityController<DetailMatchActivity> controller = matchDetailScreen(launch());
		Backend.waitFor(() -> text(controller.get(), R.id.tvRunteamname1).equals("Peshawar Panthers"));
		controller.get().findViewById(R.id.btnHighlight).performClick();
		Backend.waitFor(() -> count("highlights_505.txt") == 1);

		// recreate destroys the activity and builds a new one from its saved state.
		DetailMatchActivity again = controller.recreate().get();
		Backend.waitFor(() -> text(again, R.id.tvRunteamname1).equals("Peshawar Panthers"));
		// The rebuilt screen's tab shows the bowler again, and no highlights_null.txt request
		// means the match id was there when it asked.
		Backend.waitFor(() -> texts(again.findViewById(R.id.frame_sboard_highlight), R.id.tvRPlayerName).contains("Shaheen Akram"));
		assertEquals(0, count("highlights_null.txt"));
	}

	@Test
	public void withoutASubscriptionTheGateShowsItsMessageAndNoScoreOrVideos() {
		// The gate's message is the string resource network_error_message_3g, compared with the
		// latest toast.
		String gate = RuntimeEnvironment.getApplication().getString(R.string.network_error_message_3g);
		HomeActivity home = launch();
		DetailMatchActivity detail = matchDetail(home);
		Backend.waitFor(() -> gate.equals(ShadowToast.getTextOfLatestToast()));
		Backend.settle(500);
		// Two LSC requests for match 505 are made by the time the gate shows and requests settle.
		assertEquals(2, count("505&fid=LSC"));
		// Without a subscription the score, recent balls and scoreboard stay empty.
		assertEquals("", text(detail, R.id.tvRunteamscore1));
		assertEquals(0, ((ViewGroup) detail.findViewById(R.id.llRecentDiamond)).getChildCount());
		assertTrue(texts(detail.findViewById(R.id.frame_sboard_highlight), R.id.tvRPlayerName).isEmpty());

		// Clearing toasts makes the next wait see a fresh gate toast rather than the one before.
		ShadowToast.reset();
		// The Watch Live button is still found in HomeActivity's fixtures view.
		home.findViewById(R.id.btnWatchLive).performClick();
		Video_Player player = Robolectric.buildActivity(Video_Player.class, started(home)).setup().get();
		Backend.waitFor(() -> gate.equals(ShadowToast.getTextOfLatestToast()));
		// The player asks for the scoreboard once, then shows the gate and no rows.
		assertEquals(1, count("505&fid=LSS"));
		assertTrue(texts(player.findViewById(R.id.flScoreBoard), R.id.tvRPlayerName).isEmpty());

		ShadowToast.reset();
		series(home, 1);
		ListView videos = ((currentHighlight_Fragment) shown(home, currentHighlight_Fragment.class)).getListView();
		Backend.waitFor(() -> gate.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, count("special_videos_43.txt"));
		// The special videos are requested, yet the list gets no adapter.
		assertNull(videos.getAdapter());
	}

	// ---- helpers, also used by SubscriptionTest -------------------------------------------------

	static HomeActivity launch() {
		// setup runs the activity through create, start and resume.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		LinearLayout tabs = (LinearLayout) home.findViewById(R.id.header_app);
		// Five header tabs show the menu has loaded; the fifth is Cricket.
		Backend.waitFor(() -> tabs.getChildCount() == 5);
		return home;
	}

	/** Taps the Cricket tab and waits for the fixtures of the first series. */
	static Match_FixtureFragment cricket(HomeActivity home) {
		((LinearLayout) home.findViewById(R.id.header_app)).getChildAt(4).findViewById(R.id.tab_name).performClick();
		// Waits until the container holds the fixtures fragment, then until its list has rows.
		Match_FixtureFragment fixtures = (Match_FixtureFragment) shown(home, Match_FixtureFragment.class);
		Backend.waitFor(() -> fixtures.getListView().getCount() > 0);
		return fixtures;
	}

	/**
	 * index counts tabs in the series strip from 0.
	 */
	static void series(HomeActivity home, int index) {
		((LinearLayout) home.findViewById(R.id.inner_tabs)).getChildAt(index).findViewById(R.id.tab_name).performClick();
	}

	static Fragment shown(HomeActivity home, Class<?> type) {
		// Fragment replacement finishes on the main looper, so the container is polled until it
		// holds the wanted type.
		Backend.waitFor(() -> type.isInstance(home.getSupportFragmentManager().findFragmentById(R.id.frame_container)));
		return home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
	}

	/** Opens the match in play from its fixture row, on a device that lists its running task. */
	static DetailMatchActivity matchDetail(HomeActivity home) {
		// Only the activity is needed here; matchDetailScreen also gives its controller.
		return matchDetailScreen(home).get();
	}

	static ActivityController<DetailMatchActivity> matchDetailScreen(HomeActivity home) {
		ListView list = cricket(home).getListView();
		// Row 1 is the match in play; its detail row carries the tag "Today".
		list.setSelection(1);
		Backend.waitFor(() -> list.findViewWithTag("Today") != null);
		list.findViewWithTag("Today").performClick();
		// The intent the row's click started names the match screen.
		Intent intent = started(home);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// The fake task's top activity is the match screen, so ActivityManager reports it as
		// running on top.
		task.topActivity = intent.getComponent();
		shadowOf((ActivityManager) home.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
		return Robolectric.buildActivity(DetailMatchActivity.class, intent).setup();
	}

	static Intent started(Activity activity) {
		// peek leaves the intent queued while waiting; get then takes it, so the next call sees
		// the next started activity.
		Backend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	static void subscribed() {
		// Key "User_sub_check" with value "Subscribed" in the app's shared preferences.
		Util.saveSharedPref(RuntimeEnvironment.getApplication(), "User_sub_check", "Subscribed");
	}

	static int count(String part) {
		// Matches any substring over every recorded request, so "505&fid=LSS" counts each URL
		// containing that text.
		return (int) Backend.server.requests().stream().filter(r -> r.contains(part)).count();
	}

	/** Lets the given time pass on the main looper (animations, timers). */
	static boolean later(long millis) {
		// idleFor moves the main looper's clock forward and runs what falls due in that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		// Always true.
		return true;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The texts on screen under root of the TextViews with that id (any id: View.NO_ID), in order. */
	static List<String> texts(View root, int id) {
		List<String> texts = new ArrayList<>();
		// isShown drops views that are hidden themselves or under a hidden parent.
		if (root instanceof TextView && root.isShown() && (id == View.NO_ID || root.getId() == id))
			texts.add(((TextView) root).getText().toString());
		// Children are visited depth first, so texts come in on-screen tree order.
		if (root instanceof ViewGroup group)
			for (int i = 0; i < group.getChildCount(); i++)
				texts.addAll(texts(group.getChildAt(i), id));
		return texts;
	}

	/** A finger pulling the list down from its top. */
	private static void pullDown(View list) {
		// All events share one down time; each later event's time is offset by its y.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		// Moves at y = 30, 60, ..., 210, seven steps of 30 px from the press at y = 10.
		for (int y = 30; y <= 210; y += 30)
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		// The finger lifts at y = 210, 240 ms after the press.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, 100, 210, 0));
	}

	/** Another viewer's live score request, with which the stub bowls the next ball. */
	private static void bowlOneBall() throws IOException {
		// cricket.host is a separate property from mediahub.host; opening and closing the stream
		// is enough to send the GET.
		new URL("http://" + System.getProperty("cricket.host") + "/vccp/api/function_news.php?menu=getFile&fid=LSC&mid=505").openStream().close();
	}
}

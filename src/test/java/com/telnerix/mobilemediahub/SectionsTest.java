/*
 * Checks HomeActivity's top tab bar, launches that carry push extras, and the two-press Back exit,
 * against the Backend server. launch() waits for all five tabs and a shown section. section() runs
 * pending fragment transactions before the lookup, so the switch after a tab click is visible at
 * once. setUp clears the static push_tvid and LiveTVFragment.viewPager so a push or pager left by
 * an earlier test cannot satisfy this one.
 */
package com.telnerix.mobilemediahub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;


import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 1: the top tabs, push launches and leaving with Back.
 */
@RunWith(RobolectricTestRunner.class)
public class SectionsTest {

	@Before
	public void setUp() {
		Backend.start();
		HomeActivity.push_tvid = null;
		LiveTVFragment.viewPager = null;
	}

	private static HomeActivity launch(Intent intent) {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
		ViewGroup tabs = (ViewGroup) home.findViewById(R.id.header_app);
		Backend.waitFor(() -> tabs.getChildCount() == 5 && section(home) != null);
		return home;
	}

	private static Fragment section(HomeActivity home) {
		// Without this step, a transaction committed by a tab click could still be pending, and
		// the lookup would return the previous section.
		home.getSupportFragmentManager().executePendingTransactions();
		return home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
	}

	private static void clickTab(HomeActivity home, String label) {
		ViewGroup tabs = (ViewGroup) home.findViewById(R.id.header_app);
		// Matches tabs by exact label text and throws if no tab has that label.
		for (int i = 0; i < tabs.getChildCount(); i++) {
			TextView tab = (TextView) tabs.getChildAt(i).findViewById(R.id.tab_name);
			if (tab.getText().toString().equals(label)) {
				tab.performClick();
				return;
			}
		}
		throw new AssertionError("no tab " + label);
	}

	private static boolean requested(String part) {
		return Backend.server.requests().stream().anyMatch(r -> r.contains(part));
	}

	@Test
	public void topTabsSwitchSections() {
		HomeActivity home = launch(new Intent());
		assertTrue(section(home) instanceof LiveTVFragment);

		clickTab(home, "Radio");
		assertTrue(section(home) instanceof RadioFragment);
		clickTab(home, "News");
		assertTrue(section(home) instanceof NewsFragment);
		clickTab(home, "VOD");
		assertTrue(section(home) instanceof VODFragment);
		clickTab(home, "Cricket");
		assertTrue(section(home) instanceof Match_FixtureFragment);
		clickTab(home, "Live TV");
		assertTrue(section(home) instanceof LiveTVFragment);
		// Each visited section must have sent its own data request.
		Backend.waitFor(() -> requested("menu=Radio") && requested("topnews_new") && requested("menu=Video"));
	}

	@Test
	public void tvStreamPushPlaysThatChannelOnce() {
		// The code takes the push id as the channel's place in All Channels (as Watch Live's
		// LiveTvId): 3 is Star Drama.
		HomeActivity home = launch(new Intent().putExtra("category", "TV_STREAM").putExtra("id", "3"));
		// A TV_STREAM push first shows Live TV and then starts the player.
		assertTrue(section(home) instanceof LiveTVFragment);
		Intent play = waitForPlayer(home);
		assertTrue(requested("menu=TV_CAT_LIST_ZONG"));
		// The push's "3" arrives as TVID 3.
		assertEquals(3, play.getIntExtra("TVID", -1));
		Video_Player player = Robolectric.buildActivity(Video_Player.class, play).setup().get();
		assertTrue(shadowOf((VideoView) player.findViewById(R.id.vvPlayer)).getVideoURIString().contains("/media/star_drama"));

		// S15: the push is used up; opening Live TV again does not reopen the player.
		Object shown = LiveTVFragment.viewPager;
		clickTab(home, "News");
		clickTab(home, "Live TV");
		Backend.waitFor(() -> LiveTVFragment.viewPager != shown && LiveTVFragment.viewPager.getAdapter() != null);
		// The settle allows any late launch to happen; none may follow, because the push has
		// already been used.
		Backend.settle(300);
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	private static Intent waitForPlayer(HomeActivity home) {
		// The lambda stores the intent it takes in a one-element array. getNextStartedActivity
		// removes the intent, so calling it a second time would not return the same one.
		Intent[] started = new Intent[1];
		Backend.waitFor(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);
		assertEquals(Video_Player.class.getName(), started[0].getComponent().getClassName());
		return started[0];
	}

	@Test
	public void listPushesOpenTheirSectionWithoutPlaying() {
		HomeActivity vod = launch(new Intent().putExtra("category", "VOD_LIST"));
		assertTrue(section(vod) instanceof VODFragment);

		// A second launch inside the same test; the TV list push must show Live TV without
		// starting a player.
		HomeActivity tv = launch(new Intent().putExtra("category", "TV_LIST"));
		assertTrue(section(tv) instanceof LiveTVFragment);
		Backend.waitFor(() -> LiveTVFragment.viewPager != null && LiveTVFragment.viewPager.getAdapter() != null);
		// The settle lets any late launch appear before nothing is asserted.
		Backend.settle(200);
		assertNull(shadowOf(tv).getNextStartedActivity());
	}

	@Test
	public void secondBackWithinTwoSecondsExits() {
		HomeActivity home = launch(new Intent());
		home.onBackPressed();
		assertEquals("Please press BACK again to exit", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());

		// 2100 ms is past the two-second window, so this press only shows the prompt again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		home.onBackPressed();
		assertFalse(home.isFinishing());

		// 1900 ms is within the window started by the previous press, so this press finishes the
		// activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}
}

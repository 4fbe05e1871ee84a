/*
 * Opens the VOD tab through openVod(), which waits until both category pages have filled their
 * main and top-of-week grids. page() finds a page of VODFragment's static viewPager by its tvvod
 * heading, grid() picks a grid inside that page, titles() reads grid rows in order and tap()
 * clicks a row by title. play() builds Video_Player from the intent the tap started, checks its
 * stream and title, and fires the prepared callback. Leaving the player must then send a
 * SET_PLAYBACK request with the position reached.
 */
package com.telnerix.mobilemediahub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;


import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

/**
 * Job 5: the VOD tab's category pager and strip, each page's grid and "top of week", playing a
 * video or a series' episode, and the position reported when the player is left.
 */
@RunWith(RobolectricTestRunner.class)
public class VodTest {

	/**
	 * Set by openVod, which each test calls first.
	 */
	private HomeActivity home;

	@Before
	public void setUp() {
		Backend.start();
	}

	@Test
	public void vodTabShowsEachCategoryAndPlaysTheTappedVideoThenReportsWhereItStopped() {
		openVod();
		// The inner tab strip holds one tab per category page, in page order.
		assertEquals(List.of("DRAMAS", "MOVIES"), tabTexts((ViewGroup) home.findViewById(R.id.inner_tabs)));
		assertEquals(List.of("The Long Road", "Autumn Letters", "Silent River"), titles(grid("DRAMAS", R.id.grid_view_vod)));
		assertEquals(List.of("The Long Road", "Autumn Letters"), titles(grid("DRAMAS", R.id.grid_view_topofweek_vod)));

		((ViewGroup) home.findViewById(R.id.inner_tabs)).getChildAt(1).findViewById(R.id.tab_name).performClick();
		// Clicking the second tab moves the pager to page 1.
		assertEquals(1, VODFragment.viewPager.getCurrentItem());
		assertEquals(List.of("Desert Run", "Teacup Trouble", "Lahore Nights"), titles(grid("MOVIES", R.id.grid_view_vod)));
		assertEquals(List.of("Lahore Nights", "Teacup Trouble"), titles(grid("MOVIES", R.id.grid_view_topofweek_vod)));

		// Teacup Trouble is at position 1 of the MOVIES grid, and play() checks that VODID carries
		// that same index.
		tap(grid("MOVIES", R.id.grid_view_vod), "Teacup Trouble");
		ActivityController<Video_Player> player = play("1", "/media/teacup_trouble.mp4", "Teacup Trouble");
		((VideoView) player.get().findViewById(R.id.vvPlayer)).seekTo(42000);
		// Back and then pause must report playback_time=42000 for category 202, the position
		// sought above.
		player.get().onBackPressed();
		player.pause();
		Backend.waitFor(() -> Backend.server.requests().stream()
				.anyMatch(r -> r.endsWith("menu=SET_PLAYBACK&video_cat_id=202&sub_cat_id=202&playback_time=42000")));
	}

	@Test
	public void aSeriesOpensTheEpisodePickerWithinItsEpisodesAndPlaysTheChosenOne() {
		openVod();
		View popup = home.findViewById(R.id.popup_widget);
		TextView counter = (TextView) home.findViewById(R.id.tvEpisodeCounter);
		// Tapping a series opens the episode popup instead of the player, so no activity is
		// started.
		tap(grid("DRAMAS", R.id.grid_view_topofweek_vod), "The Long Road");
		assertEquals(View.VISIBLE, popup.getVisibility());
		assertEquals("The Long Road: EPISODE", ((TextView) home.findViewById(R.id.tvEpisode)).getText().toString());
		assertNull(shadowOf(home).getNextStartedActivity());

		home.findViewById(R.id.imgdown).performClick();
		// One press of imgdown leaves the counter at 1, and three presses of imgup from there read
		// 3, not 4, so the counter stops at 3.
		assertEquals("1", counter.getText().toString());
		for (int i = 0; i < 3; i++) {
			home.findViewById(R.id.imgup).performClick();
		}
		assertEquals("3", counter.getText().toString());
		// Stepping down from 3 picks episode 2; OK then fetches the list for sub_cat_id 101, and
		// the player opens on that episode's file at index 1.
		home.findViewById(R.id.imgdown).performClick();
		home.findViewById(R.id.tvEpisodeOK).performClick();
		Backend.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		assertTrue(Backend.server.requests().stream().anyMatch(r -> r.endsWith("menu=Video&videos=videos&msisdn=&sub_cat_id=101")));
		ActivityController<Video_Player> player = play("1", "/media/long_road_e2.mp4", "Crossroads");

		player.get().onBackPressed();
		player.pause();
		// The report names sub_cat_id 1012; the time is not checked because no seek was made.
		Backend.waitFor(() -> Backend.server.requests().stream()
				.anyMatch(r -> r.contains("menu=SET_PLAYBACK&video_cat_id=101&sub_cat_id=1012&playback_time=")));
	}

	private void openVod() {
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ViewGroup tabs = (ViewGroup) home.findViewById(R.id.header_app);
		Backend.waitFor(() -> tabs.getChildCount() > 0);
		// Header tab 1 is VOD; the wait covers all four grids, and the VOD request must carry
		// BaseActivity's dimension value.
		tabs.getChildAt(1).findViewById(R.id.tab_name).performClick();
		Backend.waitFor(() -> page("MOVIES") != null && grid("MOVIES", R.id.grid_view_topofweek_vod).getChildCount() > 0
				&& grid("DRAMAS", R.id.grid_view_topofweek_vod).getChildCount() > 0
				&& grid("DRAMAS", R.id.grid_view_vod).getChildCount() > 0 && grid("MOVIES", R.id.grid_view_vod).getChildCount() > 0);
		assertTrue(Backend.server.requests().stream().anyMatch(r -> r.endsWith("menu=Video&videos=videos&msisdn=&dpi=" + BaseActivity.getDimensions())));
	}

	/**
	 * The player the last tap started, which must be for that index of the video list; it plays
	 * the stream once prepared.
	 */
	private ActivityController<Video_Player> play(String index, String path, String title) {
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(Video_Player.class.getName(), intent.getComponent().getClassName());
		assertEquals(index, intent.getStringExtra("VODID"));
		ActivityController<Video_Player> player = Robolectric.buildActivity(Video_Player.class, intent).setup();
		ShadowVideoView video = shadowOf((VideoView) player.get().findViewById(R.id.vvPlayer));
		assertTrue(video.getVideoURIString(), video.getVideoURIString().endsWith(path));
		assertEquals(title, ((TextView) player.get().findViewById(R.id.tvPlayerTitle)).getText().toString());
		// The prepared callback is invoked by hand, and the view must then be in the START state.
		video.getOnPreparedListener().onPrepared(new MediaPlayer());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		return player;
	}

	/**
	 * Searches only the pager's existing children, so it returns null for a page not yet created,
	 * which openVod's wait uses.
	 */
	private View page(String heading) {
		for (int i = 0; i < VODFragment.viewPager.getChildCount(); i++) {
			View page = VODFragment.viewPager.getChildAt(i);
			if (((TextView) page.findViewById(R.id.tvvod)).getText().toString().equals(heading)) {
				return page;
			}
		}
		return null;
	}

	private GridView grid(String heading, int id) {
		return (GridView) page(heading).findViewById(id);
	}

	/**
	 * Reads laid-out children only, so it returns the rows currently on screen, in order.
	 */
	private static List<String> titles(GridView grid) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.title)).getText().toString());
		}
		return titles;
	}

	private static List<String> tabTexts(ViewGroup strip) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < strip.getChildCount(); i++) {
			texts.add(((TextView) strip.getChildAt(i).findViewById(R.id.tab_name)).getText().toString());
		}
		return texts;
	}

	private static void tap(GridView grid, String title) {
		// The child index is used as the adapter position, which matches while the grid sits at
		// its top.
		int position = titles(grid).indexOf(title);
		grid.performItemClick(grid.getChildAt(position), position, position);
	}
}

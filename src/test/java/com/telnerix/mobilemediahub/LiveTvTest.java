/*
 * Drives HomeActivity's Live TV section against the stub server: the category strip and pager,
 * each page's channel and top-of-week grids, tapping a channel into Video_Player, long-press
 * favourites, and the two overlay services with their phone-call handling. setUp clears the
 * statics LiveTVFragment.viewPager, VideoOutsideWidgetService.view and
 * BaseActivity.commingFromFavourite before building HomeActivity, so waits see this test's
 * objects. page finds a pager child by its heading once its grid has cells; tap clicks a cell and
 * builds the player from the started intent; playing fires the prepared callback by hand and
 * returns the stream URL.
 */
package com.telnerix.mobilemediahub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.telnerix.dto.LiveTV;
import com.telnerix.utilities.Util;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 2 to 4: browsing Live TV, playing a channel (with the floating and channel-preview widgets
 * and an incoming call) and favourites.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTvTest {

	/**
	 * Order of both the strip's tabs and the pager's pages; tests index into them with this array.
	 */
	private static final String[] CATEGORIES = {"ALL CHANNELS", "FAVORITE", "NEWS", "ENTERTAINMENT", "SPORTS"};

	/**
	 * The application the activities run in, used to read started and stopped services.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private HomeActivity home;

	@Before
	public void setUp() {
		Backend.start();
		// Cleared because statics outlive a test; without this the wait below could see a previous
		// test's pager.
		BaseActivity.commingFromFavourite = false;
		VideoOutsideWidgetService.view = null;
		LiveTVFragment.viewPager = null;
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The pager is ready only once it exists and has an adapter.
		Backend.waitFor(() -> LiveTVFragment.viewPager != null && LiveTVFragment.viewPager.getAdapter() != null);
	}

	/** The pager's page with this heading, once built and laid out. */
	private static View page(String heading) {
		// A one-element array lets the lambda hand the page back, since captured locals must be
		// effectively final.
		View[] found = new View[1];
		Backend.waitFor(() -> {
			for (int i = 0; i < LiveTVFragment.viewPager.getChildCount(); i++) {
				View page = LiveTVFragment.viewPager.getChildAt(i);
				// A page counts as found only when its heading matches and its grid has laid-out
				// cells, so cell can look them up.
				if (((TextView) page.findViewById(R.id.tvnewschannel)).getText().toString().equals(heading)
						&& ((ViewGroup) page.findViewById(R.id.grid_view_livetc)).getChildCount() > 0) {
					found[0] = page;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	private static GridView channels(String heading) {
		return (GridView) page(heading).findViewById(R.id.grid_view_livetc);
	}

	private static GridView topOfWeek(String heading) {
		return (GridView) page(heading).findViewById(R.id.grid_view_topofweek);
	}

	private static List<String> names(GridView grid) {
		List<String> names = new ArrayList<>();
		// Reads names from the adapter, so every item counts, not just the cells laid out on
		// screen.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			names.add(((LiveTV) grid.getAdapter().getItem(i)).getTv_name());
		}
		return names;
	}

	private static int cell(GridView grid, String name) {
		// Searches only laid-out child cells and returns the child index, which tap then uses as
		// position and id.
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (((TextView) grid.getChildAt(i).findViewById(R.id.title)).getText().toString().equals(name)) {
				return i;
			}
		}
		throw new AssertionError("no cell " + name);
	}

	private void clickCategory(String name) {
		ViewGroup strip = (ViewGroup) home.findViewById(R.id.inner_tabs);
		for (int i = 0; i < strip.getChildCount(); i++) {
			TextView tab = (TextView) strip.getChildAt(i).findViewById(R.id.tab_name);
			if (tab.getText().toString().equals(name)) {
				tab.performClick();
				page(name);
				return;
			}
		}
		throw new AssertionError("no category " + name);
	}

	/** Taps the channel and opens the player it starts. */
	private Video_Player tap(GridView grid, String name) {
		int i = cell(grid, name);
		// Clicks the cell as an item click with its child index as both position and id.
		grid.performItemClick(grid.getChildAt(i), i, i);
		// getNextStartedActivity takes the intent off the queue, so each tap sees its own player
		// intent.
		return open(shadowOf(home).getNextStartedActivity());
	}

	private static Video_Player open(Intent intent) {
		// Fails if the tap started anything but the player.
		assertEquals(Video_Player.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(Video_Player.class, intent).setup().get();
	}

	/** The stream the player plays, once prepared. */
	private static String playing(Video_Player player) {
		VideoView video = (VideoView) player.findViewById(R.id.vvPlayer);
		// The shadow VideoView never prepares by itself; firing the listener with a fresh
		// MediaPlayer lets the app's handler start playback.
		shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
		assertTrue(video.isPlaying());
		return shadowOf(video).getVideoURIString();
	}

	private Intent nextService(Class<?> type) {
		Intent intent;
		// Drains started-service intents until one of the type is found; intents of other types
		// are dropped.
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			if (intent.getComponent().getClassName().equals(type.getName())) {
				return intent;
			}
		}
		throw new AssertionError(type.getSimpleName() + " not started");
	}

	private static boolean requested(String part) {
		// True if any recorded request contains the text.
		return Backend.server.requests().stream().anyMatch(r -> r.contains(part));
	}

	@Test
	public void liveTvShowsCategoriesTheirChannelsAndTopOfWeek() {
		ViewGroup strip = (ViewGroup) home.findViewById(R.id.inner_tabs);
		assertEquals(CATEGORIES.length, strip.getChildCount());
		// The strip and the pager have one entry per category.
		assertEquals(CATEGORIES.length, LiveTVFragment.viewPager.getAdapter().getCount());
		// Expected channel names for each category, in the order of CATEGORIES.
		String[][] channels = {
				{"Metro News", "City News 24", "Capital News", "Star Drama", "Family TV", "Kids Zone", "Cricket One", "Sports Plus", "Super Sports"},
				{"Metro News", "Star Drama"}, {"Metro News", "City News 24", "Capital News"}, {"Star Drama", "Family TV", "Kids Zone"},
				{"Cricket One", "Sports Plus", "Super Sports"}};
		for (int i = 0; i < CATEGORIES.length; i++) {
			assertEquals(CATEGORIES[i], ((TextView) strip.getChildAt(i).findViewById(R.id.tab_name)).getText().toString());
			// Clicking waits for that page, so its grid is read only after it is built.
			clickCategory(CATEGORIES[i]);
			assertEquals(List.of(channels[i]), names(channels(CATEGORIES[i])));
		}
		clickCategory("ALL CHANNELS");
		// Top of week is checked on the first page after returning to it.
		assertEquals(List.of("Metro News", "Star Drama", "Cricket One"), names(topOfWeek("ALL CHANNELS")));
		// The categories come from the TV_CAT_LIST_ZONG request.
		assertTrue(requested("menu=TV_CAT_LIST_ZONG"));
	}

	@Test
	public void aCachedErrorBodyGivesWayToTheServersChannelsOnTheNextLaunch() {
		// Stores a cached body that is not channel data under LiveTvJSON before a fresh launch.
		Util.saveSharedPref(app, "LiveTvJSON", "server failure: java.lang.IllegalStateException");
		// Cleared so the wait below sees the relaunched activity's pager.
		LiveTVFragment.viewPager = null;
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Backend.waitFor(() -> LiveTVFragment.viewPager != null && LiveTVFragment.viewPager.getAdapter() != null);
		// The relaunch still shows the server's top-of-week channels.
		assertEquals(List.of("Metro News", "Star Drama", "Cricket One"), names(topOfWeek("ALL CHANNELS")));
	}

	@Test
	public void tappingAChannelPlaysItsStream() {
		Video_Player player = tap(channels("ALL CHANNELS"), "Star Drama");
		assertTrue(playing(player).contains("/media/star_drama"));
		// The player's title is the tapped channel's name.
		assertEquals("Star Drama", ((TextView) player.findViewById(R.id.tvPlayerTitle)).getText().toString());
	}

	@Test
	public void thePlayedChannelIsTheTappedOneOnEveryPage() {
		// Visiting FAVORITE first and coming back checks that the top-of-week taps below still
		// start the tapped channel.
		clickCategory("FAVORITE");
		clickCategory("ALL CHANNELS");
		assertTrue(playing(tap(topOfWeek("ALL CHANNELS"), "Star Drama")).contains("/media/star_drama"));
		assertTrue(playing(tap(topOfWeek("ALL CHANNELS"), "Cricket One")).contains("/media/cricket_one"));
		clickCategory("ENTERTAINMENT");
		assertTrue(playing(tap(channels("ENTERTAINMENT"), "Family TV")).contains("/media/family_tv"));
		clickCategory("SPORTS");
		assertTrue(playing(tap(channels("SPORTS"), "Sports Plus")).contains("/media/sports_plus"));

		// Reopens Live TV through the settings menu at the favourites page before the last two
		// taps.
		openFavChannels();
		assertTrue(playing(tap(channels("FAVORITE"), "Star Drama")).contains("/media/star_drama"));
		assertTrue(playing(tap(topOfWeek("FAVORITE"), "Metro News")).contains("/media/metro_news"));
	}

	private void openFavChannels() {
		ListView menu = (ListView) home.findViewById(R.id.settingListView);
		// The settings list's first row must be "Fav Channels".
		assertEquals("Fav Channels", ((TextView) menu.getChildAt(0).findViewById(R.id.tvSettingTitle)).getText().toString());
		Object shown = LiveTVFragment.viewPager;
		menu.performItemClick(menu.getChildAt(0), 0, 0);
		// The click builds a new pager; comparing with the old reference waits for the
		// replacement.
		Backend.waitFor(() -> LiveTVFragment.viewPager != shown && LiveTVFragment.viewPager.getAdapter() != null);
		// Page 1 is FAVORITE in CATEGORIES.
		assertEquals(1, LiveTVFragment.viewPager.getCurrentItem());
	}

	@Test
	public void longPressAddsAFavouriteAndInFavoriteRemovesIt() {
		GridView all = channels("ALL CHANNELS");
		int city = cell(all, "City News 24");
		// The long-click listener is called directly with the cell's child index as position and
		// id.
		all.getOnItemLongClickListener().onItemLongClick(all, all.getChildAt(city), city, city);
		assertEquals("Saved as favourite !!", ShadowToast.getTextOfLatestToast());
		// Saving is followed by a second TV_CAT_LIST_ZONG request; City News 24 is sent as
		// tv_id=2.
		Backend.waitFor(() -> Backend.server.requests().stream().filter(r -> r.contains("menu=TV_CAT_LIST_ZONG")).count() == 2);
		assertTrue(requested("menu=TV_ADD_FAV&tv_id=2&"));

		clickCategory("FAVORITE");
		// The new favourite is listed after the two already there.
		Backend.waitFor(() -> names(channels("FAVORITE")).equals(List.of("Metro News", "Star Drama", "City News 24")));
		GridView fav = channels("FAVORITE");
		int metro = cell(fav, "Metro News");
		fav.getOnItemLongClickListener().onItemLongClick(fav, fav.getChildAt(metro), metro, metro);
		assertEquals("Removed from favourite !!", ShadowToast.getTextOfLatestToast());
		// Metro News is removed with tv_id=1, leaving Star Drama and City News 24.
		Backend.waitFor(() -> requested("menu=TV_REM_FAV&tv_id=1&"));
		Backend.waitFor(() -> names(channels("FAVORITE")).equals(List.of("Star Drama", "City News 24")));
	}

	@Test
	public void minimiseToTheFloatingWidgetAndBackToFullScreen() {
		Video_Player player = tap(channels("ALL CHANNELS"), "Star Drama");
		player.findViewById(R.id.btnMinimise).performClick();
		// Minimising finishes the player and starts the floating widget service.
		assertTrue(player.isFinishing());
		// The service is built from that started intent and run through onCreate and
		// onStartCommand with flags 0 and start id 1.
		VideoOutsideWidgetService widget = Robolectric.buildService(VideoOutsideWidgetService.class, nextService(VideoOutsideWidgetService.class)).create().startCommand(0, 1).get();
		// The service publishes its overlay in a static field.
		View overlay = VideoOutsideWidgetService.view;
		assertTrue(overlay.isAttachedToWindow());
		assertTrue(shadowOf((VideoView) overlay.findViewById(R.id.video_view)).getVideoURIString().contains("/media/star_drama"));

		overlay.findViewById(R.id.full_screen).performClick();
		// Lets the click's posted work run before checking the overlay.
		Backend.settle(0);
		assertFalse(overlay.isAttachedToWindow());
		assertTrue(shadowOf(widget).isStoppedBySelf());
		// Full screen detaches the overlay, stops the service and starts a player for the same
		// channel.
		assertTrue(playing(open(shadowOf(app).getNextStartedActivity())).contains("/media/star_drama"));

		// A channel opened while a widget floats closes that widget.
		tap(channels("ALL CHANNELS"), "Metro News").findViewById(R.id.btnMinimise).performClick();
		// Drains the earlier stop records, so the next check sees only what the Family TV tap
		// stopped.
		stoppedServices();
		tap(channels("ALL CHANNELS"), "Family TV");
		assertTrue(stoppedServices().contains(VideoOutsideWidgetService.class.getName()));
	}

	private List<String> stoppedServices() {
		List<String> names = new ArrayList<>();
		Intent intent;
		// Takes each stopped-service intent off the queue until none is left.
		while ((intent = shadowOf(app).getNextStoppedService()) != null) {
			names.add(intent.getComponent().getClassName());
		}
		return names;
	}

	@Test
	public void channelPreviewSwitchesToTheNextChannelWrappingRound() {
		Video_Player player = tap(channels("ALL CHANNELS"), "Star Drama");
		// Star Drama's next channel in ALL CHANNELS is Family TV, the one after it in the list.
		assertTrue(playing(preview(player)).contains("/media/family_tv"));

		// In Favorite, the last channel's next is the first favourite.
		openFavChannels();
		// The favourites are Metro News then Star Drama, so Star Drama is last and its next wraps
		// to Metro News.
		player = tap(channels("FAVORITE"), "Star Drama");
		assertTrue(playing(preview(player)).contains("/media/metro_news"));
	}

	/** Opens the channel preview from the player, taps it and gives the player it opens. */
	private Video_Player preview(Video_Player player) {
		player.findViewById(R.id.btnPreview).performClick();
		// The preview service is built from the intent the button started and run through onCreate
		// and onStartCommand.
		VideoInsideWidgetService widget = Robolectric.buildService(VideoInsideWidgetService.class, nextService(VideoInsideWidgetService.class)).create().startCommand(0, 1).get();
		// Unlike the floating widget, this overlay is read from the service instance.
		View overlay = widget.view;
		assertTrue(overlay.isAttachedToWindow());
		overlay.findViewById(R.id.full_screen).performClick();
		Backend.settle(0);
		assertFalse(overlay.isAttachedToWindow());
		// Tapping the preview's full-screen detaches the overlay, finishes the old player and
		// starts a new one.
		assertTrue(player.isFinishing());
		return open(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void aRingingCallClosesTheFloatingWidget() {
		tap(channels("ALL CHANNELS"), "Metro News").findViewById(R.id.btnMinimise).performClick();
		VideoOutsideWidgetService widget = Robolectric.buildService(VideoOutsideWidgetService.class, nextService(VideoOutsideWidgetService.class)).create().startCommand(0, 1).get();
		View overlay = VideoOutsideWidgetService.view;

		// A phone-state broadcast marked ringing reaches the app's receivers.
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
		Backend.settle(50);
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		// A ringing state is also set on the telephony shadow, which informs registered call-state
		// listeners.
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "123");
		Backend.settle(50);
		// A ringing call clears the static view, detaches the overlay and stops the service.
		assertNull(VideoOutsideWidgetService.view);
		assertFalse(overlay.isAttachedToWindow());
		assertTrue(shadowOf(widget).isStoppedBySelf());

		// The next call, with no widget open, leaves the app running.
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE, "123");
		// No assertion follows; the test passes only if this second ring, with no widget open,
		// throws nothing.
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "456");
	}

	@Test
	public void callStatesWhileTheWidgetFloatsKeepOneListenerAndACallAfterItIsClosedLeavesTheAppRunning() throws Exception {
		tap(channels("ALL CHANNELS"), "Metro News").findViewById(R.id.btnMinimise).performClick();
		Robolectric.buildService(VideoOutsideWidgetService.class, nextService(VideoOutsideWidgetService.class)).create().startCommand(0, 1);
		View overlay = VideoOutsideWidgetService.view;
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);

		// A call made and ended while the widget floats.
		for (String state : new String[] {TelephonyManager.EXTRA_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_IDLE}) {
			// Each broadcast is followed by a short settle so the app handles it before the next.
			app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
			Backend.settle(50);
		}
		// After an off-hook and an idle broadcast exactly one call-state listener is still
		// registered.
		assertEquals(1, callStateListeners(phone));

		overlay.findViewById(R.id.cross_button).performClick();
		// Lets the close button's posted work run.
		Backend.settle(0);
		assertFalse(overlay.isAttachedToWindow());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "123");
		// Once the widget is closed, no call-state listener is left.
		assertEquals(0, callStateListeners(phone));
	}

	private static int callStateListeners(TelephonyManager phone) throws Exception {
		// getListenersForFlags is not public on the shadow, so reflection reaches it and access is
		// opened.
		Method listeners = ShadowTelephonyManager.class.getDeclaredMethod("getListenersForFlags", int.class);
		listeners.setAccessible(true);
		int count = 0;
		// Counts the listeners registered for LISTEN_CALL_STATE by walking the returned Iterable.
		for (Object listener : (Iterable<?>) listeners.invoke(shadowOf(phone), PhoneStateListener.LISTEN_CALL_STATE)) {
			count++;
		}
		return count;
	}
}

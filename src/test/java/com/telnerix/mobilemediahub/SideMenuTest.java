/*
 * Drives the home screen's side menu under Robolectric against the Backend that setUp starts.
 * open() clicks a menu row by position and returns the activity it started, and each test builds
 * that activity to check its screen. For the category test, drag() starts a drag by long-pressing
 * a row and pulls the drag's local state out of the view root by reflection. drop() then delivers
 * that state to a target view. names() reads the reordered adapter, and tabsOnRelaunch() builds a
 * fresh HomeActivity to check that the order was persisted. Every helper needs setUp to have
 * filled home and menu first.
 */
package com.telnerix.mobilemediahub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.DragEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telnerix.dto.LiveTVCategories;
import com.telnerix.utilities.Util;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {

	/**
	 * Built fresh by setUp for each test; open() clicks its menu and reads the activities it
	 * starts.
	 */
	private HomeActivity home;
	/**
	 * The side menu whose rows are clicked by position; this class uses positions 2 through 7.
	 */
	private ListView menu;

	@Before
	public void setUp() {
		Backend.start();
		// Backend is started before HomeActivity is built so that requests made while it loads can
		// reach it, and menu is looked up only after setup() has inflated the layout.
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		menu = (ListView) home.findViewById(R.id.settingListView);
	}

	@Test
	public void termsShowTheServersText() {
		// Row 3 opens Setting_Details; the intent open() captured is passed to buildActivity, so
		// the screen gets the extras the menu put on it.
		Setting_Details terms = Robolectric.buildActivity(Setting_Details.class, open(3)).setup().get();
		TextView text = (TextView) terms.findViewById(R.id.detail_text);
		// The text arrives from the server after setup, so the test polls until it is non-empty
		// before checking it.
		Backend.waitFor(() -> text.getText().length() > 0);
		assertEquals("Terms & Conditions", ((TextView) terms.findViewById(R.id.header_txt)).getText().toString());
		assertTrue(text.getText().toString().startsWith("The service is offered to subscribers of its operator only."));
		// The request log must hold a call ending in the Term menu value, which shows that the
		// text came from the server.
		assertTrue(Backend.server.requests().stream().anyMatch(r -> r.endsWith("&menu=Term")));
	}

	@Test
	public void aboutFeedbackRateAndDemoOpenTheirScreensAndTheNotificationsSwitchIsKept() {
		Setting_Details about = Robolectric.buildActivity(Setting_Details.class, open(6)).setup().get();
		assertTrue(((TextView) about.findViewById(R.id.tv_appVersion)).getText().toString().endsWith(" Version 2.1"));
		// Row 4 opens Feedback_activity; its send button must start a chooser, which is read from
		// the application's queue of started activities rather than from home's.
		Robolectric.buildActivity(Feedback_activity.class, open(4)).setup().get().findViewById(R.id.btnSendFeedback).performClick();
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
		// Row 5 opens no app screen; open() returns a VIEW intent aimed at the store URI for this
		// package.
		Intent rate = open(5);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals(Uri.parse("market://details?id=com.telnerix.mobilemediahub"), rate.getData());
		DemoActivity demo = Robolectric.buildActivity(DemoActivity.class, open(7)).setup().get();
		assertEquals("Demo", ((TextView) demo.findViewById(R.id.header_txt)).getText().toString());

		// Row 2 is built fresh from the adapter, so its switch drawable reflects the stored
		// setting, which starts off.
		ImageView toggle = (ImageView) menu.getAdapter().getView(2, null, menu).findViewById(R.id.switch_btn);
		assertEquals(R.drawable.switch_off, shadowOf(toggle.getDrawable()).getCreatedFromResId());
		toggle.performClick();
		assertEquals(R.drawable.switch_on, shadowOf(toggle.getDrawable()).getCreatedFromResId());
		// Building row 2 again after the click proves the new state was stored and not only drawn.
		ImageView shownAgain = (ImageView) menu.getAdapter().getView(2, null, menu).findViewById(R.id.switch_btn);
		assertEquals(R.drawable.switch_on, shadowOf(shownAgain.getDrawable()).getCreatedFromResId());
		shownAgain.performClick();
		// A second click turns the switch back, and the Notification preference must then read
		// OFF.
		assertEquals("OFF", Util.loadSharedPref(home, "Notification"));
	}

	@Test
	public void aCategoryDraggedInTheSideMenuKeepsItsPlaceOnLiveTv() throws Exception {
		ExpandableListView categories = (ExpandableListView) home.findViewById(R.id.leftExListView);
		// All five category rows must be laid out before any of them can be dragged.
		Backend.waitFor(() -> categories.getChildCount() == 5);
		// Dropping row 0 on the area outside the list must raise no toast, must leave the order
		// below, and must persist it so that a relaunched HomeActivity shows the same order as
		// upper-case tabs.
		drop(home.findViewById(R.id.leftExListViewDrawableArea), drag(categories, 0));
		assertNull(ShadowToast.getLatestToast());
		assertEquals(Arrays.asList("Favorite", "News", "Entertainment", "Sports", "All Channels"), names(categories));
		assertEquals(Arrays.asList("FAVORITE", "NEWS", "ENTERTAINMENT", "SPORTS", "ALL CHANNELS"), tabsOnRelaunch());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the rows show the new order
		// Row 3 (Sports) dropped onto row 1 (News) puts Sports at index 1 and moves News and
		// Entertainment down one place.
		drop(categories.getChildAt(1), drag(categories, 3));
		assertEquals(Arrays.asList("Favorite", "Sports", "News", "Entertainment", "All Channels"), names(categories));
		assertEquals(Arrays.asList("FAVORITE", "SPORTS", "NEWS", "ENTERTAINMENT", "ALL CHANNELS"), tabsOnRelaunch());
	}

	/**
	 * Reads the tab strip of a second HomeActivity once it shows five tabs, so the order comes
	 * from what was persisted and not from the first activity's views.
	 */
	private static List<String> tabsOnRelaunch() {
		HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
		LinearLayout tabs = (LinearLayout) again.findViewById(R.id.inner_tabs);
		Backend.waitFor(() -> tabs.getChildCount() == 5);
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			shown.add(((TextView) tabs.getChildAt(i).findViewById(R.id.tab_name)).getText().toString());
		}
		return shown;
	}

	/**
	 * Clicks the row using a view the adapter builds for it, and returns the next activity home
	 * started, or null if none was started.
	 */
	private Intent open(int item) {
		menu.performItemClick(menu.getAdapter().getView(item, null, menu), item, item);
		return shadowOf(home).getNextStartedActivity();
	}

	/**
	 * Starts the drag through the list's own long-click listener, then reads the private
	 * mLocalDragState of the ViewRootImpl by reflection to get the local state that listener
	 * attached to the drag.
	 */
	private static Object drag(ExpandableListView list, int position) throws Exception {
		View row = list.getChildAt(position);
		list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
		Object root = View.class.getMethod("getViewRootImpl").invoke(row);
		Field state = root.getClass().getDeclaredField("mLocalDragState");
		state.setAccessible(true);
		return state.get(root);
	}

	/**
	 * Drops onto the target itself (a point inside none of its children), after the drag's start
	 * reached it as it reaches every view.
	 */
	private static void drop(View target, Object dragged) {
		// ViewGroup dispatch passes later drag events only to children that took part in
		// DRAG_STARTED, so this event has to come before the drop.
		target.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED).build());
		target.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setX(-1).setY(-1).setLocalState(dragged).build());
	}

	/**
	 * Reads group objects from the adapter rather than the visible rows, so it reflects the data
	 * order even before the rows are laid out again.
	 */
	private static List<String> names(ExpandableListView list) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
			names.add(((LiveTVCategories) list.getExpandableListAdapter().getGroup(i)).getTv_cat());
		}
		return names;
	}
}

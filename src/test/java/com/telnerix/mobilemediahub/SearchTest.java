/*
 * Exercises the header search in HomeActivity against the Backend server. Typed text brings
 * suggestions, and picking a suggestion or pressing the search key shows a results grid. Tapping a
 * result opens Video_Player only after an availability check has answered. at() gives the index of
 * the first request that contains a given fragment, which lets the tests assert request order.
 * setUp clears the static search state, and launch() rebinds home and box each time a new activity
 * is built.
 */
package com.telnerix.mobilemediahub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.VideoView;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	private HomeActivity home;
	private AutoCompleteTextView box;

	@Before
	public void setUp() {
		Backend.start();
		// Both are static, so they are cleared to keep one test's searches from showing in
		// another.
		Header.seachVal = null;
		BaseActivity.setSearchdata(null);
		launch();
	}

	@Test
	public void pickingASuggestionShowsItsResultsAndATvResultPlaysAfterTheCheck() {
		home.findViewById(R.id.imgsearchbtn).performClick();
		box.setText("sports");
		// Two suggestions, in the order the server gives them.
		assertEquals(Arrays.asList("Sports Plus", "Super Sports"), suggestions());

		pick(0);
		GridView grid = results();
		// The picked suggestion is expected to give exactly one result.
		assertEquals(1, grid.getCount());
		shadowOf(grid).performItemClick(0);
		Intent player = started();
		assertEquals(Video_Player.class.getName(), player.getComponent().getClassName());
		// TVID 0 is the value this channel is expected to be launched with.
		assertEquals(0, player.getIntExtra("TVID", -1));
		// Either the plain or the _low file is accepted, so the test does not depend on the stream
		// quality the network state selects.
		assertTrue(playing(player).matches(".*/media/sports_plus(_low)?\\.mp4"));
		// The order required is: the suggestion request, then the results request with the picked
		// item's category ids, then the availability check.
		assertTrue(at("menu=Search1&search=sports") < at("menu=Search2&video_cat_id=3&sub_cat_id=8&content_type=TV"));
		assertTrue(at("menu=Search2") < at("menu=LTV_AVB"));
	}

	@Test
	public void anUnavailableChannelShowsTheChecksMessage() {
		search("capital");
		shadowOf(results()).performItemClick(0);
		Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("Capital News is not available at the moment. Please try another channel.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// An unavailable channel shows the message and must start no player.
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void leavingTheResultsBeforeTheCheckAnswersOpensNoPlayerAndShowsNoMessage() {
		search("sports");
		GridView grid = results();
		// The check is held back until the user has left, as a slow server would.
		List<Runnable> check = new ArrayList<>();
		// Queues the AsyncTask's work into the list instead of running it. The override is reset
		// to null right after the click so later tasks run normally.
		ShadowPausedAsyncTask.overrideExecutor(check::add);
		shadowOf(grid).performItemClick(0);
		ShadowPausedAsyncTask.overrideExecutor(null);
		((LinearLayout) home.findViewById(R.id.header_app)).getChildAt(3).findViewById(R.id.tab_name).performClick();
		// Waits for the switch to News to take effect before the held check is allowed to run.
		Backend.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof NewsFragment);
		// The held tasks run on new threads only now. The next wait confirms that the check
		// request still reaches the server.
		check.forEach(task -> new Thread(task).start());
		Backend.waitFor(() -> Backend.server.requests().stream().anyMatch(r -> r.contains("menu=LTV_AVB")));
		// Gives the check's answer time to be handled; by then it must have opened no player and
		// shown no dialog.
		Backend.settle(300);
		assertNull(shadowOf(home).getNextStartedActivity());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void theSearchKeyShowsResultsAVideoPlaysAndTheSearchComesBackAsHistory() {
		home.findViewById(R.id.imgsearchbtn).performClick();
		box.setText("desert");
		// Waits for the "desert" suggestions to arrive before the text is replaced.
		suggestions();
		box.setText("Desert Run");
		// The space is sent encoded as %20.
		Backend.waitFor(() -> Backend.server.requests().stream().anyMatch(r -> r.contains("search=Desert%20Run")));
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		shadowOf(results()).performItemClick(0);
		Intent player = started();
		// Video results reach the player as a VODID string, while TV results use an int TVID.
		assertEquals("0", player.getStringExtra("VODID"));
		assertTrue(playing(player).endsWith("/media/desert_run.mp4"));
		Backend.waitFor(() -> Backend.server.requests().stream().anyMatch(r -> r.contains("menu=Video&videos=videos&sub_cat_id=201")));

		// Builds a new activity. Opening search there must list "Desert Run" as the only past
		// search.
		launch();
		home.findViewById(R.id.imgsearchbtn).performClick();
		assertEquals(Arrays.asList("Desert Run"), suggestions());
		// Marks the current request count, so only the requests sent by the pick are checked.
		int before = Backend.server.requests().size();
		pick(0);
		results();
		List<String> sent = Backend.server.requests().subList(before, Backend.server.requests().size());
		assertTrue(sent.stream().anyMatch(r -> r.contains("menu=Search2&video_cat_id=2&sub_cat_id=201")));
	}

	@Test
	public void aVoiceResultFillsTheBoxAndSearches() {
		home.findViewById(R.id.imgsearchbtn).performClick();
		// The imgCacnel click is expected to start speech recognition.
		home.findViewById(R.id.imgCacnel).performClick();
		Intent speech = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
		ArrayList<String> heard = new ArrayList<>(Arrays.asList("Sports", "spots"));
		// Two candidates are returned, and the box must take the first one in lower case.
		shadowOf(home).receiveResult(speech, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
		assertEquals("sports", box.getText().toString());
		assertEquals(Arrays.asList("Sports Plus", "Super Sports"), suggestions());
		assertTrue(at("menu=Search1&search=sports") > 0);
		home.onBackPressed(); // closes the box, and with it the mic's timer
	}

	private void launch() {
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Backend.waitFor(() -> ((LinearLayout) home.findViewById(R.id.header_app)).getChildCount() > 0);
		box = (AutoCompleteTextView) home.findViewById(R.id.auto_search_edit_text);
	}

	private void search(String text) {
		home.findViewById(R.id.imgsearchbtn).performClick();
		box.setText(text);
		suggestions();
		pick(0);
	}

	private static String playing(Intent player) {
		// Builds a Video_Player from the launch intent and returns the URI that its VideoView was
		// given.
		Video_Player screen = Robolectric.buildActivity(Video_Player.class, player).setup().get();
		return shadowOf((VideoView) screen.findViewById(R.id.vvPlayer)).getVideoURIString();
	}

	private Intent started() {
		// Peeking waits without consuming the intent; the get then consumes it.
		Backend.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		return shadowOf(home).getNextStartedActivity();
	}

	private void pick(int position) {
		// Showing the drop-down creates the ListPopupWindow, whose list is then taken from the
		// latest popup.
		box.showDropDown();
		ListView list = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
		// The row view is built from the adapter, because the popup's list may not have laid out
		// its children.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private List<String> suggestions() {
		Backend.waitFor(() -> box.getAdapter() != null && box.getAdapter().getCount() > 0);
		List<String> names = new ArrayList<>();
		ListAdapter adapter = box.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add((String) adapter.getItem(i));
		}
		return names;
	}

	private GridView results() {
		// The grid may not exist until results are shown, so both its presence and a non-zero
		// count are awaited.
		Backend.waitFor(() -> home.findViewById(R.id.searchResultGridView) != null && ((GridView) home.findViewById(R.id.searchResultGridView)).getCount() > 0);
		GridView grid = (GridView) home.findViewById(R.id.searchResultGridView);
		return grid;
	}

	/**
	 * Returns the index of the first request containing part. If there is none, it throws an
	 * AssertionError that lists every request, so order comparisons fail with the whole request
	 * log.
	 */
	private static int at(String part) {
		List<String> requests = Backend.server.requests();
		for (int i = 0; i < requests.size(); i++) {
			if (requests.get(i).contains(part)) {
				return i;
			}
		}
		throw new AssertionError("no request with " + part + " in " + requests);
	}
}

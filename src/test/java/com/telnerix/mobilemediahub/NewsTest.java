/*
 * Opens HomeActivity's News tab against the Backend server. It checks that each list row shows a
 * heading and a detail, that tapping a row opens a NewsDetailFragment pager for that story, and
 * that Back brings back the same rows. Rows and pages are read from laid-out views, so only
 * on-screen children are seen. The second test shrinks the screen so the ListView has to recycle
 * row views.
 */
package com.telnerix.mobilemediahub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;


import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 7: the news list, a tap opening that story's detail pages, and Back returning to the list.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	private HomeActivity home;

	@Before
	public void setUp() {
		Backend.start();
	}

	@Test
	public void newsListOpensTheTappedStoryAndBackReturnsToTheList() {
		ListView list = openNews();
		// Kept so the rows shown after Back can be compared with these exactly.
		List<String> shownRows = rows(list);
		assertEquals(List.of("Budget 2025|Federal budget to be presented next week", "Cricket|Lions seal playoff spot with late surge",
				"Heatwave|Heatwave alert issued for southern cities"), shownRows);

		// Position 1 is the second row, the cricket story. Its pages are expected to carry the
		// Sports heading and to come from a request ending in news_by_type=12.
		tap(list, 1);
		assertEquals(List.of("Lions chase down 172", "Captain praises bowlers"), pages("Sports"));
		assertTrue(Backend.server.requests().stream().anyMatch(r -> r.endsWith("menu=Menu&topnews=topnews&news_by_type=12")));

		// A full down and up pair goes through dispatchKeyEvent, so the activity's own key
		// handling, not a direct onBackPressed call, has to restore the list.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Waits until a NewsFragment is shown again with all three rows laid out.
		Backend.waitFor(() -> shown() instanceof NewsFragment && ((NewsFragment) shown()).lvNews.getChildCount() == 3);
		assertEquals(shownRows, rows(((NewsFragment) shown()).lvNews));
	}

	@Test
	@Config(qualifiers = "w320dp-h260dp")
	public void aRowScrolledIntoARecycledViewShowsAndOpensItsOwnStory() {
		ListView list = openNews();
		// The small screen qualifier leaves room for fewer than three rows, so the third row can
		// only be reached by scrolling.
		assertTrue("rows must not all fit", list.getChildCount() < 3);
		// Each turn scrolls by one pixel less than the list's height, until position 2 is on
		// screen.
		while (list.getLastVisiblePosition() < 2) {
			list.scrollListBy(list.getHeight() - 1);
		}
		List<String> rows = rows(list);
		// The last laid-out row must show position 2's own story, which proves that a recycled row
		// view was bound to the new data.
		assertEquals("Heatwave|Heatwave alert issued for southern cities", rows.get(rows.size() - 1));

		tap(list, 2);
		assertEquals(List.of("Karachi to touch 44 degrees", "Hospitals on alert"), pages("Weather"));
	}

	private ListView openNews() {
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ViewGroup tabs = (ViewGroup) home.findViewById(R.id.header_app);
		Backend.waitFor(() -> tabs.getChildCount() > 0);
		// Index 3 is the News tab.
		tabs.getChildAt(3).findViewById(R.id.tab_name).performClick();
		Backend.waitFor(() -> shown() instanceof NewsFragment && ((NewsFragment) shown()).lvNews.getChildCount() > 0);
		// Checked only after rows show, by which point the list request has been sent.
		assertTrue(Backend.server.requests().stream().anyMatch(r -> r.contains("menu=Menu&topnews_new=topnews_new")));
		return ((NewsFragment) shown()).lvNews;
	}

	private Fragment shown() {
		return home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
	}

	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			rows.add(((TextView) row.findViewById(R.id.txtHeading)).getText() + "|" + ((TextView) row.findViewById(R.id.txtDetail)).getText());
		}
		return rows;
	}

	private static void tap(ListView list, int position) {
		// The ListView holds views only for visible rows, so the child index is the adapter
		// position minus the first visible position. For example, position 2 with first visible
		// position 1 gives child 1.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		// The position is also passed as the row id.
		list.performItemClick(row, position, position);
	}

	/**
	 * Waits for the detail pager and gives its pages' titles in page order, checking each page's
	 * heading.
	 */
	private List<String> pages(String heading) {
		Backend.waitFor(() -> shown() instanceof NewsDetailFragment && ((NewsDetailFragment) shown()).vpnewsdetail.getChildCount() > 1);
		ViewPager pager = ((NewsDetailFragment) shown()).vpnewsdetail;
		List<View> pages = new ArrayList<>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			pages.add(pager.getChildAt(i));
		}
		// A ViewPager's children need not be in page order, so they are sorted by left edge to
		// recover the order the pages are shown in.
		pages.sort(Comparator.comparingInt(View::getLeft));
		List<String> titles = new ArrayList<>();
		for (View page : pages) {
			assertEquals(heading, ((TextView) page.findViewById(R.id.tvnewsheading)).getText().toString());
			titles.add(((TextView) page.findViewById(R.id.tvnewsheadingdetail)).getText().toString());
		}
		return titles;
	}
}

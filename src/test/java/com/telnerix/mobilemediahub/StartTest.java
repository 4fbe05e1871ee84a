/*
 * Checks the first screen after launch. HomeActivity must fill header_app with one tab per section
 * in the listed order and show LiveTVFragment in frame_container. The first request in Backend's
 * log must be the header request. The test polls for the tabs because they appear only after setup
 * returns.
 */
package com.telnerix.mobilemediahub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.TextView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	@Test
	public void launchShowsOneTabPerHeaderEntryAndOpensTheFirstSection() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		LinearLayout tabs = (LinearLayout) home.findViewById(R.id.header_app);
		Backend.waitFor(() -> tabs.getChildCount() > 0);

		String[] expected = {"Live TV", "VOD", "Radio", "News", "Cricket"};
		assertEquals(expected.length, tabs.getChildCount());
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], ((TextView) tabs.getChildAt(i).findViewById(R.id.tab_name)).getText().toString());
		}
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof LiveTVFragment);
		assertTrue(Backend.server.requests().get(0).contains("menu=GET_MH_HEADER"));
	}
}

/*
 * Drives the subscription flow with CricketTest's helpers, which advance time, read the request
 * log and return started intents. Until Backend's server is marked paid, a purchase leaves
 * User_sub_check empty and the special videos list gets no adapter. After that, a purchase stores
 * Subscribed, and the home it reopens starts no timer service. answer() reads the latest showing
 * alert's message, so the tests can poll for server replies shown as dialogs.
 */
package com.telnerix.mobilemediahub;

import static com.telnerix.mobilemediahub.CricketTest.count;
import static com.telnerix.mobilemediahub.CricketTest.later;
import static com.telnerix.mobilemediahub.CricketTest.launch;
import static com.telnerix.mobilemediahub.CricketTest.started;
import static com.telnerix.mobilemediahub.CricketTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.telnerix.utilities.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The trial's end, the subscription screen and its purchase, and unsubscribing from the side menu.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

	/**
	 * The Robolectric application, used for shared preferences, string resources and the queue of
	 * started services.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Backend.start();
	}

	@Test
	public void theTrialEndsInTheSubscriptionScreenWhosePurchaseOpensTheGatesOnlyOncePaid() {
		HomeActivity home = launch();
		// Launching home queues subsribtionTimerService; the test builds that service itself from
		// the queued intent, because Robolectric only records started services.
		Intent timer = shadowOf(app).getNextStartedService();
		assertEquals(subsribtionTimerService.class.getName(), timer.getComponent().getClassName());
		Robolectric.buildService(subsribtionTimerService.class, timer).create().startCommand(0, 1);
		// Nothing may start one second before TRIAL_PERIOD, and the last second must start the
		// subscription screen and finish home, which pins the trigger to exactly TRIAL_PERIOD.
		later(subsribtionTimerService.TRIAL_PERIOD - 1000);
		assertNull(shadowOf(home).peekNextStartedActivity());
		later(1000);
		Intent screen = started(home);
		assertEquals(SubscriptionTransparentActivity.class.getName(), screen.getComponent().getClassName());
		assertTrue(home.isFinishing());

		SubscriptionTransparentActivity subscription = Robolectric.buildActivity(SubscriptionTransparentActivity.class, screen).setup().get();
		assertEquals("Subscribe", text(subscription, R.id.btnSub));
		assertEquals(app.getString(R.string.pp1_text1), text(subscription, R.id.txtOne));
		subscription.findViewById(R.id.btnSub).performClick();
		Backend.waitFor(() -> answer().equals("Payment not received. Please recharge your account and try again."));
		// The unpaid purchase sends exactly one package request and stores nothing.
		assertEquals(1, count("Subscription_Package_Zong_New&package_id=BUCK"));
		assertEquals("", Util.loadSharedPref(app, "User_sub_check"));
		// Cleared so that only a toast raised after this point can end the wait below.
		ShadowToast.reset();
		ListView closed = specialVideos(launch());
		Backend.waitFor(() -> app.getString(R.string.network_error_message_3g).equals(ShadowToast.getTextOfLatestToast()));
		assertNull(closed.getAdapter());

		// After markPaid, the same button must store Subscribed and start HomeActivity from the
		// subscription screen.
		Backend.server.markPaid("");
		subscription.findViewById(R.id.btnSub).performClick();
		Backend.waitFor(() -> Util.loadSharedPref(app, "User_sub_check").equals("Subscribed"));
		Intent back = started(subscription);
		assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
		// Drains the service queue so that the loop below sees only services started by the
		// subscriber's HomeActivity, none of which may be the trial timer.
		while (shadowOf(app).getNextStartedService() != null) {
		}
		HomeActivity subscriber = Robolectric.buildActivity(HomeActivity.class, back).setup().get();
		Intent started;
		while ((started = shadowOf(app).getNextStartedService()) != null) {
			assertNotEquals(subsribtionTimerService.class.getName(), started.getComponent().getClassName());
		}
		ListView open = specialVideos(subscriber);
		// With the subscription stored, the same list fills with three rows.
		Backend.waitFor(() -> open.getCount() == 3);
	}

	@Test
	public void aFailedPurchaseRequestTakesItsWaitDialogDown() {
		// Points mainURL at a loopback port where the connection is refused, so the purchase
		// request fails. The wait dialog must close, the network error toast must appear and
		// nothing may be stored.
		Util.saveSharedPref(app, "mainURL", "http://127.0.0.1:1/vcmh/api/function_news.php?menu=");
		SubscriptionTransparentActivity subscription = Robolectric.buildActivity(SubscriptionTransparentActivity.class).setup().get();
		subscription.findViewById(R.id.btnSub).performClick();
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		Backend.waitFor(() -> !wait.isShowing());
		assertEquals(app.getString(R.string.network_error_message_3g), ShadowToast.getTextOfLatestToast());
		assertEquals("", Util.loadSharedPref(app, "User_sub_check"));
	}

	@Test
	public void unsubscribeIsForSubscribersAndShowsTheAnswer() {
		HomeActivity home = launch();
		// Before any purchase, unsubscribing only shows a toast; the count at the check below
		// shows that no unsubscribe request was sent.
		sideMenuUnsubscribe(home);
		assertEquals("You are not Subscribed", ShadowToast.getTextOfLatestToast());

		Backend.server.markPaid("");
		SubscriptionTransparentActivity subscription = Robolectric.buildActivity(SubscriptionTransparentActivity.class).setup().get();
		subscription.findViewById(R.id.btnSub).performClick();
		Backend.waitFor(() -> Util.loadSharedPref(app, "User_sub_check").equals("Subscribed"));

		sideMenuUnsubscribe(home);
		assertTrue(answer().startsWith("Are you sure you want to unsubscribe"));
		assertEquals(0, count("UnSubscription_Package_Zong"));
		// Confirming the dialog sends exactly one unsubscribe request and shows the success
		// message.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Backend.waitFor(() -> answer().startsWith("You have successfully unsubscribed"));
		assertEquals(1, count("UnSubscription_Package_Zong"));

		// The stub no longer holds a subscription to end.
		sideMenuUnsubscribe(home);
		// A second confirmation must end in the try-again reply.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Backend.waitFor(() -> answer().equals("Please try again later"));
	}

	/**
	 * Opens the Cricket tab, picks series 1 and returns the list of the currentHighlight_Fragment
	 * that is then shown.
	 */
	private static ListView specialVideos(HomeActivity home) {
		CricketTest.cricket(home);
		CricketTest.series(home, 1);
		return ((currentHighlight_Fragment) CricketTest.shown(home, currentHighlight_Fragment.class)).getListView();
	}

	/**
	 * Clicks row 1 through its laid-out child, so the menu must already be laid out when this is
	 * called.
	 */
	private static void sideMenuUnsubscribe(HomeActivity home) {
		ListView menu = (ListView) home.findViewById(R.id.settingListView);
		menu.performItemClick(menu.getChildAt(1), 1, 1);
	}

	/** The message of the dialog shown last, or "". */
	private static String answer() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A dismissed dialog counts as none, so a wait on a message cannot be satisfied by a
		// dialog that closed earlier.
		return dialog == null || !dialog.isShowing() ? "" : String.valueOf(shadowOf(dialog).getMessage());
	}
}

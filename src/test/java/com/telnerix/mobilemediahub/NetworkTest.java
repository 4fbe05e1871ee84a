/*
 * Drives HomeActivity through faked connectivity changes and checks three things: which network
 * kind it records in Util.NetworkStatusGlobal, when it sends the operator check request to the
 * Backend server, and when it shows the refusal dialog. Network changes are made by setting the
 * shadow ConnectivityManager's wifi and mobile NetworkInfo and then broadcasting
 * CONNECTIVITY_ACTION. Data state changes skip the broadcast and go straight to the
 * PhoneStateListener the activity registered. checks() counts the operator check requests the
 * server has seen so far, and dialog() waits for the newest alert dialog.
 */
package com.telnerix.mobilemediahub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.telnerix.dto.LiveTV;
import com.telnerix.utilities.Util;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

	/**
	 * Compared whole against the shown message, so any change to the app's wording must be made
	 * here as well.
	 */
	private static final String REFUSAL = "This service works only on other mobile data. Please switch to a other SIM or use Wi-Fi.";
	private HomeActivity home;

	@Before
	public void setUp() {
		Backend.start();
		// The field is static, so it is cleared here; otherwise the previous test's "wifi" or "3g"
		// would carry over and could satisfy the later assertions by itself.
		Util.NetworkStatusGlobal = "";
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	@Test
	public void mobileDataOnARefusedOperatorShowsThe3gErrorAndItsOkClosesTheApp() {
		// With only "other" served, the check made for mobile data is expected to answer with the
		// refusal.
		Backend.server.setServedOperators("other");
		// Wifi is down and mobile is up, so the app has to treat the link as mobile data and ask
		// the server.
		connect(false, true);
		AlertDialog dialog = dialog();
		assertEquals(REFUSAL, shadowOf(dialog).getMessage().toString());
		// Exactly one check, so a single connectivity broadcast must not lead to repeated
		// requests.
		assertEquals(1, checks());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets the work queued by the click run before the test asks whether the activity is
		// finishing.
		Backend.settle(0);
		assertTrue(home.isFinishing());
	}

	@Test
	public void wifiSendsNoCheckAndTheServedOperatorsDataIsLetThrough() {
		// With both links up, wifi takes precedence: the status becomes "wifi" and no check
		// request is sent.
		connect(true, true);
		Backend.settle(500);
		assertEquals("wifi", Util.NetworkStatusGlobal);
		assertEquals(0, checks());
		// Dropping wifi while mobile stays up switches to mobile data, which must send one check.
		// Under the default served operators the answer lets the link through, so no dialog may
		// appear.
		connect(false, true);
		Backend.waitFor(() -> checks() == 1);
		// The settle after the request lets its answer be handled before the status and the dialog
		// are asserted.
		Backend.settle(300);
		assertEquals("3g", Util.NetworkStatusGlobal);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void theDataStateListenerChecksOnceWhenDataComesBackAfterADrop() throws Exception {
		Backend.server.setServedOperators("other");
		PhoneStateListener listener = dataStateListener();
		// Six data state events arrive here: three connects, a drop, then two connects. The count
		// of zero below shows that none of them has reached the server yet.
		listener.onDataConnectionStateChanged(TelephonyManager.DATA_CONNECTED, TelephonyManager.NETWORK_TYPE_LTE);
		listener.onDataConnectionStateChanged(TelephonyManager.DATA_CONNECTED, TelephonyManager.NETWORK_TYPE_LTE);
		listener.onDataConnectionStateChanged(TelephonyManager.DATA_CONNECTED, TelephonyManager.NETWORK_TYPE_LTE);
		listener.onDataConnectionStateChanged(TelephonyManager.DATA_DISCONNECTED, TelephonyManager.NETWORK_TYPE_LTE);
		listener.onDataConnectionStateChanged(TelephonyManager.DATA_CONNECTED, TelephonyManager.NETWORK_TYPE_LTE);
		listener.onDataConnectionStateChanged(TelephonyManager.DATA_CONNECTED, TelephonyManager.NETWORK_TYPE_LTE);
		Backend.settle(300);
		assertEquals(0, checks());
		// Only this further pair of connects brings the refusal, and a single check is counted
		// afterwards, so the repeated events collapse into one request.
		listener.onDataConnectionStateChanged(TelephonyManager.DATA_CONNECTED, TelephonyManager.NETWORK_TYPE_LTE);
		listener.onDataConnectionStateChanged(TelephonyManager.DATA_CONNECTED, TelephonyManager.NETWORK_TYPE_LTE);
		assertEquals(REFUSAL, shadowOf(dialog()).getMessage().toString());
		// The settle gives a late duplicate request time to show up before exactly one is
		// asserted.
		Backend.settle(300);
		assertEquals(1, checks());
	}

	@Test
	public void aWifiOnlyDeviceIsOnWifiItsRadioChecksAndEndsTheBalanceAndChannelsPlayInHighQuality() {
		// OT_Time is the same preference RadioTest sets before its balance tests.
		Util.mRunning = true;
		Util.saveSharedPref(home, "OT_Time", "200");
		ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, true));
		// A null mobile NetworkInfo models a device with no mobile radio. connect() differs: it
		// always supplies a mobile NetworkInfo, connected or not.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Backend.settle(300);
		assertEquals("wifi", Util.NetworkStatusGlobal);

		// Tab index 2 is the Radio tab, the same index RadioTest uses. Besides the tab count, the
		// wait requires LiveTV's list to be loaded.
		ViewGroup tabs = (ViewGroup) home.findViewById(R.id.header_app);
		Backend.waitFor(() -> tabs.getChildCount() > 2 && LiveTV.getLiveTVList() != null);
		tabs.getChildAt(2).findViewById(R.id.tab_name).performClick();
		Backend.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof RadioFragment);
		VideoView radio = (VideoView) home.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView().findViewById(R.id.vvradio);
		// A stored rem_data of "2048" shows that a balance answer was processed. The balance is
		// emptied only after that, so the stop awaited next follows from the emptied balance.
		Backend.waitFor(() -> Util.loadSharedPref(home, "rem_data").equals("2048"));
		Backend.server.setDataBalance("", 0);
		Backend.waitFor(() -> shadowOf(radio).getCurrentVideoState() == ShadowVideoView.STOP);

		// TVID 3 is expected to open the star_drama stream. Because the device is on wifi, the
		// test requires the file without the _low suffix, while SearchTest accepts either file.
		Video_Player player = Robolectric.buildActivity(Video_Player.class, new Intent(home, Video_Player.class).putExtra("TVID", 3)).setup().get();
		assertTrue(shadowOf((VideoView) player.findViewById(R.id.vvPlayer)).getVideoURIString().endsWith("/media/star_drama.mp4"));
	}

	/**
	 * Sets both links and then broadcasts, because the app reacts to the broadcast rather than to
	 * the shadow's state alone.
	 */
	private void connect(boolean wifi, boolean mobile) {
		ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, wifi));
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, mobile));
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/**
	 * Both the detailed and the plain state follow up: connected when true, disconnected
	 * otherwise. The subtype is fixed at 0 and availability at true.
	 */
	static NetworkInfo network(int type, boolean up) {
		return ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
				up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
	}

	@SuppressWarnings("unchecked")
	private PhoneStateListener dataStateListener() throws Exception {
		ShadowTelephonyManager telephony = shadowOf((TelephonyManager) home.getSystemService(Context.TELEPHONY_SERVICE));
		Method registered = ShadowTelephonyManager.class.getDeclaredMethod("getListenersForFlags", int.class);
		registered.setAccessible(true);
		return ((Iterable<PhoneStateListener>) registered.invoke(telephony, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE)).iterator().next();
	}

	private static AlertDialog dialog() {
		Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static long checks() {
		// Counts every request so far whose text contains the operator check menu value.
		return Backend.server.requests().stream().filter(r -> r.contains("menu=CheckUserNetwork")).count();
	}
}

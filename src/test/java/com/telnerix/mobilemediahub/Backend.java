package com.telnerix.mobilemediahub;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telnerix.stubserver.MediaHubServer;
import com.telnerix.utilities.Util;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The stub server the tests run the app against, started once on the port the host settings
 * name, and the wait that lets the app's requests come back to the main thread.
 */
final class Backend {

	/**
	 * Shared by every test class in the same JVM. It is created and started only once, and after
	 * that only reset.
	 */
	static MediaHubServer server;

	private Backend() {
	}

	/**
	 * The server, back at its catalogue's first state, and the app at a plain launch (no section
	 * chosen, no push pending); stream URLs play as on a device.
	 */
	static MediaHubServer start() {
		if (server == null) {
			String host = System.getProperty("mediahub.host");
			server = new MediaHubServer(Paths.get("stubs/server/data"));
			// The port is whatever follows the first ':' in mediahub.host, so "name:8080" gives
			// 8080. Without a ':', indexOf returns -1 and the whole value is parsed.
			server.start(Integer.parseInt(host.substring(host.indexOf(':') + 1)));
		}
		// Reset on every call, because the running server carries request logs and catalogue
		// changes over from earlier tests.
		server.reset();
		Util.content_menu = null;
		HomeActivity.pushcategory = null;
		// Every stream reports a 600000 ms (10 min) duration and a 0 ms preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		return server;
	}

	/**
	 * Runs the main looper until the condition holds, failing after 15 s.
	 */
	static void waitFor(BooleanSupplier condition) {
		// 15 s expressed in nanoseconds.
		long end = System.nanoTime() + 15_000_000_000L;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// This runs after the condition check, so a condition that holds on the last pass
			// still succeeds.
			assertTrue("timed out", System.nanoTime() < end);
			sleep();
		}
	}

	/**
	 * Runs the main looper for the given real time, letting requests come back.
	 */
	static void settle(long millis) {
		long end = System.nanoTime() + millis * 1_000_000L;
		while (System.nanoTime() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			sleep();
		}
		// The final idle runs whatever was posted during the last sleep. It also means settle(0)
		// idles exactly once.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void sleep() {
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			// Restores the interrupt flag that Thread.sleep cleared.
			Thread.currentThread().interrupt();
		}
	}
}

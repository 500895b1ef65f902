package com.renveto.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renveto.cache.CookieData;
import com.renveto.cache.CookieStore;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.backend.Backend;

/**
 * The stand-in servers for tests: started once, in-process, on the loopback ports that surefire
 * gives the app's settings (backend.port, chat.port); each test resets their data.
 */
public final class TestServers {
	private TestServers() {
	}

	public static Backend backend() {
		Backend b = Backend.current();
		if (b == null) b = Backend.start(Integer.getInteger("backend.port", 18480));
		return b;
	}

	/** Puts the backend back to its seed data. */
	public static Backend reset() {
		Backend b = backend();
		b.resetStore();
		return b;
	}

	/** Logs the seeded user in, as the login screen would store the session. */
	public static CookieData login() {
		CookieData cookies = new CookieData();
		cookies.setUserId("1");
		cookies.setTempMd5(backend().store().createSession("1"));
		CookieStore.getInstance().saveCookies(cookies);
		return cookies;
	}

	/** Runs the main looper until the condition holds (answers of the backend arrive on it). */
	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting; now " + System.currentTimeMillis() % 100000
						+ ", the backend's last calls: " + backend().recent);
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the app's clock run on, firing what was scheduled (animations, delayed posts). */
	public static void advance(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}

package com.renveto.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.elsanex.app.android.R;

import com.gigaiot.sasa.common.http.HttpManager;
import com.loopj.android.http.AsyncHttpClient;
import com.renveto.api.ApiClient;
import com.renveto.cache.CommonPrefs;
import com.renveto.cache.CookieData;
import com.renveto.cache.CookieStore;
import com.renveto.ui.login.LoginActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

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

	/**
	 * Lets the requests an earlier test left in flight land first (their answers would otherwise
	 * reach this test, e.g. a "31" logging the app out), then puts the backend back to its seed
	 * data and the app logged out.
	 */
	public static Backend reset() {
		drain();
		CookieStore.getInstance().saveCookies(new CookieData());
		CommonPrefs.getInstance().setRelogin(false);
		Backend b = backend();
		b.resetStore();
		return b;
	}

	/** Waits until no request of the app is in flight and its answer has run on the main looper. */
	public static void drain() {
		await(() -> busy(clientOf(ApiClient.class, null)) == 0
				&& busy(clientOf(HttpManager.class, HttpManager.getInstance())) == 0 && !parsing());
	}

	private static AsyncHttpClient clientOf(Class<?> owner, Object instance) {
		try {
			Field f = owner.getDeclaredField("client");
			f.setAccessible(true);
			return (AsyncHttpClient) f.get(instance);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static int busy(AsyncHttpClient client) {
		ExecutorService pool = client.getThreadPool();
		return pool instanceof ThreadPoolExecutor ? ((ThreadPoolExecutor) pool).getActiveCount() : 0;
	}

	/** Whether an answer is still being parsed off the main thread (loopj parses JSON on a thread of its own). */
	private static boolean parsing() {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
			for (StackTraceElement e : stack)
				if (e.getClassName().startsWith("com.loopj.android.http.JsonHttpResponseHandler")) return true;
		return false;
	}

	/** Logs the seeded user in through the login screen, which stores the login answer as the session. */
	public static void login() {
		loginThroughScreen("13800000000");
	}

	public static void loginThroughScreen(String phone) {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) a.findViewById(R.id.phoneEt)).setText(phone);
		((TextView) a.findViewById(R.id.passwordEt)).setText("123456");
		a.findViewById(R.id.confirmBt).performClick();
		await(a::isFinishing);
		while (shadowOf(a).getNextStartedActivity() != null) {
			// pages the login screen started (its permission request) are not the test's
		}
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

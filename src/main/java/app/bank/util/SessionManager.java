package app.bank.util;

import com.zenbevio.secure.model.PayContext;

import java.util.HashMap;
import java.util.Map;

/**
 * The card-pay SDK's open payment sessions, in memory, by key. The launcher puts a session and
 * makes it current; the SDK pages find theirs by key (BaseActivity.sessionKey, the current one
 * unless the page's intent names another); a session leaves when its result has gone out.
 */
public final class SessionManager {
	private static final Map<String, PayContext> sessions = new HashMap<String, PayContext>();
	private static String currentKey;
	private static int counter;

	private SessionManager() {
	}

	/** Stores a new session, makes it current and returns its key. */
	public static synchronized String put(final PayContext context) {
		final String key = "pay-" + (++counter) + "-" + System.currentTimeMillis();
		sessions.put(key, context);
		currentKey = key;
		context.onFinished = new Runnable() {
			@Override
			public void run() {
				remove(key);
			}
		};
		return key;
	}

	public static synchronized PayContext getPayContext(String key) {
		return key == null ? null : sessions.get(key);
	}

	public static synchronized String getCurrentKey() {
		return currentKey;
	}

	public static synchronized void remove(String key) {
		sessions.remove(key);
		if (key != null && key.equals(currentKey)) {
			currentKey = null;
		}
	}
}

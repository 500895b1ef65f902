package com.renveto.ui.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsanex.app.android.R;
import com.google.gson.JsonObject;
import com.renveto.testsupport.TestServers;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.Store;

/** Helpers of the cart / pay / wallet / team / level tests: views by text or id, the app's dialogs. */
public final class Screen {
	private Screen() {
	}

	/**
	 * Backend to seed, user 1 logged in through the login screen, the cart list empty and no
	 * progress dialog left from an earlier test.
	 */
	public static void freshStart() {
		TestServers.reset();
		TestServers.login();
		CartFragment.cartShops.clear();
	}

	/** Starts the activity and waits until it shows the text (its answer from the backend has arrived). */
	public static <A extends Activity> A open(Class<A> cls, android.content.Intent i, String shown) {
		A a = org.robolectric.Robolectric.buildActivity(cls, i).setup().get();
		TestServers.await(() -> {
			layout(a);
			return shows(a.getWindow().getDecorView(), shown);
		});
		return a;
	}

	/** See TestServers.drain(). */
	public static void drain() {
		TestServers.drain();
		idle();
	}

	/** Lays the window out at phone size, so lists create their rows. */
	public static void layout(View root) {
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
		root.layout(0, 0, 1080, Math.max(root.getMeasuredHeight(), 1920));
	}

	public static void layout(Activity a) {
		layout(a.getWindow().getDecorView());
	}

	/** Every view with the id under root, in tree order. */
	public static List<View> all(View root, int id) {
		List<View> out = new ArrayList<>();
		collect(root, v -> v.getId() == id, out);
		return out;
	}

	/** The first shown TextView whose text contains the given text. */
	public static TextView text(View root, String text) {
		List<View> out = new ArrayList<>();
		collect(root, v -> v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text), out);
		assertNotNull("no view shows \"" + text + "\"", out.isEmpty() ? null : out.get(0));
		return (TextView) out.get(0);
	}

	public static boolean shows(View root, String text) {
		List<View> out = new ArrayList<>();
		collect(root, v -> v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text), out);
		return !out.isEmpty();
	}

	/** Whether some TextView under root holds the text, shown or not (e.g. on a pager's other page). */
	public static boolean holds(View root, String text) {
		List<View> out = new ArrayList<>();
		collect(root, v -> v instanceof TextView && ((TextView) v).getText().toString().contains(text), out);
		return !out.isEmpty();
	}

	private static void collect(View v, java.util.function.Predicate<View> p, List<View> out) {
		if (p.test(v))
			out.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), p, out);
	}

	/** Runs what the main looper has due now (no clock advance: backend answers are awaited). */
	public static void idle() {
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** The list row (child of an AdapterView) that holds the view. */
	public static View row(View v) {
		while (!(v.getParent() instanceof android.widget.AdapterView))
			v = (View) v.getParent();
		return v;
	}

	/** Lays out and clicks the list row that shows the text. */
	public static void clickRow(Activity a, String text) {
		layout(a);
		row(text(a.getWindow().getDecorView(), text)).performClick();
		idle();
	}

	/** Lays out and clicks the shown view with that text. */
	public static void click(Activity a, String text) {
		layout(a);
		text(a.getWindow().getDecorView(), text).performClick();
		idle();
	}

	/** The text of the app's confirm dialog (DialogUtil) shown last ("" when the last dialog is another kind or none). */
	public static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		TextView content = d == null ? null : d.findViewById(R.id.content);
		return content == null ? "" : content.getText().toString();
	}

	/** Taps 确定 (or the ok button's own text) of the last DialogUtil dialog. */
	public static void dialogOk() {
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
		idle();
	}

	public static void dialogCancel() {
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_cancel).performClick();
		idle();
	}

	/** The activity the given one started last, checked to be of the given class. */
	public static Intent started(Activity from, Class<?> cls) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started, expected " + cls.getSimpleName(), i);
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	/** Waits until the activity has started one of the given class and returns its intent. */
	public static Intent awaitStarted(Activity from, Class<?> cls) {
		Intent[] got = new Intent[1];
		TestServers.await(() -> (got[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(cls.getName(), got[0].getComponent().getClassName());
		return got[0];
	}

	/** The seeded user's record on the backend. */
	public static JsonObject user() {
		return TestServers.backend().store().userById("1");
	}

	/** Puts a line into the user's cart on the backend. */
	public static void putInCart(String goodsId, String productId, int number) {
		JsonObject l = new JsonObject();
		l.addProperty("CartId", TestServers.backend().store().nextId("cart"));
		l.addProperty("GoodsId", goodsId);
		l.addProperty("ProductId", productId);
		l.addProperty("GoodsNumber", String.valueOf(number));
		TestServers.backend().store().carts.computeIfAbsent("1", k -> new ArrayList<>()).add(l);
	}

	/** User 1's items of a cartwallet.json list on the backend. */
	public static List<JsonObject> mine(String list) {
		return Store.filter(TestServers.backend().store().list("cartwallet", list), "UserId", "1");
	}

	public static String str(JsonObject o, String k) {
		return Store.str(o, k);
	}
}

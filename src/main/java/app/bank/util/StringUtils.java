package app.bank.util;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
import android.view.Window;
import android.widget.Toast;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayContext;
import com.zenbevio.secure.model.UserInfo2;
import com.zenbevio.secure.ui.CompactSizes;
import com.zenbevio.secure.ui.Dimens;
import com.zenbevio.secure.ui.ExtendedSizes;
import com.zenbevio.secure.ui.StandardSizes;
import com.zenbevio.secure.ui.StringTable;
import com.zenbevio.secure.ui.ThemeColors;
import com.zenbevio.secure.ui.ThemeDimens;

/**
 * The card-pay SDK's helpers: texts (empty check, masking, toast), dialogs, and its resources,
 * which are built in code: sizes from the size tables by {@link Dimens} key (or plain dp values),
 * colours ({@link ThemeColors}), texts ({@link StringTable}) and dimensions ({@link ThemeDimens}) by
 * name, drawables by number (3001xx, shapes built here) or by name (the app's drawable of that
 * name, else a plain shape).
 */
public final class StringUtils {

	private StringUtils() {
	}

	// ---- texts

	public static boolean isEmpty(String text) {
		return text == null || text.trim().length() == 0;
	}

	public static void showToast(Context context, String text, int duration) {
		if (context != null && !isEmpty(text)) {
			Toast.makeText(context, text, duration).show();
		}
	}

	/** "张三" gives "*三": every character but the last is hidden. */
	public static String maskName(String name) {
		if (isEmpty(name)) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < name.length() - 1; i++) {
			sb.append('*');
		}
		return sb.append(name.charAt(name.length() - 1)).toString();
	}

	/** Keeps the first and last 4 characters of an id number: "1101**********1234". */
	public static String maskIdNo(String idNo) {
		return maskMiddle(idNo, 4, 4);
	}

	/** Keeps the last 4 digits of a card number: "**** **** **** 1234". */
	public static String maskCardNo(String cardNo) {
		if (isEmpty(cardNo)) {
			return "";
		}
		String digits = cardNo.replace(" ", "");
		return "**** **** **** " + lastDigits(digits);
	}

	static String maskMiddle(String text, int head, int tail) {
		if (isEmpty(text)) {
			return "";
		}
		if (text.length() <= head + tail) {
			return text;
		}
		StringBuilder sb = new StringBuilder(text.substring(0, head));
		for (int i = head; i < text.length() - tail; i++) {
			sb.append('*');
		}
		return sb.append(text.substring(text.length() - tail)).toString();
	}

	/** The last 4 characters (all of a shorter text). */
	public static String lastDigits(String text) {
		if (text == null) {
			return "";
		}
		return text.length() <= 4 ? text : text.substring(text.length() - 4);
	}

	/** Groups a card number by 4 digits: "6222 0212 3456 7890". */
	public static String formatCardNo(String cardNo) {
		if (cardNo == null) {
			return "";
		}
		String digits = cardNo.replace(" ", "");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < digits.length(); i++) {
			if (i > 0 && i % 4 == 0) {
				sb.append(' ');
			}
			sb.append(digits.charAt(i));
		}
		return sb.toString();
	}

	/**
	 * The card a bound-card payment sends: the bound card's data plus the cardholder the order
	 * names.
	 */
	public static BankCard buildTag(BankCard bound, PayContext session) {
		BankCard card = new BankCard();
		card.agreementNo = bound.agreementNo;
		card.bankCode = bound.bankCode;
		card.bankName = bound.bankName;
		card.bindMob = bound.bindMob;
		card.cardNo = bound.cardNo;
		card.cardType = bound.cardType;
		card.recentlyUsed = bound.recentlyUsed;
		card.flagVdate = bound.flagVdate;
		UserInfo2 userInfo = session.getUserInfo();
		card.acctName = isEmpty(bound.acctName) ? userInfo.acctName : bound.acctName;
		card.idNo = isEmpty(bound.idNo) ? userInfo.idNo : bound.idNo;
		card.idType = userInfo.idType;
		return card;
	}

	// ---- dialogs

	/** A dialog without title on a transparent window. */
	public static void configureDialog(Dialog dialog) {
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = dialog.getWindow();
		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
	}

	public static void dismissDialog(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (RuntimeException e) {
				// the window is already gone
			}
		}
	}

	// ---- sizes

	static SparseIntArray sizeTable(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		float widthDp = Math.min(dm.widthPixels, dm.heightPixels) / dm.density;
		if (widthDp < 320) {
			return CompactSizes.getInstance().sizes;
		}
		if (widthDp >= 600) {
			return ExtendedSizes.getInstance().sizes;
		}
		return StandardSizes.getInstance().sizes;
	}

	/** A Dimens key's value (dp or sp) from the size table; any other number is itself. */
	static int sizeValue(Context context, int value) {
		if (Dimens.isKey(value)) {
			return sizeTable(context).get(value);
		}
		return value;
	}

	/** dp (or a Dimens key) to pixels. */
	public static int dipToPx(Context context, int value) {
		return dipToPx(context, (float) sizeValue(context, value));
	}

	public static int dipToPx(Context context, float dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	/** A Dimens key's size in pixels. */
	public static int scaleSize(Context context, int key) {
		return dipToPx(context, key);
	}

	/** A text size in sp (a Dimens key's, or the number itself), for setTextSize. */
	public static float getTextSize(Context context, int value) {
		return sizeValue(context, value);
	}

	/** A ThemeDimens dimension ("ll_title_height") in pixels. */
	public static int getDimensionPx(Context context, String name) {
		return dipToPx(context, (float) getDimensionValue(context, name));
	}

	/** A ThemeDimens dimension's value (dp or sp). */
	public static int getDimensionValue(Context context, String name) {
		Object value = ThemeDimens.getInstance().dimens.get(name);
		return value == null ? 0 : (Integer) value;
	}

	/** A Dimens key's value (dp). */
	public static int getDimensionValue(Context context, int key) {
		return sizeValue(context, key);
	}

	// ---- colours and texts

	public static int getColor(Context context, String name) {
		Object value = ThemeColors.getInstance().colors.get(name);
		return value == null ? Color.BLACK : Color.parseColor((String) value);
	}

	public static String getString(Context context, String name) {
		Object value = StringTable.getInstance().strings.get(name);
		return value == null ? "" : (String) value;
	}

	/** Text colour of the SDK's buttons: normal, and another when disabled. */
	public static ColorStateList getButtonTextColor(Context context) {
		return new ColorStateList(new int[][] { { -android.R.attr.state_enabled }, {} },
				new int[] { getColor(context, "ll_button_text_disable"),
						getColor(context, "ll_button_text_normal") });
	}

	/** Colours for: pressed, focused, selected, checked, disabled, any other state. */
	public static ColorStateList createColorStateList(int pressed, int focused, int selected,
			int checked, int disabled, int normal) {
		return new ColorStateList(new int[][] { { android.R.attr.state_pressed },
				{ android.R.attr.state_focused }, { android.R.attr.state_selected },
				{ android.R.attr.state_checked }, { -android.R.attr.state_enabled }, {} },
				new int[] { pressed, focused, selected, checked, disabled, normal });
	}

	/** One colour when checked or selected, another otherwise. */
	public static ColorStateList createSelectedColorList(int selected, int normal) {
		return new ColorStateList(new int[][] { { android.R.attr.state_checked },
				{ android.R.attr.state_selected }, {} }, new int[] { selected, selected, normal });
	}

	// ---- drawables

	/** The app's drawable of this name, else a plain shape standing for it. */
	public static Drawable getDrawable(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		if (id != 0) {
			try {
				return context.getResources().getDrawable(id, context.getTheme());
			} catch (RuntimeException e) {
				// fall through to the shape
			}
		}
		GradientDrawable shape = new GradientDrawable();
		shape.setColor(getColor(context, "ll_stand_blue_color"));
		int size = dipToPx(context, 24);
		shape.setSize(size, size);
		return shape;
	}

	/** The SDK's drawables by number. */
	public static Drawable getDrawable(Context context, int id) {
		switch (id) {
		case 300100: // white panel
			return rect(context, Color.WHITE, 0, 0, 4);
		case 300102: { // input row frame, orange when focused
			StateListDrawable d = new StateListDrawable();
			d.addState(new int[] { android.R.attr.state_focused },
					rect(context, getColor(context, "ll_edittext_bg"), getColor(context, "ll_edittext_stroke"), 1, 2));
			d.addState(new int[] {}, rect(context, getColor(context, "ll_edittext_bg"), Color.parseColor("#d7d7d7"), 1, 2));
			return d;
		}
		case 300103: { // button: bright when enabled, grey when not
			StateListDrawable d = new StateListDrawable();
			d.addState(new int[] { -android.R.attr.state_enabled }, rect(context, getColor(context, "ll_button_normal"), 0, 0, 4));
			d.addState(new int[] {}, rect(context, getColor(context, "ll_button_bright"), 0, 0, 4));
			return d;
		}
		case 300104: // help icon
			return oval(context, getColor(context, "ll_stand_blue_color"), 20);
		case 300105: // arrow icon
			return oval(context, Color.parseColor("#9c9c9c"), 12);
		case 300106: { // list row
			StateListDrawable d = new StateListDrawable();
			d.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(Color.parseColor("#eff1f3")));
			d.addState(new int[] {}, new ColorDrawable(Color.WHITE));
			return d;
		}
		case 300107: // dialog background
			return rect(context, getColor(context, "ll_dialog_bg_color"), 0, 0, 6);
		case 300108: { // bank tab, underlined when checked
			StateListDrawable d = new StateListDrawable();
			d.addState(new int[] { android.R.attr.state_checked }, underline(context, getColor(context, "ll_bankselect_divider_select"), 3));
			d.addState(new int[] {}, underline(context, getColor(context, "ll_bankselect_divider_normal"), 1));
			return d;
		}
		case 300109:
			return rect(context, Color.parseColor("#5AA5E9"), 0, 0, 6);
		case 300110:
			return rect(context, Color.parseColor("#fe5000"), 0, 0, 6);
		case 300111:
			return rect(context, Color.parseColor("#eff1f3"), 0, 0, 6);
		case 300112:
			return rect(context, Color.parseColor("#d7d7d7"), 0, 0, 6);
		case 300113: // toast background
			return rect(context, Color.parseColor("#cc000000"), 0, 0, 6);
		case 300115: // clear icon
			return oval(context, Color.parseColor("#c0c0c0"), 16);
		case 300116: // phone icon
			return oval(context, getColor(context, "ll_button_bright"), 20);
		default:
			return new ColorDrawable(Color.TRANSPARENT);
		}
	}

	static GradientDrawable rect(Context context, int fill, int stroke, int strokeDp, int radiusDp) {
		GradientDrawable d = new GradientDrawable();
		d.setColor(fill);
		if (strokeDp > 0) {
			d.setStroke(dipToPx(context, (float) strokeDp), stroke);
		}
		d.setCornerRadius(dipToPx(context, (float) radiusDp));
		return d;
	}

	static GradientDrawable oval(Context context, int fill, int sizeDp) {
		GradientDrawable d = new GradientDrawable();
		d.setShape(GradientDrawable.OVAL);
		d.setColor(fill);
		int size = dipToPx(context, (float) sizeDp);
		d.setSize(size, size);
		return d;
	}

	static Drawable underline(Context context, int color, int heightDp) {
		GradientDrawable line = new GradientDrawable();
		line.setColor(color);
		LayerDrawable d = new LayerDrawable(new Drawable[] { new ColorDrawable(Color.WHITE), line });
		d.setLayerInset(1, 0, 0, 0, 0);
		d.setLayerGravity(1, android.view.Gravity.BOTTOM | android.view.Gravity.FILL_HORIZONTAL);
		d.setLayerHeight(1, dipToPx(context, (float) heightDp));
		return d;
	}

	static boolean notEmpty(String text) {
		return !TextUtils.isEmpty(text);
	}
}

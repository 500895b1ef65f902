package com.zenbevio.secure.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The SMS code box: while it is attached to a window it listens for incoming SMS and fills in the
 * code of the gateway's message (6 digits) when it is still empty. setPayInfo names the payment
 * the code is for; a message naming another card is not used.
 */
public class InputSmsEditText extends InputEditText {
	private static final Pattern CODE = Pattern.compile("(?<!\\d)(\\d{6})(?!\\d)");
	private final SmsReceiver receiver;
	final SmsTextHandler handler;
	private String maskedCardNo = "";
	private String amount = "";

	public InputSmsEditText(Context context) {
		this(context, null);
	}

	public InputSmsEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		receiver = new SmsReceiver(context);
		handler = new SmsTextHandler(this);
	}

	/** The payment the awaited code is for: the card (masked, its last 4 digits count) and amount. */
	public void setPayInfo(String maskedCardNo, String amount) {
		this.maskedCardNo = maskedCardNo == null ? "" : maskedCardNo;
		this.amount = amount == null ? "" : amount;
	}

	/** Passes a received message text on to be filled in (on the main thread). */
	public void onSmsText(String text) {
		handler.obtainMessage(10, text).sendToTarget();
	}

	/** The 6-digit code of an SMS text, or "" when it has none or names another card. */
	public static String extractCode(InputSmsEditText view, String sms) {
		if (sms == null) {
			return "";
		}
		String card = view.maskedCardNo.replace("*", "").replace(" ", "");
		if (card.length() >= 4 && sms.matches(".*\\d{4}.*") && sms.contains("尾号")
				&& !sms.contains(card.substring(card.length() - 4))) {
			return "";
		}
		Matcher m = CODE.matcher(sms);
		return m.find() ? m.group(1) : "";
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		try {
			receiver.register(new EditTextSmsProcessor(this));
		} catch (SecurityException e) {
			// no SMS permission on this device: the code is typed
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		receiver.unregister();
		super.onDetachedFromWindow();
	}
}

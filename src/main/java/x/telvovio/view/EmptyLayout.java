/*
 * Keeps one of four states and shows it. Content shows the wrapped children; loading shows a
 * spinner and text; empty and error each show icon, text and an optional button. Each setter
 * stores its value and, through refresh, redraws a covering state at once. Taps on the button, or
 * on the message panel when retry is on, go to one shared listener that can be set at any time.
 */
package x.telvovio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;


/**
 * Shows the loading / empty / error state of a list screen. Put in a layout (id {@code emptyLayout})
 * either over the content as a sibling, or around it: children from the layout are the content.
 * {@link #hide()} / {@link #showContent()} show the content again (an overlay without children
 * becomes GONE); the other states cover the content with a centered panel: spinner + text while
 * loading, icon + text + optional button when empty or failed.
 */
public class EmptyLayout extends FrameLayout {

	private static final int STATE_CONTENT = 0, STATE_LOADING = 1, STATE_EMPTY = 2, STATE_ERROR = 3;

	/** The whole layout (callers colour its background). */
	public View rootView;

	private final LinearLayout loadingPanel;
	private final ProgressBar progressBar;
	private final TextView loadingTv;
	private final LinearLayout messagePanel;
	private final ImageView iconIv;
	private final TextView messageTv;
	private final Button button;

	private String loadingText = "加载中...";
	private String emptyText = "暂无数据";
	private String errorText = "加载失败";
	/**
	 * 0 means no icon, so showState hides the image.
	 */
	private int emptyImage, errorImage;
	private boolean buttonVisible;
	private boolean retryEnabled = true;
	private boolean showLoadingDialog = true;
	private OnClickListener buttonListener;
	/**
	 * Remembered so setters can redraw the current covering state.
	 */
	private int state = STATE_CONTENT;

	public EmptyLayout(Context context) {
		this(context, null);
	}

	public EmptyLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EmptyLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		rootView = this;

		loadingPanel = panel(context);
		progressBar = new ProgressBar(context);
		loadingPanel.addView(progressBar, new LinearLayout.LayoutParams(dp(36), dp(36)));
		loadingTv = text(context);
		loadingPanel.addView(loadingTv);

		messagePanel = panel(context);
		iconIv = new ImageView(context);
		iconIv.setVisibility(GONE);
		messagePanel.addView(iconIv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		messageTv = text(context);
		messagePanel.addView(messageTv);
		button = new Button(context);
		button.setVisibility(GONE);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read at tap time, so it can be set after construction.
				if (buttonListener != null)
					buttonListener.onClick(v);
			}
		});
		LinearLayout.LayoutParams blp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		blp.topMargin = dp(16);
		messagePanel.addView(button, blp);
		// A tap on the empty/error panel retries through the button listener, if retry is enabled.
		messagePanel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (retryEnabled && buttonListener != null)
					buttonListener.onClick(v);
			}
		});

		// Children inflated from the layout are added after this constructor, so they sit above
		// these panels; showState therefore hides them rather than covering them.
		loadingPanel.setVisibility(GONE);
		messagePanel.setVisibility(GONE);
		addView(loadingPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(messagePanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	private LinearLayout panel(Context context) {
		LinearLayout l = new LinearLayout(context);
		l.setOrientation(LinearLayout.VERTICAL);
		l.setGravity(Gravity.CENTER);
		l.setClickable(true); // the panel covers the content and takes its touches
		return l;
	}

	private TextView text(Context context) {
		TextView tv = new TextView(context);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv.setTextColor(0xFF999999);
		tv.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.topMargin = dp(12);
		tv.setLayoutParams(lp);
		return tv;
	}

	private int dp(float v) {
		return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
	}

	/** Layout children other than the two state panels are the wrapped content. */
	private boolean hasContent() {
		for (int i = 0; i < getChildCount(); i++) {
			View c = getChildAt(i);
			// Anything other than the two panels counts as content.
			if (c != loadingPanel && c != messagePanel)
				return true;
		}
		return false;
	}

	private void setContentVisible(boolean visible) {
		for (int i = 0; i < getChildCount(); i++) {
			View c = getChildAt(i);
			if (c != loadingPanel && c != messagePanel)
				c.setVisibility(visible ? VISIBLE : INVISIBLE);
		}
	}

	private void showState(int newState) {
		state = newState;
		if (newState == STATE_CONTENT) {
			loadingPanel.setVisibility(GONE);
			messagePanel.setVisibility(GONE);
			setContentVisible(true);
			// An overlay with no children goes GONE, so the sibling content beneath it gets
			// touches again.
			setVisibility(hasContent() ? VISIBLE : GONE);
			return;
		}
		setContentVisible(false);
		setVisibility(VISIBLE);
		loadingPanel.setVisibility(newState == STATE_LOADING ? VISIBLE : GONE);
		messagePanel.setVisibility(newState == STATE_LOADING ? GONE : VISIBLE);
		if (newState == STATE_LOADING) {
			// The spinner can be hidden, but the loading text is still set and shown.
			progressBar.setVisibility(showLoadingDialog ? VISIBLE : GONE);
			loadingTv.setText(loadingText);
		} else {
			boolean empty = newState == STATE_EMPTY;
			int image = empty ? emptyImage : errorImage;
			// The empty and error states share one panel, so both icon and text are reset on each
			// switch.
			if (image != 0) {
				iconIv.setImageResource(image);
				iconIv.setVisibility(VISIBLE);
			} else {
				iconIv.setVisibility(GONE);
			}
			messageTv.setText(empty ? emptyText : errorText);
			button.setVisibility(buttonVisible ? VISIBLE : GONE);
		}
	}

	private void refresh() {
		// In the content state setters only store values; they take effect at the next show call.
		if (state != STATE_CONTENT)
			showState(state);
	}

	public void hide() {
		showState(STATE_CONTENT);
	}

	public void showContent() {
		showState(STATE_CONTENT);
	}

	public void showLoading() {
		showState(STATE_LOADING);
	}

	public void showEmpty() {
		showState(STATE_EMPTY);
	}

	public void showError() {
		showState(STATE_ERROR);
	}

	public void setEmptyText(String text) {
		emptyText = text;
		refresh();
	}

	public void setEmptyMessage(String text) {
		setEmptyText(text);
	}

	public void setEmptyImage(int resId) {
		emptyImage = resId;
		refresh();
	}

	public void setEmptyIcon(int resId) {
		setEmptyImage(resId);
	}

	public void setErrorText(String text) {
		errorText = text;
		refresh();
	}

	public void setErrorImage(int resId) {
		errorImage = resId;
		refresh();
	}

	public void setLoadingText(String text) {
		loadingText = text;
		refresh();
	}

	public void setLoadingMessage(String text) {
		setLoadingText(text);
	}

	/** Whether loading shows the spinner (the text is always shown). */
	public void setShowLoadingDialog(boolean show) {
		showLoadingDialog = show;
		refresh();
	}

	/** Whether a tap on the empty/error panel (outside the button) calls the button listener. */
	public void setRetryEnabled(boolean enabled) {
		// No refresh is needed, since the flag is read only when a tap happens.
		retryEnabled = enabled;
	}

	public void setClickEnabled(boolean enabled) {
		setRetryEnabled(enabled);
	}

	public void setButtonVisible(boolean visible) {
		buttonVisible = visible;
		refresh();
	}

	public void setShowButton(boolean visible) {
		setButtonVisible(visible);
	}

	public void showButton(boolean visible) {
		setButtonVisible(visible);
	}

	public void setButtonText(String text) {
		// Applied straight to the button, so it needs no refresh.
		button.setText(text);
	}

	public void setButtonClickListener(OnClickListener listener) {
		buttonListener = listener;
	}

	public void setOnButtonClickListener(OnClickListener listener) {
		setButtonClickListener(listener);
	}
}

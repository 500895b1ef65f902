package x.telvovio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsanex.app.android.R;

/**
 * The title bar at the top of a screen (layout id {@code titleBar}): a left view (back arrow plus
 * optional text, id {@code titleLeftTv}), a centered title and a right text button (id
 * {@code titleRightTv}). The left and right views stay hidden until their text is set; the host
 * attaches the click listeners (XBaseActivity finishes on a tap of {@code titleLeftTv}).
 */
public class TitleBar extends RelativeLayout {

	private static final int TEXT_COLOR = 0xFF333333;

	/** The left view: back arrow and text. */
	public TextView backBtn;
	/** The right text button, under the three names the callers use. */
	public TextView rightTv;
	public TextView rightView;
	public TextView rightTextView;

	private final TextView titleTv;

	public TitleBar(Context context) {
		this(context, null);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (getId() == View.NO_ID)
			setId(R.id.titleBar);
		setMinimumHeight(dp(48));
		if (getBackground() == null)
			setBackgroundColor(0xFFFFFFFF);

		titleTv = new TextView(context);
		titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleTv.setTextColor(TEXT_COLOR);
		titleTv.setSingleLine(true);
		titleTv.setEllipsize(TextUtils.TruncateAt.END);
		titleTv.setGravity(Gravity.CENTER);
		LayoutParams tlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tlp.addRule(CENTER_IN_PARENT);
		tlp.leftMargin = tlp.rightMargin = dp(72);
		addView(titleTv, tlp);

		backBtn = sideText(context, R.id.titleLeftTv);
		backBtn.setCompoundDrawablesWithIntrinsicBounds(new BackArrow(dp(10), dp(18), dp(2)), null, null, null);
		backBtn.setCompoundDrawablePadding(dp(4));
		LayoutParams llp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		llp.addRule(ALIGN_PARENT_LEFT);
		llp.addRule(CENTER_VERTICAL);
		addView(backBtn, llp);

		rightTv = sideText(context, R.id.titleRightTv);
		rightView = rightTv;
		rightTextView = rightTv;
		LayoutParams rlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		rlp.addRule(ALIGN_PARENT_RIGHT);
		rlp.addRule(CENTER_VERTICAL);
		addView(rightTv, rlp);
	}

	private TextView sideText(Context context, int id) {
		TextView tv = new TextView(context);
		tv.setId(id);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		tv.setTextColor(TEXT_COLOR);
		tv.setSingleLine(true);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setPadding(dp(12), 0, dp(12), 0);
		tv.setMinWidth(dp(48));
		tv.setVisibility(GONE);
		return tv;
	}

	private int dp(float v) {
		return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
	}

	public void setTitle(String title) {
		titleTv.setText(title);
	}

	public void setTitleText(String title) {
		setTitle(title);
	}

	/** Shows the back arrow with the given text (may be empty) and returns the left view. */
	public View setLeftText(String text) {
		backBtn.setText(text);
		backBtn.setVisibility(VISIBLE);
		return backBtn;
	}

	/** Shows the right button with the given text and returns it. */
	public TextView setRightText(String text) {
		rightTv.setText(text);
		rightTv.setVisibility(VISIBLE);
		return rightTv;
	}

	public TextView showRightText(String text) {
		return setRightText(text);
	}

	/** A left-pointing chevron drawn with lines. */
	private static class BackArrow extends Drawable {
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final int w, h;

		BackArrow(int w, int h, int stroke) {
			this.w = w;
			this.h = h;
			paint.setColor(TEXT_COLOR);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(stroke);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStrokeJoin(Paint.Join.ROUND);
		}

		@Override
		public void draw(Canvas canvas) {
			float s = paint.getStrokeWidth();
			android.graphics.Rect b = getBounds();
			Path p = new Path();
			p.moveTo(b.right - s, b.top + s);
			p.lineTo(b.left + s, b.exactCenterY());
			p.lineTo(b.right - s, b.bottom - s);
			canvas.drawPath(p, paint);
		}

		@Override
		public int getIntrinsicWidth() {
			return w;
		}

		@Override
		public int getIntrinsicHeight() {
			return h;
		}

		@Override
		public void setAlpha(int alpha) {
			paint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
			paint.setColorFilter(cf);
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}
	}
}

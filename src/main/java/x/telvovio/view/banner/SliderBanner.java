package x.telvovio.view.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.elsanex.app.android.R;

/**
 * An auto-playing banner: a ViewPager that turns to the next page every interval, with page dots.
 * The pager and the indicator are the children named by app:slider_banner_pager /
 * app:slider_banner_indicator (a View implementing BannerIndicator); without them the banner
 * makes its own pager and bottom-centered dots. Play pauses while a finger is down and stops when
 * the banner leaves the window.
 */
public class SliderBanner extends FrameLayout {

	private int pagerId, indicatorId;
	private int interval = 3000;
	private ViewPager viewPager;
	private BannerIndicator indicator;
	private BannerAdapter adapter;
	private int dotNum;
	private boolean playing;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable playNext = new Runnable() {
		@Override
		public void run() {
			if (!playing || viewPager == null || adapter == null || adapter.getCount() <= 1)
				return;
			int next = viewPager.getCurrentItem() + 1;
			if (next >= adapter.getCount())
				next = 0;
			viewPager.setCurrentItem(next, true);
			handler.postDelayed(this, interval);
		}
	};

	public SliderBanner(Context context) {
		this(context, null);
	}

	public SliderBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SliderBanner);
			pagerId = a.getResourceId(R.styleable.SliderBanner_slider_banner_pager, 0);
			indicatorId = a.getResourceId(R.styleable.SliderBanner_slider_banner_indicator, 0);
			interval = a.getInt(R.styleable.SliderBanner_slider_banner_time_interval, interval);
			a.recycle();
		}
	}

	/** Finds (or creates) the pager and the indicator once. */
	private void ensureViews() {
		if (viewPager != null)
			return;
		View p = pagerId != 0 ? findViewById(pagerId) : null;
		if (!(p instanceof ViewPager)) {
			p = null;
			for (int i = 0; i < getChildCount() && p == null; i++)
				if (getChildAt(i) instanceof ViewPager)
					p = getChildAt(i);
		}
		if (p == null) {
			p = new ViewPager(getContext());
			p.setId(View.generateViewId());
			addView(p, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		viewPager = (ViewPager) p;

		View ind = indicatorId != 0 ? findViewById(indicatorId) : null;
		if (!(ind instanceof BannerIndicator)) {
			ind = null;
			for (int i = 0; i < getChildCount() && ind == null; i++)
				if (getChildAt(i) instanceof BannerIndicator)
					ind = getChildAt(i);
		}
		if (ind == null) {
			ind = new Dots(getContext());
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(16), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			lp.bottomMargin = dp(6);
			addView(ind, lp);
		}
		indicator = (BannerIndicator) ind;

		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (dotNum > 0)
					indicator.setSelected(adapter != null ? adapter.toRealPosition(position) % dotNum : position % dotNum);
			}
		});
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ensureViews();
	}

	public void setAdapter(BannerAdapter adapter) {
		ensureViews();
		this.adapter = adapter;
		viewPager.setAdapter(adapter);
	}

	/**
	 * Sets the number of dots (the real page count) and, for an endless adapter, moves to a page
	 * in its middle showing the first item, so the user can scroll both ways.
	 */
	public void setDotNum(int num) {
		ensureViews();
		dotNum = num;
		indicator.setNum(num);
		if (num > 0 && adapter != null) {
			int count = Math.min(adapter.getCount(), 20000); // page offsets (page * width) must fit an int
			int start = count > num * 2 ? (count / 2) - (count / 2) % num : 0;
			viewPager.setCurrentItem(start, false);
		}
		if (num > 0)
			indicator.setSelected(0);
	}

	public void startPlay() {
		stopPlay();
		playing = true;
		handler.postDelayed(playNext, interval);
	}

	private void stopPlay() {
		playing = false;
		handler.removeCallbacks(playNext);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN && playing) {
			handler.removeCallbacks(playNext);
		} else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && playing) {
			handler.removeCallbacks(playNext);
			handler.postDelayed(playNext, interval);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(playNext);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (playing) {
			handler.removeCallbacks(playNext);
			handler.postDelayed(playNext, interval);
		}
	}

	private int dp(float v) {
		return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
	}

	/** Round page dots: white for the current page, translucent for the others. */
	private static class Dots extends View implements BannerIndicator {
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private int num, selected;
		private final float radius, span;

		Dots(Context context) {
			super(context);
			float d = context.getResources().getDisplayMetrics().density;
			radius = 3.5f * d;
			span = 8 * d;
		}

		@Override
		public void setNum(int num) {
			this.num = num;
			requestLayout();
			invalidate();
		}

		@Override
		public void setSelected(int position) {
			selected = position;
			invalidate();
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int w = (int) (num * radius * 2 + Math.max(0, num - 1) * span) + 1;
			setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize((int) (radius * 2) + 1, heightMeasureSpec));
		}

		@Override
		protected void onDraw(Canvas canvas) {
			float cy = getHeight() / 2f;
			for (int i = 0; i < num; i++) {
				paint.setColor(i == selected ? 0xFFFFFFFF : 0x80FFFFFF);
				canvas.drawCircle(radius + i * (radius * 2 + span), cy, radius, paint);
			}
		}
	}
}

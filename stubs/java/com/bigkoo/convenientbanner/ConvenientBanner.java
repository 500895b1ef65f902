package com.bigkoo.convenientbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for ConvenientBanner 2.0.5 (com.bigkoo:convenientbanner, not served by any registry
 * here), written from the app's callers: a RelativeLayout holding a ViewPager whose pages are made
 * by holders from a {@link CBViewHolderCreator}, a row of page-indicator dots (two drawables:
 * unselected, selected), tap reporting through {@link OnItemClickListener}, and automatic turning
 * to the next page every given interval (startTurning / stopTurning). Pages wrap around.
 */
public class ConvenientBanner<T> extends RelativeLayout {
	private final ViewPager viewPager;
	private final LinearLayout indicatorLayout;
	private final ArrayList<ImageView> dots = new ArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final BannerPagerAdapter adapter = new BannerPagerAdapter();
	private List<T> datas = new ArrayList<>();
	private CBViewHolderCreator<?> holderCreator;
	private int[] indicatorIds;
	private OnItemClickListener onItemClickListener;
	private long autoTurningTime;
	private boolean turning;
	private boolean canLoop = true;

	private final Runnable turnTask = new Runnable() {
		@Override
		public void run() {
			if (turning && adapter.getCount() > 1) {
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
				handler.postDelayed(this, autoTurningTime);
			}
		}
	};

	public ConvenientBanner(Context context) {
		this(context, null);
	}

	public ConvenientBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		viewPager.setId(View.generateViewId());
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicatorLayout = new LinearLayout(context);
		indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
		indicatorLayout.setGravity(Gravity.CENTER);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		lp.addRule(CENTER_HORIZONTAL);
		lp.bottomMargin = (int) (8 * context.getResources().getDisplayMetrics().density);
		addView(indicatorLayout, lp);
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateIndicator();
			}
		});
	}

	/** Sets the page holder factory and the items; rebuilds the pages and the dots. */
	public ConvenientBanner<T> setPages(CBViewHolderCreator<?> holderCreator, List<T> datas) {
		this.holderCreator = holderCreator;
		this.datas = datas != null ? datas : new ArrayList<T>();
		viewPager.setAdapter(null);
		viewPager.setAdapter(adapter);
		if (canLoop && this.datas.size() > 1) {
			// start in the middle of the long virtual range so both directions wrap around
			int mid = BannerPagerAdapter.LOOP_COUNT / 2;
			viewPager.setCurrentItem(mid - mid % this.datas.size(), false);
		}
		if (indicatorIds != null)
			setPageIndicator(indicatorIds);
		return this;
	}

	/** Dots for the pages: [0] = drawable of the other pages, [1] = drawable of the current one. */
	public ConvenientBanner<T> setPageIndicator(int[] pageIndicatorId) {
		indicatorIds = pageIndicatorId;
		indicatorLayout.removeAllViews();
		dots.clear();
		if (pageIndicatorId == null || pageIndicatorId.length < 2)
			return this;
		int pad = (int) (4 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < datas.size(); i++) {
			ImageView dot = new ImageView(getContext());
			dot.setPadding(pad, 0, pad, 0);
			indicatorLayout.addView(dot);
			dots.add(dot);
		}
		updateIndicator();
		return this;
	}

	public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
		return this;
	}

	public ConvenientBanner<T> setCanLoop(boolean canLoop) {
		this.canLoop = canLoop;
		return this;
	}

	/** Turns to the next page every autoTurningTime ms until {@link #stopTurning()}. */
	public ConvenientBanner<T> startTurning(long autoTurningTime) {
		if (turning)
			stopTurning();
		this.autoTurningTime = autoTurningTime;
		turning = true;
		handler.postDelayed(turnTask, autoTurningTime);
		return this;
	}

	public void stopTurning() {
		turning = false;
		handler.removeCallbacks(turnTask);
	}

	public boolean isTurning() {
		return turning;
	}

	/** Index into the item list of the page shown now. */
	public int getCurrentItem() {
		return datas.isEmpty() ? -1 : viewPager.getCurrentItem() % datas.size();
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeCallbacks(turnTask);
	}

	private void updateIndicator() {
		if (indicatorIds == null || dots.isEmpty())
			return;
		int current = getCurrentItem();
		for (int i = 0; i < dots.size(); i++)
			dots.get(i).setImageResource(indicatorIds[i == current ? 1 : 0]);
	}

	private class BannerPagerAdapter extends PagerAdapter {
		static final int LOOP_COUNT = 30000;

		@Override
		public int getCount() {
			if (datas.isEmpty())
				return 0;
			return canLoop && datas.size() > 1 ? LOOP_COUNT : datas.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		@SuppressWarnings({ "unchecked", "rawtypes" })
		public Object instantiateItem(ViewGroup container, int position) {
			final int realPosition = position % datas.size();
			Holder holder = (Holder) holderCreator.createHolder();
			View view = holder.createView(getContext());
			holder.UpdateUI(getContext(), realPosition, datas.get(realPosition));
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null)
						onItemClickListener.onItemClick(realPosition);
				}
			});
			container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}

/*
 * Full-screen pager over the currently selected image paths, opened from the album screens. It
 * copies SelectionManager's paths without clearing them, starts on the last one selected, and
 * decodes each page from its file at a reduced sample size. Back, a tap on the photo and the
 * cancel button close only this preview. OK calls BucketActivity.confirm, which closes this
 * screen, the grid and the picker together.
 */
package telvovio.view.album;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import app.base.R;
import app.util.BitmapUtil;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

import x.telvovio.base.XBaseActivity;

public class MyPreActivity extends XBaseActivity {

	/*************************************************/
	/*
	 * 当前实例，在onCreate中赋值，BucketActivity在确定/取消时通过它关闭本界面。
	 */
	public static MyPreActivity instance;
	private MyViewPager viewPager; // 采用的是ViewPager
	private TextView pageNumberView;
	private TextView countView; // 底部显示选择图片数量的
	private int currentIndex;
	private ArrayList<String> imagePaths; // 选择的图片路径

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is consumed on key up and finishes the screen; key down and all other keys go to
		// the default handling.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			if (event.getAction() == KeyEvent.ACTION_UP) {
				finish();
				return true;
			}
			break;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view.getId() == R.id.cancle) {
			finish();
		}
		if (view.getId() == R.id.ok) {
			// confirm also finishes this screen, through finishPreviews.
			BucketActivity.instance.confirm();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 当前为横屏， 在此处添加额外的处理代码

		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// 当前为竖屏， 在此处添加额外的处理代码
		}
		if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
			// Open keyboard

		} else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
			// hide keyboard

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album_viewpager);
		instance = this;
		// Passing false leaves selectedPaths untouched. The list here is a copy, so later toggles
		// do not change the pages.
		imagePaths = SelectionManager.getSelectedPaths(false);
		// Index of the last path: three selected gives 2. The shown callers open this screen only
		// when the count is above zero, so the index is not negative there.
		currentIndex = imagePaths.size() - 1;
		viewPager = (MyViewPager) findViewById(R.id.myImageViewPager);
		viewPager.setOffscreenPageLimit(3); // 预加载3页
		pageNumberView = (TextView) findViewById(R.id.textView1);
		countView = (TextView) findViewById(R.id.textView2);
		viewPager.setAdapter(new MyPreActivityAdapter());
		countView.setText("" + imagePaths.size());
		viewPager.setCurrentItem(currentIndex, false); // 跳转到最后选择的一张
		// 当imagePaths数量为1的是， 隐藏底部的第几张图片/总数num
		if (imagePaths.size() <= 1) {
			findViewById(R.id.linearLayout).setVisibility(View.GONE);
		}
		setClickListeners(new int[] { R.id.cancle, R.id.ok });
	}

	@Override
	protected void onDestroy() {
		if (instance == this)
			instance = null;
		super.onDestroy();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/** 图片预览适配器 */
	class MyPreActivityAdapter extends PagerAdapter {

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return imagePaths.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			PhotoView imageView = new PhotoView(container.getContext());
			String filePath = imagePaths.get(position);
			// 缩小图片, 防止本地拍下来的高分辨率大图OOM
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int w = dm.widthPixels;
			int h = dm.heightPixels;
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the image's width and height into options, without
			// allocating pixels, so the sample size can be chosen against the screen size before
			// the real decode.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filePath, options);
			options.inSampleSize = BitmapUtil.calculateSampleSizeFor(options, w,
					h);
			options.inJustDecodeBounds = false;
			Bitmap bm = BitmapFactory.decodeFile(filePath, options);
			// A file that cannot be decoded leaves the page blank instead of failing.
			if (bm != null)
				imageView.setImageBitmap(bm);
			imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
				@Override
				public void onPhotoTap(View view, float x, float y) {
					if (instance != null)
						finish();
				}
			});
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return imageView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void startUpdate(ViewGroup container) {
			super.startUpdate(container);
			// Shows the current page counting from 1, so item 0 shows 1. It runs at the start of
			// each pager update, so it follows page changes.
			pageNumberView.setText("" + (viewPager.getCurrentItem() + 1));
		}

	} // end class

}

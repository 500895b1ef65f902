/*
 * General image viewer that pages through a list of strings passed in the intent, starting at a
 * given index. Each page either loads a local file through ImageLoader as a file URI or, by
 * default, hands the string to ImageHelper and offers to save the cached image on long press. A
 * tap on any photo or Back finishes the screen. Unlike MyPreActivity, it has no link to the
 * selection or to BucketActivity.
 */
package telvovio.view.album;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import app.base.R;
import app.image.ImageHelper;
import app.util.DialogUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

import x.telvovio.base.XBaseActivity;

/***
 * 预览图片，可显示网络图片或本地路径的图片
 */
public class MyPreActivity2 extends XBaseActivity {

	/*************************************************/
	/*
	 * 当前实例，在onCreate中赋值。
	 */
	public static MyPreActivity2 instance;
	private MyViewPager viewPager; // 采用的是ViewPager
	private TextView pageNumberView;
	private TextView countView; // 底部显示图片总数
	private int position;
	private ArrayList<String> urls;

	/**
	 * Without an isPath extra, instantiateItem reads false, so every string is treated as a remote
	 * address for ImageHelper.
	 */
	public static void start(Context context, ArrayList<String> urls,
			int position) {
		Intent intent = new Intent(context, MyPreActivity2.class);
		intent.putExtra("position", position);
		intent.putExtra("urls", urls);
		context.startActivity(intent);
	}
	
	/**
	 * Pass true when urls holds file paths; each path is then turned into a file URI before
	 * loading.
	 */
	public static void start(Context context, ArrayList<String> urls,
			int position, boolean isPath) {
		Intent intent = new Intent(context, MyPreActivity2.class);
		intent.putExtra("position", position);
		intent.putExtra("urls", urls);
		intent.putExtra("isPath", isPath);
		context.startActivity(intent);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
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
		setContentView(R.layout.activity_album_viewpager2);
		instance = this;
		urls = getIntent().getStringArrayListExtra("urls");
		// Defaults to 0 when the caller gave no position. The pager moves to this page after its
		// adapter is attached.
		position = getIntent().getIntExtra("position", 0);
		viewPager = (MyViewPager) findViewById(R.id.myImageViewPager);
		viewPager.setOffscreenPageLimit(3); // 预加载3页
		pageNumberView = (TextView) findViewById(R.id.textView1);
		countView = (TextView) findViewById(R.id.textView2);
		viewPager.setAdapter(new MyPreActivity2Adapter());
		// The total is set once here, and urls must be present because its size is read directly.
		countView.setText("" + urls.size());
		viewPager.setCurrentItem(position, false); // 跳转到传入的位置
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		if (instance == this)
			instance = null;
		super.onDestroy();
	}

	/** 图片预览适配器 */
	class MyPreActivity2Adapter extends PagerAdapter {

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, final int position) {
			PhotoView imageView = new PhotoView(container.getContext());
			// Read from the intent for each page, so all pages of one screen use the same mode.
			boolean isPath = getIntent().getBooleanExtra("isPath", false);
			if (isPath) {
				File file = new File(urls.get(position));
				// Uri.fromFile turns the path into a file URI, and its string form is what
				// ImageLoader is given for local images.
				Uri imageUri = Uri.fromFile(file);
				ImageLoader.getInstance().displayImage(imageUri.toString(),
						imageView);
			} else {
				ImageHelper.displayImage(urls.get(position), imageView);

				imageView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						// Asks before saving. On OK, ImageHelper.saveCachedImage gets this page's
						// URL; cancel does nothing.
						DialogUtil.showCancelDialog(context, "保存图片到手机？",
								new DialogUtil.ConfirmListener() {
									@Override
									public void onOkClick() {
										ImageHelper.saveCachedImage(context,
												urls.get(position));
									}

									@Override
									public void onCancelClick() {

									}
								});
						// Returning false leaves the long press unconsumed, so other long-click
						// handling still runs.
						return false;
					}
				});
			}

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
			// Shows the current page counting from 1 at the start of each pager update, so page 0
			// shows 1.
			pageNumberView.setText("" + (viewPager.getCurrentItem() + 1));
		}
	} // end class

}

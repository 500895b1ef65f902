/*
 * Album picker screen. On creation it reloads every image folder through the shared AlbumManager
 * and lists them. Tapping a folder opens ImageGridActivity with that folder's images, and the
 * title bar opens MyPreActivity once anything is selected. The grid and preview screens use its
 * static instance to end the whole pick through cancel or confirm, which close those screens
 * before this one.
 */
package telvovio.view.album;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.base.R;

import java.io.Serializable;
import java.util.List;

import x.telvovio.base.XBaseActivity;

/**
 * 类似微信的选择相册界面
 * 
 */
public class BucketActivity extends XBaseActivity {

	/*************************************************/
	/*
	 * 当前实例，在onCreate中赋值，供ImageGridActivity和MyPreActivity调用cancel()/confirm()。
	 */
	public static BucketActivity instance;
	/**
	 * Decoded again in each onCreate and kept in a static field.
	 */
	public static Bitmap background;

	private void finishPreviews() {
		if (ImageGridActivity.instance != null)
			ImageGridActivity.instance.finish();
		if (MyPreActivity.instance != null)
			MyPreActivity.instance.finish();
	}

	/*************************************************/

	private AlbumManager albumManager;
	private ListView listView;
	private List<ImageFolder> buckets;
	private FolderAdapter adapter;

	/** 取消 */
	public void cancel() {
		// Previews are finished first so no grid or preview screen stays open above the finished
		// picker. The chosen paths stay in SelectionManager.
		finishPreviews();
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

	/** 确定 **/
	public void confirm() {
		finishPreviews();
		setResult(Activity.RESULT_OK);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album_listview);
		instance = this;
		background = BitmapFactory.decodeResource(getResources(),
				R.drawable.bg_album_photopre);
		albumManager = AlbumManager.getInstance();
		// init keeps only the first context it ever gets, so the application context is passed
		// here. Refresh true then reloads from the maps init just cleared.
		albumManager.init(getApplicationContext());
		buckets = albumManager.getBuckets(true);
		adapter = new FolderAdapter(this, buckets);

		setTitleWithAction("返回", "选择相册目录");
		titleBar.setRightText("预览");
		titleBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SelectionManager.getSelectedCount() > 0)
					openActivity(MyPreActivity.class);
				else
					showToast("未选择图片");
			}
		});

		listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(BucketActivity.this,
						ImageGridActivity.class);
				intent.putExtra("name", buckets.get(position).name);
				intent.putExtra("imagelist",
						(Serializable) buckets.get(position).images);
				startActivity(intent);
			}
		});
	}

}

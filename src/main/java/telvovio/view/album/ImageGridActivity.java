/*
 * Shows one folder's images in a grid, taking the folder name and image list from the intent
 * extras "name" and "imagelist" that BucketActivity sets. Its cancel and OK buttons end the whole
 * pick through BucketActivity.instance. The title's right view opens the preview once at least one
 * image is selected.
 */
package telvovio.view.album;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import app.base.R;

import java.util.List;

import x.telvovio.base.XBaseActivity;

public class ImageGridActivity extends XBaseActivity {

	/*************************************************/
	/*
	 * 当前实例，在onCreate中赋值，BucketActivity在确定/取消时通过它关闭本界面。
	 */
	public static ImageGridActivity instance;

	/*************************************************/

	private String name;
	public TextView countView;
	private GridView gridView;
	private List<Image> images;

	@Override
	public void onClick(View view) {
		super.onClick(view);
		// These ids only reach this method because onCreate registers them with setClickListeners.
		if (view.getId() == R.id.cancle)
			BucketActivity.instance.cancel();
		if (view.getId() == R.id.ok)
			BucketActivity.instance.confirm();
	}

	@SuppressWarnings({ "unchecked" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album_gridview);
		instance = this;
		images = (List<Image>) getIntent().getSerializableExtra("imagelist");

		name = getIntent().getStringExtra("name");
		setTitleWithAction("返回", name);
		titleBar.setRightText("预览");
		titleBar.rightView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SelectionManager.getSelectedCount() > 0)
					openActivity(MyPreActivity.class);
				else
					showToast("未选择图片");
			}
		});
		countView = (TextView) findViewById(R.id.count);
		countView.setText("" + SelectionManager.getSelectedCount());
		setClickListeners(new int[] { R.id.cancle, R.id.ok });
		gridView = (GridView) findViewById(R.id.gridView);
		gridView.setAdapter(new ImageGridAdapter(this, images));
	}

	@Override
	protected void onDestroy() {
		// Cleared only when it still points at this screen, so a newer instance created before
		// this one is destroyed keeps its reference.
		if (instance == this)
			instance = null;
		super.onDestroy();
	}

}

/*
 * Lets the user edit an existing show's text, images and linked goods, then sends the changes and
 * hands the server's message and points back to the caller. Two grids split the images:
 * galleryGrid holds the show's existing images, kept as parallel full-URL and short-URL lists, and
 * imageGrid holds new local photos from the camera or album, with both sharing nine slots.
 * Submitting runs checkInput, which fills content and goodsIds, then submit, which uploads any new
 * photos and builds galleryParam, then publish, which sends the edit. selectedGoods is the same
 * static list object ShareAddActivity holds, and it is cleared when this screen is created.
 */
package com.renveto.ui.find.share.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Selection;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import app.image.ImageHelper;
import app.util.BitmapUtil;
import app.util.DialogUtil;
import app.util.PhotoUtil;
import app.util.StringUtil;

import com.elsanex.app.android.R;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseActivity;
import com.renveto.bean.GoodsFinder;
import com.renveto.bean.GoodsShow;
import com.renveto.ui.find.share.ShareAddActivity;
import com.renveto.ui.find.share.ShareAtGoodsActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import telvovio.view.album.BucketActivity;
import telvovio.view.album.MyPreActivity2;
import telvovio.view.album.SelectionManager;

/**
 * 编辑
 */
public class ShareEditActivity extends BaseActivity {

    private EditText contentEditText;

    private GridView imageGrid;

    /**
     * Backs imageGrid: the new photos followed by one add tile.
     */
    private BaseAdapter imageAdapter = new PhotoPickerAdapter();

    /**
     * Paths after rotation fixing or compression; these files are uploaded only when the user
     * submits.
     */
    private ArrayList<String> newImagePaths = new ArrayList<>();//新照片的本地url

    /**
     * Cap on new photos; it starts at 9 and refreshCounts resets it to 9 minus the number of
     * existing images still kept.
     */
    private int maxImageCount = 9;

    /**
     * Request codes that onActivityResult matches to tell a camera result from an album result.
     */
    private static int captureRequestCode = 1;

    private static int albumRequestCode = 2;

    private GridView galleryGrid;

    private BaseAdapter galleryAdapter = new GalleryAdapter();

    /**
     * Full-size URLs of the existing images, shown and previewed in galleryGrid; index-aligned
     * with galleryThumbs, so both are removed at the same position.
     */
    private ArrayList<String> galleryUrls = new ArrayList<>();

    /**
     * Short URLs of the same images; submit sends these, not galleryUrls, back as the gallery.
     */
    private ArrayList<String> galleryThumbs = new ArrayList<>();

    /**
     * File the camera writes to; it is set when the camera is launched and read back in
     * onActivityResult.
     */
    private File cameraFile;

    private ListView listView;

    /**
     * showId comes from the show in onCreate, content and goodsIds are set by checkInput, and
     * galleryParam is set by submit; publish reads all four, so checkInput must run before submit.
     */
    private String showId;
    private String content;
    private String goodsIds;
    private String galleryParam;
    private GoodsShow goodsShow;

    /** The goods picker (ShareAtGoodsActivity) fills ShareAddActivity's list; this is the same list. */
    public static ArrayList<GoodsFinder> selectedGoods = ShareAddActivity.selectedGoods;

    /**
     * 启动
     * @param activity
     */
    public static void start(Activity activity, GoodsShow goodsShow) {
        // The show travels as a serializable extra that onCreate requires. Starting for a result
        // with request code 1 lets the caller receive the message and points that publish returns.
        Intent intent = new Intent(activity, ShareEditActivity.class);
        intent.putExtra("goodsShow", goodsShow);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * 检查输入
     * @return
     */
    private boolean checkInput() {
        // Trimming first means whitespace-only text counts as empty, and padding doesn't count
        // toward the length minimum.
        content = contentEditText.getText().toString().trim();
        // Three checks, each stopping with an alert: empty text, text under 10 characters, and no
        // image at all, counting both kept (galleryUrls) and new (newImagePaths) ones.
        if (StringUtil.isEmpty(content)) {
            DialogUtil.showAlert(context, "");
            return false;
        } else if (content.length() < 10) {
            DialogUtil.showAlert(context, "");
            return false;
        } else if (galleryUrls.size() + newImagePaths.size() < 1) {
            DialogUtil.showAlert(context, "");
            return false;
        }


        // Joins the picked goods' IDs with commas. For example, IDs 12 and 34 give "12,34,", and
        // the trailing comma is cut to leave "12,34". With nothing picked the value stays the
        // empty string.
        this.goodsIds = "";
        for (int i = 0; i < selectedGoods.size(); i++) {
            goodsIds += selectedGoods.get(i).getGoodsId() + ",";
        }

        if( goodsIds.endsWith(",")){
            goodsIds = goodsIds.substring(0, goodsIds.length()-1);
        }

        return true;
    }

    private void initViews() {
        setTitleWithAction("", "");
        // The title bar's right action runs the same hide-keyboard, checkInput, submit sequence as
        // the confirmTv button in onClick.
        titleBar.setRightText("").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                if (checkInput()) {
                    submit();
                }
            }
        });
        contentEditText = (EditText) findView(R.id.feedbookEt);
        imageGrid = (GridView) findView(R.id.imageGv);
        imageGrid.setAdapter(imageAdapter);

        galleryGrid = (GridView) findView(R.id.imageGv2);
        galleryGrid.setAdapter(galleryAdapter);

        listView = (ListView) findView(R.id.listview);

        // Clicks on these IDs reach onClick below, which calls super.onClick first and then acts
        // on confirmTv and addLL.
        setClickListeners(R.id.confirmTv, R.id.hotlineTv, R.id.addLL);
    }

    /**
     * 上传新照片并发布
     */
    private void submit() {
        // With no new photos nothing is uploaded. The gallery is just the kept short URLs joined
        // by commas: [a, b] gives "a,b", and an empty list gives "".
        if (newImagePaths.size() <= 0) {
            galleryParam = "";
            for (int i = 0; i < galleryThumbs.size(); i++) {
                galleryParam += galleryThumbs.get(i) + ",";
            }
            if (galleryParam.endsWith(",")) {
                galleryParam = galleryParam.substring(0, galleryParam.length() - 1);
            }
            publish();
            return;
        }
        DialogUtil.showProgress(this, "");
        ArrayList<File> files = new ArrayList<>();
        for (String url : newImagePaths) {
            files.add(new File(url));
        }
        ApiClient.uploadFiles(files, new ApiResponseHandler(context) {
            @Override
            public void onOk(JSONObject o, String errorCode, String errorDescription, JSONArray array) {
                super.onOk(o, errorCode, errorDescription, array);
                if ("0".equals(errorCode)) {
                    // Kept short URLs come first, then each URL from the upload response. For
                    // example, kept [a, b] and returned [c] give "a,b,c".
                    galleryParam = "";
                    for (int i = 0; i < galleryThumbs.size(); i++) {
                        galleryParam += galleryThumbs.get(i) + ",";
                    }
                    for (int i = 0; i < array.length(); i++) {
                        String u = array.optString(i);
                        galleryParam += u + ",";
                    }
                    if (galleryParam.endsWith(",")) {
                        galleryParam = galleryParam.substring(0, galleryParam.length() - 1);
                    }
                    publish();
                } else {
                    // If the upload fails nothing is published, and the screen stays open with the
                    // user's edits intact.
                    DialogUtil.showAlert(context, errorDescription);
                }
            }
        });
    }

    /**
     * 发布
     */
    public void publish() {
        // galleryParam lists the remaining existing images followed by any uploaded ones, so
        // images deleted from galleryGrid are not in it.
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("show_id", showId);
        parameters.put("content", content);
        parameters.put("gallery", galleryParam);
        // Empty (nothing picked) is dropped from the request, and the show keeps its goods.
        parameters.put("goods_list", goodsIds);
        ApiClient.requestShowModify(parameters, new ApiResponseHandler(context) {
            @Override
            public void onOk(JSONObject o, String errorCode, String errorDescription, JSONArray array) {
                super.onOk(o, errorCode, errorDescription, array);
                if ("0".equals(errorCode)) {
                    // On success the Points value and the server's message go back through the
                    // result intent and the screen closes. On failure the screen stays open and
                    // shows an alert.
                    String point = o.optString("Points");
                    Intent data = new Intent();
                    data.putExtra("message", errorDescription);
                    data.putExtra("point", point);
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    DialogUtil.showAlert(context, errorDescription);
                }
            }
        });
    }

    protected void refreshCounts() {
        // Existing and new images share nine slots; for example, 3 kept images leave maxImageCount
        // at 6 for new photos. Both grids are refreshed because either list may have changed.
        int remain = 9 - galleryUrls.size();
        this.maxImageCount = remain;
        imageAdapter.notifyDataSetChanged();
        galleryAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled camera or album, is ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == captureRequestCode) {
                // The photo is read from cameraFile, which was saved when the camera was launched,
                // and passed through fixRotation. The corrected path is the one that gets added
                // and later uploaded.
                PhotoUtil.fixRotation(this, cameraFile.getAbsolutePath(), new PhotoUtil.FixCallback() {
                    @Override
                    public void onFixed(String path) {
                        newImagePaths.add(path);
                        refreshCounts();
                    }
                });
            } else if (requestCode == albumRequestCode) {
                // The album picker leaves its choices in SelectionManager. They are compressed
                // while a progress dialog shows, and the result is posted to the UI thread before
                // the list and grids are touched.
                ArrayList<String> paths = SelectionManager.getSelectedPaths();
                DialogUtil.showProgress(this, "正在处理图片...");
                PhotoUtil.compressPhotos(this, paths, new PhotoUtil.BatchCallback() {
                    @Override
                    public void onCompressed(final ArrayList<String> paths) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtil.dismissProgress();
                                newImagePaths.addAll(paths);
                                refreshCounts();
                            }
                        });
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first for every click.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.confirmTv:
                hideKeyboard();
                if (checkInput()) {
                    submit();
                }
                break;
            case R.id.addLL:
                // Opens the goods picker; checkInput later reads the picks from the shared
                // selectedGoods list.
                openActivity(ShareAtGoodsActivity.class);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_share_edit);
        // The show extra is required, because getShowId would throw without it, so this screen
        // must be opened through start().
        goodsShow = (GoodsShow) getIntent().getSerializableExtra("goodsShow");
        showId = goodsShow.getShowId();
        // Emptying the shared list keeps earlier picks from being sent. Note that the show's
        // current goods are not loaded into it.
        selectedGoods.clear();
        initViews();
        String content = goodsShow.getContent();
        if (StringUtil.isNotEmpty(content)) {
            contentEditText.setText(content);
            // Places the cursor at the end of the loaded text.
            Selection.setSelection(contentEditText.getText(), content.length());
        }
        // Both URL lists come from the same show. refreshCounts then sets the new-photo cap from
        // how many existing images there are.
        galleryUrls.addAll(goodsShow.getGallery());
        galleryThumbs.addAll(goodsShow.getGalleryShort());
        refreshCounts();
    }

    class PhotoPickerAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Shows the new photos plus an add tile, capped at maxImageCount. For example, cap 6
            // with 2 photos gives 3 tiles, and cap 6 with 6 photos gives 6 tiles and no add tile.
            // A cap of 0 shows nothing.
            if (newImagePaths.size() >= maxImageCount)
                return maxImageCount;
            return newImagePaths.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh item is inflated on every call and convertView is ignored, so nothing from a
            // previously shown position carries over.
            convertView = View.inflate(ShareEditActivity.this, R.layout.activity_my_auctioin_share_add_gvitem, null);
            ImageView iconIv = (ImageView) convertView.findViewById(R.id.icon);
            ImageView delIv = (ImageView) convertView.findViewById(R.id.delIv);

            if (position < newImagePaths.size()) {
                if (newImagePaths.get(position).startsWith("http://")) {
                    ImageHelper.displayImage(newImagePaths.get(position), iconIv);
                } else {
                    iconIv.setImageBitmap(BitmapUtil.decodeSampledBitmap(newImagePaths.get(position), 100, 100));
                }
                iconIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyPreActivity2.start(ShareEditActivity.this, newImagePaths, position, true);
                    }
                });
                delIv.setVisibility(View.VISIBLE);
                delIv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        DialogUtil.showCancelDialog(ShareEditActivity.this, "", new DialogUtil.ConfirmListener() {
                            @Override
                            public void onOkClick() {
                                // Removal uses the position captured when this view was built.
                                // refreshCounts then redraws the grid so later tiles get their new
                                // positions.
                                newImagePaths.remove(position);
                                refreshCounts();
                            }

                            @Override
                            public void onCancelClick() {
                            }
                        });

                    }
                });
            } else {
                iconIv.setImageResource(R.drawable.icon_album_add);
                delIv.setVisibility(View.INVISIBLE);
                iconIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The add tile offers a source only when external storage is mounted;
                        // otherwise it shows a toast.
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            new AlertDialog.Builder(ShareEditActivity.this).setItems(new String[]{"", "",
                                    ""}, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Choice 0 is the camera and choice 1 the album, and any other
                                    // choice does nothing. Both recheck the cap and show a toast
                                    // with it when full.
                                    switch (which) {
                                        case 0:
                                            if (newImagePaths.size() < maxImageCount) {
                                                cameraFile = PhotoUtil.startCamera(ShareEditActivity.this, captureRequestCode);
                                            } else {
                                                ShareEditActivity.this.showToast("" + maxImageCount + "");
                                            }
                                            break;
                                        case 1:
                                            if (newImagePaths.size() < maxImageCount) {
                                                // The album is limited to the free slots; for
                                                // example, cap 6 with 2 new photos allows 4 picks.
                                                SelectionManager.setMaxSelection(maxImageCount - newImagePaths.size());
                                                Intent intent = new Intent();
                                                intent.setClass(ShareEditActivity.this, BucketActivity.class);
                                                startActivityForResult(intent, albumRequestCode);
                                            } else {
                                                ShareEditActivity.this.showToast("" + maxImageCount + "");
                                            }
                                            break;
                                    }
                                }
                            }).create().show();
                        } else {
                            ShareEditActivity.this.showToast("");
                        }
                    }
                });
            }

            return convertView;
        }
    }

    /**
     * Backs galleryGrid: one tile per entry in galleryUrls, with no add tile.
     */
    class GalleryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return galleryUrls.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            convertView = View.inflate(ShareEditActivity.this, R.layout.activity_my_auctioin_share_add_gvitem, null);
            ImageView iconIv = (ImageView) convertView.findViewById(R.id.icon);
            ImageView delIv = (ImageView) convertView.findViewById(R.id.delIv);

            if (position < galleryUrls.size()) {
                ImageHelper.displayImage(galleryUrls.get(position), iconIv);
                iconIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping previews the full-size URLs, starting at this one.
                        MyPreActivity2.start(ShareEditActivity.this, galleryUrls, position, false);
                    }
                });
                delIv.setVisibility(View.VISIBLE);
                delIv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        DialogUtil.showCancelDialog(ShareEditActivity.this, "", new DialogUtil.ConfirmListener() {
                            @Override
                            public void onOkClick() {
                                // Both lists drop the same index so they stay aligned, and
                                // refreshCounts frees a slot for new photos. For example, 4 kept
                                // images leave a cap of 5, and deleting one raises it to 6.
                                galleryUrls.remove(position);
                                galleryThumbs.remove(position);
                                refreshCounts();
                            }

                            @Override
                            public void onCancelClick() {
                            }
                        });

                    }
                });
            }
            return convertView;
        }
    }

}

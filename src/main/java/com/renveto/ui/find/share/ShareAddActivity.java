/*
 * Lets the user compose a share post from three inputs: text typed into an emoji-capable field, up
 * to nine photos taken with the camera or picked from the album, and goods held in the static
 * selectedGoods list, which ShareAtGoodsActivity also reads. Submitting first runs validateInput,
 * which also builds the comma-joined goods id string. It then calls uploadImages, whose success
 * handler joins the returned URLs into galleryUrls and calls submitShare. On errorCode "0",
 * submitShare hands the message and points back to the caller with RESULT_OK. The grid adapter and
 * onActivityResult share imagePaths. onCreate clears selectedGoods, and onResume redraws that list
 * so goods chosen on the other screens appear on return.
 */
package com.renveto.ui.find.share;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.FragmentTransaction;

import app.util.BitmapUtil;
import app.util.DialogUtil;
import app.util.PhotoUtil;
import app.util.StringUtil;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.elsanex.app.android.R;
import com.renveto.MyApplication;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseActivity;
import com.renveto.bean.GoodsFinder;
import com.renveto.emoji.better.EmojiEditText;
import com.renveto.emoji.emotion.fragment.BaseFragment;
import com.renveto.emoji.emotion.fragment.EmotionMainFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import telvovio.view.album.BucketActivity;
import telvovio.view.album.MyPreActivity2;
import telvovio.view.album.SelectionManager;

public class ShareAddActivity extends BaseActivity {
    /**
     * showId comes from the launching intent's "showId" extra; content is refilled with the
     * trimmed field text on every validateInput call and then sent by submitShare.
     */
    private String showId, content;

    /**
     * Request codes passed to the camera and album launches and matched again in onActivityResult
     * to tell the two results apart.
     */
    private static int REQUEST_CAMERA = 1;
    private static int REQUEST_ALBUM = 2;

    /**
     * Set by PhotoUtil.startCamera before the camera opens and read in onActivityResult, so it
     * must still hold the camera's file when the REQUEST_CAMERA result arrives.
     */
    private File photoFile;

    private GridView imageGrid;
    private EmojiEditText contentEt;
    /**
     * Comma-joined upload URLs built in uploadImages; for example results "a" and "b" give "a,b",
     * which submitShare sends as "gallery".
     */
    private String galleryUrls;
    private EmotionMainFragment emotionFragment;
    private BaseAdapter imageAdapter = new ImageGridAdapter();
    /**
     * Local paths of the chosen photos, in grid order; pickImage and ImageGridAdapter keep the
     * count at nine or fewer.
     */
    private ArrayList<String> imagePaths = new ArrayList<String>();
    /**
     * Read from the "isSuperUser" extra, defaulting to false; only decides whether the addLL2
     * entry is shown.
     */
    private boolean superUser;
    private ListView selectedList;
    private ShareAddGoodsAdapter selectedAdapter;
    /**
     * Static so the goods screens can reach the same list; it is cleared on each onCreate.
     */
    public static ArrayList<GoodsFinder> selectedGoods = new ArrayList<>();
    private String goodsIds;




    /**
     * Checks run in order, and the first failure shows an alert and returns false without running
     * the later checks. The trimmed text must be non-empty and at least ten characters long, and
     * at least one image and one good are required. On success it builds goodsIds: for goods ids 5
     * and 8 the loop yields "5,8,", and the trailing comma is then cut to give "5,8".
     */
    private boolean validateInput() {
        content = contentEt.getText().toString().trim();
        if (StringUtil.isEmpty(content)) {
            DialogUtil.showAlert(context, "");
            return false;
        }

        if (content.length() < 10) {
            DialogUtil.showAlert(context, "");
            return false;
        }

        if (imagePaths.size() < 1) {
            DialogUtil.showAlert(context, "");
            return false;
        }

        if (selectedGoods.size() < 1) {
            DialogUtil.showAlert(context, "");
            return false;
        } else {
            // Reset first because validateInput may run on every submit tap, and without this the
            // ids from earlier taps would pile up.
            goodsIds = "";
            for (int i = 0; i < selectedGoods.size(); i++) {
                goodsIds = goodsIds + selectedGoods.get(i).getGoodsId() + ",";
            }
            if (goodsIds.endsWith(",")) {
                goodsIds = goodsIds.substring(0, goodsIds.length() - 1);
            }
        }


        return true;
    }

    private void initView() {
        setTitleWithAction("", "");
        // The title bar's right action runs the same hide-keyboard, validate and upload sequence
        // as the confirmTv branch in onClick.
        titleBar.setRightText("").setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyboard();
                if (validateInput()) {
                    uploadImages();
                }
            }
        });

        boolean demo = MyApplication.useTestServer;


        contentEt = (EmojiEditText) findView(R.id.feedbookEt);
        contentEt.setFocusable(true);
        contentEt.setFocusableInTouchMode(true);
        // The field is made focusable and takes focus before showSoftInput, so the keyboard opens
        // on it when the screen appears.
        contentEt.requestFocus();
        InputMethodManager inputManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(contentEt, 0);

        imageGrid = (GridView) findView(R.id.imageGv);
        imageGrid.setAdapter(imageAdapter);
        selectedList = (ListView) findView(R.id.listview);

        // The addLL2 entry, which opens ShareAtSearchActivity, is shown only to super users.
        findViewById(R.id.addLL2).setVisibility(superUser ? View.VISIBLE : View.GONE);

        setClickListeners(R.id.confirmTv, R.id.hotlineTv, R.id.addLL, R.id.addLL2);
    }

    /**
     * Works only while external storage is mounted; otherwise it just shows a toast. The dialog's
     * first item opens the camera and the second opens the album, each only while fewer than nine
     * images are held; any other item returns quietly.
     */
    private void pickImage() {
        if (android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            new AlertDialog.Builder(this).setItems(new String[]{"", "",
                            ""},
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    if (imagePaths.size() < 9) {
                                        photoFile = PhotoUtil.startCamera(ShareAddActivity.this, REQUEST_CAMERA);
                                        return;
                                    }
                                    break;
                                case 1:
                                    if (imagePaths.size() < 9) {
                                        // The album is limited to the remaining slots, so with six
                                        // images held it allows three more.
                                        SelectionManager.setMaxSelection(9 - imagePaths.size());
                                        Intent intent = new Intent();
                                        intent.setClass(ShareAddActivity.this, BucketActivity.class);
                                        startActivityForResult(intent, REQUEST_ALBUM);
                                        return;
                                    }
                                    break;
                                default:
                                    return;
                            }

                            // Reached only through the break statements, that is, when the camera
                            // or album was chosen while nine images are already held.
                            showToast("");
                        }
                    }).create().show();
        } else {
            showToast("");
        }
    }


    /**
     * The first call creates the adapter over selectedGoods itself; later calls only notify it, so
     * goods added on other screens show up after a resume.
     */
    private void refreshSelectedGoods() {
        if (selectedAdapter == null) {
            selectedAdapter = new ShareAddGoodsAdapter(this, selectedGoods, null);
            selectedList.setAdapter(selectedAdapter);
        } else {
            selectedAdapter.notifyDataSetChanged();
        }
    }


    /**
     * With no images it goes straight to submitShare and leaves galleryUrls untouched. Otherwise
     * it shows progress and sends every file in a single upload call. On errorCode "0" it joins
     * the returned strings into galleryUrls and submits the post; any other code shows the
     * server's message.
     */
    private void uploadImages() {
        if (imagePaths.size() <= 0) {
            submitShare();
            return;
        }

        DialogUtil.showProgress(this, "");
        ArrayList<File> files = new ArrayList<>();
        for (String path : imagePaths) {
            files.add(new File(path));
        }


        ApiClient.uploadFiles(files, new ApiResponseHandler(context) {
            @Override
            public void onOk(JSONObject json, String errorCode, String errorMessage, JSONArray resultData) {
                super.onOk(json, errorCode, errorMessage, resultData);
                if ("0".equals(errorCode)) {
                    galleryUrls = "";
                    for (int i = 0; i < resultData.length(); i++) {
                        galleryUrls = galleryUrls + resultData.optString(i) + ",";
                    }
                    if (galleryUrls.endsWith(",")) {
                        galleryUrls = galleryUrls.substring(0, galleryUrls.length() - 1);
                    }

                    submitShare();
                } else {
                    DialogUtil.showAlert(ShareAddActivity.this.context, errorMessage);
                }
            }
        });
    }

    /**
     * Needs contentEt set, so it runs after initView in onCreate. The fragment is bound to the
     * text field, placed into fl_emotionview_main and added to the back stack. onBackPressed
     * relies on emotionFragment being assigned here.
     */
    public void initEmotion() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("bind_to_edittext", false);
        bundle.putBoolean("hide bar's editText and btn", true);
        emotionFragment = (EmotionMainFragment) BaseFragment.newInstance(EmotionMainFragment.class, bundle);
        emotionFragment.bindToEditText(contentEt);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_emotionview_main, emotionFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    ;

    /**
     * Sends the values prepared earlier: content and goodsIds from validateInput, and galleryUrls
     * from uploadImages. On errorCode "0" it reads "Points" from the raw JSON, returns it with the
     * server message to the caller and finishes; otherwise it alerts the message.
     */
    public void submitShare() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("show_id", showId);
        params.put("content", content);
        params.put("gallery", galleryUrls);
        params.put("goods_list", goodsIds);

        ApiClient.requestShowOn(params, new ApiResponseHandler(context) {
            @Override
            public void onOk(JSONObject json, String errorCode, String errorMessage, JSONArray resultData) {
                super.onOk(json, errorCode, errorMessage, resultData);
                if ("0".equals(errorCode)) {
                    String point = json.optString("Points");
                    Intent intent = new Intent();
                    intent.putExtra("message", errorMessage);
                    intent.putExtra("point", point);
                    ShareAddActivity.this.setResult(Activity.RESULT_OK, intent);
                    ShareAddActivity.this.finish();
                } else {
                    DialogUtil.showAlert(ShareAddActivity.this.context, errorMessage);
                }
            }
        });
    }

    ;

    protected void refreshImageGrid() {
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Only RESULT_OK results are handled. A camera result is rotation-fixed from photoFile, and
     * the fixed path is appended. An album result takes the paths from SelectionManager, shows
     * progress, and compresses them in one batch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                PhotoUtil.fixRotation(this,
                        photoFile.getAbsolutePath(), new PhotoUtil.FixCallback() {

                            @Override
                            public void onFixed(String path) {
                                imagePaths.add(path);
                                refreshImageGrid();
                            }
                        });
            } else if (requestCode == REQUEST_ALBUM) {
                ArrayList<String> paths = SelectionManager.getSelectedPaths();
                DialogUtil.showProgress(this, "\u6b63\u5728\u5904\u7406\u56fe\u7247...");
                PhotoUtil.compressPhotos(this, paths,
                        new PhotoUtil.BatchCallback() {

                            @Override
                            public void onCompressed(
                                    final ArrayList<String> paths) {
                                // runOnUiThread makes the progress dismissal, list change and grid
                                // refresh run on the main thread, whatever thread the compression
                                // callback uses.
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        DialogUtil.dismissProgress();
                                        imagePaths.addAll(paths);
                                        refreshImageGrid();
                                    }
                                });
                            }
                        });
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The back press goes to the emoji fragment first; the activity handles it only when the
        // fragment does not consume it.
        if (!emotionFragment.interceptBackPress()) {
            super.onBackPressed();
        }
    }


    /**
     * Shows one cell per image plus a trailing add cell while there are fewer than nine images.
     * For example, three images give four cells with the add cell last, and nine images give nine
     * cells with no add cell.
     */
    class ImageGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (imagePaths.size() >= 9) {
                return 9;
            }
            return imagePaths.size() + 1;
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
            View contentView = View.inflate(ShareAddActivity.this,
                    R.layout.activity_my_auctioin_share_add_gvitem, null);
            ImageView icon = (ImageView) contentView.findViewById(R.id.icon);
            ImageView delIv = (ImageView) contentView.findViewById(R.id.delIv);
            // Positions below the image count are photo cells, each decoded downsampled to about
            // 100 by 100; the last position is the add cell.
            if (position < imagePaths.size()) {
                icon.setImageBitmap(BitmapUtil.decodeSampledBitmap(imagePaths.get(position), 100, 100));
                icon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The preview gets the whole path list and the tapped position, so it
                        // opens on the tapped photo.
                        MyPreActivity2.start(ShareAddActivity.this, imagePaths, position, true);
                    }
                });
                delIv.setVisibility(View.VISIBLE);
                delIv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        DialogUtil.showCancelDialog(ShareAddActivity.this,
                                "", new DialogUtil.ConfirmListener() {

                                    @Override
                                    public void onOkClick() {
                                        // Removes by the position captured when the cell was
                                        // built; the refresh rebuilds the cells, so later photos
                                        // shift down one place.
                                        imagePaths.remove(position);
                                        refreshImageGrid();
                                    }

                                    @Override
                                    public void onCancelClick() {
                                    }
                                });
                    }
                });
            } else {
                icon.setImageResource(R.drawable.icon_album_add);
                delIv.setVisibility(View.INVISIBLE);
                icon.setOnClickListener(new View.OnClickListener() {

                    @SuppressWarnings("unchecked")
                    @Override
                    public void onClick(View v) {
                        // Asks for storage and camera permissions together. pickImage runs from
                        // hasPermission even when only some were granted, and a denial does
                        // nothing.
                        XXPermissions.with(ShareAddActivity.this)
                                .permission(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                                .request(new OnPermission() {
                                    @Override
                                    public void hasPermission(List<String> granted, boolean isAll) {
                                        pickImage();
                                    }

                                    @Override
                                    public void noPermission(List<String> denied, boolean quick) {
                                    }
                                });
                    }
                });
            }
            return contentView;
        }
    }

    /**
     * confirmTv repeats the title bar's submit sequence, while addLL and addLL2 open the two
     * goods-choosing screens; any other id leaves c null, so nothing opens.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        Class c = null;
        switch (v.getId()) {
            case R.id.confirmTv:
                hideKeyboard();
                if (validateInput()) {
                    uploadImages();
                }
                break;
            case R.id.addLL:
                c = ShareAtGoodsActivity.class;
                break;
            case R.id.addLL2:
                c = ShareAtSearchActivity.class;
                break;
        }
        if (c != null) {
            openActivity(c);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_share_add);

        showId = getIntent().getStringExtra("showId");
        superUser = getIntent().getBooleanExtra("isSuperUser", false);
        // Cleared so that goods left in the static list by an earlier use of this screen do not
        // carry over.
        selectedGoods.clear();

        initView();
        initEmotion();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Because onResume also follows onCreate, the first call here is the one that creates the
        // goods list adapter.
        refreshSelectedGoods();
    }
}

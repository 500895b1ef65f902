/*
 * Lets a signed-in user view and edit their profile: avatar, nickname, sex and birthday. It also
 * offers WeChat binding, the invite code and a share dialog. onCreate first fills the rows from
 * cached cookie data, then loadUserInfo fetches the server record into userInfo, updates the cache
 * and refills the rows. Each edit changes userInfo in place and sets edited. Saving uploads a
 * cropped avatar first when cropPath is set, keeps the returned path in avatarPath and only then
 * sends the modify request. The avatar arrives through chained activity results: camera (request
 * 1) or gallery (request 2), then crop (request 3).
 */
package com.renveto.ui.my;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;

import app.image.ImageHelper;
import app.util.BitmapUtil;
import app.util.DialogUtil;
import app.util.FileUtil;
import app.util.FormatUtil;
import app.util.PhotoUtil;
import app.util.StringUtil;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.mob.tools.utils.UIHandler;
import com.elsanex.app.android.R;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseInviteActivity;
import com.renveto.base.InputActivity;
import com.renveto.bean.ShareInfo;
import com.renveto.bean.UserInfo;
import com.renveto.cache.CookieData;
import com.renveto.cache.CookieStore;
import com.renveto.view.EditLayout;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import cz.msebera.android.httpclient.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import x.telvovio.view.ActionSheet;

public class MyEditActivity extends BaseInviteActivity {
    /**
     * Stays null until loadUserInfo succeeds; save and most row handlers in onClick check it
     * first, so nothing can be edited before the server data arrives.
     */
    private UserInfo userInfo;
    /**
     * Server path returned by a successful avatar upload and sent as the "avatar" parameter; it
     * keeps its last value, so a later save without a new crop sends the same path again.
     */
    private String avatarPath;
    /**
     * photoFile is returned when the camera or gallery is launched and is read back in the camera
     * result; cropFile is returned by startCrop and is read back in the crop result.
     */
    private File photoFile, cropFile;
    /**
     * Set only after the cropped file decodes to a bitmap; a non-empty value makes the save action
     * upload the file before saving.
     */
    private String cropPath;

    private ImageView logoView;
    /**
     * Indexed like layoutIds, so editLayouts[n] is editLayout0n (for example editLayouts[2] is
     * editLayout02) and slot 0 stays null.
     */
    private EditLayout[] editLayouts;
    /**
     * The leading 0 is a placeholder that keeps array indices equal to the layout numbers;
     * initViews starts its loop at 1 to skip it.
     */
    private int[] layoutIds = {
            0, R.id.editLayout01, R.id.editLayout02,
            R.id.editLayout03, R.id.editLayout04, R.id.editLayout05,
            R.id.editLayout06, R.id.editLayout07};

    /**
     * WeChat row with its own click listener, outside the onClick switch.
     */
    private EditLayout wxLayout;
    /**
     * Set by every edit and cleared only by a successful save; exitEdit asks for confirmation
     * while it is true.
     */
    boolean edited = false;

    /**
     * Stops with an alert when the WeChat client is not installed. Otherwise it clears any stored
     * account, registers a listener that forwards the outcome to authCallback as message 3
     * (cancel), 4 (error) or 5 (complete), and starts the user request.
     */
    private void authorizeWechat() {
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        if (!platform.isClientValid()) {
            DialogUtil.showAlert(context, "您尚未安装微信客户端");
            return;
        }
        // Clearing the stored account means the openid and token that bindWechat later reads from
        // platform.getDb() come from this new authorization.
        platform.removeAccount(true);
        platform.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                // Only callbacks whose action code is 8 are forwarded; others are ignored apart
                // from the stack trace printed below.
                if (arg1 == 8)
                    UIHandler.sendEmptyMessage(4, authCallback);
                arg2.printStackTrace();
            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                if (arg1 == 8)
                    UIHandler.sendEmptyMessage(5, authCallback);
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                if (arg1 == 8)
                    UIHandler.sendEmptyMessage(3, authCallback);
            }
        });
        platform.SSOSetting(false);
        // Starts the platform action whose result arrives in one of the three listener callbacks
        // above.
        platform.showUser(null);
    }

    /**
     * Runs only from authCallback's message 5, after authorization completed. It sends the openid
     * and access token stored by the platform, then shows a success toast for code "0" and the
     * server's desc otherwise.
     */
    private void bindWechat() {
        DialogUtil.showProgress(context, "绑定微信中...");
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        Map<String, String> params = new HashMap<String, String>();
        params.put("openid", platform.getDb().getUserId());
        params.put("access_token", platform.getDb().getToken());
        ApiClient.requestWxBind(params, new ApiResponseHandler(context) {

            @Override
            public void onOk(JSONObject object, String code, String desc, JSONArray error) {
                super.onOk(object, code, desc, error);
                DialogUtil.dismissProgress();
                if ("0".equals(code)) {
                    showToast("绑定成功");
                } else {
                    DialogUtil.showAlert(context, desc);
                }
            }
        });
    }

    /**
     * Turns the listener's message codes into UI actions: 3 and 4 show toasts, 5 starts
     * bindWechat. Any other code does nothing, and it always returns false.
     */
    private Handler.Callback authCallback = new android.os.Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    showToast("授权操作已取消");
                    break;
                case 4:
                    showToast("授权操作遇到错误");
                    break;
                case 5:
                    bindWechat();
                    break;
            }
            return false;
        }
    };

    /**
     * The nickname field serves as the shop name, so an empty name blocks saving. userInfo must be
     * non-null; onClick checks that before calling this.
     */
    private boolean checkShopName() {
        if (StringUtil.isEmpty(userInfo.getNickName())) {
            showToast("店铺名不能为空");
            return false;
        }
        return true;
    }

    /**
     * Sends an empty parameter map. On code "0" it parses the "UserInfo" object with Gson, fills
     * the rows and copies the avatar and nickname into the cookie cache, so screens that read the
     * cache see the same values.
     */
    private void loadUserInfo() {
        DialogUtil.showProgress(context, "加载中...");
        Map<String, String> params = new HashMap<String, String>();
        ApiClient.requestUserInfo(params, new ApiResponseHandler(context) {

            @Override
            public void onOk(JSONObject object, String code, String desc, JSONArray error) {
                if ("0".equals(code)) {
                    userInfo = new Gson().fromJson(object.optJSONObject("UserInfo").toString(),
                            UserInfo.class);
                    fillUserInfo();
                    CookieData ud = CookieStore.getCookies();
                    ud.setUserImg(userInfo.getUserImg());
                    ud.setNickName(userInfo.getNickName());
                    CookieStore.getInstance().saveCookies(ud);
                } else {
                    DialogUtil.showAlert(context, desc);
                }
            }
        });
    }

    /**
     * Returns early while userInfo is null. A sex of "0" shows the first label; any other value,
     * null included, shows the second (for example "1" shows the second). The mobile number is
     * shown masked.
     */
    private void fillUserInfo() {
        if (userInfo == null)
            return;
        if (StringUtil.isNotEmpty(userInfo.getUserImg())) {
            ImageHelper.displayImage(userInfo.getUserImg(), logoView);
        } else {
            logoView.setImageResource(R.drawable.my_icon_logo_default);
        }
        editLayouts[1].inputTv.setText(FormatUtil.maskPhone(userInfo.getMobile()));
        editLayouts[2].inputTv.setText(userInfo.getNickName());
        editLayouts[3].inputTv.setText("0".equals(userInfo.getSex()) ? "男" : "女");
        editLayouts[4].inputTv.setText(userInfo.getBirthday());
        wxLayout.inputTv.setText(userInfo.getWeixinNickName());
    }

    /**
     * Shows the cached avatar and masked mobile at once so the screen is not blank while
     * loadUserInfo is in flight; the server values overwrite them when they arrive.
     */
    private void initViews() {
        setTitleWithAction("返回", "我的店铺");
        titleBar.setRightText("保存").setOnClickListener(this);
        logoView = (ImageView) findView(R.id.editLogoIv);
        editLayouts = new EditLayout[layoutIds.length];
        for (int i = 1; i < layoutIds.length; i++) {
            editLayouts[i] = (EditLayout) findView(layoutIds[i]);
        }
        if (StringUtil.isNotEmpty(CookieStore.getCookies().getUserImg())) {
            ImageHelper.displayImage(CookieStore.getCookies().getUserImg(), logoView);
        } else {
            logoView.setImageResource(R.drawable.my_icon_logo_default);
        }
        if (StringUtil.isNotEmpty(CookieStore.getCookies().getMobile())) {
            editLayouts[1].inputTv.setText(FormatUtil.maskPhone(CookieStore.getCookies().getMobile()));
        }
        // Click events from these rows go to onClick. editLayout01 (the mobile row) is not
        // registered, so it stays read-only.
        setClickListeners(R.id.userInfoLL, R.id.editLayout02, R.id.editLayout03, R.id.editLayout04,
                R.id.editLayout07, R.id.editLayout05, R.id.editLayout06);
        wxLayout = (EditLayout) findView(R.id.editLayoutWx);
        wxLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                authorizeWechat();
            }
        });
    }

    /**
     * Builds the request from avatarPath and the userInfo fields the edits changed. A success
     * clears edited, and the same alert reports either success or the server's desc.
     */
    private void saveUserInfo() {
        DialogUtil.showProgress(context, "保存中...");
        Map<String, String> params = new HashMap<String, String>();
        params.put("avatar", avatarPath);
        params.put("sex", userInfo.getSex());
        params.put("birthday", userInfo.getBirthday());
        params.put("nick_name", userInfo.getNickName());
        ApiClient.requestUserInfoModify(params, new ApiResponseHandler(context) {

            @Override
            public void onOk(JSONObject object, String code, String desc, JSONArray error) {
                super.onOk(object, code, desc, error);
                if ("0".equals(code)) {
                    edited = false;
                }
                DialogUtil.showAlert(context, "0".equals(code) ? "保存成功" : desc);
            }
        });
    }

    /**
     * Shared by the back key and the title's left action. With unsaved edits it asks first and
     * finishes only on confirm; otherwise it finishes at once.
     */
    private void exitEdit() {
        if (edited) {
            DialogUtil.showCancelDialog(context, "放弃编辑？", new DialogUtil.ConfirmListener() {

                @Override
                public void onOkClick() {
                    finish();
                }

                @Override
                public void onCancelClick() {
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Upload and save are ordered so avatarPath holds the new server path before saveUserInfo
     * reads it. With no crop it saves straight away with the current avatarPath.
     */
    private void uploadAvatarAndSave() {
        if (StringUtil.isEmpty(cropPath)) {
            saveUserInfo();
        } else {
            DialogUtil.showProgress(context, "上传中...");
            ApiClient.uploadFile(new File(cropPath), new ApiResponseHandler(context, false) {

                @Override
                public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                    // On a failed upload, the progress dialog is closed, a toast is shown and nothing is saved.
                    DialogUtil.dismissProgress();
                    showToast("上传失败");
                }

                // The overload that receives a JSON body is handled the same way: the dialog
                // closes, a toast is shown and nothing is saved.
                @Override
                public void onFailure(int arg0, Header[] arg1, Throwable arg2, JSONObject arg3) {
                    DialogUtil.dismissProgress();
                    showToast("上传失败");
                }

                @Override
                public void onOk(JSONObject object, String code, String desc, JSONArray error) {
                    // A non-zero code only shows desc; saveUserInfo is not called, so profile
                    // changes stay unsaved.
                    if ("0".equals(code)) {
                        avatarPath = object.optString("FilePath");
                        saveUserInfo();
                    } else {
                        showToast(desc);
                    }
                }
            });
        }
    }

    /**
     * Order matters: the layout must be set before initViews looks views up, and initViews must
     * run before loadUserInfo because fillUserInfo writes into logoView and editLayouts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account_edit);
        initViews();
        loadUserInfo();
    }

    /**
     * Consumes the back key's ACTION_DOWN so back always goes through exitEdit; other events go to
     * the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            exitEdit();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Chains the photo flow. A camera or gallery result starts the crop with request code 3, and
     * the crop result shows the image and marks it for upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri fileUri;
        switch (requestCode) {
            // camera
            case 1:
                if (resultCode != RESULT_OK) {
                } else {
                    // The camera result carries no Uri of its own, so the file returned when the
                    // camera was launched is turned into one.
                    fileUri = Uri.fromFile(photoFile);
                    cropFile = PhotoUtil.startCrop(this, fileUri, 3);
                }
                break;
            // gallery
            case 2:
                // A gallery result is used only when it is OK and carries a Uri.
                if (resultCode != RESULT_OK || data == null || data.getData() == null) {
                    break;
                }
                fileUri = data.getData();
                cropFile = PhotoUtil.startCrop(this, fileUri, 3);
                break;
            // crop
            case 3:
                if (resultCode != RESULT_OK) {
                } else if (cropFile != null) {
                    // Decoding checks that the crop produced a readable image. Only then are
                    // cropPath and edited set, so a failed crop keeps any earlier cropPath.
                    Bitmap bitmap = BitmapUtil.decodeBitmap(cropFile.getAbsolutePath());
                    if (bitmap != null) {
                        logoView.setImageBitmap(bitmap);
                        cropPath = cropFile.getAbsolutePath();
                        edited = true;
                    } else {
                        FileUtil.deleteFile(photoFile);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Routes title and row clicks. Row handlers that need profile data do nothing until userInfo
     * has loaded.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleLeftTv:
                exitEdit();
                break;
            case R.id.titleRightTv:
                // Saving needs loaded data and a non-empty shop name.
                if (userInfo != null && checkShopName())
                    uploadAvatarAndSave();
                break;
            case R.id.userInfoLL:
                DialogUtil.showActionSheet(this, new String[]{"拍照", "从相册中选择"}, new ActionSheet.ActionSheetListener() {

                    @Override
                    public void onItemClick(ActionSheet actionSheet, int index) {
                        // Item 0 launches the camera with request code 1 and item 1 the gallery
                        // with request code 2; the returned file is kept for onActivityResult.
                        if (index == 0) {
                            photoFile = PhotoUtil.startCamera(MyEditActivity.this, 1);
                        } else if (index == 1) {
                            photoFile = PhotoUtil.startPickImage(MyEditActivity.this, 2);
                        }
                    }

                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    }
                });
                break;
            case R.id.editLayout02:
                if (userInfo == null)
                    break;
                // On confirm the callback updates the row text, userInfo's nickname and the edited
                // flag; nothing is sent until save.
                InputActivity.start(context, "店铺名", userInfo.getNickName(), 12, 1,
                        new InputActivity.InputCallback() {

                            @Override
                            public void onConfirm(String text) {
                                editLayouts[2].inputTv.setText(text);
                                userInfo.setNickName(text);
                                edited = true;
                            }
                        });
                break;
            case R.id.editLayout03:
                if (userInfo == null)
                    break;
                DialogUtil.showActionSheet(this, new String[]{"男", "女"}, new ActionSheet.ActionSheetListener() {

                    @Override
                    public void onItemClick(ActionSheet actionSheet, int index) {
                        // The item index becomes the sex code, so item 0 stores "0", matching
                        // fillUserInfo's rule that "0" shows the first label.
                        editLayouts[3].inputTv.setText(index == 0 ? "男" : "女");
                        userInfo.setSex(index + "");
                        edited = true;
                    }

                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    }
                });
                break;
            case R.id.editLayout04:
                if (userInfo == null)
                    break;
                // A birthday such as "1990-5-3" splits into {1990, 5, 3}. Anything without exactly
                // three dash parts opens the picker on today's date instead.
                String birthday = userInfo.getBirthday();
                int[] birthdayInt = new int[3];
                if (StringUtil.isNotEmpty(birthday) && birthday.split("-").length == 3) {
                    for (int i = 0; i < 3; i++) {
                        birthdayInt[i] = Integer.valueOf(birthday.split("-")[i]);
                    }
                } else {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new Date());
                    birthdayInt[0] = calendar.get(Calendar.YEAR);
                    birthdayInt[1] = calendar.get(Calendar.MONTH) + 1;
                    birthdayInt[2] = calendar.get(Calendar.DAY_OF_MONTH);
                }
                // DatePickerDialog months are zero-based, so 1 is subtracted when opening and
                // added back when setting. Picking May 3, 1990 gives monthOfYear 4 and stores
                // "1990-5-3", without zero padding.
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        editLayouts[4].inputTv.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                        userInfo.setBirthday(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                        edited = true;
                    }
                }, birthdayInt[0], birthdayInt[1] - 1, birthdayInt[2]).show();
                break;
            case R.id.editLayout05:
                // The invite-code display comes from BaseInviteActivity and is fed the loaded
                // profile.
                if (userInfo != null) {
                    showInviteCode(userInfo);
                }
                break;
            case R.id.editLayout06:
                if (userInfo != null) {
                    // The share dialog gets the profile's home-page share title, text, picture and
                    // URL.
                    ShareInfo share = new ShareInfo();
                    share.title = userInfo.getIndexShareTitle();
                    share.about = userInfo.getIndexShareTxt();
                    share.sharepic = userInfo.getIndexShareImg();
                    share.shareurl = userInfo.getIndexShareUrl();
                    showShareDialog(share);
                }
                break;
            default:
                break;
        }
    }
}

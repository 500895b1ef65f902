/*
 * Opens a share sheet for a ShareInfo and carries out the chosen share. QQ and WeChat friends go
 * through ShareSDK's one-key share; moments and long image first pass the info's gallery to
 * ImageUploader. A completed QQ or WeChat share, and the moments path after a delay, call
 * reportShare. When the server grants a nonzero point count, reportShare opens the red success
 * dialog; otherwise it shows a toast. The two Dialog fields hold the most recently built success
 * dialogs so that their own button handlers can dismiss them.
 */
package com.renveto.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DialogUtil;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.elsanex.app.android.R;
import com.renveto.ImageUploader;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.bean.ShareInfo;
import com.renveto.media.image.WeChatShare;
import com.renveto.ui.find.share.ShareLongImageActivity;
import com.renveto.ui.find.share.my.MyShareMessageActivity;
import com.renveto.ui.userlevel.PointTabActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseShareActivity extends BaseActivity {

    /**
     * Replaced on each showSuccessRedDialog call. The button handlers read the field when clicked,
     * so they act on whichever dialog it holds at that moment.
     */
    public Dialog redDialog;
    public Dialog blueDialog;

    /**
     * Fills a OnekeyShare with the ShareInfo text and opens it for one platform: QQ when isQq is
     * true, WeChat friends otherwise. The share URL is used as the link, the site link and the
     * title link. Only a completed share reports showId to the server; an error or a cancel only
     * shows a toast.
     */
    private void shareToPlatform(String showId, ShareInfo share, boolean isQq) {
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        if (isQq) {
            //QQ
            oks.setPlatform(QQ.NAME);
        } else {
            //微信
            oks.setPlatform(Wechat.NAME);
        }
        oks.setTitle(share.title);
        oks.setText(share.about);
        oks.setImageUrl(share.sharepic);
        oks.setUrl(share.shareurl);
        oks.setSiteUrl(share.shareurl);
        oks.setTitleUrl(share.shareurl);
        oks.setSite("星河好物");

        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
                // Completion is the only outcome that reaches the server report and the possible
                // points dialog.
                reportShare(showId);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                showToast("分享出错");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                showToast("分享被取消");
            }
        });

        oks.show(this);
    }

    /**
     * Builds a four-cell grid inside a content dialog. Position 0 shares to QQ, 1 to WeChat
     * friends, 2 posts the gallery to moments, and 3 opens the long-image screen.
     */
    public void showShareDialog(final String shareId, final ShareInfo share) {
        View v = View.inflate(context, R.layout.share_gridview, null);
        GridView gv = (GridView) v.findViewById(R.id.myGridView);
        TextView cancelTv = (TextView) v.findViewById(R.id.cancelTv);
        gv.setAdapter(new BaseAdapter() {

            // The names, the icons and the click switch below all use the same positions. A new
            // option needs an entry in both arrays and a matching case, or getView reads past the
            // end of icons.
            String[] names = new String[]{"QQ", "微信好友", "朋友圈", "长图"};
            int[] icons = new int[]{R.drawable.logo_qq, R.drawable.logo_wechat,
                    R.drawable.logo_wechatmoments, R.drawable.logo_wechatmoments};

            @Override
            public int getCount() {
                return names.length;
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Inflates a new cell on every call instead of reusing convertView, which keeps
                // the code short for four fixed cells.
                View v = View.inflate(context, R.layout.share_gridview_item, null);
                ImageView icon = (ImageView) v.findViewById(androidx.media.R.id.icon);
                TextView text = (TextView) v.findViewById(androidx.media.R.id.text);
                icon.setImageResource(icons[position]);
                text.setText(names[position]);
                return v;
            }
        });
        // The dialog is created before the click listener is attached so that the lambda can
        // dismiss it.
        final Dialog dlg = DialogUtil.showContentDialog(this, v);
        gv.setOnItemClickListener((parent, view, position, id) -> {
            switch (position) {
                case 0:
                    //qq
                    shareToPlatform(shareId, share, true);
                    break;
                case 1:
                    //weixin
                    shareToPlatform(shareId, share, false);
                    break;
                case 2:
                    //moments
                    shareImages(share.about, share.getShareGallery(), shareId, false);
                    break;
                case 3:
                    //long image
                    shareImages(share.about, share.getShareGallery(), shareId, true);
                    break;
                default:
                    break;
            }

            // Runs after every choice, including positions that have no case.
            dlg.dismiss();
        });

        cancelTv.setOnClickListener(v1 -> dlg.dismiss());
    }

    /**
     * Fills the blue success dialog with the message and the point text. Its check action opens
     * the share-message screen for number; both buttons dismiss the dialog held in the field.
     */
    public void showSuccessBlueDialog(String msg, final String number, String point) {
        blueDialog = new Dialog(this, R.style.confirmDialog);
        blueDialog.setContentView(R.layout.dialog_success_blue);
        TextView pointTv = (TextView) blueDialog.findViewById(R.id.numTv);
        TextView titleTv = (TextView) blueDialog.findViewById(R.id.titleTv);
        TextView checkTv = (TextView) blueDialog.findViewById(R.id.pointTv);
        TextView cancelTv = (TextView) blueDialog.findViewById(R.id.confirmTv);
        pointTv.setText(point);
        titleTv.setText(msg);
        checkTv.setOnClickListener(v -> {
            openShareMessage(number);
            if (blueDialog != null && blueDialog.isShowing())
                blueDialog.dismiss();
        });
        cancelTv.setOnClickListener(v -> {
            if (blueDialog != null && blueDialog.isShowing())
                blueDialog.dismiss();
        });
        blueDialog.show();
    }

    /**
     * Same layout handling as the blue dialog, but its check action opens PointTabActivity instead
     * of the message screen.
     */
    public void showSuccessRedDialog(String msg, String point) {
        redDialog = new Dialog(this, R.style.confirmDialog);
        redDialog.setContentView(R.layout.dialog_success_red);
        TextView pointTv = (TextView) redDialog.findViewById(R.id.numTv);
        TextView titleTv = (TextView) redDialog.findViewById(R.id.titleTv);
        TextView checkTv = (TextView) redDialog.findViewById(R.id.pointTv);
        TextView cancelTv = (TextView) redDialog.findViewById(R.id.confirmTv);
        pointTv.setText(point);
        titleTv.setText(msg);
        checkTv.setOnClickListener(v -> {
            PointTabActivity.start(this, true);
            if (redDialog != null && redDialog.isShowing()) {
                redDialog.dismiss();
            }
        });
        cancelTv.setOnClickListener(v -> {
            if (redDialog != null && redDialog.isShowing())
                redDialog.dismiss();
        });
        redDialog.show();
    }

    /**
     * Posts show_id to the server. On code "0" it reads Points from the top-level result object,
     * not from data. Any value other than "0" opens the red dialog with the server message: a
     * Points value of "5" shows 5. A value of "0" gives a toast, and a missing key gives
     * optString's empty string, which also opens the dialog.
     */
    public void reportShare(String showId) {
        Map<String, String> params = new HashMap<>();
        params.put("show_id", showId);
        ApiClient.requestShowShare(params, new ApiResponseHandler(context) {
            @Override
            public void onOk(JSONObject result, String code, String msg, JSONArray data) {
                super.onOk(result, code, msg, data);
                if ("0".equals(code)) {
                    String points = result.optString("Points");
                    if (!points.equals("0")) {
                        showSuccessRedDialog(msg, points);
                    } else {
                        showToast(msg);
                    }
                } else {
                    showToast(msg);
                }
            }
        });
    }

    /**
     * MyShareMessageActivity receives the number under the "number" extra.
     */
    public void openShareMessage(String number) {
        Intent intent = new Intent(context, MyShareMessageActivity.class);
        intent.putExtra("number", number);
        startActivity(intent);
    }

    /**
     * Passes the gallery to ImageUploader.uploadImages and acts on the files its callback returns.
     * The long-image path collects their absolute paths for ShareLongImageActivity and reports
     * nothing. The moments path hands the files to WeChatShare.
     */
    private void shareImages(String text, ArrayList<String> imageList, String showId, boolean isLongImage) {
        ImageUploader.uploadImages(context, imageList, files -> {
            if (isLongImage) {
                ArrayList<String> imagePaths = new ArrayList<>();
                for (int i = 0; i < files.size(); i++) {
                    imagePaths.add(files.get(i).getAbsolutePath());
                }
                ShareLongImageActivity.launch(context, imagePaths);
            } else {
                // When WeChatShare's callback fires, the server report is posted to run 3000 ms
                // later.
                WeChatShare.shareWithTutorial(context, text, files, () ->
                        new Handler().postDelayed(() -> reportShare(showId), 3000));
            }
        });
    }

}

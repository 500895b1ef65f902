/*
 * Adds invite sharing to BaseActivity: a QR-code dialog built from a UserInfo, and a registration
 * share whose RegShare is fetched from the server and then reused. loadRegShare turns the RegShare
 * into a ShareInfo and opens the inherited share dialog.
 */
package com.renveto.base;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.ImageHelper;
import app.util.DialogUtil;

import com.google.gson.Gson;
import com.elsanex.app.android.R;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.bean.RegShare;
import com.renveto.bean.ShareInfo;
import com.renveto.bean.UserInfo;
import com.renveto.ui.code.QrCodeGenerator;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseInviteActivity extends BaseActivity {
    /**
     * Null until a successful loadRegShare response; later calls with showLoading reuse it instead
     * of fetching.
     */
    public RegShare regShare;
    /**
     * A null UserInfo shows nothing. The QR code encodes the user's share URL, the logo loads from
     * the share image, and the dialog is fitted to the screen and closes on an outside touch or
     * the cancel area.
     */
    public void showInviteCode(UserInfo userInfo) {
        if (userInfo == null) return;
        View qrcodeView = View.inflate(context, R.layout.share_code, null);
        View cancelLayout = qrcodeView.findViewById(R.id.cancelLayout);
        ImageView codeIv = (ImageView) qrcodeView.findViewById(R.id.codeIv);
        ImageView logoIv = (ImageView) qrcodeView.findViewById(R.id.logoIv);
        TextView nameTv = (TextView) qrcodeView.findViewById(R.id.nameTv);

        nameTv.setText(userInfo.getIndexShareTitle());

        codeIv.setImageBitmap(QrCodeGenerator.generate(userInfo.getIndexShareUrl()));
        ImageHelper.displayImage(userInfo.getIndexShareImg(), logoIv);

        final Dialog dialog = new Dialog(BaseInviteActivity.this, R.style.menuDialog);
        dialog.setContentView(qrcodeView);
        DialogUtil.fitDialogToScreen(dialog.getWindow().getAttributes(), this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        cancelLayout.setOnClickListener(view -> {
            if (dialog != null) dialog.dismiss();
        });
    }

    public void loadRegShare(boolean showLoading) {
        // With a cached RegShare and showLoading, the dialog opens at once; a call without
        // showLoading always fetches.
        if (regShare != null && showLoading) {
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.title = regShare.getRegShareTitle();
            shareInfo.about = regShare.getRegShareTxt();
            shareInfo.sharepic = regShare.getRegShareImg();
            shareInfo.shareurl = regShare.getRegShareUrl();
            showShareDialog(shareInfo);
        } else {
            if (showLoading) DialogUtil.showProgress(context, "");
            // With showLoading false the fetch refreshes regShare but opens no dialog.
            ApiClient.requestRegShare(new HashMap<>(), new ApiResponseHandler(this.context, showLoading) {
                @Override
                public void onOk(JSONObject response, String flag, String message, JSONArray errors) {
                    super.onOk(response, flag, message, errors);
                    if ("0".equals(flag)) {
                        // Flag "0" parses the "Info" object of the response into the RegShare
                        // cache.
                        regShare = new Gson().fromJson(response.optJSONObject("Info").toString(), RegShare.class);
                        if (regShare != null && showLoading) {
                            ShareInfo shareInfo = new ShareInfo();
                            shareInfo.title = regShare.getRegShareTitle();
                            shareInfo.about = regShare.getRegShareTxt();
                            shareInfo.sharepic = regShare.getRegShareImg();
                            shareInfo.shareurl = regShare.getRegShareUrl();
                            showShareDialog(shareInfo);
                        }
                    }
                }
            });
        }
    }
}

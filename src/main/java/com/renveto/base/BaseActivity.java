/*
 * Base activity that adds sharing, push alias and tag sync, analytics events, app version checks
 * and routing by a type string to its subclasses. Sharing starts at showShareDialog: a six-item
 * platform grid either calls ShareDispatcher directly or, for Moments with several gallery images,
 * opens showShareOptions, whose image modes go through shareImages, ImageUploader's downloads and
 * WeChatShare. Each onResume calls updatePushTags, which resends the alias and tags to JPush and
 * UMS only when they differ from the values cached in CommonPrefs; aliasCallback fills or clears
 * that cache from JPush's result. startTargetActivity and getExtraValue agree on one "ex_value"
 * extra holding #-separated fields.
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
import app.util.Logger;
import app.util.StringUtil;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.tencent.tauth.Tencent;
import com.wbtech.ums.UmsAgent;
import com.elsanex.app.android.R;
import com.renveto.ImageUploader;
import com.renveto.MyApplication;
import com.renveto.YmEvent;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.bean.Goods;
import com.renveto.bean.ShareInfo;
import com.renveto.bean.Version;
import com.renveto.cache.CommonPrefs;
import com.renveto.cache.CookieStore;
import com.renveto.media.ShareDispatcher;
import com.renveto.media.clipboard.ClipboardHelper;
import com.renveto.media.image.WeChatShare;
import com.renveto.ui.home.wei.GoodsGroupActivity;
import com.renveto.ui.home.wei.GoodsListActivity;
import com.renveto.ui.home.wei.SecKillActivity;
import com.renveto.ui.home.wei.WeiActivity;
import com.renveto.ui.im.IMKeFuActivity;
import com.renveto.ui.login.LoginActivity;
import com.renveto.ui.my.message.YmWebActivity;
import com.renveto.ui.pro.pro.GoodsDetailActivity;
import com.renveto.update.AppUpdater;
import com.renveto.update.UpdateEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import x.telvovio.base.XBaseActivity;

public class BaseActivity extends XBaseActivity {
    /**
     * Kept as a field so the click handlers below can dismiss the dialog after a mode is chosen;
     * each call to showShareOptions replaces it.
     */
    public Dialog shareDialog;
    /**
     * Offers three Moments modes: all gallery images, only the first, or a link share with type 2
     * and an empty title. Image text is title, about, a space and the URL. The first-image mode
     * needs at least one gallery image; showShareDialog only calls this with more than one.
     */
    private void showShareOptions(BaseActivity context, ShareInfo shareinfo) {
        shareDialog = new Dialog(context, R.style.confirmDialog);
        shareDialog.setContentView(R.layout.dialog_fast);
        View aModeView = shareDialog.findViewById(R.id.aModeLL);
        View bModeView = shareDialog.findViewById(R.id.bModeLL);
        View cModeView = shareDialog.findViewById(R.id.cModeLL);

        aModeView.setOnClickListener(v-> {
            // 分享全部图片
            shareImages(shareinfo.title+shareinfo.about+" "+shareinfo.shareurl,shareinfo.getShareGallery());
            shareDialog.dismiss();
        });
        bModeView.setOnClickListener(v-> {
            // 只分享第一张图片
            String content= shareinfo.title+shareinfo.about+" "+shareinfo.shareurl;
            ArrayList<String> images=new ArrayList<>();
            images.add(shareinfo.getShareGallery().get(0));
            shareImages(content,images);
            shareDialog.dismiss();
        });
        cModeView.setOnClickListener(v-> {
            // 链接方式
            ShareDispatcher.shareToPlatform(context, 2, "", shareinfo.about, shareinfo.sharepic, shareinfo.shareurl);
            shareDialog.dismiss();
        });
        shareDialog.show();
    }

    /**
     * Result 0 caches the alias and the tags' string form so later updatePushTags calls skip an
     * identical resend; any other result clears the cache so the next call sends again.
     */
    private final TagAliasCallback aliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int i, String alias, Set<String> tags) {
            String logs = "";
            switch (i) {
                case 0:
                    logs = logs + alias + "; 标签设置成功" + tags.toString();
                    CommonPrefs.getInstance().setJpushAlias(alias);
                    CommonPrefs.getInstance().setJpushTags(tags.toString());
                    break;
                case 6002:
                    CommonPrefs.getInstance().setJpushAlias("");
                    CommonPrefs.getInstance().setJpushTags("");
                    // The cleared cache makes the retry's comparison fail, so updatePushTags
                    // resends after ten seconds.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updatePushTags();
                        }
                    }, 1000 * 10);
                    break;
                default:
                    CommonPrefs.getInstance().setJpushAlias("");
                    CommonPrefs.getInstance().setJpushTags("");
                    logs = logs + i;
                    break;
            }
            // For result 6002 the logged text is empty.
            Logger.logErrorMessage(logs);
        }
    };

    /**
     * Sends a UMS event with count 1 only when UMS is enabled; any exception is logged and caught
     * here instead of reaching the caller.
     */
    public void trackEvent(YmEvent ymEvent, String label) {
        try {
            if (MyApplication.umsEnabled) {
                UmsAgent.onEvent(this.context, ymEvent.getEvent_id(), label, 1);
            }
        } catch (Exception e) {
            Logger.logErrorMessage(e.toString());
        }
    }

    /**
     * Maps the goods thumbnail, wap URL, share text and gallery into a ShareInfo with an empty
     * title, so shared text starts with the goods' share text.
     */
    public void shareGoods(Goods goods) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.sharepic = goods.getGoodsThumb();
        shareInfo.shareurl =  goods.getGoodsWap();
        shareInfo.title =  "";
        shareInfo.about = goods.getShareText();
        shareInfo.setShareGallery(goods.getShareGallery());
        showShareDialog(shareInfo);
    }

    /**
     * Shows a six-platform grid in a content dialog; the grid position, not the label, picks the
     * action below.
     */
    public void showShareDialog(final ShareInfo shareinfo) {
        if (shareinfo == null) return;
        //分享图片区域
        View shareView = View.inflate(context, R.layout.share_gridview, null);
        GridView gridView = (GridView) shareView.findViewById(R.id.myGridView);
        TextView cancelTv = (TextView) shareView.findViewById(R.id.cancelTv);
        gridView.setAdapter(new BaseAdapter() {
            // labels and icons are parallel arrays indexed by grid position; getCount uses labels,
            // so both must keep the same length and the order the switch below expects.
            String labels[] = {
                    "短信",
                    "微信好友",
                    "朋友圈",
                    "QQ",
                    "QQ空间",
                    "新浪微博"
            };
            int icons[] = {R.drawable.logo_shortmessage,
                    R.drawable.logo_wechat,
                    R.drawable.logo_wechatmoments,
                    R.drawable.logo_qq,
                    R.drawable.logo_qq_zone,
                    R.drawable.logo_sinaweibo
            };
            @Override
            public int getCount() {
                return labels.length;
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
            public View getView(int i, View view, ViewGroup viewGroup) {
                // A new item view is inflated for each position; the recycled view passed in is
                // not reused.
                view = View.inflate(context, R.layout.share_gridview_item, null);
                // The item layout must use the icon and text ids as resolved through
                // androidx.media.R.
                ImageView iconIv = (ImageView) view.findViewById(androidx.media.R.id.icon);
                TextView textTv = (TextView) view.findViewById(androidx.media.R.id.text);
                iconIv.setImageResource(icons[i]);
                textTv.setText(labels[i]);
                return view;
            }
        });
        Dialog dialog = DialogUtil.showContentDialog(this, shareView);
        gridView.setOnItemClickListener((adapterView, view, i, l) -> {
            // Position 0 copies the text to the clipboard and leaves the type at 0, which is still
            // passed to ShareDispatcher; here title, about and URL are joined with no space.
            int plat_type = 0;
            switch (i) {
                case 0:
                    //短信
                    ClipboardHelper.copyText(this, shareinfo.title + shareinfo.about + "" + shareinfo.shareurl);
                    break;
                case 1:
                    //微信好友
                    plat_type = 1;
                    break;
                case 2:
                    //微信朋友圈
                    plat_type = 2;
                    break;
                case 3:
                    //qq
                    plat_type = 3;
                    break;

                case 4:
                    //Qzone
                    plat_type = 4;
                    break;
                case 5:
                    //微博
                    plat_type = 5;
                    break;

            }
            dialog.dismiss();

            // Only Moments (position 2) with more than one gallery image asks for a mode: three
            // images at position 2 open showShareOptions, while a single image shares the link.
            if (shareinfo.getShareGallery()!=null&&shareinfo.getShareGallery().size()>1&&i==2){
                // 需要选择分享模式
                showShareOptions(this,shareinfo);
            }else{
                // 文字或者分享链接
                ShareDispatcher.shareToPlatform(this, plat_type, shareinfo.title, shareinfo.about, shareinfo.sharepic, shareinfo.shareurl);
            }
        });
        cancelTv.setOnClickListener(view -> {
            dialog.dismiss();
        });
    }

    /**
     * Drops the given title and passes an empty one, keeping only the action text.
     */
    @Override
    public void setTitleWithAction(String title, String edit) {
        super.setTitleWithAction("", edit);
    }

    /**
     * A manual check toasts its start, a non-zero flag's message and the no-update case; a
     * background check shows none of these. The same choice is passed to ApiResponseHandler.
     */
    public void checkVersion(final boolean isBackgroundCheck) {
        if (!isBackgroundCheck) {
            showToast("正在检查新版本...");
        }
        ApiClient.requestVersionCheck(new ApiResponseHandler(context, !isBackgroundCheck) {
            @Override
            public void onOk(JSONObject response, String flag, String message, JSONArray errors) {
                super.onOk(response, flag, message, errors);
                if ("0".equals(flag)) {
                    // For flag "0" the whole response is parsed as a Version and handed, with the
                    // running version code, to AppUpdater, which answers through the listener
                    // below.
                    final Version version = new Gson().fromJson(response.toString(), Version.class);
                    final UpdateEvent updateEvent = new UpdateEvent(isBackgroundCheck, MyApplication.appVersionCode, version);
                    new AppUpdater(BaseActivity.this.context, updateEvent, new AppUpdater.UpdateListener() {
                        @Override
                        public void onCancelUpdate(boolean isMandatory) {
                            // Cancelling a mandatory update closes this activity.
                            if (isMandatory) {
                                BaseActivity.this.finish();
                            }
                        }

                        @Override
                        public void onNoUpdate(boolean isBackgroundCheck) {
                            if (!isBackgroundCheck) {
                                BaseActivity.this.showToast("已经是最新版本");
                            }
                        }
                    }).checkUpdate();
                } else if (!isBackgroundCheck) {
                    BaseActivity.this.showToast(message);
                }
            }
        });
    }

    /**
     * Downloads the images to local files first, then hands the text and files to WeChatShare with
     * an empty completion action.
     */
    public void shareImages(String content,ArrayList<String> images){
        ImageUploader.uploadImages(context, images, new ImageUploader.UploadCallback() {
            @Override
            public void onUploaded(ArrayList<File> uploadedFiles) {
                WeChatShare.shareWithTutorial(context, content, uploadedFiles, () -> {
                });
            }
        });
    }

    /**
     * Reads the "ex_value" extra split on #, returning "" when it is absent or empty or the index
     * is out of range: for "12#abc" index 1 gives abc and index 2 gives "". String.split drops
     * trailing empty fields, so "a##" has one field.
     */
    public String getExtraValue(int index) {
        String extraStr = null;
        if (getIntent().hasExtra("ex_value")) {
            String ex_value = getIntent().getStringExtra("ex_value");
            if (StringUtil.isNotEmpty(ex_value)) extraStr = ex_value;
        }

        String[] ex_value = extraStr != null ? extraStr.split("#") : null;
        String rtn = "";
        if (ex_value != null) {
            if (index >= 0 && index < ex_value.length) {
                rtn = ex_value[index] != null ? ex_value[index] : "";
            }
        }
        return rtn;
    }

    /**
     * param_val becomes the target's "ex_value" extra for getExtraValue; an unknown type starts
     * nothing and logs an empty message.
     */
    protected void startTargetActivity(String t_type, String param_val) {

        Class<?> clazz = getActivityClass(t_type);
        if (clazz != null) {
            Intent intent = new Intent(context, clazz);
            intent.putExtra("ex_value", param_val);
            startActivity(intent);
        }else{
            Logger.logErrorMessage("");
        }
    }

    /**
     * Returns false and opens the login screen when not logged in, so callers stop their action on
     * false.
     */
    public boolean checkLogin() {
        if (!CookieStore.isLoggedIn()) {
            openActivity(LoginActivity.class);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Maps the type string to a screen; the empty string means the home screen, and null or an
     * unknown type gives null.
     */
    protected Class<?> getActivityClass(String t_type){
        Class<?> clazz=null;
        if ("t_good".equals(t_type)) {                           // 产品详情
            clazz=GoodsDetailActivity.class;
        } else if ("t_list".equals(t_type)) {                         // 产品分类
            clazz=GoodsListActivity.class;
        } else if ("".equals(t_type)) {                         // 首页
            clazz=WeiActivity.class;
        }else if ("t_group".equals(t_type)) {                         // 商品分区
            clazz=GoodsGroupActivity.class;
        }else if ("t_url".equals(t_type)) {                            // 外部链接
            clazz=YmWebActivity.class;
        }else if ("t_seckill".equals(t_type)) {                            // 秒杀列表
            clazz=SecKillActivity.class;
        }else if("t_kefu".equals(t_type)) {                            // 客服
            clazz=IMKeFuActivity.class;
        }
        return clazz;
    }

    /**
     * A logged-out user is sent an empty alias and no tags. The JPush and UMS calls run only when
     * the alias or the tags' string differs from the cached values, so an unchanged state on each
     * resume sends nothing.
     */
    public void updatePushTags() {
        String alias = CookieStore.getCookies().getAlias();
        Set<String> tags = CookieStore.getCookies().getTagsSet();
        if (!CookieStore.isLoggedIn()) {
            tags.clear();
            alias = "";
        } else {
            alias = "" + alias;
        }
        if (!alias.equals(CommonPrefs.getInstance().getJpushAlias()) ||
                !tags.toString().equals(CommonPrefs.getInstance().getJpushTags())) {
            JPushInterface.setAliasAndTags(context, alias, tags, aliasCallback);
            UmsAgent.bindUserIdentifier(this, alias);
            UmsAgent.postTags(this, tags.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ's share result comes back here; the QQ SDK hands it to the share's listener.
        Tencent.onActivityResultData(requestCode, resultCode, data, null);
    }

    /**
     * Exactly one of UMS or JPush receives pause, chosen by umsEnabled; onResume mirrors this
     * choice.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (MyApplication.umsEnabled) {
            UmsAgent.onPause(this);
        } else {
            JPushInterface.onPause(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a changed login state is pushed once this screen is shown
        // again.
        updatePushTags();
        if (MyApplication.umsEnabled) {
            UmsAgent.onResume(this);
        } else {
            JPushInterface.onResume(this);
        }
    }
}

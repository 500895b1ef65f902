/*
 * Shows the "my account" tab. Depending on the cached login state, it displays either a login
 * prompt or the user panel with avatar, name, level progress and balance, and it opens other
 * screens from its menu items. onResume (only while MainActivity.currentTabIndex is 3) and
 * onHeaderClick both refresh the screen. updateLoginState switches the panels, and refreshUserInfo
 * paints the cached values, fetches the server record, merges it into CookieStore and paints
 * again. Views are looked up in onActivityCreated, and the update methods return early until then.
 * Most menu items pass checkLogin and then open an activity by class.
 */
package com.renveto.ui.my;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.ImageHelper;
import app.util.DialogUtil;
import app.util.FormatUtil;
import app.util.StringUtil;

import com.google.gson.Gson;
import com.elsanex.app.android.R;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseActivity;
import com.renveto.base.BaseFragment;
import com.renveto.base.BaseInviteActivity;
import com.renveto.base.lazyviewpager.LazyFragmentPagerAdapter;
import com.renveto.bean.ShareInfo;
import com.renveto.cache.CookieData;
import com.renveto.cache.CookieStore;
import com.renveto.ui.MainActivity;
import com.renveto.ui.login.LoginActivity;
import com.renveto.ui.login.edit.EditPasswordActivity;
import com.renveto.ui.my.address.AddressActivity;
import com.renveto.ui.my.collect.CollectTabActivity;
import com.renveto.ui.my.comment.CommentTabActivity;
import com.renveto.ui.my.coupon.CouponTabActivity;
import com.renveto.ui.my.friends.MyInviteCodeActivity;
import com.renveto.ui.my.message.MessageActivity;
import com.renveto.ui.my.order.OrderTabActivity;
import com.renveto.ui.my.set.FeedBackActivity;
import com.renveto.ui.my.set.MySetActivity;
import com.renveto.ui.my.voucher.VoucherTabActivity;
import com.renveto.ui.teacher.TeacherListActivity;
import com.renveto.ui.teacher.my.MyTeamTabActivity;
import com.renveto.ui.userlevel.MyLevelNewListActivity;
import com.renveto.ui.wallet.MyWalletActivity;
import com.renveto.view.ItemLayout;
import com.renveto.view.LevelLayout;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import x.telvovio.view.ActionSheet;
import x.telvovio.view.TitleBar;

public class MyFragment extends BaseFragment implements LazyFragmentPagerAdapter.LazyFragment {
    private View loginInfoView, userInfoView;
    private ImageView logoView, levelIconView;
    private TextView nameView, levelTextView, needView;
    public LevelLayout levelLayout;

    private ItemLayout moneyItem;
    /**
     * The record from the last successful fetch, null until one succeeds; the invite-code and
     * share items read it.
     */
    private CookieData userInfo;

    /**
     * Inflated without attaching; the child views are looked up later in initViews, once the
     * activity exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_my, container, false);
    }

    /**
     * The title bar is looked up in the hosting activity's views, not this fragment's, so this
     * runs from onActivityCreated. The right-hand text is emptied and an icon set, and its click
     * goes to onClick's settings case.
     */
    private void initViews() {
        titleBar = (TitleBar) activity.findView(R.id.myTitleBar);
        titleBar.setTitle("我的");
        Drawable drawable = getResources().getDrawable(
                R.drawable.title_icon_set);
        titleBar.rightTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null,
                null);
        titleBar.setRightText("").setOnClickListener(this);

        loginInfoView = findView(R.id.loginInfoLL);
        userInfoView = findView(R.id.userInfoLL);
        // Hidden until updateLoginState decides which panel to show.
        userInfoView.setVisibility(View.GONE);

        logoView = (ImageView) findView(R.id.mylogoIv);
        nameView = (TextView) findView(R.id.nameTv);
        levelIconView = (ImageView) findView(R.id.levelIv);
        levelTextView = (TextView) findView(R.id.levelTv);
        needView = (TextView) findView(R.id.needTv);
        levelLayout = (LevelLayout) findView(R.id.levelLayout01);
        moneyItem = (ItemLayout) findView(R.id.itemLayout02_my);
        setClickListeners(R.id.loginInfoLL, R.id.userInfoLL, R.id.editTv,
                R.id.exitTv);

        setClickListeners(R.id.itemLayout01_my, R.id.itemLayout02_my,
                R.id.itemLayout03_my, R.id.itemLayout04_my,
                R.id.itemLayout07_my, R.id.itemLayout05_my,
                R.id.itemLayout06_my, R.id.itemLayout09_my,
                R.id.itemLayout10_my, R.id.itemLayout11_my);
        setClickListeners(R.id.itemLayout12_my, R.id.itemLayout13_my,
                R.id.itemLayout14_my, R.id.itemLayout15_my,
                R.id.itemLayout16_my, R.id.itemLayout17_my);
    }

    private void updateLoginState(boolean isLogin) {
        // Guards calls made before initViews has looked the panels up.
        if (userInfoView == null)
            return;
        if (isLogin) {
            ImageHelper.displayImage(CookieStore.getCookies().getUserImg(),
                    logoView);
            userInfoView.setVisibility(View.VISIBLE);
            loginInfoView.setVisibility(View.GONE);
            // Logged in shows the balance number; logged out makes it INVISIBLE rather than GONE,
            // so the row keeps its layout.
            moneyItem.numTv.setVisibility(View.VISIBLE);
        } else {
            loginInfoView.setVisibility(View.VISIBLE);
            userInfoView.setVisibility(View.GONE);
            moneyItem.numTv.setVisibility(View.INVISIBLE);
        }
    }

    // Drops a trailing ".00" or ".0" from a number string.
    public static String log(String value) {
        // Null or empty gives "", so the points text never shows "null". For example "12.00"
        // becomes "12", "3.0" becomes "3", and "3.5" is unchanged.
        if (value == null || value.length() < 1) {
            return "";
        }

        String ab = value;
        if (ab.endsWith(".00") || ab.endsWith(".0")) {
            return ab.replace(".00", "").replace(".0", "");
        }
        return value;
    }

    /**
     * Does nothing when logged out. The first updateUserViews paints cached values before the
     * network call. A non-"0" response or a failure leaves that cached display in place.
     */
    private void refreshUserInfo() {
        if (!CookieStore.isLoggedIn())
            return;
        updateUserViews();
        ApiClient.requestUserInfo(new HashMap<String, String>(),
                new ApiResponseHandler(getActivity(), false) {

                    @Override
                    public void onOk(JSONObject object, String code,
                            String desc, JSONArray error) {
                        if ("0".equals(code)) {
                            userInfo = new Gson().fromJson(object
                                    .optJSONObject("UserInfo").toString(),
                                    CookieData.class);
                            // Merging into the cookie store means the repaint below and other
                            // screens that read the cache see the fresh values.
                            CookieStore.getInstance().mergeCookies(userInfo);
                            updateUserViews();
                        }
                    }
                });
    }

    /**
     * Reads everything from the cookie cache, not from the userInfo field, and returns early while
     * logoView is not yet looked up. The nickname goes through maskPhone before display.
     */
    private void updateUserViews() {
        if (logoView == null)
            return;
        if (StringUtil.isNotEmpty(CookieStore.getCookies().getUserImg())) {
            ImageHelper.displayImage(CookieStore.getCookies().getUserImg(),
                    logoView);
        } else {
            logoView.setImageResource(R.drawable.my_icon_logo_default);
        }

        if (StringUtil.isNotEmpty(CookieStore.getCookies().getNickName())) {
            nameView.setText(FormatUtil.maskPhone(CookieStore.getCookies()
                    .getNickName()));
        }
        ImageHelper.displayImage(CookieStore.getCookies().getUserTypeLogo(),
                levelIconView);
        // Shows paid points over needed points with trailing zeros dropped; for example "120.00"
        // and "500.0" display as "120/500".
        needView.setText(log(CookieStore.getCookies().getPayPoints()) + "/"
                + log(CookieStore.getCookies().getPointsNeed()));
        // The user type is parsed as an int to pick the progress style: 0 gives level_01, 50 gives
        // level_02, 100 and 150 give level_03, and any other value gives level_01 through the
        // default branch.
        int level = Integer.valueOf(CookieStore.getCookies().getUserType());
        int progreassDrawable = R.drawable.my_progress_level_02;
        switch (level) {
        case 0:
            progreassDrawable = R.drawable.my_progress_level_01;
            break;
        case 50:
            progreassDrawable = R.drawable.my_progress_level_02;
            break;
        case 100:
            progreassDrawable = R.drawable.my_progress_level_03;
            break;
        case 150:
            progreassDrawable = R.drawable.my_progress_level_03;
            break;

        default:
            progreassDrawable = R.drawable.my_progress_level_01;
            break;
        }
        levelLayout.setProgressDrawable(progreassDrawable);
        levelLayout.setProgress(CookieStore.getCookies().getPayPoints(),
                CookieStore.getCookies().getPointsNeed());
        // The balance is shown with a currency sign in the colour #d5282e.
        moneyItem.numTv.setText(FormatUtil
                .formatColorText("#d5282e", "", "￥"
                        + CookieStore.getCookies().getUserMoney()));
    }

    /**
     * Views are looked up here because both the fragment's layout and the activity's title bar
     * exist by this point.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    /**
     * A header click refreshes the panels and data in the same way onResume does.
     */
    @Override
    public void onHeaderClick() {
        super.onHeaderClick();
        updateLoginState(CookieStore.isLoggedIn());
        refreshUserInfo();
    }

    /**
     * Each routing case either sets clazz, which the end of the method opens, or handles the click
     * itself and leaves clazz null. A failed checkLogin returns before anything opens.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        Class<?> clazz = null;
        switch (v.getId()) {
        case R.id.titleRightTv:
            clazz = MySetActivity.class;
            break;
        case R.id.loginInfoLL:
            clazz = LoginActivity.class;
            break;
        case R.id.userInfoLL:
        case R.id.editTv:
            if (!((BaseActivity) activity).checkLogin())
                return;
            clazz = MyLevelNewListActivity.class;
            break;
        case R.id.itemLayout04_my:
            if (!((BaseActivity) activity).checkLogin())
                return;
            clazz = EditPasswordActivity.class;
            break;
        case R.id.itemLayout01_my:
            if (!((BaseActivity) activity).checkLogin())
                return;
            clazz = OrderTabActivity.class;
            break;
        case R.id.itemLayout02_my:
            if (!((BaseActivity) activity).checkLogin())
                return;
            clazz = MyWalletActivity.class;
            break;
        case R.id.itemLayout03_my:
            if (!((BaseActivity) activity).checkLogin())
                return;
            clazz = MyShareActivity.class;
            break;
        case R.id.itemLayout05_my:
            if (!((BaseActivity) activity).checkLogin())
                return;
            clazz = FeedBackActivity.class;
            break;
        case R.id.itemLayout06_my:
            if (!((BaseActivity) activity).checkLogin())
                return;
            clazz = CollectTabActivity.class;
            break;
        case R.id.itemLayout15_my:
            if (!((BaseActivity) activity).checkLogin())
                return;
            clazz = CommentTabActivity.class;
            break;
        case R.id.itemLayout16_my:
            if (!((BaseActivity) activity).checkLogin())
                return;
            clazz = MessageActivity.class;
            break;
        case R.id.itemLayout17_my:
            if (!((BaseActivity) activity).checkLogin())
                return;
            clazz = MyInviteCodeActivity.class;
            break;
        case R.id.itemLayout07_my:
            if (!((BaseActivity) activity).checkLogin())
                return;
            clazz = AddressActivity.class;
            break;
        case R.id.exitTv:
            DialogUtil.showActionSheet(activity, new String[] { "退出帐号" },
                    new ActionSheet.ActionSheetListener() {

                        @Override
                        public void onItemClick(ActionSheet actionSheet, int index) {
                            // The sheet has one item, so any item click clears the session;
                            // updateLoginState then reads the cleared state and shows the login
                            // prompt.
                            CookieStore.clearSession(activity);
                            updateLoginState(CookieStore.isLoggedIn());
                        }

                        @Override
                        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                        }
                    });
            break;
        case R.id.itemLayout09_my:
            if (!((BaseActivity) activity).checkLogin())
                return;
            clazz = MyEditActivity.class;
            break;
        case R.id.itemLayout10_my:
            if (!((BaseActivity) activity).checkLogin())
                return;
            Intent intent = null;
            // A tribe id that is non-empty and not "0" opens the team screen with that id.
            // Otherwise it opens the teacher list with a boolean "can" that is true only when
            // canBecomeLeader is "1".
            if (StringUtil.isNotEmpty(CookieStore.getCookies().getTribeId())
                    && !"0".equals(CookieStore.getCookies().getTribeId())) {
                intent = new Intent(activity, MyTeamTabActivity.class);
                intent.putExtra("id", CookieStore.getCookies().getTribeId());
            } else {
                intent = new Intent(activity, TeacherListActivity.class);
                intent.putExtra("can", "1"
                        .equals(CookieStore.getCookies().getCanBecomeLeader()));
            }
            activity.startActivity(intent);
            break;
        case R.id.itemLayout11_my:
            if (!((BaseActivity) activity).checkLogin())
                return;
            clazz = CouponTabActivity.class;
            break;
        // 我的邀请码
        case R.id.itemLayout12_my:
            if (!((BaseActivity) activity).checkLogin())
                return;
            ((BaseInviteActivity) activity).showInviteCode(userInfo);
            break;
        // 首页分享文案
        case R.id.itemLayout13_my:
            if (!((BaseActivity) activity).checkLogin())
                return;
            // Sharing happens only once a fetch has stored a record, since the share fields come
            // from it.
            if (userInfo != null) {
                ShareInfo share = new ShareInfo();
                share.title = userInfo.getIndexShareTitle();
                share.about = userInfo.getIndexShareTxt();
                share.sharepic = userInfo.getIndexShareImg();
                share.shareurl = userInfo.getIndexShareUrl();
                ((BaseActivity) activity).showShareDialog(share);
            }
            break;
        // 代金券
        case R.id.itemLayout14_my:
            if (!((BaseActivity) activity).checkLogin())
                return;
            clazz = VoucherTabActivity.class;
            break;
        }
        if (clazz != null) {
            openActivity(clazz);
        }
    }

    /**
     * Refreshes only when the selected main tab has index 3, so resuming while another tab is
     * shown sends no request.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (MainActivity.currentTabIndex == 3) {
            updateLoginState(CookieStore.isLoggedIn());
            refreshUserInfo();
        }
    }
}

/*
 * Wallet home screen. It shows the cached balance at once, then on every resume asks the server
 * for fresh user info. From the reply it copies the money and points fields into the shared
 * CookieData, saves it, and redraws the four amount fields from that cache. The payout entry is
 * shown only when the cached withdrawable amount is at least 100. Taps on the summary blocks and
 * item rows are routed through onClick to the matching log, recharge, coupon, card or points
 * screens.
 */
package com.renveto.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.util.FormatUtil;

import com.google.gson.Gson;
import com.elsanex.app.android.R;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseActivity;
import com.renveto.bean.UserInfo;
import com.renveto.cache.CookieData;
import com.renveto.cache.CookieStore;
import com.renveto.ui.my.MyShareActivity;
import com.renveto.ui.my.coupon.CouponTabActivity;
import com.renveto.ui.my.friends.PersonActivity;
import com.renveto.ui.my.order.OrderTabActivity;
import com.renveto.ui.my.total.MyIncomeActivity;
import com.renveto.ui.userlevel.PointTabActivity;
import com.renveto.ui.wallet.card.CardListActivity;
import com.renveto.ui.wallet.recharge.RechargeActivity;
import com.renveto.ui.wallet.recharge.RechargeLogActivity;
import com.renveto.ui.wallet.withdraw.WithdrawLogActivity;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyWalletActivity extends BaseActivity {
	private TextView totalMoneyTv;
	private View payoutLayout;
	private View bLayout;
	private TextView waitMoneyTv;//待返额
	private TextView withdrawableTv;//可以提现
	private TextView frozenMoneyTv;//冻结
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_index);
		initViews();
		// The cached balance is shown unformatted here, until the request started in onResume
		// replaces it with the formatted value.
		totalMoneyTv.setText(CookieStore.getCookies().getUserMoney());
		// The threshold is checked against the cache only here, so a later refresh that changes
		// the withdrawable amount does not show or hide the payout entry until the activity is
		// created again. When the entry is shown, it opens the card list in selection mode.
		if(CookieStore.getCookies().getWithdrawall() >= 100){
			payoutLayout.setVisibility(View.VISIBLE);
			payoutLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CardListActivity.start(context, true);
                }
            });
		}else {
			payoutLayout.setVisibility(View.GONE);
			payoutLayout.setOnClickListener(null);
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Loading in onResume means the amounts are also requested again whenever the user comes
		// back from a screen this one opened, such as recharge or the withdraw log.
		loadUserInfo();
	}

	private void initViews() {
		setTitleWithAction("返回", "我的钱包");
		totalMoneyTv=(TextView)findView(R.id.totalTv);
		payoutLayout = findView(R.id.payoutLL);
		bLayout = findView(R.id.bLL);
		waitMoneyTv=(TextView) findView(R.id.aTv);
		frozenMoneyTv=(TextView) findView(R.id.cTv);
		withdrawableTv=(TextView) findView(R.id.bTv);
		
		// onCreate sets the payout row's own listener after this call, and onClick has no case for
		// payoutLL or bLL.
		setClickListeners(R.id.aTv,R.id.aLL,R.id.bLL,R.id.cLL,R.id.rechargeLL,R.id.payoutLL,R.id.inviteLL
				,R.id.couponLL,R.id.cardLL);
		setClickListeners(R.id.itemLayout01_wallet,R.id.itemLayout02_wallet,R.id.itemLayout03_wallet,
			R.id.itemLayout04_wallet,R.id.itemLayout05_wallet,R.id.itemLayout06_wallet);
	}
	//加载用户信息
	private void loadUserInfo(){
		HashMap<String, String> params=new HashMap<>();
		ApiResponseHandler handler=new ApiResponseHandler(context, false){
			@Override
			public void onOk(JSONObject jo, String errcode, String errmsg, JSONArray result) {
				// Only errcode "0" changes anything; other codes leave the previous values on
				// screen. The reply is parsed as CookieData, but only balance, frozen, advance and
				// points are copied into the existing cookie before it is saved.
				if("0".equals(errcode)){
					JSONObject jb = jo.optJSONObject("UserInfo");
					UserInfo userinfo = new Gson().fromJson(jb.toString(), CookieData.class);
					CookieData cookie=CookieStore.getCookies();
					cookie.setUserMoney(userinfo.getUserMoney());
					cookie.setFrozenMoney(userinfo.getFrozenMoney());
					cookie.setAdvanceMoney(userinfo.getAdvanceMoney());
					cookie.setPayPoints(userinfo.getPayPoints());
				    CookieStore.getInstance().saveCookies(cookie);
					totalMoneyTv.setText(FormatUtil.formatDecimal(CookieStore.getCookies().getUserMoney()));
					// The wait and withdrawable amounts are read from the cache as it already
					// stood, since the copy above does not touch them. The numbers are turned into
					// strings with +"" before formatting.
					waitMoneyTv.setText(FormatUtil.formatDecimal(CookieStore.getCookies().getWaitMoney()+""));
					withdrawableTv.setText(FormatUtil.formatDecimal(CookieStore.getCookies().getWithdrawall()+""));
					frozenMoneyTv.setText(FormatUtil.formatDecimal(CookieStore.getCookies().getFrozenMoney()+""));
				}
			}
		};
		ApiClient.requestUserInfo(params, handler);
	}
	@Override
	public void onClick(View view) {
		// super.onClick runs first for every tap. Ids with no case below get no further action
		// here.
		super.onClick(view);
		switch(view.getId()){
			case R.id.aLL:
				// 我的钱包待返款 点击跳转到好友订单
				Intent intent = new Intent(context,OrderTabActivity.class);
				intent.putExtra("isfriend", true);
				startActivity(intent);
				break;
			// 待返金额: the bonus income behind it
			case R.id.aTv:
				openActivity(MyIncomeActivity.class);
				break;
			case R.id.cLL:
			// The cLL block and the second item row both open the withdraw log.
			case R.id.itemLayout02_wallet:
				openActivity(WithdrawLogActivity.class);
				break;
			case R.id.rechargeLL:
				openActivity(RechargeActivity.class);
				break;
			case R.id.inviteLL:
				openActivity(MyShareActivity.class);
				break;
			case R.id.couponLL:
				openActivity(CouponTabActivity.class);
				break;
			case R.id.cardLL:
				openActivity(CardListActivity.class);
				break;
			case R.id.itemLayout01_wallet:
				openActivity(RechargeLogActivity.class);
				break;
			case R.id.itemLayout04_wallet:
				openActivity(AccountLogActivity.class);
				break;
			case R.id.itemLayout05_wallet:
				openActivity(PersonActivity.class);
				break;
			case R.id.itemLayout06_wallet:
				// This item row and couponLL both open the coupon tabs.
				openActivity(CouponTabActivity.class);
				break;
			case R.id.itemLayout03_wallet:
				// The points screen is opened through its own start helper with false, not through
				// openActivity.
				PointTabActivity.start(this, false);
				break;


		}
	}

}

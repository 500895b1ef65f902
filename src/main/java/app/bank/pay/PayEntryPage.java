/*
 * Entry page of the pay flow. On creation it reads the pay context for the activity's session key
 * and starts one of two requests. UserInfoCallback runs when the order needs user info and leads
 * to routeSignPage; otherwise BankQueryCallback runs and leads to routePayFlow. routePayFlow then
 * chooses a preferred bound card, a card-prefix check, the bank list or the main pay page. The
 * fields are shared state written by those callbacks and by CardSignCallback and
 * SignStateCallback, so bankInfo has to be set before the routing reads it.
 */
package app.bank.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import app.bank.dialog.CountdownTimer;
import app.bank.dialog.PendingRequest;
import app.bank.util.BankListChecker;
import app.bank.util.SessionManager;
import app.bank.util.StringUtils;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayContext;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.model.UserBindInfo;
import com.zenbevio.secure.model.UserInfo2;
import com.zenbevio.secure.ui.BankCardStrings;

import java.util.List;

public class PayEntryPage extends BasePage {

    UserInfo2 orderInfo;
    PayContext payHandler;
    UserBindInfo bankInfo;
    PendingRequest signTask;
    CountdownTimer loadingTask = null;
    /**
     * Sent as the fourth argument of the bind-card request. SignStateCallback sets it to 1 after a
     * successful sign and back to 0 on cancel.
     */
    String quickSignFlag = "0";

	@Override
	public void onCreatePage(Bundle savedInstanceState) {
		payHandler = SessionManager.getPayContext(activity.sessionKey);
        orderInfo = payHandler.getUserInfo();
        if (orderInfo.needUserInfo) {
                new UserInfoCallback(this, activity, orderInfo,
                        BankCardStrings.loading).execute(new String[0]);
        } else {
        	new BankQueryCallback(this, activity, payHandler.getUserInfo(), BankCardStrings.initializingPayment).execute(new String[0]);	
        }
	}

	@Override
	public void onResumePage() {

	}

	@Override
	public void onPausePage() {

	}

	@Override
	public void onDestroyPage() {
		// Stops any countdown that CardSignCallback or SignStateCallback left running when the
		// page is destroyed.
		if(loadingTask != null){
            loadingTask.cancel();
        }
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onSaveState(Bundle savedInstanceState) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	
	void routePayFlow() {
        String preferredCardId = orderInfo.preferredCardId;//指定卡进行支付
        List<BankCard> cards = bankInfo.cards;//该用户的绑卡列表

        // Only a card number longer than 10 characters yields a prefix. A 16-digit number gives
        // its first 10 digits, while a number of 10 or fewer characters leaves the prefix empty
        // and counts as no card number.
        int len = orderInfo.cardNo.length();
        String cardNumberPrefix = "";
        if (len > 10) {
        	cardNumberPrefix = orderInfo.cardNo.substring(0, 10);
        }
        
        if (!StringUtils.isEmpty(bankInfo.preCardAgreeNo) && StringUtils.isEmpty(preferredCardId)) {//无指定卡上送，指定默认卡
             preferredCardId = bankInfo.preCardAgreeNo;
        }

        if (!TextUtils.isEmpty(preferredCardId)) {// 若指定支付
            BankCard item = null;
            List<BankCard> mCards = bankInfo.cards;
            if (mCards != null && !mCards.isEmpty()) {
                for (int i = 0; i < mCards.size(); i++) {
                    // Cards are matched on agreement number, and the first match wins.
                    if(mCards.get(i).agreementNo.equals(preferredCardId)){
                    	item = mCards.get(i);
                        break;
                    }
                }
            }
            if (item != null) {// 指定支付
                String bindType = bankInfo.bindType;
                // Only bind types 1 and 4 go on to the bind-card request; any other type reports
                // 9999.
                if (bindType.equals("1") || bindType.equals("4")) {
                    startBindCard(item);
                } else {
                    payHandler.notifyResult(new PayResult("{'ret_code':'9999','ret_msg':'交易异常，请联系客服'}"));
                }
            } else {
                payHandler.notifyResult(new PayResult("{'ret_code':'1007','ret_msg':'不存在绑定的卡'}"));
            }
        } else {// 非指定支付
            if(!TextUtils.isEmpty(cardNumberPrefix)){// 商户上送卡号BIN号
                // The prefix and "1" are the request's arguments, and BankItemCallback handles the
                // answer.
                new BankItemCallback(this, activity, payHandler, BankCardStrings.initializingPayment).execute(new String[]{cardNumberPrefix, "1"});
            }else{// 非指定，且无卡BIN号，按是否有绑卡进入卡列表或支付主界面
            	Intent intent;
                if (cards != null && !cards.isEmpty() && BankListChecker.shouldShowBankList(bankInfo, cards)) {
                    intent = new Intent(activity,BaseActivity.class);
                    intent.putExtra("activity_proxy", "PayBankList");
                } else {
                    intent = new Intent(activity,BaseActivity.class);
                    intent.putExtra("activity_proxy", "PayMain");
                }
                // The entry activity finishes after starting the next page, so back does not
                // return to it.
                activity.startActivity(intent);
                activity.finish();
            }
        }
    }


	void routeSignPage() {
        Intent intent ;
        // Sign type 0 leads to the SignQuickCard page, and every other type leads to the SignCard
        // page.
        if (orderInfo.signType.equals("0")) {
            intent = new Intent(activity,
                            BaseActivity.class);
            intent.putExtra("activity_proxy", "SignQuickCard");
        } else {
        	intent = new Intent(activity,
                    BaseActivity.class);
        	intent.putExtra("activity_proxy", "SignCard");
        }
        activity.startActivity(intent);
        activity.finish();
    }

	private void startBindCard(BankCard item) {
		CardSignCallback task = new CardSignCallback(this, activity, payHandler, StringUtils.buildTag(item, payHandler),
                BankCardStrings.paying, true, item);
        task.execute(new String[]{bankInfo.bindType, "", "", quickSignFlag});
    }
}

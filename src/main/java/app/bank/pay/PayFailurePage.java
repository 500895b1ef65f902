/*
 * Shows a failed payment. The title carries the failure message, and the visible buttons follow
 * flags taken from the hex prefix of the return code. It reads the failure result, code and
 * message from the intent extras that CardSignCallback.onPayError sets, and reads the pay context
 * for the activity's session key. Back and the return button both hand the stored failure result
 * to the pay context. Retry closes the page, and the dial row calls customer service.
 */
package app.bank.pay;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.bank.util.SessionManager;
import app.bank.util.StringUtils;

import com.zenbevio.secure.model.PayContext;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.model.UserInfo2;
import com.zenbevio.secure.ui.BankCardStrings;
import com.zenbevio.secure.ui.PayResultView;
import com.zenbevio.secure.ui.ViewIds;

/**
 * 支付失败页面
 */
public class PayFailurePage extends BasePage implements View.OnClickListener{

    private TextView titleView;// 标题text
    private TextView messageView;// 信息展示text
    private Button retryButton;// 再次支付按钮
    private Button closeButton;// 返回商户按钮
    private View dialButton;// 电话按钮

    private UserInfo2 orderInfo;
    private String retCode;// 错误码
    private String retMsg;// 错误消息

    PayContext payHandler;
    PayResult failureResult;

    private void applyButtonVisibility(String retCode) {
        // 由错误码得到4位标志，依次控制重试、重试、电话、返回按钮的显示

        String strTemp = toBinaryFlags(retCode);
        titleView.setText(retMsg);
        // Flags that are not exactly four characters long, including the empty string from
        // toBinaryFlags, leave every button's visibility as laid out.
        if (!StringUtils.isEmpty(strTemp) && strTemp.length() == 4) {
            // 是否允许用户修改重试
            if (strTemp.charAt(0) == '1' || strTemp.charAt(1) == '1') {
                retryButton.setVisibility(View.VISIBLE);
            } else {
                retryButton.setVisibility(View.GONE);
            }
            
            //商户指定卡
            if(payHandler.getUserInfo().preferredCardId !=null){
            	// A merchant-preferred card hides the retry button even when the flags allow it.
            	retryButton.setVisibility(View.GONE);
            }

            // 是否可联系银行客服咨询
            if (strTemp.charAt(2) == '1') {
                dialButton.setVisibility(View.VISIBLE);
            } else {
                dialButton.setVisibility(View.GONE);
            }
            // 是否显示返回按钮
            if (strTemp.charAt(3) == '1') {
                closeButton.setVisibility(View.VISIBLE);
            } else {
                closeButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads all but the last four characters of the code as a hex number and returns its binary
     * form, padded to four digits. For 032008 the prefix 03 is 3, which is binary 11 and padded
     * 0011, so retry is hidden while dial and return are shown. A prefix above hex F, such as 1F
     * giving 11111, stays longer than four. Codes of four or fewer characters, and non-hex
     * prefixes, give an empty string.
     */
    private String toBinaryFlags(String retCode) {
        String strTemp;
        try {
            if (retCode.length() > 4) {// 只留前部分
                strTemp = retCode.substring(0, retCode.length() - 4);
                strTemp = Integer.toBinaryString(Integer.valueOf(strTemp, 16));
                if (strTemp.length() == 1) {
                    strTemp = "000" + strTemp;
                } else if (strTemp.length() == 2) {
                    strTemp = "00" + strTemp;
                } else if (strTemp.length() == 3) {
                    strTemp = "0" + strTemp;
                }
            } else {
                return "";
            }
        } catch (NumberFormatException e) {
            return "";
        }
        return strTemp;
    }

    private void bindListeners() {
        retryButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        dialButton.setOnClickListener(this);
    }

    private void bindViews() {
        titleView = (TextView) findView(ViewIds.failureDetailTextId);
        messageView = (TextView) findView(ViewIds.failureTextId);
        retryButton = (Button) findView(ViewIds.payAgainButtonId);
        closeButton = (Button) findView(ViewIds.backButtonId);
        dialButton = findView(ViewIds.supportRowId);
    }

	@Override
	public void onCreatePage(Bundle savedInstanceState) {
		activity.setContentView(new PayResultView(activity));
		Bundle bundle = activity.getIntent().getExtras();
		
		payHandler = SessionManager.getPayContext(activity.sessionKey);
		orderInfo = payHandler.getUserInfo();
		
        failureResult = bundle.getParcelable("PAY_RESULT_FAILURE");
        retCode = activity.getIntent().getStringExtra("PAY_RESULT_RETCODE");
        retMsg = activity.getIntent().getStringExtra("PAY_RESULT_RETMSG");

        // Views must be bound before applyButtonVisibility uses them, and listeners are attached
        // afterwards.
        bindViews();
        applyButtonVisibility(retCode);
        bindListeners();
	}

	@Override
	public void onResumePage() {

	}

	@Override
	public void onPausePage() {

	}

	@Override
	public void onDestroyPage() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	/**
	 * When state is saved, the tip button is wired to report the failure result and sign type 2
	 * swaps in the pre-auth failure text. Code 032008 is checked last, so its in-process text and
	 * icon override that text.
	 */
	@Override
	public void onSaveState(Bundle savedInstanceState) {
		View tipButton = findView(ViewIds.tipButtonId);
        if (tipButton != null) {
            tipButton.setOnClickListener(new RetryClickListener(this));
        }
        if(orderInfo.signType.equals("2")){
        	messageView.setText(BankCardStrings.preauthFailed);
        } 
        if(retCode.equals("032008")){
        	messageView.setText(BankCardStrings.processingTransaction);
        	messageView.setCompoundDrawablesWithIntrinsicBounds(
                    StringUtils.getDrawable(activity, "ll_fail_process"), null, null, null);
        }
        View cmbcView = findView(ViewIds.cmbcViewId);
        if(cmbcView != null){
        	cmbcView.setVisibility(View.GONE);
        }
    
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and reports the failure result; other keys are left to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            payHandler.notifyResult(failureResult);
            return true;
        } else {
            return false;
        }
	}

	@Override
	public void onClick(View view) {
        // Retry only finishes this page. The return button reports the failure result, and the
        // dial row opens the dialer with the service phone from the bind info.
        if (view == retryButton) {
            finishPage();
        } else if (view == closeButton) {
            payHandler.notifyResult(failureResult);
        } else if (view == dialButton) {
            Intent intentPhone = new Intent(
                    Intent.ACTION_DIAL);
            Uri data = Uri
                    .parse("tel:"
                            + payHandler.getBindInfo().servicePhone);
            intentPhone.setData(data);
            startPage(intentPhone);
        }
    }
}

/*
 * Drives the screen for binding a bank card. The user picks a bank from a dialog, types the card
 * number, branch name and city, asks for a verification code and then confirms. Text watchers gate
 * the buttons. The code button becomes clickable only when a bank is selected and the card number
 * has at least 15 characters. The confirm button is enabled once the code field is non-empty.
 * Confirming compares the entered code with verifyCode before bindBankCard checks the region and
 * the branch and builds its parameters. A Handler runs a one-second countdown on the code button.
 * The back key and the left title button both go through confirmExit.
 */
package com.renveto.ui.wallet.card;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.util.DialogUtil;
import app.util.StringUtil;

import com.loopj.android.http.RequestParams;
import com.elsanex.app.android.R;
import com.renveto.base.BaseActivity;
import com.renveto.bean.Bank;

import java.util.ArrayList;

public class CopyOfAddBankCardActivity extends BaseActivity {

	private TextView bankSelectTv;
	private TextView bankNameTv;
	private TextView confirmBt, codeBt;
	private TextView bankIdTv, codeEt;
	private TextView cityTv;

	private Bank selectedBank;
	/**
	 * Captured by requestBankInfo and later sent as "bankid" by bindBankCard, so the code step
	 * must run before the confirm step.
	 */
	private String cardNumber;// 银行卡卡号

	private ArrayList<Bank> banks = new ArrayList<Bank>();

	/**
	 * provinceCode is derived from the city code: for example, tag "440300" gives "440000".
	 */
	private String provinceCode, cityCode, regionId;// 开户城市
	private String branchName;// 开户行
	private String verifyCode;
	private String enteredCode;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_card_add_bank);
		initViews();
	}

	/**
	 * 绑定银行卡
	 */
	private void bindBankCard() {
		branchName = bankNameTv.getText().toString().trim();
		// The city code comes from the view's tag, not its text. It must be a String of at least
		// two characters, or the cast or the substring throws.
		if (cityTv.getTag() != null) {
			cityCode = (String) cityTv.getTag();
			provinceCode = cityCode.substring(0, 2) + "0000";
		}
		// Each check stops at the first missing field and shows a toast, so no parameters are
		// built.
		if (StringUtil.isEmpty(regionId)) {
			showToast("请选择开户城市");
			return;
		}

		if (StringUtil.isEmpty(branchName)) {
			showToast("请填写开户行名称");
			return;
		}

		RequestParams params = new RequestParams();
		params.put("bid", selectedBank.getBankId());
		params.put("bankid", cardNumber);
		params.put("regionid", regionId);
		params.put("provincecode", provinceCode);
		params.put("citycode", cityCode);
		params.put("brabankname", branchName);

		DialogUtil.showProgress(this, "加载中...");
	}

	/**
	 * Returns true only when a bank is selected and the trimmed number has 15 or more characters.
	 * For example, 14 digits with a bank chosen gives false.
	 */
	private boolean isCardNumberValid() {
		String s = bankIdTv.getText().toString().trim();
		if (selectedBank == null) {
			return false;
		}
		if (!StringUtil.isEmpty(s) && s.length() >= 15)
			return true;
		return false;
	}

	/**
	 * 请求发送银行卡信息
	 */
	private void requestBankInfo() {
		// Stores the trimmed number in the field that bindBankCard sends later.
		cardNumber = bankIdTv.getText().toString().trim();

		if (StringUtil.isEmpty(cardNumber)) {
			showToast("请输入银行卡卡号");
			return;
		}

		RequestParams params = new RequestParams();
		// selectedBank is dereferenced here. That is only reachable through the code button, which
		// isCardNumberValid keeps unclickable until a bank is chosen.
		params.put("bid", selectedBank.getBankId());
		DialogUtil.showProgress(this, "加载中...");
	}

	/**
	 * 加载银行列表
	 */
	private void loadBankList() {
		RequestParams params = new RequestParams();
		params.put("startpage", "1");
		// A page size of 10000 asks for the whole bank list as a single first page.
		params.put("pagecount", "10000");
		DialogUtil.showProgress(this, "获取中...");
	}

	private void initViews() {
		setTitleWithAction("返回", "绑定银行卡");
		bankSelectTv = (TextView) findViewById(R.id.selectTv);
		bankIdTv = (TextView) findViewById(R.id.bankIdTv);
		cityTv = (TextView) findViewById(R.id.selectCityTv);
		bankNameTv = (TextView) findViewById(R.id.bankNameTv);
		codeEt = (TextView) findViewById(R.id.codeEt);
		codeBt = (TextView) findViewById(R.id.codeBt);
		confirmBt = (TextView) findViewById(R.id.confirmBt);

		cityTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		// Initial state: the code button is unclickable and confirm is disabled until the watchers
		// below enable them.
		codeBt.setText("获取验证码");
		codeBt.setClickable(false);
		confirmBt.setEnabled(false);

		codeEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				boolean canConfirm = codeEt.getText().toString().trim()
						.length() > 0;
				confirmBt.setEnabled(canConfirm);
			}
		});

		setClickListeners(R.id.codeBt, R.id.selectTv, R.id.confirmBt);

		// One watcher is shared by the bank label and the card number, so changing either one
		// rechecks isCardNumberValid.
		CardNumberWatcher cardNumberWatcher = new CardNumberWatcher();
		bankSelectTv.addTextChangedListener(cardNumberWatcher);
		bankIdTv.addTextChangedListener(cardNumberWatcher);

		// Repeated after the click listeners are registered, so the code button still starts
		// unclickable and greyed out.
		codeBt.setClickable(false);
		codeBt.setBackgroundResource(R.color.textcolor_gray_light);
	}

	class CardNumberWatcher implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			codeBt.setClickable(isCardNumberValid());
		}

	}

	private void confirmExit() {
		String cardId = bankIdTv.getText().toString().trim();
		// Asks before leaving only when a card number has been typed or a code is held. Otherwise
		// the screen closes at once.
		if (StringUtil.isNotEmpty(cardId) || StringUtil.isNotEmpty(verifyCode)) {
			DialogUtil.showCancelDialog(this, "放弃银行卡绑定？",
					new DialogUtil.ConfirmListener() {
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

	public void resetCodeButton() {
		codeBt.setText("重新获取验证码");
		codeBt.setClickable(true);
		codeBt.setEnabled(true);
	}

	/**
	 * Shows the current value, then posts a message one second later. The handler then either
	 * decrements and calls this again, or resets the button. From 60 the label runs 60, 59 … 0,
	 * and the reset comes one second after 0 is shown.
	 */
	public void updateCountdown() {
		codeBt.setText(countdown + "秒后重新获取");
		Message message = new Message();
		message.what = 1;
		countdownHandler.sendMessageDelayed(message, 1000);
	}

	int countdown = 60;

	Handler countdownHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// msg.what is not inspected, so any message posted to this handler advances the
			// countdown.
			if (countdown == 0) {
				resetCodeButton();
			} else {
				countdown--;
				updateCountdown();
			}
		};
	};

	protected void showBankDialog() {
		// The dialog items are built in the same order as banks, so the clicked position indexes
		// banks directly.
		int numSize = banks.size();
		String[] items = new String[numSize];

		for (int i = 0; i < numSize; i++) {
			items[i] = banks.get(i).getBankname();
		}

		AlertDialog dialog = new AlertDialog.Builder(this).setItems(items,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int position) {
						selectedBank = banks.get(position);
						// Setting the label fires CardNumberWatcher, which rechecks whether the
						// code button may be clicked.
						bankSelectTv.setText(selectedBank.getBankname());
					}
				}).create();
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		hideKeyboard();
		switch (v.getId()) {
		case R.id.titleLeftTv:
			confirmExit();
			break;
		case R.id.selectTv:
			// The first tap loads the bank list while banks is empty. Once banks has entries, taps
			// open the picker instead.
			if (banks.size() <= 0)
				loadBankList();
			else
				showBankDialog();
			break;
		case R.id.codeBt:
			requestBankInfo();
			break;
		case R.id.confirmBt:
			enteredCode = codeEt.getText().toString().trim();
			if (StringUtil.isEmpty(enteredCode)) {
				showToast("请输入验证码");
			} else {
				// equals on the entered code returns false when verifyCode is null, so that case
				// shows the wrong-code toast.
				if (enteredCode.equals(verifyCode))
					bindBankCard();
				else
					showToast("验证码不正确");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the down event of the back key is consumed. Every other key falls through to the
		// default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				confirmExit();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Drops pending countdown messages so the handler does not touch views after the activity
		// is destroyed.
		countdownHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}

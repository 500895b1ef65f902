/*
 * Form for binding an Alipay account. The confirm button checks that the trimmed account and name
 * are both filled and then calls submitBind. The title-bar back action and the hardware back key
 * both go through confirmExit, which asks before throwing away any typed text. The account and
 * name fields are re-read from the text views on every check.
 */
package com.renveto.ui.wallet.card;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.util.DialogUtil;
import app.util.StringUtil;

import com.loopj.android.http.RequestParams;
import com.elsanex.app.android.R;
import com.renveto.base.BaseActivity;

/**
 * 绑定支付宝
 */

public class AddAlipayActivity extends BaseActivity {

	private TextView accountTv;
	private TextView nameTv;

	private String account;
	private String name;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_card_add_alipay);
		initViews();
	}
	
	private void initViews() {
		setTitleWithAction("返回", "绑定支付宝");
		
		accountTv=(TextView) findViewById(R.id.idTv);
		nameTv=(TextView) findViewById(R.id.nameTv);
		
		setClickListeners(R.id.confirmBt);
	}
	
	/**
	 * The account is checked before the name, so with both empty only the account prompt appears.
	 * Input made only of spaces is trimmed before the check.
	 */
	private boolean validateInput(){
		account=accountTv.getText().toString().trim();//支付宝账号
		name=nameTv.getText().toString().trim();//支付宝姓名
		if(StringUtil.isEmpty(account)){
			showToast("请输入支付宝账号");
			return false;
		}
		if(StringUtil.isEmpty(name)){
			showToast("请输入姓名");
			return false;
		}
		return true;
	}
	
	private void submitBind(){
		RequestParams params=new RequestParams();
		
		DialogUtil.showProgress(this, "加载中...");
	}
	
	private void confirmExit(){
		account=accountTv.getText().toString().trim();//支付宝账号
		name=nameTv.getText().toString().trim();//支付宝姓名
		// If either field has text, for example only a name, the user must confirm in a dialog,
		// and cancelling keeps the screen open. With both fields empty, the screen closes at once.
		if(StringUtil.isNotEmpty(account) || StringUtil.isNotEmpty(name)){
			DialogUtil.showCancelDialog(this, "放弃绑定支付宝？", new DialogUtil.ConfirmListener() {
				@Override
				public void onOkClick() {
					finish();
				}
				@Override
				public void onCancelClick() {
				}
			});
		}else {
			finish();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v) {
		// The keyboard is hidden on every click, before the action runs.
		hideKeyboard();
		switch(v.getId()){
		case R.id.titleLeftTv:
			confirmExit();
			break;
		case R.id.confirmBt:
			if(validateInput()){
				submitBind();
			}
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so confirmExit alone decides whether to leave.
		// Other keys go to the base handler.
		if(event.getAction()==KeyEvent.ACTION_DOWN && keyCode==KeyEvent.KEYCODE_BACK){
			confirmExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

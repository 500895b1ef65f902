/*
 * Form for adding a bank card. The bank list is fetched on the first tap of the bank field and
 * kept in bankList for later picks. The area comes from CityPicker, which stores the province,
 * city and district codes in fields. Confirm checks the inputs, copies them into fields and posts
 * them with requestBankCardAdd. On success the result is set to RESULT_OK, and a dialog closes the
 * screen once the user acknowledges it.
 */
package com.renveto.ui.wallet.card;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.util.DialogUtil;
import app.util.StringUtil;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.elsanex.app.android.R;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseActivity;
import com.renveto.bean.Bank;
import com.renveto.ui.my.address.picker.CityPickCallback;
import com.renveto.ui.my.address.picker.CityPicker;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 添加银行卡
 */

public class AddBankCardActivity extends BaseActivity {
	
	private TextView bankTv;
	private TextView bankNumberTv;
	private TextView realNameTv;
	private TextView areaTv;
	private TextView subBranchTv;

	/**
	 * Values sent with the request: bankNo, realName and bankAddr are read from the text views in
	 * validateInput, bankId comes from the selected bank, and the three region codes are set only
	 * by the area picker.
	 */
	private String bankId;
	private String bankNo;
	private String realName;
	private String province;
	private String city;
	private String district;
	private String bankAddr;

	/**
	 * Null until a bank is picked from the dialog; validateInput will not pass without it.
	 */
	private Bank selectedBank;
	private ArrayList<Bank> bankList=new ArrayList<Bank>();

	private void submitBankCard() {
		DialogUtil.showProgress(this, "加载中...");
		// bank_addr can be empty, because validateInput does not check the sub-branch field.
		HashMap<String,String> params = new HashMap<>();
		params.put("bank_id",bankId);
		params.put("bank_no",bankNo);
		params.put("real_name",realName);
		params.put("province",province);
		params.put("city",city);
		params.put("district",district);
		params.put("bank_addr",bankAddr);

		ApiClient.requestBankCardAdd(params, new ApiResponseHandler(context){
			@Override
			public void onOk(JSONObject jo, String errcode, String errmsg, JSONArray result) {
				super.onOk(jo, errcode, errmsg, result);
				if("0".equals(errcode)){
					// RESULT_OK is set before the dialog appears, so the caller gets it however
					// this screen then closes. Pressing OK in the dialog finishes the screen.
					setResult(RESULT_OK);
					DialogUtil.showConfirmDialog(context, errmsg, new DialogUtil.ConfirmListener() {
						@Override
						public void onOkClick() {
							finish();
						}
						@Override
						public void onCancelClick() {
						}
					});
					
				}else {
					showToast(errmsg);
				}
			}
		});
	}
	private boolean validateInput(){

		// All three text fields are read before any check, so the fields hold current values even
		// when validation fails. The order of checks is bank, card number, name, then area, and
		// the first missing item stops the check.
		bankAddr=subBranchTv.getText().toString().trim();
		bankNo=bankNumberTv.getText().toString().trim();
		realName=realNameTv.getText().toString().trim();
		if(selectedBank==null){
			// When no bank is chosen, the dialog's OK button opens the bank picker directly.
			DialogUtil.showConfirmDialog(context, "请选择开户银行", new DialogUtil.ConfirmListener() {
				@Override
				public void onOkClick() {
					selectBank();
				}
				@Override
				public void onCancelClick() {
				}
			});
			return false;
		}
		this.bankId=selectedBank.getBankId();
		if(StringUtil.isEmpty(bankNo)){
			showToast("请填写银行卡号");
			return false;
		}
		
		if(StringUtil.isEmpty(realName)){
			showToast("请填写开户姓名");
			return false;
		}
		// Only the province code is checked, because the picker sets all three codes together.
		if(StringUtil.isEmpty(province)){
			showToast("请选择开户地区");
			return false;
		}
		return true;
	}
	
	private void loadBankList(){
		RequestParams params=new RequestParams();
        params.put("startpage","1");
        params.put("pagecount", "10000");
        DialogUtil.showProgress(this, "获取中...");
        // On success the list is replaced and the picker dialog opens at once, so the first tap on
        // the bank field both loads the banks and shows them.
        ApiClient.requestBankList(new HashMap<String, String>(), new ApiResponseHandler(context) {
            @Override
            public void onOk(JSONObject jo, String errcode, String errmsg, JSONArray result) {
                super.onOk(jo, errcode, errmsg, result);
                if("0".equals(errcode)){
                    bankList.clear();
                    for(int i=0;i<result.length();i++){
                        JSONObject jsonObject = result.optJSONObject(i);
                        Bank bank = new Gson().fromJson(jsonObject.toString(), Bank.class);
                        bankList.add(bank);
                    }
                    showBankDialog();
                } else {
                    showToast(errmsg);
                }
            }
        });

	}
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_card_add_bank);
		initViews();
	}
	
	private void initViews() {
		setTitleWithAction("返回", "绑定银行卡");
		
		bankTv=(TextView) findView(R.id.selectBankTv);
		bankNumberTv=(TextView) findView(R.id.bankNumberTv);
		realNameTv=(TextView) findView(R.id.realNameTv);
		areaTv=(TextView) findView(R.id.selectAreaTv);
		subBranchTv=(TextView) findView(R.id.bankSubNameTv);
		
		setClickListeners(R.id.selectBankTv,R.id.selectAreaTv,R.id.confirmBt);
	}
	
	private void confirmExit(){
		// This always asks for confirmation, even when nothing has been entered.
		DialogUtil.showCancelDialog(this, "放弃银行卡绑定？", new DialogUtil.ConfirmListener() {
			@Override
			public void onOkClick() {
				finish();
			}
			@Override
			public void onCancelClick() {
			}
		});
	}
	
	/**
	 * An empty list starts a load, which shows the dialog itself on success. A failed load leaves
	 * the list empty, so the next tap tries again.
	 */
	public void selectBank() {
		if(bankList.size()<=0){
			loadBankList();
		}else {
			showBankDialog();
		}
	}
	
	protected void showBankDialog() {
		// The dialog rows are in the same order as bankList, so the clicked index maps straight
		// back to a Bank.
		String[] names = new String[bankList.size()];
		for(int i=0; i<bankList.size(); i++){
			names[i]=bankList.get(i).getBankname();
		}
		new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				selectedBank=bankList.get(which);
				bankTv.setText(selectedBank.getBankname());
			}
		}).create().show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v) {
		hideKeyboard();
		switch(v.getId()){
		case R.id.titleLeftTv:
			confirmExit();
			break;
		case R.id.selectBankTv:
			selectBank();
			break;
		case R.id.selectAreaTv:
			// The tag keeps the three codes joined with '#'; codes 11, 1101 and 110101, for
			// example, give "11#1101#110101". The submit reads the separate fields, not the tag.
			CityPicker.getInstance(context).show(this, areaTv, "选择开户地区", new CityPickCallback() {
                @Override
                public void onPicked(String provinceName, String cityName, String districtName, String provinceCode, String cityCode, String districtCode) {
                    areaTv.setText(provinceName+cityName+districtName);
                    areaTv.setTag(provinceCode+"#"+cityCode+"#"+districtCode);
                    province=provinceCode;
                    city=cityCode;
                    district=districtCode;
                }
            });
			break;
		case R.id.confirmBt:
			if(validateInput()){
				submitBankCard();
			}
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(event.getAction()==KeyEvent.ACTION_DOWN && keyCode==KeyEvent.KEYCODE_BACK){
			confirmExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

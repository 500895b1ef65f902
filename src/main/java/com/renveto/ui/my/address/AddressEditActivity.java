/*
 * Edits an existing delivery address or creates a new one. onCreate enters edit mode when an
 * Address arrives in the address extra and then fills the form; a text watcher tracks whether
 * anything changed after that. Saving first copies and checks the form in validateInput, then
 * sends the fields in one modify request. On success it returns the resulting AddressId to the
 * caller with RESULT_OK. Back and the title's left button ask before discarding only in edit mode.
 */
package com.renveto.ui.my.address;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.util.DialogUtil;
import app.util.StringUtil;
import app.util.Validator;

import com.elsanex.app.android.R;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseActivity;
import com.renveto.bean.Address;
import com.renveto.ui.my.address.picker.CityPickCallback;
import com.renveto.ui.my.address.picker.CityPicker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 地址编辑或新增界面
 */
public class AddressEditActivity extends BaseActivity {
	private EditText nameEdit;
	private EditText phoneEdit;
	private TextView areaText;
	private EditText addressEdit;
	private CheckBox defaultCheck;

	private Address address;
	private boolean isEditMode; // 是否是编辑模式
	/**
	 * Only ever set in edit mode, so a new address never counts as edited.
	 */
	private boolean edited; // 是否编辑过

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_address_edit);

		address = (Address) getIntent().getSerializableExtra("address");
		if (address != null) {
			isEditMode = true;
		} else {
			address = new Address();
		}

		initViews();
		if (isEditMode) {
			fillForm();
			edited = false; // filling the form is no edit
		}
	}

	private void initViews() {
		setTitleWithAction("返回", isEditMode ? "编辑收货地址" : "新增收货地址");
		// The right title button uses this activity's onClick, where it is handled like the
		// confirm button.
		titleBar.setRightText("保存").setOnClickListener(this);

		nameEdit = (EditText) findView(R.id.nameEt);
		phoneEdit = (EditText) findView(R.id.phoneEt);
		areaText = (TextView) findView(R.id.areaTv);
		addressEdit = (EditText) findView(R.id.addressEt);
		defaultCheck = (CheckBox) findView(R.id.defaultCb);

		AddressTextWatcher watcher = new AddressTextWatcher();
		nameEdit.addTextChangedListener(watcher);
		phoneEdit.addTextChangedListener(watcher);
		// Because areaText is watched too, picking a region also counts as an edit.
		areaText.addTextChangedListener(watcher);
		addressEdit.addTextChangedListener(watcher);

		setClickListeners(R.id.areaLL, R.id.confirmTv);
	}

	class AddressTextWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
			if (isEditMode) {
				edited = true;
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}
	}

	private void fillForm() {
		nameEdit.setText(address.Consignee);
		phoneEdit.setText(address.Mobile);

		areaText.setText(CityPicker.getInstance(context).getAddressName(address.Province, address.City,
				address.District));
		// The tag keeps the raw ids joined with #, so ids 1, 2 and 3 give "1#2#3". The picker
		// callback writes the same form.
		areaText.setTag(address.Province + "#" + address.City + "#" + address.District);

		addressEdit.setText(address.Address);
		defaultCheck.setChecked("1".equals(address.IsDefault));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.areaLL:
			// The picker writes the ids into address directly, which is where validateInput's
			// district check and saveAddress read them. Only the names go into the text view.
			CityPicker.getInstance(context).show(this, areaText, "选择所在地区", new CityPickCallback() {
				@Override
				public void onPicked(String province, String city, String district, String Province_id, String City_id,
						String District_id) {

					areaText.setText(province + city + district);
					address.Province = Province_id;
					address.City = City_id;
					address.District = District_id;
					areaText.setTag(Province_id + "#" + City_id + "#" + District_id);
				}
			});
			break;

		case R.id.titleRightTv:
		case R.id.confirmTv:
			// validateInput must run first: it copies the trimmed text fields into address, and
			// saveAddress reads only from the address object.
			if (!validateInput()) {
				return;
			}
			saveAddress(); // 保存
			break;

		case R.id.titleLeftTv:
			confirmExit(); // 退出
			break;

		default:
			break;
		}
	}

	/**
	 * 保存地址
	 */
	private void saveAddress() {
		DialogUtil.showProgress(context, "正在保存...");
		Map<String, String> params = new HashMap<String, String>();
		// One request is used for both new and edited addresses.
		params.put("address_id", address.AddressId);
		params.put("consignee", address.Consignee);
		params.put("district", address.District);
		params.put("city", address.City);
		params.put("province", address.Province);
		params.put("mobile", address.Mobile);
		params.put("address", address.Address);
		// The default flag comes from the checkbox, not from address.IsDefault.
		params.put("is_default", defaultCheck.isChecked() ? "1" : "0");

		ApiClient.requestAddressModify(params, new ApiResponseHandler(context) {
			@Override
			public void onOk(JSONObject response, String errno, String errmsg, JSONArray datas) {

				// The id is read from the top level of the response and sent back as the AddressId
				// extra, which AddressActivity turns into its selection.
				final String addressId = response.optString("AddressId");
				DialogUtil.showConfirmDialog(context, errmsg, new DialogUtil.ConfirmListener() {
					@Override
					public void onOkClick() {

						// errmsg is shown for any outcome. Only errno "0" finishes with a result
						// when the dialog is confirmed; otherwise the form stays open.
						if ("0".equals(errno)) {
							Intent intent = new Intent();
							intent.putExtra("AddressId", addressId);
							setResult(RESULT_OK, intent);
							finish();
						}
					}

					@Override
					public void onCancelClick() {
					}
				});
			}
		});
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Handling this at dispatch level sends the back key through confirmExit on key-down and
		// consumes it, so the default back handling never runs.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			confirmExit();
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	private void confirmExit() {
		// Asks only when an existing address was changed.
		if (isEditMode && edited) {
			DialogUtil.showCancelDialog(context, "取消编辑?", new DialogUtil.ConfirmListener() {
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

	/**
	 * 验证输入
	 */
	private boolean validateInput() {
		address.Address = addressEdit.getText().toString().trim();
		address.Consignee = nameEdit.getText().toString().trim();
		address.Mobile = phoneEdit.getText().toString().trim();
		String message = null;
		// Checks run in this order and stop at the first failure, so only one toast appears. For
		// example, an empty name hides a badly formatted phone number.
		if (StringUtil.isEmpty(address.Consignee)) {
			message = "收货人姓名不能为空";
		} else if (StringUtil.isEmpty(address.Mobile)) {
			message = "手机号码不能为空";
		} else if (!Validator.isPhone(address.Mobile)) {
			message = "手机号码格式错误";
		} else if (StringUtil.isEmpty(address.District)) {
			message = "地区不能为空";
		} else if (StringUtil.isEmpty(address.Address)) {
			message = "详细地址不能为空";
		}

		if (message != null) {
			showToast(message);
			return false;
		}
		return true;
	}
}

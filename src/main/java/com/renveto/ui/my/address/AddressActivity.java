/*
 * Lists the user's delivery addresses and, in select mode, returns one to a caller. A static
 * listener, set by either start method, receives the chosen Address, and the isSelect and
 * addressid extras set the mode and the preselected id. loadAddresses refills the list that
 * AddressAdapter reads and keeps selectedAddressId pointing into it. Add and edit run
 * AddressEditActivity with request code 1, and a successful result reloads the list, as do the
 * default and delete calls. Back and the title's left button report the current selection before
 * finishing.
 */
package com.renveto.ui.my.address;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import app.util.DialogUtil;
import app.util.StringUtil;

import com.google.gson.Gson;
import com.elsanex.app.android.R;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseActivity;
import com.renveto.bean.Address;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.telvovio.view.EmptyLayout;

/**
 * 地址列表界面
 */
public class AddressActivity extends BaseActivity {
	private EmptyLayout emptyLayout;

	private ListView listView;
	/**
	 * The same list instance is handed to AddressAdapter, so it is cleared and refilled in place
	 * rather than replaced.
	 */
	private ArrayList<Address> addresses = new ArrayList<Address>();
	private AddressAdapter adapter;

	public boolean isSelectMode; // 是否是选择模式
	public String selectedAddressId; // 选择的地址ID
	/**
	 * This is set only after a successful list load. Until then finishWithSelection reports
	 * nothing to the listener.
	 */
	private boolean loaded = false; // 是否加载数据

	public interface OnAddressSelectListener {
		void onAddressSelected(Address address);
	}

	/**
	 * Static, so every instance shares it, and each start method overwrites the previous listener.
	 */
	private static OnAddressSelectListener selectListener;

	/**
	 * 选择模式启动Activity
	 */
	public static void startForSelect(Context ctx, OnAddressSelectListener listener) {
		Intent intent = new Intent(ctx, AddressActivity.class);
		intent.putExtra("isSelect", true);
		selectListener = listener;
		ctx.startActivity(intent);
	}

	/**
	 * 选择模式启动Activity
	 */
	public static void startForSelectWithId(Context ctx, String address_id, OnAddressSelectListener listener) {
		Intent intent = new Intent(ctx, AddressActivity.class);
		intent.putExtra("isSelect", true);
		intent.putExtra("addressid", address_id);
		selectListener = listener;
		ctx.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_address_list);

		isSelectMode = getIntent().getBooleanExtra("isSelect", false);
		selectedAddressId = getIntent().getStringExtra("addressid");

		initViews();
		// Passing true makes the empty layout show its loading state during the first fetch.
		loadAddresses(true);
	}

	private void initViews() {
		setTitleWithAction("返回", isSelectMode ? "选择收货地址" : "收货地址");

		titleBar.setRightText("新增").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openAddAddress();
			}
		});

		listView = (ListView) findView(R.id.lv);

		emptyLayout = (EmptyLayout) findView(R.id.emptyLayout);
		emptyLayout.setEmptyIcon(R.drawable.empty_icon_address);
		emptyLayout.setLoadingText("获取收货地址中...");
		emptyLayout.setEmptyText("暂无收货地址");
		emptyLayout.setButtonText("新增收货地址");
		emptyLayout.setButtonVisible(true);
		emptyLayout.setButtonClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openAddAddress();
			}
		});
		emptyLayout.showContent();
	}

	private void finishWithSelection() {
		// Without a loaded list there is nothing to match, so the listener is skipped and the
		// screen simply closes.
		if (isSelectMode && loaded) {

			Address selectedAddress = null;
			// The loop scans all entries without breaking, so with duplicate ids the last match
			// wins. If nothing matches, the listener receives null.
			for (int i = 0; i < addresses.size(); i++) {
				if (StringUtil.isNotEmpty(selectedAddressId) && selectedAddressId.equals(addresses.get(i).AddressId)) {
					selectedAddress = addresses.get(i);
				}
			}

			OnAddressSelectListener listener = AddressActivity.selectListener;
			if (listener != null) {
				listener.onAddressSelected(selectedAddress);
			}
		}
		finish();
	}

	private void loadAddresses(boolean isRefresh) {
		if (isRefresh) {
			this.emptyLayout.showLoading();
		}
		Map<String, String> params = new HashMap<String, String>();
		ApiClient.requestAddressList(params, new ApiResponseHandler(context, "AddressList") {
			@Override
			public void onOk(JSONObject response, String errno, String errmsg, JSONArray datas) {
				super.onOk(response, errno, errmsg, datas);

				// errno "0" means success. Any other value shows errmsg in the empty layout and
				// leaves the old list items in place.
				if ("0".equals(errno)) {
					addresses.clear();
					boolean hasSelectedInList = false;

					for (int i = 0; i < datas.length(); i++) {
						Gson gson = new Gson();
						Address address = gson.fromJson(datas.optJSONObject(i).toString(), Address.class);
						addresses.add(address);

						// 选择模式处理
						if (isSelectMode && StringUtil.isNotEmpty(selectedAddressId)
								&& selectedAddressId.equals(address.AddressId)) {
							hasSelectedInList = true;
						}
					}

					// Outside select mode hasSelectedInList stays false, so a non-empty list
					// always resets the selection to the first entry. For example, ids 7 and 9
					// with selection 5 become selection 7, while an empty list keeps the old id.
					if (!hasSelectedInList && addresses.size() > 0) {
						selectedAddressId = addresses.get(0).AddressId;
					}
					loaded = true;

					// refreshList switches the empty layout to its empty state, so the branch
					// below must come after it to decide what is finally shown.
					refreshList();

					if (datas.length() == 0) {
						emptyLayout.setEmptyText("还没有收获地址");
						emptyLayout.showEmpty();
					} else {
						emptyLayout.showContent();
					}
				} else {
					emptyLayout.setEmptyText(errmsg);
					emptyLayout.showEmpty();
				}
			}
		});
	}

	private void refreshList() {
		emptyLayout.setButtonVisible(true);
		emptyLayout.showEmpty();
		if (adapter == null) {
			// The adapter is created once, on the first successful load. After that it is only
			// notified, because it holds this same addresses list.
			adapter = new AddressAdapter(context, addresses);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 设置默认地址
	 */
	public void setDefaultAddress(final int position) {
		// position comes from an adapter row, so it indexes the current addresses list. The reload
		// passes false to skip the loading state.
		String addressId = addresses.get(position).AddressId;
		Map<String, String> params = new HashMap<String, String>();
		params.put("address_id", addressId);

		ApiClient.requestAddressDefault(params, new ApiResponseHandler(context) {
			@Override
			public void onOk(JSONObject response, String errno, String errmsg, JSONArray datas) {
				super.onOk(response, errno, errmsg, datas);
				if ("0".equals(errno)) {
					loadAddresses(false);
				}
			}
		});
	}

	/**
	 * 删除地址
	 */
	protected void deleteAddress(final int position) {
		String addressId = addresses.get(position).AddressId;
		Map<String, String> params = new HashMap<String, String>();
		params.put("address_id", addressId);
		ApiClient.requestAddressDelete(params, new ApiResponseHandler(context) {
			@Override
			public void onOk(JSONObject response, String errno, String errmsg, JSONArray datas) {
				super.onOk(response, errno, errmsg, datas);
				// errmsg is shown whatever errno is, but the list reloads only on success.
				DialogUtil.showAlert(context, errmsg);
				if ("0".equals(errno)) {
					loadAddresses(false);
				}
			}
		});
	}

	/**
	 * 删除地址对话框
	 */
	public void confirmDelete(final int position) {
		DialogUtil.showCancelDialog(context, "删除地址？", new DialogUtil.ConfirmListener() {
			@Override
			public void onOkClick() {
				deleteAddress(position);
			}

			@Override
			public void onCancelClick() {

			}
		});
	}

	/**
	 * 新增地址
	 */
	public void openAddAddress() {
		Intent intent = new Intent(context, AddressEditActivity.class);
		startActivityForResult(intent, 1);
	}

	/**
	 * 选择地址
	 */
	public void selectAddress(int position) {
		// Reports the tapped row directly, without the loaded or select-mode checks that
		// finishWithSelection applies.
		OnAddressSelectListener listener = AddressActivity.selectListener;
		if (listener != null) {
			listener.onAddressSelected(addresses.get(position));
		}
		finish();
	}

	/**
	 * 编辑地址
	 */
	public void editAddress(int position) {
		Intent intent = new Intent(context, AddressEditActivity.class);

		Address address = addresses.get(position);
		// AddressEditActivity reads this back with getSerializableExtra and switches to edit mode
		// because it is non-null.
		intent.putExtra("address", address);

		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && RESULT_OK == resultCode) {
			String addressId = data.getStringExtra("AddressId");
			// A saved address becomes the selection, so returning from a new or edited entry
			// preselects it. An empty id keeps the previous selection.
			if (StringUtil.isNotEmpty(addressId)) {
				selectedAddressId = addressId;
			}
			loadAddresses(false);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the title's left button is handled here, and the base onClick is not called.
		if (v.getId() == R.id.titleLeftTv) {
			finishWithSelection();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed on key-down, so leaving always goes through finishWithSelection and the
		// listener sees the current choice.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithSelection();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}

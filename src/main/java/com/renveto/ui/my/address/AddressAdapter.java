/*
 * Binds each Address to a list row for AddressActivity and routes row actions back to that
 * activity. The row layout holds two control sets, and the activity's isSelectMode decides which
 * is shown and what taps do. In select mode a tap selects, a long press asks to delete, and the
 * edit area opens the editor. Otherwise a tap or the edit text opens the editor, and separate
 * controls set the default address or delete it.
 */
package com.renveto.ui.my.address;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.StringUtil;

import com.elsanex.app.android.R;
import com.renveto.bean.Address;
import com.renveto.ui.my.address.picker.CityPicker;

import java.util.List;

import x.telvovio.base.ViewHolderAdapter;

/**
 * 收货地址列表
 */
public class AddressAdapter extends ViewHolderAdapter<Address> {

	private AddressActivity activity;

	public AddressAdapter(Context context, List<Address> datas) {
		super(context, datas);
		// Because of this cast the adapter can only be built with an AddressActivity context; any
		// other context throws ClassCastException.
		activity = (AddressActivity) context;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_my_address_list_item;
	}

	@Override
	public void bindView(ViewHolder holder, Address address, final int position, View convertView) {
		TextView nameText = (TextView) holder.findView(R.id.nameTv);
		TextView cityText = (TextView) holder.findView(R.id.cityTv);
		TextView addressText = (TextView) holder.findView(R.id.addressTv);
		View editLL = holder.findView(R.id.editLL);
		View defaultLL = holder.findView(R.id.defaultLL);
		ImageView defaultIv = (ImageView) holder.findView(R.id.defaultIv);
		TextView defaultText = (TextView) holder.findView(R.id.defaultTv);
		TextView editText = (TextView) holder.findView(R.id.editTv);
		TextView delText = (TextView) holder.findView(R.id.delTv);
		View selectIcon = holder.findView(R.id.selectIv4Select);
		View editLL4Select = holder.findView(R.id.editLL4Select);
		TextView defaultText4Select = (TextView) holder.findView(R.id.defaultTv4Select);

		nameText.setText(address.Consignee);
		// The city text view is given the mobile number.
		cityText.setText(address.Mobile);

		String areaName = CityPicker.getInstance(activity).getAddressName(address.Province, address.City,
				address.District);
		// Region names come from CityPicker using the stored ids. For example, region "R" with
		// detail "D" gives "R  D" with two spaces, and an empty region leaves only the detail.
		String addAddress = StringUtil.isNotEmpty(areaName) ? areaName + "  " + address.Address : address.Address;
		addressText.setText(addAddress);

		if (activity.isSelectMode) {
			// 选择模式
			editLL.setVisibility(View.GONE);
			selectIcon.setVisibility(View.VISIBLE);
			editLL4Select.setVisibility(View.VISIBLE);
			defaultText4Select.setVisibility(View.VISIBLE);
			// An IsDefault of "1" marks the default address; any other value shows no tag.
			defaultText4Select.setText("1".equals(address.IsDefault) ? "默认" : "");

			// The icon made visible above is hidden again unless this row's id matches the
			// activity's current selection.
			if (address.AddressId != null && address.AddressId.equals(activity.selectedAddressId)) {
				selectIcon.setVisibility(View.VISIBLE);
			} else {
				selectIcon.setVisibility(View.GONE);
			}

			// 跳到编辑界面
			editLL4Select.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Listeners are set again on every bind because rows are recycled. Each one
					// captures this row's position, which indexes the activity's addresses list.
					AddressAdapter.this.activity.editAddress(position);
				}
			});

			// 长按弹出删除地址
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					AddressAdapter.this.activity.confirmDelete(position);
					return true;
				}
			});

			// 单击选择
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.selectAddress(position);
				}
			});
		} else {
			// 普通模式
			editLL.setVisibility(View.VISIBLE);
			selectIcon.setVisibility(View.GONE);
			editLL4Select.setVisibility(View.GONE);
			defaultText4Select.setVisibility(View.GONE);
			// The image level is 1 for the default address and 0 otherwise, following the same "1"
			// test.
			defaultIv.setImageLevel("1".equals(address.IsDefault) ? 1 : 0);
			defaultText.setText("1".equals(address.IsDefault) ? "默认收货地址" : "设置为默认");

			// 设置为默认地址
			defaultLL.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AddressAdapter.this.activity.setDefaultAddress(position);
				}
			});

			// 跳到编辑界面
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AddressAdapter.this.activity.editAddress(position);
				}
			});

			// 跳到编辑界面
			editText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AddressAdapter.this.activity.editAddress(position);
				}
			});

			// 删除
			delText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AddressAdapter.this.activity.confirmDelete(position);
				}
			});
		}
	}
}

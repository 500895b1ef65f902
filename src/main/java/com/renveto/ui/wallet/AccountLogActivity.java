/*
 * Shows the account change log as a list. It supplies the base list activity with the "my_money"
 * API name, the MyMoney item class and a row layout, and bindItem fills each row with the change
 * description, the change time formatted to the minute, and a signed, colored amount.
 */
package com.renveto.ui.wallet;

import android.view.View;
import android.widget.TextView;

import app.util.DateUtil;
import app.util.StringUtil;

import com.elsanex.app.android.R;
import com.renveto.base.MMBaseListActivity;
import com.renveto.bean.MyMoney;

/**
 * 账户明细
 */

public class AccountLogActivity extends MMBaseListActivity<MyMoney> {

	@Override public int getDividerHeight() {return 0;}
	@Override public String getApiName() {return "my_money";}
	@Override public Class<?> getItemClass() {return MyMoney.class;}
	@Override public int getItemLayoutId() {return R.layout.activity_my_total_list_item1;}

	@Override
	public void bindItem(MMBaseListActivity<MyMoney>.ViewHolder vh, MyMoney item, int position, View view) {
		TextView nameTv=(TextView) vh.findView(R.id.nameTv);
		TextView timeTv=(TextView) vh.findView(R.id.timeTv);
		TextView valueTv=(TextView) vh.findView(R.id.valueTv);
		nameTv.setText(item.getChangeDesc());
		timeTv.setText(DateUtil.formatTimestamp(item.getChangeTime(), "yyyy-MM-dd HH:mm"));

		// An empty amount leaves the text blank and does not set a color. A positive value gets a
		// plus sign and red, so "12.5" becomes "+12.5元". Zero and negative values are shown as
		// given, in green, so "-3" becomes "-3元".
		String v="";
		if(StringUtil.isNotEmpty(item.getUserMoney())){
			if(Float.valueOf(item.getUserMoney())>0){
				valueTv.setTextColor(context.getResources().getColor(R.color.textcolor_red));
				v="+"+item.getUserMoney()+"元";
			}else {
				v=item.getUserMoney()+"元";
				valueTv.setTextColor(context.getResources().getColor(R.color.textcolor_green));
			}

		}
		valueTv.setText(v);
	}

	@Override
	public String getTitleText() {
		return "账户明细";
	}
}

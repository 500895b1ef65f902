package com.renveto.ui.my.total;

import android.os.Bundle;

import com.elsanex.app.android.R;
import com.renveto.base.BaseActivity;

/**
 * Hosts the bonus income list (MyIncomeFragment), opened from the wallet's pending amount.
 */
public class MyIncomeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_income);
		setTitleWithAction("返回", "我的收益");
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.incomeFragment, new MyIncomeFragment()).commit();
		}
	}
}

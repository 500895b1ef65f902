/*
 * Click handler that only dismisses the card bind fragment's current activeDialog.
 */
package app.bank.pay;

import android.view.View;

import app.bank.util.StringUtils;

/**
 * 关闭当前对话框
 * 
 */
class NextClickListener implements View.OnClickListener {
	/**
	 * 默认构造函数
	 * 
	 * @param fragment
	 */
	NextClickListener(CardBindFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(View v) {
		StringUtils.dismissDialog(owner.activeDialog);
	}

	private final CardBindFragment owner;
}

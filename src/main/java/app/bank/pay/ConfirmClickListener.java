/*
 * Click handler that closes the card bind fragment's activeDialog, whichever dialog that field
 * holds at click time.
 */
package app.bank.pay;

import android.view.View;

import app.bank.util.StringUtils;

/**
 * 关闭当前对话框
 * 
 */
class ConfirmClickListener implements View.OnClickListener {
	/**
	 * 默认构造函数
	 * 
	 * @param fragment
	 */
	ConfirmClickListener(CardBindFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(View v) {
		StringUtils.dismissDialog(owner.activeDialog);
	}

	/**
	 * 卡绑定界面
	 */
	private final CardBindFragment owner;
}

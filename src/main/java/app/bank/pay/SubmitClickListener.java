/*
 * Click handler that dismisses the card bind fragment's activeDialog and changes nothing else, so
 * it acts on whatever dialog that field holds when clicked.
 */
package app.bank.pay;

import android.view.View;

import app.bank.util.StringUtils;

/**
 * 关闭当前对话框
 * 
 */
class SubmitClickListener implements View.OnClickListener {
	/**
	 * 构造函数
	 * 
	 * @param fragment
	 */
	SubmitClickListener(CardBindFragment fragment) {
		owner = fragment;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		StringUtils.dismissDialog(owner.activeDialog);
	}

	private final CardBindFragment owner;
}

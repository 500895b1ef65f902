/*
 * Fills each row of the bank card list with the bank name, the masked holder name and the masked
 * card number, drawn in white over a fixed card background with the logo hidden. The constructor
 * casts its context to CardListActivity. Each bind reads that activity's isSelect flag and calls
 * back into it. A tap selects the card only in select mode. A long press always opens a confirm
 * dialog, and its OK deletes the card at the row's position.
 */
package com.renveto.ui.wallet.card;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DialogUtil;
import app.util.FormatUtil;

import com.elsanex.app.android.R;
import com.renveto.bean.AliAndBank;

import java.util.List;

import x.telvovio.base.ViewHolderAdapter;

public class BankCardAdapter extends ViewHolderAdapter<AliAndBank> {

	private CardListActivity cardListActivity;

	public BankCardAdapter(Context context, List<AliAndBank> dataSource) {
		super(context, dataSource);
		// The cast throws ClassCastException unless the adapter is built with a CardListActivity
		// as its context.
		cardListActivity = (CardListActivity) context;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_wallet_card_list_item;
	}

	@Override
	public void bindView(
			final ViewHolderAdapter<AliAndBank>.ViewHolder holder,
			final AliAndBank bankCard, final int position, View view) {
		View totalBalanceLL = holder.findView(R.id.bgLL);
		ImageView logoIv = (ImageView) holder.findView(R.id.logoIv);
		TextView bankNameTv = (TextView) holder.findView(R.id.nameTv);
		TextView bankNumberTv = (TextView) holder.findView(R.id.idTv);
		TextView tipsTv = (TextView) holder.findView(R.id.usernameTv);

		// Colors are looked up again on every bind, through the activity's resources.
		Resources resouce = cardListActivity.getResources();
		int textcolor_white = resouce.getColor(R.color.textcolor_white);
		int textcolor_gray_dark = resouce.getColor(R.color.textcolor_gray_dark);

		logoIv.setVisibility(View.GONE);

		bankNameTv.setText(bankCard.getBankName());
		tipsTv.setText(FormatUtil.maskName(bankCard.getRealName()));
		bankNumberTv.setText(FormatUtil.maskBankCard(bankCard.getBankNo()));
		totalBalanceLL
				.setBackgroundResource(R.drawable.mine_wodeqianbao_bg_yinhangka);

		// 设置字体颜色
		bankNameTv.setTextColor(textcolor_white);
		bankNumberTv.setTextColor(textcolor_white);
		tipsTv.setTextColor(textcolor_white);

		// isSelect is read at bind time, so a row gets a tap listener only if select mode is on
		// when it binds. Otherwise no tap listener is set here.
		if (cardListActivity.isSelect) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is the index captured at bind time, so selectCard receives the list
					// index of this row.
					cardListActivity.selectCard(position);
				}
			});
		}
		view.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				DialogUtil.showConfirmDialog(cardListActivity, "删除"
						+ bankCard.getBankName() + "?", new DialogUtil.ConfirmListener() {
					@Override
					public void onOkClick() {
						cardListActivity.deleteCard(position);
					}

					@Override
					public void onCancelClick() {

					}
				});
				// Returning true consumes the long press, so no tap is also delivered for it.
				return true;
			}

		});
	}
}

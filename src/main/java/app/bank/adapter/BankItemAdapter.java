/*
 * Backs a list of bank items. Each item gets one BankCardItemView2 row. The row is disabled and
 * shows a status label unless the item's status is "0". The row whose bank code and card type
 * match the selected item shows a check mark. Callers supply data through setItems and mark the
 * choice through setSelectedItem. getView reuses rows through a BankItemViewHolder kept as the
 * view tag, then fills them with bindItem.
 */
package app.bank.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenbevio.secure.ui.BankCardItemView2;
import com.zenbevio.secure.model.BankItem;

import java.util.List;

public class BankItemAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Raw list whose elements getBankItem casts to BankItem; getCount treats null as empty.
	 */
	public List items;

	public BankItem selectedItem;// 选中银行卡数据映射

	// constructor
	public BankItemAdapter(Context context) {
		this.context = context;
	}

	private void bindItem(BankItemViewHolder vh, int position) {
		BankItem bankItem = getBankItem(position);
		// 根据isEnable的状态（0，1）来区分
		if (isEnabled(position)) {
			vh.statusView.setVisibility(View.GONE);
			vh.rootView.setEnabled(true);
		} else {
			vh.statusView.setVisibility(View.VISIBLE);
			vh.rootView.setEnabled(false);
		}// 状态是否选中
		// Matching is by bankCode and cardType rather than identity, so any BankItem with the same
		// two values counts as selected, whatever object it is.
		if (selectedItem != null && selectedItem.bankCode.equals(bankItem.bankCode)
				&& selectedItem.cardType.equals(bankItem.cardType)) {
			vh.checkView.setVisibility(View.VISIBLE);
		} else {
			vh.checkView.setVisibility(View.GONE);
		}

		vh.nameView.setText(bankItem.bankName);
	}

	public BankItem getBankItem(int position) {
		return (BankItem) items.get(position);
	}

	/**
	 * Does not call notifyDataSetChanged, so the check mark only moves when rows are next bound.
	 */
	public void setSelectedItem(BankItem selected) {
		this.selectedItem = selected;
	}

	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();// 更新数据
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return getBankItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// Status "0" means enabled; any other value disables the row in bindItem and shows its
		// status view.
		return getBankItem(position).status.equals("0");
	}

	// 返回数据绑定后items视图
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BankItemViewHolder vh;// 创建缓存ViewHolder
		if (convertView == null) {
			convertView = new BankCardItemView2(context);
			vh = new BankItemViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (BankItemViewHolder) convertView.getTag();// 获得缓存的对象
		}
		bindItem(vh, position);
		return convertView;
	}

}

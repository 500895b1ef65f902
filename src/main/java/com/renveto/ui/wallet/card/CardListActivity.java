/*
 * Lists the user's withdrawal accounts and, when started with isSelect true, lets the user pick
 * one to start a withdrawal. loadCards fetches the accounts into cards. refreshList binds them to
 * a BankCardAdapter, which it creates once and afterwards only notifies. The EmptyLayout switches
 * between a loading view, the list and an empty state with a bind button. deleteCard and
 * selectCard both work on positions in cards.
 */
package com.renveto.ui.wallet.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import app.util.DialogUtil;

import com.google.gson.Gson;
import com.elsanex.app.android.R;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseActivity;
import com.renveto.bean.AliAndBank;
import com.renveto.ui.wallet.withdraw.WithdrawActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.telvovio.view.EmptyLayout;

/**
 * 银行卡列表
 */

public class CardListActivity extends BaseActivity {
	private ListView listView;
	private EmptyLayout emptyLayout;
    /**
     * Read from the intent in onCreate before initViews, which uses it to choose the title.
     */
    public boolean isSelect;

	private BankCardAdapter adapter;
	/**
	 * This same list object is passed to the adapter, so it is cleared and refilled in place
	 * rather than replaced.
	 */
	private ArrayList<AliAndBank> cards=new ArrayList<>();

    public static void start(Context context, boolean isSelect){
        Intent intent = new Intent(context, CardListActivity.class);
        intent.putExtra("isSelect", isSelect);
        context.startActivity(intent);
    }

	private void loadCards(boolean loadAtEmptyLayout) {
		// The full loading view is shown only when asked for; loadCards(false) refreshes quietly
		// behind the current content.
		if(loadAtEmptyLayout){
			emptyLayout.showLoading();
		}
		final HashMap<String,String> params = new HashMap<>();
		ApiResponseHandler handler = new ApiResponseHandler(context){
			@Override
			public void onOk(JSONObject jo, String errcode, String errmsg, JSONArray result) {
				super.onOk(jo, errcode, errmsg, result);
				if("0".equals(errcode)){
					cards.clear();
					for(int i=0;i<result.length();i++){
						JSONObject jb = result.optJSONObject(i);
						AliAndBank aliAndBank = new Gson().fromJson(jb.toString(), AliAndBank.class);
						cards.add(aliAndBank);
					}
					refreshList();
					// A non-empty result shows the list and returns. An empty result sets the
					// no-card text and falls through to showEmpty, as does a failed request, which
					// shows the server message instead.
					if(result.length()!=0){
						emptyLayout.showContent();
						return;
					}
					emptyLayout.setEmptyText("您目前还没有添加银行卡");

				}else {
					emptyLayout.setEmptyText(errmsg);
				}
				emptyLayout.showEmpty();

			}
		};
		ApiClient.requestBankCardList(params,handler);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_card_list);
        // Defaults to false, so starting this screen without the extra gives the plain account
        // list.
        isSelect = getIntent().getBooleanExtra("isSelect", false);

		initViews();
		loadCards(true);
	}
	
	private void initViews() {
        setTitleWithAction("返回", isSelect?"选择提现账户":"我的账户");
        titleBar.setRightText("新增").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCard();
            }
        });
		
		listView=(ListView) findView(R.id.lv);
		
		emptyLayout = (EmptyLayout) findView(R.id.emptyLayout);
		emptyLayout.setEmptyImage(R.drawable.mine_wodeqianbao_ic_no_bangdingyinhangka);
		emptyLayout.setLoadingText("获取账户列表中...");
		emptyLayout.setEmptyText("您目前还没有添加银行卡");
		emptyLayout.setButtonText("立即绑定");
		emptyLayout.setButtonVisible(true);
		emptyLayout.setButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addCard();
			}
		});
		emptyLayout.showContent();
	}
	
	private void refreshList(){
		// An empty list shows the empty state, but the adapter is still created or notified below
		// so that old rows are cleared.
		if(cards == null || cards.size()==0){
			emptyLayout.setButtonVisible(true);
			emptyLayout.showEmpty();
		}
		if(adapter==null){
			adapter=new BankCardAdapter(context, cards);
			listView.setAdapter(adapter);
		}else {
			adapter.notifyDataSetChanged();
		}
	}

    /**
     * index is a position in cards at the time of the call. The server message is shown whatever
     * the outcome, and the entry is removed at that index only when errcode is "0".
     */
    protected void deleteCard(final int index) {
        Map<String, String> map = new HashMap<>();
        map.put("card_id",cards.get(index).getCardId());
        ApiClient.requestBankCardDelete(map, new ApiResponseHandler(context) {
            @Override
            public void onOk(JSONObject jo, String errcode, String errmsg, JSONArray result) {
                super.onOk(jo, errcode, errmsg, result);
                DialogUtil.showAlert(context, errmsg);
                if("0".equals(errcode)){
                    cards.remove(index);
                    refreshList();
                }
            }
        });
    }


    /**
     * Passes the chosen card id to WithdrawActivity as "id" and then finishes, so going back from
     * the withdraw screen does not return here.
     */
    public void selectCard(int i) {
        String id = cards.get(i).getCardId();
        Intent intent = new Intent(context, WithdrawActivity.class);
        intent.putExtra("id",id);
        startActivity(intent);
        finish();

    }

    @Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so on first show the list is requested from
		// both places. On later resumes, such as returning from AddBankCardActivity, the reload
		// picks up newly added cards.
		loadCards(true);
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads quietly when request code 1 comes back with RESULT_OK.
		if(requestCode==1 && RESULT_OK==resultCode){
			loadCards(false);
		}
	}
	
	public void addCard() {
        openActivity(AddBankCardActivity.class);

    }
}

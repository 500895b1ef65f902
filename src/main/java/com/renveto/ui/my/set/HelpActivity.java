/*
 * Lists the help articles of one category, given by the cat_id extra, loaded through
 * ApiClient.requestArticle. The response is parsed with Gson into articles, which refreshAdapter
 * hands to the inner ArticleAdapter; the EmptyLayout shows the empty or error text otherwise.
 * Tapping a row either opens another HelpActivity for a subcategory, nesting the same screen one
 * level per category, or opens the article URL in YmWebActivity.
 */
package com.renveto.ui.my.set;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elsanex.app.android.R;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseActivity;
import com.renveto.bean.Article;
import com.renveto.ui.my.message.YmWebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.telvovio.base.ViewHolderAdapter;
import x.telvovio.view.EmptyLayout;

public class HelpActivity extends BaseActivity {
	
	/**
	 * Read from the cat_id extra and put into the request parameters as is.
	 */
	private String categoryId;
	private EmptyLayout emptyLayout;
	private ListView listView;
	private ArrayList<Article> articles = new ArrayList<Article>();
	
	private void initViews() {
		setTitleWithAction("返回", "帮助中心");
		
		listView = (ListView) findView(R.id.lv);
        emptyLayout = (EmptyLayout) findView(R.id.emptyLayout);
        emptyLayout.setEmptyIcon(R.drawable.empty_icon_collect);
        emptyLayout.setLoadingText("获取数据中...");
        emptyLayout.setEmptyText("暂无相关内容");
        emptyLayout.hide();
	}
	
	private void loadArticles() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("cat_id", categoryId);
	    ApiClient.requestArticle(params, new ApiResponseHandler(context, "List") {
			@Override
			public void onOk(JSONObject response, String errorCode,
					String errorMsg, JSONArray result) {
				super.onOk(response, errorCode, errorMsg, result);
				if ("0".equals(errorCode)) {
					Gson gson = new Gson();
					// Clearing before adding makes each response replace the whole list.
					articles.clear();
					for (int i = 0; i < result.length(); i++) {
						articles.add(gson.fromJson(result.optJSONObject(i).toString(), Article.class));
					}
					refreshAdapter();
					// If there are rows, the layout is hidden and showEmpty is skipped. An empty
					// result falls through with the no-content text.
					if (result.length() != 0) {
						emptyLayout.hide();
						return;
					} else {
						emptyLayout.setEmptyText("暂无相关内容");
					}
				} else {
					// An error code other than 0 shows the server message and leaves any earlier
					// articles in the list.
					emptyLayout.setEmptyText(errorMsg);
				}
				emptyLayout.showEmpty();
			}
		});
	}
	
	/**
	 * The adapter is created on the first response; later responses only notify it.
	 */
	protected void refreshAdapter() {
		if (articleAdapter == null) {
			articleAdapter = new ArticleAdapter(context, articles);
			listView.setAdapter(articleAdapter);
		} else {
			articleAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Inner, non-static class, so rows can start activities through the enclosing HelpActivity's
	 * context.
	 */
	class ArticleAdapter extends ViewHolderAdapter<Article> {
		public ArticleAdapter(Context context, List<Article> list) {
			super(context, list);
		}

		@Override
	    public int getLayoutId() {
	        return R.layout.activity_my_help_item;
	    }
		
		@Override
		public void bindView(ViewHolder holder, final Article item, int position, View convertView) {
			TextView titleTv = (TextView) holder.findView(R.id.nameTv);
			titleTv.setText(item.Title);
			
			// The listener is set on the row view itself, replacing any listener left from a
			// recycled row, so the click acts on the item just bound.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// IsCategory "1" marks a subcategory, which opens a new HelpActivity with that
					// CatId. Any other value, including null, opens the article's Url.
					if ("1".equals(item.IsCategory)) {
						Intent intent = new Intent(HelpActivity.this.context, HelpActivity.class);
						intent.putExtra("cat_id", item.CatId);
						HelpActivity.this.context.startActivity(intent);
					} else {
						YmWebActivity.openWebView(HelpActivity.this.context, item.Title, item.Url);
					}
				}
			});
		}
	}
	
	/**
	 * Assigned only by refreshAdapter, so it stays null until the first successful response.
	 */
	private ArticleAdapter articleAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_help);
		
		categoryId = getIntent().getStringExtra("cat_id");
		
		initViews();
		loadArticles();
	}
}

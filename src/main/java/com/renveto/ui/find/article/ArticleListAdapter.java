/*
 * Binds each ArticleNew to one row of the pull-up article list. The picture loads into the logo
 * view, and the title and formatted add time fill text views. The read-count label shows only when
 * the count is positive. Tapping the row opens the article's URL in YmWebActivity with an empty
 * title, using the context inherited from the base adapter.
 */
package com.renveto.ui.find.article;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.image.ImageHelper;
import app.util.DateUtil;

import com.elsanex.app.android.R;
import com.renveto.base.recycler.adapter.BasePullUpRecyclerAdapter;
import com.renveto.base.recycler.adapter.RecyclerHolder;
import com.renveto.bean.ArticleNew;
import com.renveto.ui.my.message.YmWebActivity;

import java.util.Collection;

public class ArticleListAdapter extends BasePullUpRecyclerAdapter<ArticleNew> {


    public ArticleListAdapter(RecyclerView recyclerView, Collection<ArticleNew> datas) {
        // The base adapter gets the collection and this row layout, and convert looks up its views
        // by the ids in that layout.
        super(recyclerView, datas, R.layout.activity_find_article_list_item);
    }

    @Override

    public void convert(RecyclerHolder holder, final ArticleNew article, int position, View view) {


        ImageView logoIv = (ImageView) holder.findView(R.id.logoIv);
        TextView titleTv = (TextView) holder.findView(R.id.titleTv);
        TextView timeTv = (TextView) holder.findView(R.id.timeTv);
        TextView readNumTv = (TextView) holder.findView(R.id.readNumTv);

        ImageHelper.displayImage(article.getPicture(), logoIv);
        titleTv.setText(article.getTitle());

        timeTv.setText(DateUtil.formatTimestamp(article.getAddTime(), DateUtil.DATE_PATTERN));
        // Rows are recycled, so both branches set visibility. A count of zero or below uses GONE
        // so the hidden label takes no space.
        if (article.getReadNum() > 0) {
            readNumTv.setVisibility(View.VISIBLE);
            readNumTv.setText(article.getReadNum() + "人阅读");
        } else {
            readNumTv.setVisibility(View.GONE);
        }
        holder.findView(R.id.itemLL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YmWebActivity.openWebView(context, "", article.getUrl());
            }
        });

    }

}

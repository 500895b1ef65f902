/*
 * Binds each comment record to a list row, filling in the store name, logo image, star rating,
 * text and formatted time. Tapping anywhere on the row opens the detail screen of the commented
 * goods by its GoodsId. The base adapter supplies the row layout through getLayoutId and calls
 * bindView for each position, with a view holder used to look up the child views.
 */
package com.renveto.ui.my.comment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import app.image.ImageHelper;
import app.util.DateUtil;

import com.elsanex.app.android.R;
import com.renveto.bean.Comment;
import com.renveto.ui.pro.pro.GoodsDetailActivity;

import java.util.List;

import x.telvovio.base.ViewHolderAdapter;

public class CommentAdapter extends ViewHolderAdapter<Comment>{
    /**
     * Kept so that the row click listener has a context from which to start the detail screen.
     */
    private Context context;

    public CommentAdapter(Context context, List<Comment> datas) {
        super(context, datas);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_comment_item;
    }

    @Override
    public void bindView(ViewHolder vh, final Comment comment, int position, View convertView) {
        View ll = vh.findView(R.id.shopLL);
        TextView shopNameTv = (TextView) vh.findView(R.id.shopNameTv);
        ImageView logoIv = (ImageView) vh.findView(R.id.logoIv);
        RatingBar ratingBar = (RatingBar) vh.findView(R.id.ratingBar);
        TextView timeTv = (TextView) vh.findView(R.id.timeTv);
        TextView commentTv = (TextView) vh.findView(R.id.commentTv);

        shopNameTv.setText(comment.StoreName);

        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        ImageHelper.displayImage(comment.Image, logoIv);

        // The rank is converted with Float.valueOf before it is set on the bar, so the value must
        // be numeric.
        ratingBar.setRating(Float.valueOf(comment.CommentRank));

        commentTv.setText(comment.Content);

        // AddTime goes through DateUtil.formatDate for display rather than being shown raw.
        timeTv.setText(DateUtil.formatDate(comment.AddTime));

        // The listener is set again on every bind, so a recycled row view captures the current
        // comment and never opens the goods of the row it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsDetailActivity.openDetailById(context, comment.GoodsId);
            }
        });
    }
}

/*
 * Builds a generic dialog card: a title row on top, an empty content slot, a divider and a button
 * bar below. The content slot and button bar are empty containers found by id, so callers insert
 * their own content and buttons. Callers must also make the bar visible, since it starts GONE. The
 * title row's right-side image also starts hidden, and no title text is set here.
 */
package com.zenbevio.secure.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.bank.util.StringUtils;

/**
 * 对话框布局:标题栏、内容区和按钮栏
 */
public class CardDialogView extends FrameLayout {
    /**
     * The root spans the width. The inner container has its own fixed width from
     * Dimens.wideWidth.
     */
    public CardDialogView(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(-1, -2));
        addView(buildContainer(context));
    }

    private View buildContainer(Context context) {
        LinearLayout layout = new LinearLayout(context);
        // The card width is Dimens.wideWidth converted to pixels and its height wraps content. The
        // top and bottom margins, from Dimens.minRowHeight and Dimens.minColumnHeight, leave space
        // above and below the card inside the full-width root.
        LayoutParams layoutParams = new LayoutParams(StringUtils.getDimensionValue(context, Dimens.wideWidth), -2);
        layoutParams.setMargins(0, StringUtils.getDimensionValue(context, Dimens.minRowHeight), 0, StringUtils.getDimensionValue(context, Dimens.minColumnHeight));
        layout.setLayoutParams(layoutParams);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundDrawable(StringUtils.getDrawable(context, 300107));
        // A non-clickable card does not consume taps on its empty areas, so those touches go on to
        // the parent.
        layout.setClickable(false);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The title row is added first so it sits above the content and button area.
        layout.addView(buildTitleRow(context));
        layout.addView(buildFooter(context));
        return layout;
    }

    private View buildTitleRow(Context context) {
        RelativeLayout layout = new RelativeLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, StringUtils.getDimensionValue(context, Dimens.titleBarHeight));
        // A 12dp gap below the title row separates the divider line from the content slot.
        layoutParams.setMargins(0, 0, 0, StringUtils.dipToPx(context, 12));
        layout.setLayoutParams(layoutParams);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setId(ViewIds.viewId101001);
        TextView tvTitle = new TextView(context);
        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(-2, -1);
        // The title wraps its width and is centered in the row by CENTER_IN_PARENT, independent of
        // the right image.
        titleLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleLayoutParams.setMargins(StringUtils.dipToPx(context, 10), 0, StringUtils.dipToPx(context, 10), 0);
        tvTitle.setLayoutParams(titleLayoutParams);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setSingleLine();
        tvTitle.setTextColor(StringUtils.getColor(context, "ll_dialog_title_text_color"));
        tvTitle.setTextSize(StringUtils.getTextSize(context, Dimens.titleTextSize));
        tvTitle.setId(ViewIds.titleTextId);
        ImageView imgTitleRight = new ImageView(context);
        RelativeLayout.LayoutParams imgTitleRightLP = new RelativeLayout.LayoutParams(-2, -2);
        imgTitleRightLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imgTitleRightLP.addRule(RelativeLayout.CENTER_VERTICAL);
        imgTitleRightLP.setMargins(0, 0, StringUtils.dipToPx(context, 8), 0);
        imgTitleRight.setLayoutParams(imgTitleRightLP);
        // The right image starts GONE and takes no space. Showing it places it at the right edge
        // with an 8dp margin, but the title stays centered either way.
        imgTitleRight.setVisibility(View.GONE);
        imgTitleRight.setId(ViewIds.viewId101400);
        View viewLine = new View(context);
        // A 1px line pinned to the bottom of the title row.
        RelativeLayout.LayoutParams lineLayoutParams = new RelativeLayout.LayoutParams(-1, 1);
        lineLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        viewLine.setBackgroundColor(Color.parseColor("#d7d7d7"));
        viewLine.setLayoutParams(lineLayoutParams);
        layout.addView(tvTitle);
        layout.addView(imgTitleRight);
        layout.addView(viewLine);
        return layout;
    }

    /**
     * 内容区、分隔线与默认隐藏的按钮栏
     */
    private View buildFooter(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        layout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout lineLayout = new FrameLayout(context);
        lineLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        // The content slot wraps its content but is at least 60dp high, so the dialog keeps a body
        // area even before anything is inserted.
        lineLayout.setMinimumHeight(StringUtils.dipToPx(context, 60));
        lineLayout.setPadding(0, 0, 0, 0);
        lineLayout.setId(ViewIds.viewId101401);
        View viewLine = new View(context);
        // A 1px divider between the content slot and the button bar.
        viewLine.setLayoutParams(new LinearLayout.LayoutParams(-1, 1));
        viewLine.setBackgroundColor(Color.parseColor("#d7d7d7"));
        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, StringUtils.dipToPx(context, 50)));
        buttonLayout.setGravity(Gravity.CENTER_VERTICAL);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The 50dp horizontal button bar starts GONE and takes no space, so the divider is the
        // last visible element until the bar is shown.
        buttonLayout.setVisibility(View.GONE);
        buttonLayout.setId(ViewIds.viewId101402);
        layout.addView(lineLayout);
        layout.addView(viewLine);
        layout.addView(buttonLayout);
        return layout;
    }
}

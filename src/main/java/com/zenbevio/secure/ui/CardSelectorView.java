/*
 * Lays out two identical tile cards side by side in a 151dp-high horizontal strip. Empty spacers
 * of equal weight at both ends center the pair, with a fixed 20dp gap between the cards. Each card
 * is a vertical column: a top icon, a large centered number text and a bottom icon. The two card
 * builders differ only in the ids they assign, and outside code uses those ids to fill the numbers
 * and icons.
 */
package com.zenbevio.secure.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.bank.util.StringUtils;

/**
 * 两张卡片左右并排、水平居中的选择布局，高度 151dp
 */
public class CardSelectorView extends FrameLayout {


    public CardSelectorView(Context context){
        super(context);

        // The WRAP_CONTENT height here resolves to the 151dp that the inner strip fixes for
        // itself.
        setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));

        addView(buildContent(context));
    }

    private View buildContent(final Context context) {
        LinearLayout contentLayout = new LinearLayout(context);
        // FrameLayout.LayoutParams are used because the strip is added straight to this
        // FrameLayout. The LinearLayout MATCH_PARENT constant has the same value as the
        // FrameLayout one.
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                StringUtils.dipToPx(context, 151));
               contentLayout.setLayoutParams(contentParams);
               contentLayout.setOrientation(LinearLayout.HORIZONTAL);

        /**
         * 1. 左边的卡片
         */
        View leftView = buildLeftCard(context);

        View view1 = new View(context);
        // Zero width with weight 1, matched by view3 on the right, makes the two spacers split the
        // leftover width equally, which centers the cards. On a 360dp-wide strip: 360 - 96 - 20 -
        // 96 = 148dp left over, so each spacer gets 74dp.
        LinearLayout.LayoutParams leftLayout = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        leftLayout.weight = 1.0F;
        view1.setLayoutParams(leftLayout);

        /** 此处为空分割块 **/
        contentLayout.addView(view1);
        // The left spacer must be added before the card. Reordering these addView calls pushes the
        // cards off center toward one edge.
        contentLayout.addView(leftView);

        View view2 = new View(context);
        // The gap is a fixed 20dp with no weight, so it never grows and all spare width goes to
        // the two outer spacers.
        view2.setLayoutParams(new LinearLayout.LayoutParams(StringUtils.dipToPx(context, 20), LinearLayout.LayoutParams.WRAP_CONTENT));
        contentLayout.addView(view2);

        /** 2. 右边的卡片 **/
        View rightView = buildRightCard(context);
        contentLayout.addView(rightView);

        /** 右边的空分割块 **/
        View view3 = new View(context);
        LinearLayout.LayoutParams rightParam3 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        rightParam3.weight = 1;
        view3.setLayoutParams(rightParam3);
        contentLayout.addView(view3);

        return contentLayout;
    }

    private View buildLeftCard(final Context context){

        LinearLayout leftCenterCard1754 = new LinearLayout(context);
        // Each card is 96dp by 117dp with 17dp margins top and bottom: 117 + 17 + 17 = 151dp,
        // exactly the strip's height. Changing one of these numbers without the strip height clips
        // or pads the cards.
        LinearLayout.LayoutParams leftLayout = new LinearLayout.LayoutParams(
                StringUtils.dipToPx(context,96),
                StringUtils.dipToPx(context,117));
        leftLayout.setMargins(
                0,
                StringUtils.dipToPx(context,17),
                0,
                StringUtils.dipToPx(context,17));
        leftCenterCard1754.setLayoutParams(leftLayout);
        leftCenterCard1754.setBackgroundDrawable(StringUtils.getDrawable(context, 300109));
        leftCenterCard1754.setOrientation(LinearLayout.VERTICAL);

        /**
         * 顶部图标
         */
        ImageView leftSmallImageView1755 = new ImageView(context);
        // -1 is MATCH_PARENT, so the icon spans the card's width at a fixed 36dp height, and
        // CENTER_INSIDE keeps the image unstretched.
        LinearLayout.LayoutParams imageParam1 = new LinearLayout.LayoutParams(
                -1,
                StringUtils.dipToPx(context,36));
        leftSmallImageView1755.setLayoutParams(imageParam1);
        leftSmallImageView1755.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        leftSmallImageView1755.setImageDrawable(StringUtils.getDrawable(context, 300110));
        leftSmallImageView1755.setId(ViewIds.viewId101200);

        /**
         * 最中间的重点信息
         */
        TextView numbers1756 = new TextView(context);
        // Height 0 with weight 1 gives the number text all the height the two icons leave: 117 -
        // 36 - 36 = 45dp, minus any padding the 300109 card background supplies.
        LinearLayout.LayoutParams numbers1756Param = new LinearLayout.LayoutParams(-1, 0);
        numbers1756Param.weight = 1;
        numbers1756.setLayoutParams(numbers1756Param);
        numbers1756.setBackgroundDrawable(StringUtils.getDrawable(context, 300112));
        numbers1756.setGravity(Gravity.CENTER);
        numbers1756.setTextColor(Color.parseColor("#ff333333"));
        numbers1756.setTextSize(28);
        // Outside code writes the left card's number through viewId101201; the icons answer to
        // viewId101200 and viewId101202.
        numbers1756.setId(ViewIds.viewId101201);

        /**
         * 底部图标
         */
        ImageView rightBottomImageView1757 = new ImageView(context);
        LinearLayout.LayoutParams bottomIconParams = new LinearLayout.LayoutParams(
                -1,
                StringUtils.dipToPx(context, 36));
        rightBottomImageView1757.setLayoutParams(bottomIconParams);
        rightBottomImageView1757.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        rightBottomImageView1757.setImageDrawable(StringUtils.getDrawable(context, 300111));
        rightBottomImageView1757.setId(ViewIds.viewId101202);

        leftCenterCard1754.addView(leftSmallImageView1755);
        leftCenterCard1754.addView(numbers1756);
        leftCenterCard1754.addView(rightBottomImageView1757);

        return leftCenterCard1754;
    }


    private View buildRightCard(final Context context){

        // Mirrors buildLeftCard with the same sizes, margins and drawables, so a change to the
        // card look has to be made in both builders. Only the ids differ: viewId101203 to
        // viewId101205.
        LinearLayout rightCard = new LinearLayout(context);
        LinearLayout.LayoutParams rightCardParams = new LinearLayout.LayoutParams(
                StringUtils.dipToPx(context,96),
                StringUtils.dipToPx(context,117));

        rightCardParams.setMargins(
                0,
                StringUtils.dipToPx(context,17),
                0,
                StringUtils.dipToPx(context,17));

        rightCard.setLayoutParams(rightCardParams);
        rightCard.setBackgroundDrawable(StringUtils.getDrawable(context, 300109));
        rightCard.setOrientation(LinearLayout.VERTICAL);

        /**
         * 顶部图标
         */
        ImageView topIcon = new ImageView(context);
        LinearLayout.LayoutParams topIconParams = new LinearLayout.LayoutParams(
                -1,
                StringUtils.dipToPx(context,36));

        topIcon.setLayoutParams(topIconParams);
        topIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        topIcon.setImageDrawable(StringUtils.getDrawable(context, 300110));
        topIcon.setId(ViewIds.viewId101203);

        /**
         * 最中间的重点信息
         */
        TextView numberText = new TextView(context);
        LinearLayout.LayoutParams numberParams = new LinearLayout.LayoutParams(
                -1,
                0);

        numberParams.weight = 1;
        numberText.setLayoutParams(numberParams);
        numberText.setBackgroundDrawable(StringUtils.getDrawable(context, 300112));
        numberText.setGravity(Gravity.CENTER);
        numberText.setTextColor(Color.parseColor("#ff333333"));
        numberText.setTextSize(28);
        // The right card's number is filled through viewId101204.
        numberText.setId(ViewIds.viewId101204);
        
        ImageView bottomIcon = new ImageView(context);
        LinearLayout.LayoutParams bottomIconParams = new LinearLayout.LayoutParams(
                -1,
                StringUtils.dipToPx(context,36));
        
        bottomIcon.setLayoutParams(bottomIconParams);
        bottomIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        bottomIcon.setImageDrawable(StringUtils.getDrawable(context, 300111));
        bottomIcon.setId(ViewIds.viewId101205);
        
        rightCard.addView(topIcon);
        rightCard.addView(numberText);
        rightCard.addView(bottomIcon);

        return rightCard;
    }
}

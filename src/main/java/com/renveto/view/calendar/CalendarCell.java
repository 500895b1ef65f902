/*
 * Draws one day of a month calendar as a custom view and reports taps on it. A caller sets the
 * date and flags through setThisCellDate, setSelected and setHasRecord. onDraw then paints circles
 * and text from those flags using one shared Paint, and draws nothing for a cell outside the
 * active month. A touch release or a center/enter key press passes the constructor's position to
 * the registered OnItemClickListener. setThisCellDate does not itself request a redraw, while the
 * two single-flag setters invalidate only when the value changes.
 */
package com.renveto.view.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import app.util.DensityUtil;

import java.util.Calendar;

public class CalendarCell extends View {
    private OnItemClickListener mOnItemClickListener;
    /**
     * Index handed unchanged to the listener on click; the cell reads it nowhere else.
     */
    private int position = 0;
    /**
     * Shared by every draw step, so each step sets the color, size and alignment it relies on
     * rather than trusting earlier state.
     */
    private Paint pt = new Paint();
    private RectF rectF = new RectF();
    private int iDateYear = 0;
    private int iDateMonth = 0;
    private int iDateDay = 0;
    private String textDateValue = "";
    private boolean isActiveMonth = false;
    private boolean isToday = false;
    private boolean isSelected = false;
    private boolean hasRecord = false;
    private String pointStr = "";
    /**
     * True between a touch down and the matching up or cancel.
     */
    private boolean bTouchedDown = false;

    /**
     * In dp; converted to pixels each time the number is drawn.
     */
    private int textSize = 14;
    private int numberColor = Color.parseColor("#555555");
    private int numberColor4Today = Color.parseColor("#ffffff");
    private int numberColor4Select = Color.parseColor("#ffffff");
    private int numberColor4Record = Color.parseColor("#fe6a50");
    private int numberColor4notActiveMonth = Color.parseColor("#dddddd");
    private int pointColor = Color.parseColor("#fe6a50");

    private Context context;

    /**
     * Milliseconds for the press fade; static and public, so changing it affects every cell.
     */
    public static int ANIM_ALPHA_DURATION = 100;

    public CalendarCell(Context context, int pos, int width, int height) {
        super(context);
        this.context = context;
        position = pos;

        // Focusable so D-pad navigation can reach the cell and onKeyDown can fire.
        setFocusable(true);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, height);
        setLayoutParams(param);
    }

    private void drawDayNumber(Canvas canvas, String day) {
        pt.setTypeface(null); // Typeface.DEFAULT
        pt.setAntiAlias(true);

        pt.setShader(null);
        pt.setTextSize(dip2px(context, textSize));
        pt.setColor(numberColor);
        pt.setUnderlineText(false);

        // Later checks overwrite earlier ones, so the priority is today, then selected, then
        // record, then inactive-month gray; for example, a selected cell that has a record gets
        // the white selection color.
        if (!isActiveMonth) {
            pt.setColor(numberColor4notActiveMonth);
        }
        if (hasRecord && isActiveMonth) {
            pt.setColor(numberColor4Record);
        }
        if (isSelected) {
            pt.setColor(numberColor4Select);
        }
        if (isToday && isActiveMonth) {
            pt.setColor(numberColor4Today);
        }

        pt.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetricsInt fm = pt.getFontMetricsInt();
        // Baseline that centers the glyph box vertically, since fm.top is negative: height 40, top
        // -20 and bottom 5 give (40 - 5 + 20) / 2 = 27.
        int y = (int) ((getHeight() - fm.bottom - fm.top) / 2);
        pt.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(day, getWidth() / 2, y, pt);
    }

    private int getTextHeight() {
        return (int) (-pt.ascent() + pt.descent());
    }

    public static void startAlphaAnimIn(View view) {
        AlphaAnimation anim = new AlphaAnimation(0.5F, 1F);
        anim.setDuration(ANIM_ALPHA_DURATION);
        anim.startNow();
        view.startAnimation(anim);
    }

    public boolean IsViewFocused() {
        return isFocused() || bTouchedDown;
    }

    public void createReminder(Canvas canvas, int color) {
        pt.setUnderlineText(true);
        pt.setStyle(Paint.Style.FILL_AND_STROKE);
        pt.setColor(color);
        Path path = new Path();
        path.moveTo(rectF.right - rectF.width() / 4.0f, rectF.top);
        path.lineTo(rectF.right, rectF.top);
        path.lineTo(rectF.right, rectF.top + rectF.width() / 4.0f);
        path.lineTo(rectF.right - rectF.width() / 4.0f, rectF.top);
        path.close();
        canvas.drawPath(path, pt);
        pt.setUnderlineText(true);
    }

    public int dip2px(float dpValue) {
        return DensityUtil.dip2px(context, dpValue);
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel: 4 dp at density 2.625 is 10.5 px,
     * which becomes 11.0 and truncates to 11.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public void doItemClick() {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onClick(position);
        }
    }

    /**
     * @return a calendar set to this cell's date
     */
    public Calendar getThisCellDate() {
        Calendar cal = Calendar.getInstance();
        // Clearing first zeroes the time-of-day fields, so the result is midnight of the stored
        // date rather than carrying the current time. The month keeps Calendar's zero-based
        // numbering as it was passed to setThisCellDate.
        cal.clear();
        cal.set(Calendar.YEAR, iDateYear);
        cal.set(Calendar.MONTH, iDateMonth);
        cal.set(Calendar.DAY_OF_MONTH, iDateDay);
        return cal;
    }

    public boolean isActiveMonth() {
        return isActiveMonth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Half-pixel inset bounds are kept in rectF, which createReminder uses for its corner
        // triangle; they are refreshed even for inactive cells.
        rectF.set(0, 0, getWidth(), getHeight());
        rectF.inset(0.5F, 0.5F);
        // Days from adjacent months stay blank, with no circle and no number.
        if (!isActiveMonth) {
            return;
        }

        IsViewFocused();
        // Today's circle is drawn after the selection circle with the same radius, so it covers it
        // when both apply.
        if (isSelected) {
            pt.setColor(Color.parseColor("#fe6a50"));
            pt.setAntiAlias(true);
            // The radius is half the height minus 4 dp, leaving a margin around the disc.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, getHeight() / 2 - dip2px(context, 4), pt);
        }

        if (isToday && isActiveMonth) {
            pt.setColor(Color.parseColor("#fdcb54"));
            pt.setAntiAlias(true);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, getHeight() / 2 - dip2px(context, 4), pt);
        }

        if (hasRecord && isActiveMonth) {
            pt.setColor(pointColor);
            pt.setAntiAlias(true);
            // A pointColor disc with a white disc 2 dp smaller on top leaves a thin ring, and the
            // cell then shows pointStr instead of the day number.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, getHeight() / 2 - dip2px(4), pt);

            pt.setColor(numberColor4Today);
            pt.setAntiAlias(true);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, getHeight() / 2 - dip2px(6), pt);

            drawDayNumber(canvas, pointStr);

            pt.setTypeface(null); // Typeface.DEFAULT
            pt.setAntiAlias(true);
            pt.setShader(null);
            pt.setTextSize(dip2px(6));
            pt.setColor(pointColor);
            pt.setUnderlineText(false);
            pt.setTextAlign(Paint.Align.CENTER);
            // A small fixed label near the bottom-right corner, 6 dp from the right edge and 8 dp
            // from the bottom.
            canvas.drawText("积分", getWidth() - dip2px(6), getHeight() - dip2px(8), pt);
        } else {
            drawDayNumber(canvas, textDateValue);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result from super is returned unchanged, and the click is fired only as a side
        // effect.
        boolean handled = super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            doItemClick();
        }
        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        // Returning true on down keeps the rest of the gesture coming to this view, so the up or
        // cancel arrives here; the press also starts a fade from half opacity.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            bTouchedDown = true;
            invalidate();
            startAlphaAnimIn(this);
            handled = true;
        }
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            bTouchedDown = false;
            invalidate();
            handled = true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            bTouchedDown = false;
            invalidate();
            // Any release triggers a click, even if the finger moved outside the cell.
            doItemClick();
            handled = true;
        }
        // Other actions, such as move, return false.
        return handled;
    }

    public void setHasRecord(boolean hasRecord) {
        // Redraws only when the flag actually changes.
        if (this.hasRecord != hasRecord) {
            this.hasRecord = hasRecord;
            invalidate();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        mOnItemClickListener = onClickListener;
    }

    @Override
    public void setSelected(boolean selected) {
        if (this.isSelected != selected) {
            this.isSelected = selected;
            invalidate();
        }
    }

    /**
     * The Boolean flags are unboxed, so passing null for isToday or isSelected throws a
     * NullPointerException.
     */
    public void setThisCellDate(int year, int month, int day, Boolean isToday, Boolean isSelected, Boolean isMarked,
                    int nActiveMonth, boolean hasRecord, String pointStr) {
        iDateYear = year;
        iDateMonth = month;
        iDateDay = day;
        textDateValue = Integer.toString(day);
        // The active month is decided by month number alone; the year is not compared.
        isActiveMonth = (iDateMonth == nActiveMonth) ? true : false;
        this.isToday = isToday;
        this.isSelected = isSelected;
        this.hasRecord = hasRecord;
        this.pointStr = pointStr;
    }
}

/*
 * Switches between the soft keyboard and an emoji panel in one Activity while keeping the content
 * area from jumping. create builds the instance, and the setup methods wire in the window, the
 * content view, the edit text, the panel and the toggle button. The touch and click handlers need
 * the panel, content view and edit text all set. Before a switch the content view is frozen at its
 * current pixel height with weight 0, and its weight is restored later. The panel takes the
 * measured keyboard height, or the last height saved in SharedPreferences.
 */
package com.renveto.emoji.emotion.keyboardview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.renveto.emoji.emotion.utils.Logger;

/**
 * 键盘切换管理
 */
public class EmotionKeyboard {

    /**
     * Keeps the last positive keyboard height measured, under the "soft_input_height" key.
     */
    private SharedPreferences preferences;
    private Activity activity;
    private InputMethodManager inputMethodManager;
    private EditText editText;
    private View panelView;
    /**
     * The view must carry LinearLayout.LayoutParams, because the lock and unlock steps cast to
     * that type.
     */
    private View resizeView;

    private EmotionKeyboard() {
    }

    public static EmotionKeyboard create(Activity activity) {
        EmotionKeyboard emotionInputDetector = new EmotionKeyboard();
        emotionInputDetector.activity = activity;
        emotionInputDetector.inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        emotionInputDetector.preferences = activity.getSharedPreferences("EmotionKeyboard", Context.MODE_PRIVATE);
        return emotionInputDetector;
    }

    /**
     * 设置窗口的SoftInputMode。
     */
    public EmotionKeyboard setupWindow() {
        //noinspection all
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // hideSoftInput reads the edit text's window token, so bindEditText must be called before
        // setupWindow.
        hideSoftInput();

        return this;
    }

    /**
     * 设置需要锁定高度的内容布局。
     */
    public EmotionKeyboard setContentLayout(View contentLayout) {
        resizeView = contentLayout;
        return this;
    }

    /**
     * 设置发送消息的编辑栏
     */
    public EmotionKeyboard bindEditText(EditText editText) {
        this.editText = editText;
        this.editText.requestFocus();
        this.editText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Tapping the edit text while the panel is open freezes the content, swaps the
                // panel for the keyboard, then unfreezes it; returning false lets the EditText
                // still handle the touch.
                if (event.getAction() == MotionEvent.ACTION_UP && panelView.isShown()) {
                    lockContentHeight();
                    hidePanel(true);
                    // unlockContentHeight posts its own 200 ms delay too, so the weight comes back
                    // about 400 ms after the tap.
                    EmotionKeyboard.this.editText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            unlockContentHeight();
                        }
                    }, 200L);
                }
                return false;
            }
        });
        return this;
    }

    /**
     * 获取已保存的软键盘的高度
     *
     * @return 像素值
     */
    public int getSavedSoftInputHeight() {
        //这里查询本地保存的高度
        int savedSoftInputHeight = preferences.getInt("soft_input_height", 787);
        return savedSoftInputHeight;
    }

    /**
     * 绑定切换表情面板的按钮
     */
    public EmotionKeyboard bindToggleView(View toggleView) {
        toggleView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The three cases are: panel open, so return to the keyboard; keyboard open, so
                // replace it with the panel; neither open, so show the panel alone, with no lock
                // to undo.
                if (panelView.isShown()) {
                    lockContentHeight();
                    hidePanel(true);
                } else {
                    if (isSoftInputShown()) {
                        lockContentHeight();
                        showPanel();
                    } else {
                        // 软键盘未显示时内容高度未锁定，无需解锁
                        showPanel();
                        return;
                    }
                }
                unlockContentHeight();
            }
        });
        return this;
    }

    /**
     * 设置表情内容布局。
     */
    public EmotionKeyboard setPanelView(View panelView) {
        this.panelView = panelView;
        return this;
    }

    /**
     * 表情面板显示时将其隐藏
     *
     * @return 是否处理了返回键
     */
    public boolean handleBackPress() {
        boolean isShow;
        // Reports whether the panel was visible and hides it without raising the keyboard, so the
        // caller can consume the back press.
        isShow = panelView.isShown();
        if (panelView.isShown()) {
            hidePanel(false);
        }
        return isShow;
    }

    private void hidePanel(boolean isShowSoft) {
        if (panelView.isShown()) {
            panelView.setVisibility(View.GONE);
            if (isShowSoft) {
                showSoftInput();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getNavigationBarHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // getMetrics gives the usable height without the navigation bar, and getRealMetrics gives
        // the full screen; for example 2340 real minus 2214 usable gives 126.
        int usableHeight = dm.heightPixels;
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        int realHeight = dm.heightPixels;
        if (realHeight > usableHeight)
            return realHeight - usableHeight;
        else
            return 0;
    }

    /**
     * 获取软键盘高度
     */
    private int getSoftInputHeight() {
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // The root view height minus the bottom of the visible frame is the covered area; for
        // example 2340 minus 1400 gives 940, and minus a 126 nav bar gives 814.
        int heightDiff = activity.getWindow().getDecorView().getRootView().getHeight() - r.bottom;

        if (Build.VERSION.SDK_INT >= 20) {
            // 需要减去导航栏高度，才是真实软键盘高度
            heightDiff -= getNavigationBarHeight();
        }

        if (heightDiff < 0) {
            Logger.warn("EmotionKeyboard--Warning: value of softInputHeight is below zero!");
        }

        // Only positive heights are saved, so a zero or negative reading keeps the last good
        // value.
        if (heightDiff > 0) {
            preferences.edit().putInt("soft_input_height", heightDiff).apply();
        }
        return heightDiff;
    }

    /**
     * 强制隐藏软件盘
     */
    private void hideSoftInput() {
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 是否显示软件键盘
     */
    private boolean isSoftInputShown() {
        // Any nonzero result counts as shown, and the call also saves a positive height as a side
        // effect.
        return getSoftInputHeight() != 0;
    }

    /**
     * 锁定内容高度，防止跳闪
     */
    private void lockContentHeight() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) resizeView.getLayoutParams();
        // Setting the current pixel height and weight 0 stops the LinearLayout from stretching or
        // shrinking the view while the keyboard resizes the window.
        params.height = resizeView.getHeight();
        params.weight = 0.0F;
    }

    /**
     * 显示表情面板
     */
    private void showPanel() {

        // The height is measured before the keyboard is hidden, because after hiding it the
        // visible frame no longer shows it.
        int softInputHeight = getSoftInputHeight();
        if (softInputHeight == 0) {
            softInputHeight = getSavedSoftInputHeight();
        }
        hideSoftInput();
        panelView.getLayoutParams().height = softInputHeight;
        panelView.setVisibility(View.VISIBLE);
    }

    /**
     * 编辑框获取焦点，并显示软件盘
     */
    private void showSoftInput() {
        editText.requestFocus();
        // Showing the keyboard is posted so it runs after the focus request has been handled.
        editText.post(new Runnable() {
            @Override
            public void run() {
                inputMethodManager.showSoftInput(editText, 0);
            }
        });
    }

    /**
     * 解锁内容高度
     */
    private void unlockContentHeight() {
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) resizeView.getLayoutParams();
                // Only the weight is restored, which lets the view fill the remaining space again.
                params.weight = 1.0F;
            }
        }, 200L);
    }


}

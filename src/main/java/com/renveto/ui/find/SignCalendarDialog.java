/*
 * Builds and shows the sign-in calendar dialog and lets the user sign in from it. show2 creates
 * the Dialog from a layout, finds its views and draws the given days into CalendarLayout for the
 * current date. It then wires the two click handlers. Tapping the confirm text checks the stored
 * user type: a type of 0, or one that can't be parsed, prompts an upgrade that opens recharge.
 * Otherwise loadSignList requests a sign-in and redraws the same calendar with the returned days
 * and labels; it relies on views set by show2 on the same instance.
 */
package com.renveto.ui.find;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.util.DialogUtil;

import com.google.gson.Gson;
import com.elsanex.app.android.R;
import com.renveto.AppConfig;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.bean.QJCalendar;
import com.renveto.cache.CookieStore;
import com.renveto.ui.my.message.YmWebActivity;
import com.renveto.ui.wallet.recharge.RechargeActivity;
import com.renveto.view.calendar.CalendarLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 签到日历显示
 */
public class SignCalendarDialog {
    /**
     * show2 sets this to the current time, and loadSignList reuses it so the redraw shows the same
     * month.
     */
    private Calendar calendar;
    private Context context;
    public Dialog dialog;

    private TextView confirmTv, titleTv, tipsTv;
    private CalendarLayout calendarLayout;

    /**
     * Replaced on each getInstance call, so a dialog built earlier keeps its own instance and
     * context.
     */
    private static SignCalendarDialog instance;

    private SignCalendarDialog(Context context) {
        this.context = context;
    }

    /**
     * After show2 this points at the caller's list, so loadSignList clearing and refilling it in
     * place also changes that list.
     */
    private ArrayList<QJCalendar> signDays = new ArrayList<>();

    /**
     * 加载签到数据
     */
    private void loadSignList() {
        Map<String, String> params = new HashMap<String, String>();
        // Sends an empty sign_later value, unlike the "1" sent from FindFragment.
        params.put("sign_later", "");
        ApiClient.requestSignNow(params, new ApiResponseHandler(
                context) {

            @Override
            public void onOk(JSONObject resp, String code, String msg,
                             JSONArray array) {
                super.onOk(resp, code, msg, array);
                if ("0".equals(code)) {
                    String title = resp.optString("Label");
                    String text = resp.optString("Title");

                    signDays.clear();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject cal = array.optJSONObject(i);
                        Gson gson = new Gson();
                        QJCalendar qjCalendar = gson.fromJson(cal.toString(), QJCalendar.class);
                        signDays.add(qjCalendar);
                    }
                    // With no days returned the calendar keeps its previous drawing, but the title
                    // and confirm text are still updated.
                    if (signDays != null && signDays.size() > 0) {
                        calendarLayout.rebuildCalendar(calendar, signDays);
                    }
                    titleTv.setText(title);
                    confirmTv.setText(text);
                } else {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Null, empty or non-numeric text yields 0; for example, "abc" gives 0 and "3" gives 3.
     */
    private int parseIntSafe(String value) {
        try {
            return Integer.valueOf(value);
        } catch (Exception e) {
            return 0;
        }
    }

    public static final SignCalendarDialog getInstance(Context context) {
        // 每次调用都以新的 Context 重建实例
        if ((instance = new SignCalendarDialog(context)) == null) {
            synchronized (SignCalendarDialog.class) {
                if (instance == null) {
                    instance = new SignCalendarDialog(context);
                }
            }
        }
        // The returned object always wraps the context passed in this call.
        return instance;
    }

    /**
     * 显示签到日历对话框
     */
    public void show2(String title, ArrayList<QJCalendar> items, String text2, String content) {
        // The caller's list is used directly, not copied.
        signDays = items;
        // 使用自定义Dialog布局
        dialog = new Dialog(context, R.style.confirmDialog);
        // Each call builds a new Dialog and stores it in the public dialog field; the views looked
        // up below belong to this dialog.
        dialog.setContentView(R.layout.dialog_success_sign_list);
        // 初始化
        titleTv = (TextView) dialog.findViewById(R.id.titleTv);
        tipsTv = (TextView) dialog.findViewById(R.id.tipsTv);
        confirmTv = (TextView) dialog.findViewById(R.id.confirmTv);
        calendarLayout = (CalendarLayout) dialog.findViewById(R.id.calendarLayout);
        titleTv.setText(title);
        // Captures the current moment, which the calendar uses as its reference date for this
        // dialog.
        calendar = Calendar.getInstance();
        calendarLayout.rebuildCalendar(calendar, signDays);
        // This replaces the title set just above, so the heading ends up showing text2 rather than
        // title.
        titleTv.setText(text2);
        confirmTv.setText(content);
        // 签到按钮
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //绿钻以上会员才能签到，否则弹出升级提示
                if (parseIntSafe(CookieStore.getCookies().getUserType()) == 0) {
                    DialogUtil.showDialog(context, "", "绿钻以上会员才能签到获得积分", "取消", "立即升级", new DialogUtil.ConfirmListener() {
                        @Override
                        public void onOkClick() {
                            RechargeActivity.launch(context, 0);
                        }

                        @Override
                        public void onCancelClick() {
                        }
                    });
                } else {
                    loadSignList();
                }
            }
        });
        tipsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出签到说明
                YmWebActivity.openWebView(context, "签到说明", AppConfig.info6Url);
            }
        });
        // 显示
        dialog.show();
    }


}

/*
 * Shows a coupon list supplied by the caller and reports the tapped coupon back during cart
 * checkout. open stores the list and the listener in static fields before starting the activity,
 * and initView reads them when the activity is created. The screen must therefore be opened
 * through open. Tapping a coupon whose unusable flag is clear calls the listener and closes the
 * screen. Tapping a flagged coupon shows an alert and keeps the screen open.
 */
package com.renveto.ui.my.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.util.DialogUtil;

import com.elsanex.app.android.R;
import com.renveto.base.BaseActivity;
import com.renveto.bean.Coupon;

import java.util.ArrayList;

public class Coupon4CartCheckActivity extends BaseActivity {
    private ListView listView;
    private CouponAdapter adapter;
    /**
     * This is static so it carries over from open to the new activity instance. It holds whatever
     * listener the most recent open call passed.
     */
    private static OnCouponCheckListener listener;
    private static ArrayList<Coupon> coupons = new ArrayList<Coupon>();

    public static void open(Context context, ArrayList<Coupon> datas, OnCouponCheckListener listener4) {
        Intent intent = new Intent(context, Coupon4CartCheckActivity.class);
        // The caller's list is shared by reference instead of being put in the intent, so the
        // adapter and the click handler work on that same list object.
        coupons = datas;
        listener = listener4;

        context.startActivity(intent);
    }

    private void initView() {
        setTitleWithAction("返回", "选择优惠券");

        adapter = new CouponAdapter(context, coupons);

        listView = (ListView) findView(R.id.ptrLv);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This plain ListView has no header row, so position indexes coupons directly.
                Coupon coupon = coupons.get(position);

                if(!coupon.unusable) {
                    if(listener != null) listener.onCouponChecked(coupon);
                    // The screen only closes after a usable pick; a null listener still closes it,
                    // with nothing reported.
                    finish();
                }
                else{
                    DialogUtil.showAlert(context, "该优惠券不满足条件，不能使用");
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_coupon_list_select4cartcheck);

        initView();
    }

    public interface OnCouponCheckListener {
        public void onCouponChecked(Coupon order);
    }
}

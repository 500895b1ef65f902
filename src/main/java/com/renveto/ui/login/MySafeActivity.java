/*
 * Security-settings menu with three rows, each opening its own editing screen. onCreate sets the
 * layout and title and registers the three row ids for clicks. onClick maps each id to the
 * password, withdrawal or phone editing activity and opens it via openActivity.
 */
package com.renveto.ui.login;

import android.os.Bundle;
import android.view.View;

import com.elsanex.app.android.R;
import com.renveto.base.BaseActivity;
import com.renveto.ui.login.edit.EditPasswordActivity;
import com.renveto.ui.login.edit.EditWithdrawActivity;
import com.renveto.ui.login.phone.PhoneEditActivity;

public class MySafeActivity extends BaseActivity {

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the three row ids are then handled here.
        super.onClick(v);
        Class<?> clazz = null;
        switch (v.getId()) {
            case R.id.itemLayout01_safe:
                clazz = EditPasswordActivity.class;
                break;
            case R.id.itemLayout02_safe:
                clazz = EditWithdrawActivity.class;
                break;
            case R.id.itemLayout03_safe:
                clazz = PhoneEditActivity.class;
                break;
        }
        // Ids other than the three rows leave clazz null, so a click on them opens nothing.
        if (clazz != null) {
            openActivity(clazz);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_safe);

        setTitleWithAction("返回", "安全中心");
        setClickListeners(R.id.itemLayout01_safe, R.id.itemLayout02_safe, R.id.itemLayout03_safe);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}

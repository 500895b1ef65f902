package com.renveto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elsanex.app.android.R;
import com.renveto.ui.im.IMKeFuActivity;

/**
 * Popup shown while the app is in the foreground when a customer-service message arrives and the
 * chat screen is not open: who wrote and what; "查看" opens the chat, "忽略" closes the popup.
 */
public class ToKefuDialogActivity extends Activity {

    /**
     * Called from the MINA I/O thread with the application context, hence FLAG_ACTIVITY_NEW_TASK.
     */
    public static void start(Context context, String personName, String text) {
        Intent intent = new Intent(context, ToKefuDialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("name", personName);
        intent.putExtra("text", text);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_to_kefu);
        String name = getIntent().getStringExtra("name");
        ((TextView) findViewById(R.id.titleTv)).setText((name == null || name.length() == 0 ? "客服" : name) + " 发来新消息");
        ((TextView) findViewById(R.id.contentTv)).setText(getIntent().getStringExtra("text"));
        findViewById(R.id.cancelTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.confirmTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ToKefuDialogActivity.this, IMKeFuActivity.class));
                finish();
            }
        });
    }
}

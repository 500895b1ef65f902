/*
 * Shows a one-field text editor. start stores the callback in a static field and passes the title,
 * initial content, length limit and check type as extras. The right title action checks the text
 * against the check type and hands it to the callback before finishing. Check type 1 requires at
 * least two characters, type 2 requires an email address, and any other value accepts anything.
 */
package com.renveto.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.util.StringUtil;
import app.util.Validator;

import com.elsanex.app.android.R;

public class InputActivity extends BaseActivity {

    /**
     * Set by start and read on confirm. Because it is static, a later start replaces it for any
     * instance that is already open.
     */
    public static InputCallback callback;

    private EditText inputEdit;
    private TextView countText;

    private String title;
    private String content;

    private int maxLength;
    private int checkType;

    /**
     * The context must be an Activity, since it is cast before startActivity.
     */
    public static void start(Context context, String title, String content, int maxlength, int checkType, InputCallback callback) {
        Intent intent = new Intent(context, InputActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("maxlength", maxlength);
        intent.putExtra("checktype", checkType);
        InputActivity.callback = callback;
        ((Activity) context).startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_input);
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        // A value of -1 means no limit here and no check for checkType.
        maxLength = getIntent().getIntExtra("maxlength", -1);
        checkType = getIntent().getIntExtra("checktype", -1);
        initViews();
    }

    private void initViews() {
        setTitleWithAction("返回", "输入内容");
        titleBar.setRightText("确定");
        titleBar.rightTv.setOnClickListener(this);

        inputEdit = (EditText) findViewById(R.id.etInput);
        countText = (TextView) findViewById(R.id.zishu);
        // With maxlength 20 the counter starts at "0 / 20"; with no positive limit it shows only
        // "0".
        countText.setText(maxLength > 0 ? "0 / " + maxLength : "0");
        if (StringUtil.isNotEmpty(title)) {
            titleBar.setTitleText(title);
            inputEdit.setHint("请输入" + title);
        }
        if (maxLength != -1) {
            InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(maxLength);
            // setFilters replaces any earlier filters with this one, which caps typed and pasted
            // text at maxLength characters.
            inputEdit.setFilters(new InputFilter[]{lengthFilter});
        }
        inputEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // With a limit of 20, five characters show "5 / 20"; without a limit they show
                // "5".
                int length = s.length();
                if (maxLength > 0) {
                    countText.setText(length + " / " + maxLength);
                } else {
                    countText.setText(length + "");
                }
            }
        });
        // Prefilling after the watcher is attached makes the counter match the initial content.
        // The cursor is then placed at the end.
        if (StringUtil.isNotEmpty(content)) {
            inputEdit.setText(content);
            Selection.setSelection(inputEdit.getText(), content.length());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleLeftTv:
                // The back action only hides the keyboard and then reaches finish below without
                // calling the callback.
                hideKeyboard();
                break;
            case R.id.titleRightTv:
                hideKeyboard();
                String s = inputEdit.getText().toString();

                switch (checkType) {
                    case 1:
                        // Empty text and one-character text are rejected with a toast. A
                        // two-character entry passes.
                        if (StringUtil.isEmpty(s)) {
                            showToast(title + "不能为空");
                            // Returning here skips finish, so the screen stays open for the user
                            // to correct the input.
                            return;
                        } else if (s.length() < 2) {
                            showToast(title + "必须大于2位");
                            return;
                        }
                        break;
                    case 2:
                        if (StringUtil.isEmpty(s)) {
                            // Replaces an empty value with "" so that Validator.isEmail always
                            // receives a non-null string.
                            s = "";
                        }
                        if (!Validator.isEmail(s)) {
                            showToast(title + "格式不正确");
                            return;
                        }
                        break;
                    default:
                        break;
                }

                callback.onConfirm(s);
                break;
            default:
                // Other views return without finishing the screen.
                return;
        }

        // Reached after the back action or after a confirmed value has been passed to the
        // callback.
        finish();
    }

    public interface InputCallback {
        void onConfirm(String content);
    }

}

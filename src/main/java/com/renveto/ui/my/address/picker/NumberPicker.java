/*
 * Shows a single-wheel dialog listing "0%" to "100%" and reports the chosen position through
 * NumberPickCallback. The list is built once in the private constructor of a lazily created
 * singleton. Each show inflates a new view, binds the wheel and dialog fields to it, shows the
 * dialog and then calls setupWheel, which attaches a fresh adapter and starts at 0%.
 */
package com.renveto.ui.my.address.picker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import antistatic.spinnerwheel.WheelVerticalView;
import antistatic.spinnerwheel.adapters.ListWheelAdapter;

import com.elsanex.app.android.R;

import java.util.ArrayList;

public class NumberPicker {
    private Context context;
    private Dialog dialog;

    private int textSize = 18;

    private ListWheelAdapter<String> adapter;

    private WheelVerticalView wheel;

    public ArrayList<String> percentages = new ArrayList<>();

    private static NumberPicker instance;

    /**
     * Only the application context of the first context passed to getInstance is kept, and
     * setupWheel builds the adapter with it.
     */
    private NumberPicker(Context context) {
        this.context = context;

        // 101 entries, so wheel index i holds the label "i%" and confirm can pass the index itself
        // as the percentage.
        for (int i = 0; i <= 100; i++) {
            percentages.add(i+"%");
        }
    }

    /**
     * Uses the Context passed to show, which therefore must be able to host a dialog, such as an
     * Activity.
     */
    private Dialog showDialog(Context context, View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        Dialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    public static final NumberPicker getInstance(Context context) {
        // double-checked lazy initialization
        if (instance == null) {
            synchronized (NumberPicker.class) {
                if (instance == null) {
                    instance = new NumberPicker(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private void setupWheel() {
        adapter = new ListWheelAdapter<>(context, percentages);
        wheel.setViewAdapter(adapter);
        this.adapter.setTextSize(textSize);
        // Every show starts at 0%; the previous pick is not restored.
        wheel.setCurrentItem(0);
    }

    public void show(Context context, String title, final NumberPickCallback callback) {
        if (percentages.size() == 0)
            return;

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_number_select, null);

        TextView tvTitle = (TextView) view.findViewById(R.id.title);
        TextView bt_cancel = (TextView) view.findViewById(R.id.bt_cancel);
        TextView bt_confirm = (TextView) view.findViewById(R.id.bt_confirm);
        tvTitle.setText(title);

        wheel = (WheelVerticalView) view.findViewById(R.id.wheel00);

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first, then reports the wheel index; index 37 is "37%".
                dialog.dismiss();

                if (callback != null) {
                    callback.onPicked(wheel.getCurrentItem());
                }
            }
        });

        // Shown before setupWheel, so the wheel is filled inside the visible dialog.
        dialog = showDialog(context, view);

        setupWheel();
    }
}

/*
 * Base fragment that sends lifecycle pages and custom events to UMS analytics. The private log
 * method has an empty body, so every lifecycle log call does nothing. trackEvent is gated by
 * umsEnabled and catches exceptions, while onResume and onPause call UmsAgent whatever that flag
 * holds.
 */
package com.renveto.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.util.Logger;

import com.wbtech.ums.UmsAgent;
import com.renveto.MyApplication;
import com.renveto.YmEvent;

import x.telvovio.base.XBaseFragment;

public class BaseFragment extends XBaseFragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        log("");
    }

    /**
     * Empty body: the messages passed in are never written anywhere.
     */
    private void log(String message) {
    }

    public void trackEvent(YmEvent ymEvent, String label) {
        try {
            if (MyApplication.umsEnabled) {
                // Counts each event once using the fragment's context; if UMS throws, the
                // exception is only logged.
                UmsAgent.onEvent(this.getContext(), ymEvent.getEvent_id(), label, 1);
            }
        } catch (Exception e) {
            Logger.logErrorMessage(e.toString());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        log("");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        log("");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Set when the fragment becomes visible, so the end branch runs only after a matching start
     * and a first invisible hint is skipped.
     */
    private boolean hintShown = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            hintShown = true;
            log("【setUserVisibleHint】开始界面");
        } else {
            if (!hintShown) {
                return;
            }
            hintShown = false;
            log("【setUserVisibleHint】结束界面");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        log("【onActivityCreated()】--Activity中的onCreate方法执行完后调用");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        log("onStart()--启动");
    }

    @Override
    public void onResume() {
        super.onResume();
        log("");
        // Every fragment reports the same fixed page name "Fragment 2" to UMS, paired with the
        // onPause call below.
        UmsAgent.onResume(getContext(),"Fragment 2");
    }

    @Override
    public void onPause() {
        super.onPause();
        log("onPause()--仍然可见部分");
        UmsAgent.onPause(getContext());
    }

    @Override
    public void onStop() {
        super.onStop();
        log("onStop()--不可见,进入后台");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        log("");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        log("");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        log("");
    }
}

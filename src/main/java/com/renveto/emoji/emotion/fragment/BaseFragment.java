package com.renveto.emoji.emotion.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Base of the emoji keyboard's fragments, made with their arguments through {@link #newInstance}.
 */
public class BaseFragment extends Fragment {

    /**
     * Creates a fragment of the given class with the given arguments.
     */
    public static Fragment newInstance(Class<? extends BaseFragment> cls, Bundle args) {
        try {
            BaseFragment fragment = cls.newInstance();
            fragment.setArguments(args);
            return fragment;
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create " + cls, e);
        }
    }
}

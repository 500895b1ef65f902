package com.renveto.emoji.emotion.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elsanex.app.android.R;
import com.renveto.emoji.emotion.adapter.EmotionGridAdapter;
import com.renveto.emoji.emotion.keyboardview.EmojiIndicatorView;
import com.renveto.emoji.emotion.keyboardview.EmotionKeyboard;
import com.renveto.emoji.emotion.util.EmojiSpanHelper;
import com.renveto.emoji.emotion.utils.EmotionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji keyboard: a bar with the emoji toggle button (and, unless hidden by the arguments, its
 * own text box and send button) above a panel of emoji pages. A tapped emoji is inserted as its
 * code at the cursor of the bound EditText; the last cell of each page deletes backwards.
 * Arguments: {@link #BIND_TO_EDITTEXT} (true: type into the bar's own text box, false: into the
 * one given to {@link #bindToEditText}) and {@link #HIDE_BAR_EDITTEXT_AND_BTN}.
 */
public class EmotionMainFragment extends BaseFragment {

    public static final String BIND_TO_EDITTEXT = "bind_to_edittext";
    public static final String HIDE_BAR_EDITTEXT_AND_BTN = "hide bar's editText and btn";

    /** Emoji per page; each page also gets a delete cell. */
    private static final int PAGE_SIZE = 20;

    private EmotionKeyboard emotionKeyboard;
    private EditText boundEditText;
    private View contentView;

    /** The EditText the emoji go into (used when BIND_TO_EDITTEXT is false). */
    public void bindToEditText(EditText editText) {
        this.boundEditText = editText;
    }

    /** The content view whose height is held while switching keyboard and panel. */
    public void bindToContentView(View contentView) {
        this.contentView = contentView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main_emotion, container, false);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        boolean bindToBar = args.getBoolean(BIND_TO_EDITTEXT, true);
        boolean hideBar = args.getBoolean(HIDE_BAR_EDITTEXT_AND_BTN, false);

        EditText barEditText = (EditText) rootView.findViewById(R.id.bar_edit_text);
        View sendBtn = rootView.findViewById(R.id.bar_btn_send);
        barEditText.setVisibility(hideBar ? View.GONE : View.VISIBLE);
        sendBtn.setVisibility(hideBar ? View.GONE : View.VISIBLE);
        final EditText editText = bindToBar || boundEditText == null ? barEditText : boundEditText;

        View panel = rootView.findViewById(R.id.ll_emotion_layout);
        initPages(rootView, editText);

        emotionKeyboard = EmotionKeyboard.create(getActivity())
                .setPanelView(panel)
                .setContentLayout(contentView != null ? contentView : findContentView(editText))
                .bindEditText(editText)
                .bindToggleView(rootView.findViewById(R.id.emotion_button))
                .setupWindow();
        return rootView;
    }

    /**
     * The nearest ancestor of the text box that takes the free height of a LinearLayout (weight),
     * else the text box itself.
     */
    private View findContentView(View editText) {
        View view = editText;
        while (view != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp instanceof LinearLayout.LayoutParams && ((LinearLayout.LayoutParams) lp).weight > 0) {
                return view;
            }
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }
        return editText;
    }

    private void initPages(View rootView, final EditText editText) {
        final ViewPager pager = (ViewPager) rootView.findViewById(R.id.vp_emotionview_layout);
        final EmojiIndicatorView indicator = (EmojiIndicatorView) rootView.findViewById(R.id.ll_point_group);
        List<String> names = EmotionUtils.getNames(EmotionUtils.EMOTION_CLASSIC_TYPE);
        final List<View> pages = new ArrayList<>();
        for (int start = 0; start < names.size(); start += PAGE_SIZE) {
            List<String> pageNames = new ArrayList<>(names.subList(start, Math.min(names.size(), start + PAGE_SIZE)));
            GridView grid = (GridView) LayoutInflater.from(getActivity()).inflate(R.layout.emotion_page_grid, pager, false);
            final EmotionGridAdapter adapter = new EmotionGridAdapter(getActivity(), pageNames);
            grid.setAdapter(adapter);
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (adapter.isDelete(position)) {
                        deleteBack(editText);
                    } else {
                        insertEmoji(editText, adapter.getItem(position));
                    }
                }
            });
            pages.add(grid);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        indicator.setPointCount(pages.size());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            private int current = 0;

            @Override
            public void onPageSelected(int position) {
                indicator.setSelectedIndex(current, position);
                current = position;
            }
        });
    }

    /** Inserts the emoji code at the cursor, shown as its image. */
    private static void insertEmoji(EditText editText, String code) {
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        Editable text = editText.getText();
        text.replace(Math.min(start, end), Math.max(start, end),
                EmojiSpanHelper.parseEmoji(EmotionUtils.EMOTION_CLASSIC_TYPE, editText.getContext(), editText, code));
        editText.setSelection(Math.min(start, end) + code.length());
    }

    /** Deletes the emoji code or the character before the cursor. */
    private static void deleteBack(EditText editText) {
        int cursor = editText.getSelectionStart();
        if (cursor <= 0) {
            return;
        }
        Editable text = editText.getText();
        int from = cursor - 1;
        if (text.charAt(from) == ']') {
            int open = text.toString().lastIndexOf('[', from);
            if (open >= 0 && EmotionUtils.getImgByName(EmotionUtils.EMOTION_CLASSIC_TYPE,
                    text.subSequence(open, cursor).toString()) != 0) {
                from = open;
            }
        }
        text.delete(from, cursor);
    }

    /**
     * Back pressed: closes the emoji panel if it is open.
     *
     * @return true when the panel was open and the press is used up
     */
    public boolean interceptBackPress() {
        return emotionKeyboard != null && emotionKeyboard.handleBackPress();
    }
}

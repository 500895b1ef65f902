/*
 * After each edit whose text contains '[', the whole text is parsed again by EmojiSpanHelper. The
 * parsed ImageSpans replace those already on the Editable, and the cursor is put back where it
 * was. The converting flag keeps the watcher from running again while it changes the spans.
 */
package com.renveto.emoji.better;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.renveto.emoji.emotion.util.EmojiSpanHelper;
import com.renveto.emoji.emotion.utils.EmotionUtils;

/**
 * EditText whose emoji codes ("[微笑]"), typed, pasted or inserted by the emoji keyboard, are shown
 * as their images; getText() still holds the codes.
 */
public class EmojiEditText extends EditText {

    private boolean converting;

    public EmojiEditText(Context context) {
        super(context);
        init();
    }

    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text without '[' holds no codes, so parsing is skipped.
                if (converting || s.toString().indexOf('[') < 0) {
                    return;
                }
                converting = true;
                // Saved before the spans change, since changing them may move the cursor.
                int selection = getSelectionStart();
                android.text.SpannableString spans = EmojiSpanHelper.parseEmoji(
                        EmotionUtils.EMOTION_CLASSIC_TYPE, getContext(), EmojiEditText.this, s.toString());
                // Old images are removed first, so each code carries only the span from this
                // parse.
                for (android.text.style.ImageSpan old : s.getSpans(0, s.length(), android.text.style.ImageSpan.class)) {
                    s.removeSpan(old);
                }
                for (android.text.style.ImageSpan span : spans.getSpans(0, spans.length(), android.text.style.ImageSpan.class)) {
                    // Each image is set at the offsets it has in the parsed copy of the same text.
                    // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the image.
                    s.setSpan(span, spans.getSpanStart(span), spans.getSpanEnd(span), android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Restored only if the saved position still lies within the text.
                if (selection >= 0 && selection <= s.length()) {
                    setSelection(selection);
                }
                converting = false;
            }
        });
    }
}

package com.renveto.emoji.better;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView for texts with emoji; the callers set text prepared by EmojiSpanHelper. A width/height
 * change keeps the emoji images in line with the text (they are sized from the text size).
 */
public class EmojiTextView extends TextView {

    public EmojiTextView(Context context) {
        super(context);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

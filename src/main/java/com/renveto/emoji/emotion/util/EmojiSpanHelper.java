package com.renveto.emoji.emotion.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.renveto.emoji.emotion.utils.EmotionUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the emoji codes ("[微笑]") in a text into their images, sized to the TextView's text.
 */
public class EmojiSpanHelper {

    private static final Pattern EMOJI = Pattern.compile("\\[[^\\[\\]]+\\]");

    /**
     * @param emotionMapType the emoji map, {@link EmotionUtils#EMOTION_CLASSIC_TYPE}
     * @return the text with every known code drawn as its image; unknown codes stay text
     */
    public static SpannableString parseEmoji(int emotionMapType, Context context, TextView tv, String source) {
        SpannableString spannable = new SpannableString(source == null ? "" : source);
        if (source == null) {
            return spannable;
        }
        int size = (int) tv.getTextSize() * 13 / 10;
        Matcher matcher = EMOJI.matcher(spannable);
        while (matcher.find()) {
            int res = EmotionUtils.getImgByName(emotionMapType, matcher.group());
            if (res != 0) {
                Drawable drawable = context.getResources().getDrawable(res);
                drawable.setBounds(0, 0, size, size);
                spannable.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}

package com.renveto.emoji.emotion.utils;

import com.elsanex.app.android.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The emoji set: each emoji is written in text as its code ("[微笑]") and drawn with its image.
 */
public class EmotionUtils {

    /** The only emoji map (the type argument of the span helpers). */
    public static final int EMOTION_CLASSIC_TYPE = 1;

    private static final LinkedHashMap<String, Integer> EMOTION_CLASSIC_MAP = new LinkedHashMap<>();

    static {
        String[] names = {"[微笑]", "[撇嘴]", "[色]", "[发呆]", "[得意]", "[流泪]", "[害羞]", "[闭嘴]",
                "[睡]", "[大哭]", "[尴尬]", "[发怒]", "[调皮]", "[呲牙]", "[惊讶]", "[难过]",
                "[酷]", "[冷汗]", "[抓狂]", "[吐]", "[偷笑]", "[可爱]", "[白眼]", "[傲慢]"};
        int[] res = {R.drawable.emoji_01, R.drawable.emoji_02, R.drawable.emoji_03, R.drawable.emoji_04,
                R.drawable.emoji_05, R.drawable.emoji_06, R.drawable.emoji_07, R.drawable.emoji_08,
                R.drawable.emoji_09, R.drawable.emoji_10, R.drawable.emoji_11, R.drawable.emoji_12,
                R.drawable.emoji_13, R.drawable.emoji_14, R.drawable.emoji_15, R.drawable.emoji_16,
                R.drawable.emoji_17, R.drawable.emoji_18, R.drawable.emoji_19, R.drawable.emoji_20,
                R.drawable.emoji_21, R.drawable.emoji_22, R.drawable.emoji_23, R.drawable.emoji_24};
        for (int i = 0; i < names.length; i++) {
            EMOTION_CLASSIC_MAP.put(names[i], res[i]);
        }
    }

    /** Image of an emoji code, or 0 when the code is not an emoji of this map. */
    public static int getImgByName(int emotionMapType, String imgName) {
        Integer res = EMOTION_CLASSIC_MAP.get(imgName);
        return res == null ? 0 : res;
    }

    /** All emoji codes, in keyboard order. */
    public static List<String> getNames(int emotionMapType) {
        return new ArrayList<>(EMOTION_CLASSIC_MAP.keySet());
    }
}

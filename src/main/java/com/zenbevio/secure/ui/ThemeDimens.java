/*
 * A lazily built singleton map from dimension-key names to Integer sizes, created on the first
 * synchronized getInstance call. It holds only the title height and the title text size.
 */
package com.zenbevio.secure.ui;

import java.util.HashMap;

public final class ThemeDimens {
    private static ThemeDimens instance = null;
    public HashMap dimens = null;

    private ThemeDimens() {}

    public static synchronized ThemeDimens getInstance() {
        if (instance == null) {
            instance = new ThemeDimens();
            instance.dimens = new HashMap();
            instance.dimens.put("ll_title_height", 44);
            instance.dimens.put("ll_title_text_size", 18);
        }
        return instance;
    }
}

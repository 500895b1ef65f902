/*
 * Holds one lazily built map from color-key names to hex color strings, shared through
 * getInstance. The first call fills the map, and later calls return the same instance and map.
 * Values mix #RRGGBB and #AARRGGBB forms, and Color.parseColor accepts both. The colors field is
 * public and mutable, so callers can add or replace entries after creation.
 */
package com.zenbevio.secure.ui;

import java.util.HashMap;
import java.util.Map;

public final class ThemeColors {
    /**
     * Stays null until the first getInstance call creates it.
     */
    private static ThemeColors instance = null;
    public Map colors = null;

    /**
     * synchronized so that two threads calling at once cannot both see null and build two
     * instances. Every call takes the lock, even after creation.
     */
    public static synchronized ThemeColors getInstance() {
        if (instance == null) {
            instance = new ThemeColors();
            // The map is built and filled inside the lock before instance is returned, so no
            // caller of getInstance receives it half filled.
            instance.colors = new HashMap();
            instance.colors.put("ll_title_bg", "#fe5000");
            instance.colors.put("ll_title_text_color", "#FFFFFFFF");
            instance.colors.put("ll_dialog_bg_color", "#FFFFFFFF");
            instance.colors.put("ll_dialog_title_text_color", "#666666");
            instance.colors.put("ll_dialog_btn_bg", "#FFeff1f3");
            instance.colors.put("ll_dialog_btn_bright", "#FFFE5000");
            instance.colors.put("ll_dialog_btn_gray", "#FF333333");
            instance.colors.put("ll_edittext_bg", "#FFFFFFFF");
            instance.colors.put("ll_button_bright", "#fe5000");
            instance.colors.put("ll_button_normal", "#d6d6d6");
            instance.colors.put("ll_button_text_normal", "#FFFFFF");
            instance.colors.put("ll_button_text_disable", "#FFFFFF");
            instance.colors.put("ll_pay_again_bgcolor", "#fe5000");
            instance.colors.put("ll_pay_again_textcolor", "#FFFFFF");
            instance.colors.put("ll_pay_back_bgcolor", "#ffeec1");
            instance.colors.put("ll_pay_back_textcolor", "#fe5000");
            instance.colors.put("ll_bankselect_title_bg", "#eff1f4");
            instance.colors.put("ll_bankselect_title_divider", "#d7d7d7");
            instance.colors.put("ll_bankselect_text_select", "#fe5000");
            instance.colors.put("ll_bankselect_text_normal", "#2D2D2D");
            instance.colors.put("ll_bankselect_divider_select", "#fe5000");
            instance.colors.put("ll_bankselect_divider_normal", "#d7d7d7");
            instance.colors.put("ll_bg_activity", "#F4F4F4");
            instance.colors.put("ll_edittext_stroke", "#ff8400");
            instance.colors.put("ll_stand_blue_color", "#FF5AA5E9");
        }
        return instance;
    }
}

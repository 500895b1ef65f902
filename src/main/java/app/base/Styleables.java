/*
 * Defines one process-wide static slot for the Application, which setApplication fills and
 * getApplication returns, null until set.
 */
package app.base;

/**
 * Final with only static members, so it serves purely as a holder of constants.
 */
public final class Styleables {
    /**
     * Its eight indices are 0 to 7, not in declaration order: android_listSelector is 0 and
     * hlv_transcriptMode is 7. So the six android_-prefixed entries sit first and the two hlv_
     * entries last.
     */
    public static final int[] AbsHListView;
    /**
     * An int constant like this is inlined into the code that uses it when that code is compiled.
     * If it changes, every user must be rebuilt, or it will read the wrong array position.
     */
    public static final int AbsHListView_android_cacheColorHint = 3;
    public static final int AbsHListView_android_choiceMode = 4;
    public static final int AbsHListView_android_drawSelectorOnTop = 1;
    public static final int AbsHListView_android_listSelector = 0;
    public static final int AbsHListView_android_scrollingCache = 2;
    public static final int AbsHListView_android_smoothScrollbar = 5;
    public static final int AbsHListView_hlv_stackFromRight = 6;
    public static final int AbsHListView_hlv_transcriptMode = 7;
    /**
     * Twelve entries, indices 0 to 11. For example, cancelButtonBackground = 3 selects the fourth
     * element of the ActionSheet array.
     */
    public static final int[] ActionSheet;
    public static final int ActionSheet_actionSheetBackground = 0;
    public static final int ActionSheet_actionSheetPadding = 1;
    public static final int ActionSheet_actionSheetTextSize = 2;
    public static final int ActionSheet_cancelButtonBackground = 3;
    public static final int ActionSheet_cancelButtonMarginTop = 4;
    public static final int ActionSheet_cancelButtonTextColor = 5;
    public static final int ActionSheet_otherButtonBottomBackground = 6;
    public static final int ActionSheet_otherButtonMiddleBackground = 7;
    public static final int ActionSheet_otherButtonSingleBackground = 8;
    public static final int ActionSheet_otherButtonSpacing = 9;
    public static final int ActionSheet_otherButtonTextColor = 10;
    public static final int ActionSheet_otherButtonTopBackground = 11;
    /**
     * A single-entry group, so its only valid index is 0.
     */
    public static final int[] ActionSheets;
    public static final int ActionSheets_actionSheetStyle = 0;
    /**
     * Two entries: border_color at 0 and border_width at 1.
     */
    public static final int[] CircleImageView;
    public static final int CircleImageView_border_color = 0;
    public static final int CircleImageView_border_width = 1;
    /**
     * Four entries, indices 0 to 3, in alphabetical order.
     */
    public static final int[] DotView;
    public static final int DotView_dot_radius = 0;
    public static final int DotView_dot_selected_color = 1;
    public static final int DotView_dot_span = 2;
    public static final int DotView_dot_unselected_color = 3;
    /**
     * Nine entries, indices 0 to 8, and none of them android_-prefixed.
     */
    public static final int[] ExpandableHListView;
    public static final int ExpandableHListView_hlv_childDivider = 0;
    public static final int ExpandableHListView_hlv_childIndicator = 1;
    public static final int ExpandableHListView_hlv_childIndicatorGravity = 2;
    public static final int ExpandableHListView_hlv_childIndicatorPaddingLeft = 3;
    public static final int ExpandableHListView_hlv_childIndicatorPaddingTop = 4;
    public static final int ExpandableHListView_hlv_groupIndicator = 5;
    public static final int ExpandableHListView_hlv_indicatorGravity = 6;
    public static final int ExpandableHListView_hlv_indicatorPaddingLeft = 7;
    public static final int ExpandableHListView_hlv_indicatorPaddingTop = 8;
    /**
     * The largest group, with twenty entries at indices 0 to 19. useCompatPadding = 19 is the last
     * element.
     */
    public static final int[] FloatingActionButton;
    public static final int FloatingActionButton_backgroundTint = 0;
    public static final int FloatingActionButton_backgroundTintMode = 1;
    public static final int FloatingActionButton_borderWidth = 2;
    public static final int FloatingActionButton_elevation = 3;
    public static final int FloatingActionButton_ensureMinTouchTargetSize = 4;
    public static final int FloatingActionButton_fabCustomSize = 5;
    public static final int FloatingActionButton_fabSize = 6;
    public static final int FloatingActionButton_floatingActionButtonColor = 7;
    public static final int FloatingActionButton_floatingActionButtonImplicitElevation = 8;
    public static final int FloatingActionButton_floatingActionButtonShadow = 9;
    public static final int FloatingActionButton_floatingActionButtonSize = 10;
    public static final int FloatingActionButton_hideMotionSpec = 11;
    public static final int FloatingActionButton_hoveredFocusedTranslationZ = 12;
    public static final int FloatingActionButton_maxImageSize = 13;
    public static final int FloatingActionButton_pressedTranslationZ = 14;
    public static final int FloatingActionButton_rippleColor = 15;
    public static final int FloatingActionButton_shapeAppearance = 16;
    public static final int FloatingActionButton_shapeAppearanceOverlay = 17;
    public static final int FloatingActionButton_showMotionSpec = 18;
    public static final int FloatingActionButton_useCompatPadding = 19;
    /**
     * Eight entries. android_entries is 0 and android_divider is 1, so the two android_ attributes
     * come before the six hlv_ ones.
     */
    public static final int[] HListView;
    public static final int HListView_android_divider = 1;
    public static final int HListView_android_entries = 0;
    public static final int HListView_hlv_dividerWidth = 2;
    public static final int HListView_hlv_footerDividersEnabled = 3;
    public static final int HListView_hlv_headerDividersEnabled = 4;
    public static final int HListView_hlv_measureWithChild = 5;
    public static final int HListView_hlv_overScrollFooter = 6;
    public static final int HListView_hlv_overScrollHeader = 7;
    /**
     * Nine entries, indices 0 to 8.
     */
    public static final int[] LockPatternView;
    public static final int LockPatternView_arrowGreenUp = 0;
    public static final int LockPatternView_arrowRedUp = 1;
    public static final int LockPatternView_aspect = 2;
    public static final int LockPatternView_btnNormal = 3;
    public static final int LockPatternView_btnTouched = 4;
    public static final int LockPatternView_circleGreen = 5;
    public static final int LockPatternView_circleNormal = 6;
    public static final int LockPatternView_circleRed = 7;
    public static final int LockPatternView_line = 8;
    /**
     * android_scaleType takes index 0, ahead of the seven sriv_ entries at 1 to 7.
     */
    public static final int[] SelectableRoundedImageView;
    public static final int SelectableRoundedImageView_android_scaleType = 0;
    public static final int SelectableRoundedImageView_sriv_border_color = 1;
    public static final int SelectableRoundedImageView_sriv_border_width = 2;
    public static final int SelectableRoundedImageView_sriv_left_bottom_corner_radius = 3;
    public static final int SelectableRoundedImageView_sriv_left_top_corner_radius = 4;
    public static final int SelectableRoundedImageView_sriv_oval = 5;
    public static final int SelectableRoundedImageView_sriv_right_bottom_corner_radius = 6;
    public static final int SelectableRoundedImageView_sriv_right_top_corner_radius = 7;
    /**
     * Three entries, indices 0 to 2.
     */
    public static final int[] SliderBanner;
    public static final int SliderBanner_slider_banner_indicator = 0;
    public static final int SliderBanner_slider_banner_pager = 1;
    public static final int SliderBanner_slider_banner_time_interval = 2;

    static {
        // The static block runs once, when the class is initialized. The assignment order here
        // does not matter, since no array refers to another. Each array's length must equal the
        // count of its index constants, or the last constant would read past the end.
        HListView = new int[]{16842930, 16843049, 2130968950, 2130968952, 2130968954, 2130968960, 2130968961, 2130968962};
        ActionSheets = new int[]{2130968611};
        ActionSheet = new int[]{2130968609, 2130968610, 2130968612, 2130968701, 2130968702, 2130968703, 2130969099, 2130969100, 2130969101, 2130969102, 2130969103, 2130969104};
        CircleImageView = new int[]{2130968667, 2130968668};
        DotView = new int[]{2130968831, 2130968832, 2130968833, 2130968834};
        ExpandableHListView = new int[]{2130968945, 2130968946, 2130968947, 2130968948, 2130968949, 2130968953, 2130968955, 2130968956, 2130968957};
        FloatingActionButton = new int[]{2130968649, 2130968650, 2130968666, 2130968853, 2130968867, 2130968893, 2130968894, 2130968905, 2130968906, 2130968907, 2130968908, 2130968937, 2130968967, 2130969084, 2130969126, 2130969173, 2130969204, 2130969207, 2130969211, 2130969362};
        SelectableRoundedImageView = new int[]{16843037, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239};
        AbsHListView = new int[]{16843003, 16843004, 16843006, 16843009, 16843051, 16843313, 2130968963, 2130968964};
        SliderBanner = new int[]{2130969220, 2130969221, 2130969222};
        // LockPatternView's nine values line up with its indices 0 (arrowGreenUp) through 8
        // (line).
        LockPatternView = new int[]{2130968625, 2130968627, 2130968629, 2130968684, 2130968685, 2130968742, 2130968743, 2130968744, 2130969039};
    }
}

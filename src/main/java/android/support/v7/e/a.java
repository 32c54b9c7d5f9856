/*
 * Holds integer constants and attribute arrays laid out like Android's generated resource classes.
 * a_2 lists identifiers named for compat buttons, fast scrolling, item touch helper and
 * notification layouts. b pairs each attribute array with index constants that give a position in
 * that array. The int fields are compile-time constants, so Java copies their values into every
 * class that reads them, and such classes must be rebuilt when a value changes. The arrays are not
 * constants but ordinary objects, built when b is first initialized.
 */
package android.support.v7.e;

public final class a {

    /**
     * The values rise with gaps, for example from 2131165271 straight to 2131165313, so no value
     * can be worked out from its neighbour or from its place in the list.
     */
    public static final class a_2 {
        public static final int compat_button_inset_horizontal_material = 2131165267;
        public static final int compat_button_inset_vertical_material = 2131165268;
        public static final int compat_button_padding_horizontal_material = 2131165269;
        public static final int compat_button_padding_vertical_material = 2131165270;
        public static final int compat_control_corner_material = 2131165271;
        public static final int fastscroll_default_thickness = 2131165313;
        public static final int fastscroll_margin = 2131165314;
        public static final int fastscroll_minimum_range = 2131165315;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165323;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131165324;
        public static final int item_touch_helper_swipe_escape_velocity = 2131165325;
        public static final int notification_action_icon_size = 2131165328;
        public static final int notification_action_text_size = 2131165329;
        public static final int notification_big_circle_margin = 2131165330;
        public static final int notification_content_margin_start = 2131165331;
        public static final int notification_large_icon_height = 2131165332;
        public static final int notification_large_icon_width = 2131165333;
        public static final int notification_main_column_padding_top = 2131165334;
        public static final int notification_media_narrow_margin = 2131165335;
        public static final int notification_right_icon_size = 2131165336;
        public static final int notification_right_side_padding_top = 2131165337;
        public static final int notification_small_icon_background_padding = 2131165338;
        public static final int notification_small_icon_size_as_large = 2131165339;
        public static final int notification_subtext_size = 2131165340;
        public static final int notification_top_pad = 2131165341;
        public static final int notification_top_pad_large_text = 2131165342;
    }

    /**
     * Each group is an int array plus index constants that carry its name. An index only has
     * meaning against its own array: the value read at index i belongs to the ith entry of that
     * array.
     */
    public static final class b {
        /**
         * Positions into CoordinatorLayout_Layout. layout_anchor = 1 selects the second entry,
         * R.attr.layout_anchor, and position 0 holds the single numeric literal at the front of
         * that array.
         */
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;
        /**
         * Positions into the two-entry CoordinatorLayout array, so both must stay below its length
         * of 2.
         */
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int FontFamilyFont_android_font = 0;
        /**
         * These indexes do not follow the name order: android_fontStyle is 2 while
         * android_fontWeight is 1. The constants and the FontFamilyFont array therefore have to be
         * changed together, or a lookup reads another attribute.
         */
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        /**
         * Entries name the application's own R.attr fields. Any numeric literals sit at the front
         * of an array, before those fields.
         */
        public static final int[] CoordinatorLayout = new int[]{com.BrinoNo.WallpapersMLegends.R.attr.keylines, com.BrinoNo.WallpapersMLegends.R.attr.statusBarBackground};
        public static final int[] CoordinatorLayout_Layout = new int[]{16842931, com.BrinoNo.WallpapersMLegends.R.attr.layout_anchor, com.BrinoNo.WallpapersMLegends.R.attr.layout_anchorGravity, com.BrinoNo.WallpapersMLegends.R.attr.layout_behavior, com.BrinoNo.WallpapersMLegends.R.attr.layout_dodgeInsetEdges, com.BrinoNo.WallpapersMLegends.R.attr.layout_insetEdge, com.BrinoNo.WallpapersMLegends.R.attr.layout_keyline};
        public static final int[] FontFamily = new int[]{com.BrinoNo.WallpapersMLegends.R.attr.fontProviderAuthority, com.BrinoNo.WallpapersMLegends.R.attr.fontProviderCerts, com.BrinoNo.WallpapersMLegends.R.attr.fontProviderFetchStrategy, com.BrinoNo.WallpapersMLegends.R.attr.fontProviderFetchTimeout, com.BrinoNo.WallpapersMLegends.R.attr.fontProviderPackage, com.BrinoNo.WallpapersMLegends.R.attr.fontProviderQuery};
        /**
         * Worked example: FontFamilyFont_font is 3, so it selects the fourth entry, R.attr.font,
         * after the three literals. FontFamilyFont_fontWeight at 5 is the last of the six entries.
         */
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, com.BrinoNo.WallpapersMLegends.R.attr.font, com.BrinoNo.WallpapersMLegends.R.attr.fontStyle, com.BrinoNo.WallpapersMLegends.R.attr.fontWeight};
        /**
         * Eleven entries, so the RecyclerView_ indexes below run from 0 to 10. For example,
         * spanCount = 9 picks R.attr.spanCount, the tenth entry.
         */
        public static final int[] RecyclerView = new int[]{16842948, 16842993, com.BrinoNo.WallpapersMLegends.R.attr.fastScrollEnabled, com.BrinoNo.WallpapersMLegends.R.attr.fastScrollHorizontalThumbDrawable, com.BrinoNo.WallpapersMLegends.R.attr.fastScrollHorizontalTrackDrawable, com.BrinoNo.WallpapersMLegends.R.attr.fastScrollVerticalThumbDrawable, com.BrinoNo.WallpapersMLegends.R.attr.fastScrollVerticalTrackDrawable, com.BrinoNo.WallpapersMLegends.R.attr.layoutManager, com.BrinoNo.WallpapersMLegends.R.attr.reverseLayout, com.BrinoNo.WallpapersMLegends.R.attr.spanCount, com.BrinoNo.WallpapersMLegends.R.attr.stackFromEnd};
        /**
         * descendantFocusability is 1 and orientation is 0, again out of name order. Both point at
         * the two literal entries at the front of the array.
         */
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 2;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
        public static final int RecyclerView_layoutManager = 7;
        public static final int RecyclerView_reverseLayout = 8;
        public static final int RecyclerView_spanCount = 9;
        public static final int RecyclerView_stackFromEnd = 10;
    }
}

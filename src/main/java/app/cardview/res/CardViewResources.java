/*
 * Holds integer resource ids as public static constants in four nested holder classes. Dimen,
 * Color and Style each hold plain ids, while Styleable pairs one id array with constant positions
 * into it. Fields set in a static block are not compile-time constants, so callers read them when
 * the class loads. Fields with inline initializers are copied into each caller's class file at
 * compile time, so callers must be recompiled if those values change.
 */
package app.cardview.res;

public final class CardViewResources {

    public static final class Dimen {
        public static final int cardview_compat_inset_shadow;
        public static final int cardview_default_elevation = 2131034188;
        public static final int cardview_default_radius = 2131034189;

        static {
            cardview_compat_inset_shadow = 2131034187;
        }
    }

    public static final class Color {
        public static final int cardview_dark_background;
        public static final int cardview_light_background;
        public static final int cardview_shadow_end_color;
        public static final int cardview_shadow_start_color;

        static {
            cardview_dark_background = 2130968619;
            cardview_light_background = 2130968620;
            cardview_shadow_end_color = 2130968621;
            cardview_shadow_start_color = 2130968622;
        }
    }

    public static final class Style {
        public static final int Base_CardView = 2131558411;
        public static final int CardView;
        public static final int CardView_Dark = 2131558563;
        public static final int CardView_Light = 2131558564;

        static {
            CardView = 2131558562;
        }
    }

    public static final class Styleable {
        public static final int CardView_android_minHeight;
        public static final int CardView_android_minWidth;
        public static final int CardView_cardBackgroundColor;
        public static final int CardView_cardCornerRadius;
        /**
         * Thirteen ids; each int field in this class is an index into this array, not an id
         * itself.
         */
        public static final int[] CardView;
        public static final int CardView_cardElevation;
        public static final int CardView_cardMaxElevation;
        public static final int CardView_cardPreventCornerOverlap;
        public static final int CardView_cardUseCompatPadding;
        public static final int CardView_contentPadding;
        public static final int CardView_contentPaddingBottom;
        public static final int CardView_contentPaddingLeft;
        public static final int CardView_contentPaddingRight;
        public static final int CardView_contentPaddingTop;

        static {
            CardView = new int[]{16843071, 16843072, 2130837574, 2130837575, 2130837576, 2130837577, 2130837578, 2130837579, 2130837621, 2130837622, 2130837623, 2130837624, 2130837625};
            // Indexes run 0 to 12 with no gaps or repeats, matching the array's order; for example
            // CardView_android_minWidth = 0 selects the first entry and CardView_contentPaddingTop
            // = 12 the last. Reordering the array requires renumbering these.
            CardView_android_minHeight = 1;
            CardView_android_minWidth = 0;
            CardView_cardBackgroundColor = 2;
            CardView_cardCornerRadius = 3;
            CardView_cardElevation = 4;
            CardView_cardMaxElevation = 5;
            CardView_cardPreventCornerOverlap = 6;
            CardView_cardUseCompatPadding = 7;
            CardView_contentPadding = 8;
            CardView_contentPaddingBottom = 9;
            CardView_contentPaddingLeft = 10;
            CardView_contentPaddingRight = 11;
            CardView_contentPaddingTop = 12;
        }
    }

}

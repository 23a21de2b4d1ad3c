package com.melvavio.licensefragment;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int layoutManager = 2130969077;
        public static final int lfLicenseBackgroundColor = 2130969140;
        public static final int lfLicenseChain = 2130969141;
        public static final int lfLicenseID = 2130969142;
        public static final int lfLicenseTextColor = 2130969143;
        public static final int lfTitleBackgroundColor = 2130969144;
        public static final int lfTitleTextColor = 2130969145;
        public static final int reverseLayout = 2130969309;
        public static final int spanCount = 2130969363;
        public static final int stackFromEnd = 2130969369;

        private attr() {
        }
    }

    public static final class color {
        public static final int license_fragment_background = 2131099893;
        public static final int license_fragment_background_item = 2131099894;
        public static final int license_fragment_text_color = 2131099895;
        public static final int license_fragment_text_color_item = 2131099896;

        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165263;
        public static final int activity_vertical_margin = 2131165264;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165369;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131165370;
        public static final int item_touch_helper_swipe_escape_velocity = 2131165371;

        private dimen() {
        }
    }

    public static final class id {
        public static final int GSON = 2131361799;
        public static final int LICENSE_FRAGMENT = 2131361800;
        public static final int OKHTTP = 2131361803;
        public static final int OTTO = 2131361804;
        public static final int PICASSO = 2131361805;
        public static final int RETROFIT = 2131361806;
        public static final int item_touch_helper_previous_elevation = 2131362381;
        public static final int listView = 2131362486;
        public static final int recyclerView = 2131362698;
        public static final int scrollView = 2131362752;
        public static final int tvItemLicense = 2131363061;
        public static final int tvItemTitle = 2131363062;
        public static final int tvLicense = 2131363069;

        private id() {
        }
    }

    public static final class layout {
        public static final int fragment_list_view_license = 2131558553;
        public static final int fragment_recycler_view_license = 2131558565;
        public static final int fragment_scroll_view_license = 2131558572;
        public static final int layout_item_license = 2131558629;

        private layout() {
        }
    }

    public static final class raw {
        public static final int apache_license_v20 = 2131886081;
        public static final int bsd_2_clause = 2131886082;
        public static final int bsd_3_clause = 2131886083;
        public static final int epl_v10 = 2131886085;
        public static final int gpl_30 = 2131886087;
        public static final int mit_license = 2131886088;

        private raw() {
        }
    }

    public static final class string {
        public static final int license_fragment_library = 2131952558;

        private string() {
        }
    }

    public static final class styleable {
        public static final int LicenseFragment_lfLicenseBackgroundColor = 0;
        public static final int LicenseFragment_lfLicenseChain = 1;
        public static final int LicenseFragment_lfLicenseID = 2;
        public static final int LicenseFragment_lfLicenseTextColor = 3;
        public static final int LicenseFragment_lfTitleBackgroundColor = 4;
        public static final int LicenseFragment_lfTitleTextColor = 5;
        public static final int RecyclerView_android_clipToPadding = 1;
        public static final int RecyclerView_android_descendantFocusability = 2;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 3;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;
        public static final int RecyclerView_layoutManager = 8;
        public static final int RecyclerView_reverseLayout = 9;
        public static final int RecyclerView_spanCount = 10;
        public static final int RecyclerView_stackFromEnd = 11;
        public static final int[] LicenseFragment = {2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145};
        public static final int[] RecyclerView = {16842948, 16842987, 16842993, 2130968944, 2130968945, 2130968946, 2130968947, 2130968948, 2130969077, 2130969309, 2130969363, 2130969369};

        private styleable() {
        }
    }
}

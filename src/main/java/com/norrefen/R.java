package com.norrefen;

public final class R {
    public static final class attr {
        public static final int layoutManager = 2130771999;
        public static final int spanCount = 2130772000;
        public static final int reverseLayout = 2130772001;
        public static final int stackFromEnd = 2130772002;
    }
    public static final class color {
        public static final int colorPrimary = 2131689509;
        public static final int colorPrimaryDark = 2131689510;
        public static final int colorAccent = 2131689508;
    }
    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131427457;
    }
    public static final class id {
        public static final int item_touch_helper_previous_elevation = 2131755021;
    }
    public static final class mipmap {
        public static final int ic_launcher = 2130903040;
    }
    public static final class string {
        public static final int app_name = 2131362196;
    }
    public static final class styleable {
        public static final int[] RecyclerView ={
            0x10100c4, 0x7f01001f, 0x7f010020, 0x7f010021,
            0x7f010022
        };
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 1;
        public static final int RecyclerView_reverseLayout = 3;
        public static final int RecyclerView_spanCount = 2;
        public static final int RecyclerView_stackFromEnd = 4;
    }
}

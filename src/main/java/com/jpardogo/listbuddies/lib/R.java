package com.jpardogo.listbuddies.lib;

public final class R {
    public static final class attr {
        public static final int gap=0x7f010131;
        public static final int gapColor=0x7f010132;
        public static final int speed=0x7f010133;
        public static final int listsDivider=0x7f010134;
        public static final int listsDividerHeight=0x7f010135;
        public static final int autoScrollFaster=0x7f010136;
        public static final int scrollFaster=0x7f010137;
        public static final int selectorColor=0x7f01016e;
    }
    public static final class styleable {
        public static final int[] ListBuddiesOptions={
                0x7f010131, 0x7f010132, 0x7f010133,
                0x7f010134, 0x7f010135, 0x7f010136,
                0x7f010137
        };
        public static final int ListBuddiesOptions_gap=0;
        public static final int ListBuddiesOptions_gapColor=1;
        public static final int ListBuddiesOptions_speed=2;
        public static final int ListBuddiesOptions_listsDivider=3;
        public static final int ListBuddiesOptions_listsDividerHeight=4;
        public static final int ListBuddiesOptions_autoScrollFaster=5;
        public static final int ListBuddiesOptions_scrollFaster=6;
        public static final int[] SelectorOptions={
                0x7f01016e
        };
        public static final int SelectorOptions_selectorColor=0;
    }
    public static final class string {
        public static final int action_settings=0x7f0a014d;
        public static final int app_name=0x7f0a014e;
        public static final int hello_world=0x7f0a0168;
    }
    public static final class layout {
        public static final int listbuddies=0x7f040097;
        public static final int gap=0x7f040092;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f02016d;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f0b0038;
        public static final int activity_vertical_margin=0x7f0b006c;
        public static final int default_margin_between_lists=0x7f0b00d0;
    }
    public static final class id {
        public static final int left=0x7f12004c;
        public static final int right=0x7f12004d;
        public static final int list_left=0x7f1201f0;
        public static final int list_right=0x7f1201f2;
        public static final int gap=0x7f1201f1;
    }
}

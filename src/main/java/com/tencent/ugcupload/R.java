package com.tencent.ugcupload;

public final class R {

    public static final class color {

        public static final int burlywood=0x7f060047;

        public static final int translucent_background=0x7f0600fd;
    }


    public static final class drawable {

        public static final int ic_keyboard_arrow_left_white_36dp=0x7f080292;

        public static final int ic_share_black_24dp=0x7f0802e8;
    }


    public static final class id {

        public static final int backId=0x7f090081;

        public static final int item_list=0x7f090255;

        public static final int noId=0x7f09043e;

        public static final int pathId=0x7f090486;

        public static final int titleId=0x7f0905ba;

        public static final int titleLayoutId=0x7f0905bb;

        public static final int yesId=0x7f090878;
    }


    public static final class layout {

        public static final int activity_log=0x7f0b0043;

        public static final int dialog_log=0x7f0b00c5;

        public static final int item_log=0x7f0b0121;
    }


    public static final class string {

        public static final int app_name=0x7f0f0060;

        public static final int dialog_title=0x7f0f00e5;

        public static final int no=0x7f0f011d;

        public static final int yes=0x7f0f019c;
    }

}

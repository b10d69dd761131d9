package com.norronex.xuni.chartcore;

public final class R {
    public static final class drawable {
        public static final int dct=0x7f080063;
    };
    public static final class id {
        public static final int tooltipContent=0x7f0900fb;
        public static final int tooltipTitle=0x7f0900fc;
    };
    public static final class layout {
        public static final int tooltip=0x7f0c0046;
    };
}

package com.norronex.xuni.flexpie;

public final class R {
    public static final class array {
        public static final int flexPieCerulanPalette = 2130903057;
        public static final int flexPieCocoaPalette = 2130903058;
        public static final int flexPieCoralPalette = 2130903059;
        public static final int flexPieCyborgPalette = 2130903060;
        public static final int flexPieDarkPalette = 2130903061;
        public static final int flexPieDarklyPalette = 2130903062;
        public static final int flexPieDefaultflexPiePalette = 2130903063;
        public static final int flexPieFlatlyPalette = 2130903064;
        public static final int flexPieHighConstrastPalette = 2130903065;
        public static final int flexPieLightPalette = 2130903066;
        public static final int flexPieMaterialPalette = 2130903067;
        public static final int flexPieMidnightPalette = 2130903068;
        public static final int flexPieMinimalPalette = 2130903069;
        public static final int flexPieModernPalette = 2130903070;
        public static final int flexPieOrganicPalette = 2130903071;
        public static final int flexPieSlatePalette = 2130903072;
        public static final int flexPieSuperheroPalette = 2130903073;
    }

    public static final class attr {
        public static final int flexPie_animated = 2130968910;
        public static final int flexPie_backgroundColor = 2130968911;
        public static final int flexPie_binding = 2130968912;
        public static final int flexPie_bindingName = 2130968913;
        public static final int flexPie_borderColor = 2130968914;
        public static final int flexPie_borderWidth = 2130968915;
        public static final int flexPie_datalabel_FontColor = 2130968916;
        public static final int flexPie_datalabel_FontSize = 2130968917;
        public static final int flexPie_datalabel_FontTypeface = 2130968918;
        public static final int flexPie_datalabel_FontWeight = 2130968919;
        public static final int flexPie_datalabel_backgroundColor = 2130968920;
        public static final int flexPie_datalabel_borderColor = 2130968921;
        public static final int flexPie_datalabel_borderWidth = 2130968922;
        public static final int flexPie_datalabel_position = 2130968923;
        public static final int flexPie_footer = 2130968924;
        public static final int flexPie_footerFontColor = 2130968925;
        public static final int flexPie_footerFontGravity = 2130968926;
        public static final int flexPie_footerFontSize = 2130968927;
        public static final int flexPie_footerFontTypeface = 2130968928;
        public static final int flexPie_footerFontWeight = 2130968929;
        public static final int flexPie_header = 2130968930;
        public static final int flexPie_headerFontColor = 2130968931;
        public static final int flexPie_headerFontGravity = 2130968932;
        public static final int flexPie_headerFontSize = 2130968933;
        public static final int flexPie_headerFontTypeface = 2130968934;
        public static final int flexPie_headerFontWeight = 2130968935;
        public static final int flexPie_innerRadius = 2130968936;
        public static final int flexPie_legend_FontColor = 2130968937;
        public static final int flexPie_legend_FontSize = 2130968938;
        public static final int flexPie_legend_FontTypeface = 2130968939;
        public static final int flexPie_legend_FontWeight = 2130968940;
        public static final int flexPie_legend_backgroundColor = 2130968941;
        public static final int flexPie_legend_borderColor = 2130968942;
        public static final int flexPie_legend_borderWidth = 2130968943;
        public static final int flexPie_legend_orientation = 2130968944;
        public static final int flexPie_legend_position = 2130968945;
        public static final int flexPie_loadAnimation_duration = 2130968946;
        public static final int flexPie_loadAnimation_loadAnimationMode = 2130968947;
        public static final int flexPie_loadAnimation_startDelay = 2130968948;
        public static final int flexPie_offset = 2130968949;
        public static final int flexPie_palette = 2130968950;
        public static final int flexPie_plotAreabackgroundColor = 2130968951;
        public static final int flexPie_reversed = 2130968952;
        public static final int flexPie_selectAnimation_duration = 2130968953;
        public static final int flexPie_selectAnimation_startDelay = 2130968954;
        public static final int flexPie_selectedBorderColor = 2130968955;
        public static final int flexPie_selectedBorderWidth = 2130968956;
        public static final int flexPie_selectedItemOffset = 2130968957;
        public static final int flexPie_selectedItemPosition = 2130968958;
        public static final int flexPie_selectionMode = 2130968959;
        public static final int flexPie_sliceBorderWidth = 2130968960;
        public static final int flexPie_startAngle = 2130968961;
        public static final int flexPie_updateAnimation_duration = 2130968962;
        public static final int flexPie_updateAnimation_startDelay = 2130968963;
    }

    public static final class drawable {
        public static final int dct = 2131230819;
    }

    public static final class id {
        public static final int ALL = 2131296256;
        public static final int AUTO = 2131296260;
        public static final int BOLD = 2131296264;
        public static final int BOLD_ITALIC = 2131296265;
        public static final int BOTTOM = 2131296266;
        public static final int CENTER = 2131296274;
        public static final int CENTER_HORIZONTAL = 2131296275;
        public static final int HORIZONTAL = 2131296288;
        public static final int INSIDE = 2131296289;
        public static final int ITALIC = 2131296290;
        public static final int LEFT = 2131296291;
        public static final int NONE = 2131296296;
        public static final int NORMAL = 2131296297;
        public static final int OUTSIDE = 2131296298;
        public static final int POINT = 2131296300;
        public static final int RIGHT = 2131296301;
        public static final int SERIES = 2131296306;
        public static final int TOP = 2131296315;
        public static final int VERTICAL = 2131296317;
        public static final int tooltipContent = 2131296507;
        public static final int tooltipTitle = 2131296508;
    }

    public static final class layout {
        public static final int tooltip = 2131492934;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131689478;
        public static final int AppTheme = 2131689480;
    }

    public static final class styleable {
        public static final int FlexPie_flexPie_animated = 0;
        public static final int FlexPie_flexPie_backgroundColor = 1;
        public static final int FlexPie_flexPie_binding = 2;
        public static final int FlexPie_flexPie_bindingName = 3;
        public static final int FlexPie_flexPie_borderColor = 4;
        public static final int FlexPie_flexPie_borderWidth = 5;
        public static final int FlexPie_flexPie_datalabel_FontColor = 6;
        public static final int FlexPie_flexPie_datalabel_FontSize = 7;
        public static final int FlexPie_flexPie_datalabel_FontTypeface = 8;
        public static final int FlexPie_flexPie_datalabel_FontWeight = 9;
        public static final int FlexPie_flexPie_datalabel_backgroundColor = 10;
        public static final int FlexPie_flexPie_datalabel_borderColor = 11;
        public static final int FlexPie_flexPie_datalabel_borderWidth = 12;
        public static final int FlexPie_flexPie_datalabel_position = 13;
        public static final int FlexPie_flexPie_footer = 14;
        public static final int FlexPie_flexPie_footerFontColor = 15;
        public static final int FlexPie_flexPie_footerFontGravity = 16;
        public static final int FlexPie_flexPie_footerFontSize = 17;
        public static final int FlexPie_flexPie_footerFontTypeface = 18;
        public static final int FlexPie_flexPie_footerFontWeight = 19;
        public static final int FlexPie_flexPie_header = 20;
        public static final int FlexPie_flexPie_headerFontColor = 21;
        public static final int FlexPie_flexPie_headerFontGravity = 22;
        public static final int FlexPie_flexPie_headerFontSize = 23;
        public static final int FlexPie_flexPie_headerFontTypeface = 24;
        public static final int FlexPie_flexPie_headerFontWeight = 25;
        public static final int FlexPie_flexPie_innerRadius = 26;
        public static final int FlexPie_flexPie_legend_FontColor = 27;
        public static final int FlexPie_flexPie_legend_FontSize = 28;
        public static final int FlexPie_flexPie_legend_FontTypeface = 29;
        public static final int FlexPie_flexPie_legend_FontWeight = 30;
        public static final int FlexPie_flexPie_legend_backgroundColor = 31;
        public static final int FlexPie_flexPie_legend_borderColor = 32;
        public static final int FlexPie_flexPie_legend_borderWidth = 33;
        public static final int FlexPie_flexPie_legend_orientation = 34;
        public static final int FlexPie_flexPie_legend_position = 35;
        public static final int FlexPie_flexPie_loadAnimation_duration = 36;
        public static final int FlexPie_flexPie_loadAnimation_loadAnimationMode = 37;
        public static final int FlexPie_flexPie_loadAnimation_startDelay = 38;
        public static final int FlexPie_flexPie_offset = 39;
        public static final int FlexPie_flexPie_palette = 40;
        public static final int FlexPie_flexPie_plotAreabackgroundColor = 41;
        public static final int FlexPie_flexPie_reversed = 42;
        public static final int FlexPie_flexPie_selectAnimation_duration = 43;
        public static final int FlexPie_flexPie_selectAnimation_startDelay = 44;
        public static final int FlexPie_flexPie_selectedBorderColor = 45;
        public static final int FlexPie_flexPie_selectedBorderWidth = 46;
        public static final int FlexPie_flexPie_selectedItemOffset = 47;
        public static final int FlexPie_flexPie_selectedItemPosition = 48;
        public static final int FlexPie_flexPie_selectionMode = 49;
        public static final int FlexPie_flexPie_sliceBorderWidth = 50;
        public static final int FlexPie_flexPie_startAngle = 51;
        public static final int FlexPie_flexPie_updateAnimation_duration = 52;
        public static final int FlexPie_flexPie_updateAnimation_startDelay = 53;
        public static final int[] FlexPie = { 2130968910, 2130968911, 2130968912, 2130968913, 2130968914, 2130968915, 2130968916, 2130968917, 2130968918, 2130968919, 2130968920, 2130968921, 2130968922, 2130968923, 2130968924, 2130968925, 2130968926, 2130968927, 2130968928, 2130968929, 2130968930, 2130968931, 2130968932, 2130968933, 2130968934, 2130968935, 2130968936, 2130968937, 2130968938, 2130968939, 2130968940, 2130968941, 2130968942, 2130968943, 2130968944, 2130968945, 2130968946, 2130968947, 2130968948, 2130968949, 2130968950, 2130968951, 2130968952, 2130968953, 2130968954, 2130968955, 2130968956, 2130968957, 2130968958, 2130968959, 2130968960, 2130968961, 2130968962, 2130968963 };
    }
}

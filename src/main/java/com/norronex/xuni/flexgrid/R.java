package com.norronex.xuni.flexgrid;

public final class R {
    public static final class attr {
        public static final int flexGrid_allowMerging = 2130968865;
        public static final int flexGrid_allowResizing = 2130968866;
        public static final int flexGrid_allowSorting = 2130968867;
        public static final int flexGrid_alternatingRowBackgroundColor = 2130968868;
        public static final int flexGrid_autoGenerateColumns = 2130968869;
        public static final int flexGrid_borderColor = 2130968870;
        public static final int flexGrid_borderWidth = 2130968871;
        public static final int flexGrid_cellBackgroundColor = 2130968872;
        public static final int flexGrid_cellPaddingBottom = 2130968873;
        public static final int flexGrid_cellPaddingLeft = 2130968874;
        public static final int flexGrid_cellPaddingRight = 2130968875;
        public static final int flexGrid_cellPaddingTop = 2130968876;
        public static final int flexGrid_columnHeaderBackgroundColor = 2130968877;
        public static final int flexGrid_columnHeaderFontColor = 2130968878;
        public static final int flexGrid_columnHeaderFontSize = 2130968879;
        public static final int flexGrid_columnHeaderFontTypeface = 2130968880;
        public static final int flexGrid_columnHeaderFontWeight = 2130968881;
        public static final int flexGrid_fontColor = 2130968882;
        public static final int flexGrid_fontSize = 2130968883;
        public static final int flexGrid_fontTypeface = 2130968884;
        public static final int flexGrid_fontWeight = 2130968885;
        public static final int flexGrid_frozenColumns = 2130968886;
        public static final int flexGrid_frozenRows = 2130968887;
        public static final int flexGrid_gridLinesColor = 2130968888;
        public static final int flexGrid_gridLinesVisibility = 2130968889;
        public static final int flexGrid_gridLinesWidth = 2130968890;
        public static final int flexGrid_groupHeaderFormat = 2130968891;
        public static final int flexGrid_groupRowBackgroundColor = 2130968892;
        public static final int flexGrid_groupRowFontColor = 2130968893;
        public static final int flexGrid_headerGridLinesColor = 2130968894;
        public static final int flexGrid_headersVisibility = 2130968895;
        public static final int flexGrid_readOnly = 2130968896;
        public static final int flexGrid_rowHeaderBackgroundColor = 2130968897;
        public static final int flexGrid_rowHeaderFontColor = 2130968898;
        public static final int flexGrid_rowHeaderFontSize = 2130968899;
        public static final int flexGrid_rowHeaderFontTypeface = 2130968900;
        public static final int flexGrid_rowHeaderFontWeight = 2130968901;
        public static final int flexGrid_selectionAdornerBorderColor = 2130968902;
        public static final int flexGrid_selectionAdornerColor = 2130968903;
        public static final int flexGrid_selectionBackgroundColor = 2130968904;
        public static final int flexGrid_selectionFontColor = 2130968905;
        public static final int flexGrid_selectionMode = 2130968906;
        public static final int flexGrid_showGroups = 2130968907;
        public static final int flexGrid_showSort = 2130968908;
        public static final int flexGrid_touchFeedback = 2130968909;
    }

    public static final class id {
        public static final int ALL = 2131296256;
        public static final int ALL_HEADERS = 2131296257;
        public static final int BOLD = 2131296264;
        public static final int BOLD_ITALIC = 2131296265;
        public static final int CELL = 2131296271;
        public static final int CELLS = 2131296272;
        public static final int CELL_RANGE = 2131296273;
        public static final int COLUMN = 2131296276;
        public static final int COLUMNS = 2131296277;
        public static final int COLUMN_HEADERS = 2131296278;
        public static final int ITALIC = 2131296290;
        public static final int NONE = 2131296296;
        public static final int NORMAL = 2131296297;
        public static final int ROW = 2131296302;
        public static final int ROW_HEADERS = 2131296303;
        public static final int ROW_RANGE = 2131296304;
    }

    public static final class string {
        public static final int app_name = 2131623967;
        public static final int filter_view_ascending = 2131623971;
        public static final int filter_view_clear = 2131623972;
        public static final int filter_view_descending = 2131623973;
        public static final int filter_view_done = 2131623974;
        public static final int filter_view_select_all = 2131623975;
        public static final int groupHeaderFormat = 2131623976;
    }

    public static final class styleable {
        public static final int[] FlexGrid = {2130968865, 2130968866, 2130968867, 2130968868, 2130968869, 2130968870,
                2130968871, 2130968872, 2130968873, 2130968874, 2130968875, 2130968876, 2130968877, 2130968878,
                2130968879, 2130968880, 2130968881, 2130968882, 2130968883, 2130968884, 2130968885, 2130968886,
                2130968887, 2130968888, 2130968889, 2130968890, 2130968891, 2130968892, 2130968893, 2130968894,
                2130968895, 2130968896, 2130968897, 2130968898, 2130968899, 2130968900, 2130968901, 2130968902,
                2130968903, 2130968904, 2130968905, 2130968906, 2130968907, 2130968908, 2130968909 };
        public static final int FlexGrid_flexGrid_allowMerging = 0;
        public static final int FlexGrid_flexGrid_allowResizing = 1;
        public static final int FlexGrid_flexGrid_allowSorting = 2;
        public static final int FlexGrid_flexGrid_alternatingRowBackgroundColor = 3;
        public static final int FlexGrid_flexGrid_autoGenerateColumns = 4;
        public static final int FlexGrid_flexGrid_borderColor = 5;
        public static final int FlexGrid_flexGrid_borderWidth = 6;
        public static final int FlexGrid_flexGrid_cellBackgroundColor = 7;
        public static final int FlexGrid_flexGrid_cellPaddingBottom = 8;
        public static final int FlexGrid_flexGrid_cellPaddingLeft = 9;
        public static final int FlexGrid_flexGrid_cellPaddingRight = 10;
        public static final int FlexGrid_flexGrid_cellPaddingTop = 11;
        public static final int FlexGrid_flexGrid_columnHeaderBackgroundColor = 12;
        public static final int FlexGrid_flexGrid_columnHeaderFontColor = 13;
        public static final int FlexGrid_flexGrid_columnHeaderFontSize = 14;
        public static final int FlexGrid_flexGrid_columnHeaderFontTypeface = 15;
        public static final int FlexGrid_flexGrid_columnHeaderFontWeight = 16;
        public static final int FlexGrid_flexGrid_fontColor = 17;
        public static final int FlexGrid_flexGrid_fontSize = 18;
        public static final int FlexGrid_flexGrid_fontTypeface = 19;
        public static final int FlexGrid_flexGrid_fontWeight = 20;
        public static final int FlexGrid_flexGrid_frozenColumns = 21;
        public static final int FlexGrid_flexGrid_frozenRows = 22;
        public static final int FlexGrid_flexGrid_gridLinesColor = 23;
        public static final int FlexGrid_flexGrid_gridLinesVisibility = 24;
        public static final int FlexGrid_flexGrid_gridLinesWidth = 25;
        public static final int FlexGrid_flexGrid_groupHeaderFormat = 26;
        public static final int FlexGrid_flexGrid_groupRowBackgroundColor = 27;
        public static final int FlexGrid_flexGrid_groupRowFontColor = 28;
        public static final int FlexGrid_flexGrid_headerGridLinesColor = 29;
        public static final int FlexGrid_flexGrid_headersVisibility = 30;
        public static final int FlexGrid_flexGrid_readOnly = 31;
        public static final int FlexGrid_flexGrid_rowHeaderBackgroundColor = 32;
        public static final int FlexGrid_flexGrid_rowHeaderFontColor = 33;
        public static final int FlexGrid_flexGrid_rowHeaderFontSize = 34;
        public static final int FlexGrid_flexGrid_rowHeaderFontTypeface = 35;
        public static final int FlexGrid_flexGrid_rowHeaderFontWeight = 36;
        public static final int FlexGrid_flexGrid_selectionAdornerBorderColor = 37;
        public static final int FlexGrid_flexGrid_selectionAdornerColor = 38;
        public static final int FlexGrid_flexGrid_selectionBackgroundColor = 39;
        public static final int FlexGrid_flexGrid_selectionFontColor = 40;
        public static final int FlexGrid_flexGrid_selectionMode = 41;
        public static final int FlexGrid_flexGrid_showGroups = 42;
        public static final int FlexGrid_flexGrid_showSort = 43;
        public static final int FlexGrid_flexGrid_touchFeedback = 44;
    }
}

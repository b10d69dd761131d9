package com.norronex.xuni.flexchart;

/**
 * Specifies the type of a FlexChart.
 *
 * <p><b>类型：</b>FlexChart</p>
 *
 * <p><b>包：</b>com.norronex.xuni.flexchart</p>
 *
 * <p class="detail">
 * 指定FlexChart的类型。
 * </p>
 *
 */
public enum ChartType {
    /**
     * 列图类型，允许您比较每个数据点的相关值。
     */
    COLUMN(0),

    /**
     * 条形图类型，类似于列类型。
     */
    BAR(1),

    /**
     * 散点类型，允许您查看两组数值数据之间的关系。
     */
    SCATTER(2),

    /**
     * 线型类型，强调一段时间内的变化趋势。
     */
    LINE(3),

    /**
     * 具有线与符号类型，表示有标记的线图。
     */
    LINESYMBOLS(4),

    /**
     * 面积类型，强调一段时间内的变化幅度。
     */
    AREA(5),

    /**
     * 气泡类似于散点类型，但增加一个表示点值的第三个维度。
     */
    BUBBLE(6),

    /**
     * 烛台类型，常用于分析在指定时段内股票或证券的价格波动情况。
     */
    CANDLE(7),

    /**
     * HL，OC类型表示高-低，开-收图表。
     */
    HLOC(8),

    /**
     * 样条类型，强调一段时间内的变化趋势。
     */
    SPLINE(9),

    /**
     * 具有样条和标记类型，表示带有标记的样条形。
     */
    SPLINESYMBOLS(10),

    /**
     * 样条区域类型，强调一段时间内的变化幅度。
     */
    SPLINEAREA(11);

    /**
     * Stable numeric code for the type. fromId matches on this value, not on the ordinal, so
     * constants can be reordered as long as the ids stay.
     */
    int id;

    /**
     * 构造枚举对象
     *
     * @param id 枚举id
     */
    ChartType(int id) {
        this.id = id;
    }

    /**
     * 获取与给定id匹配的枚举对象
     *
     * @param id 枚举id
     * @return 筛选结果的枚举对象
     */
    public static ChartType fromId(int id) {
        // Linear scan over all constants; with twelve types this costs little on each call.
        ChartType[] types = values();
        int length = types.length;

        ChartType chartType;
        for (int i = 0; i < length; ++i) {
            chartType = types[i];
            if (chartType.id == id) {
                return chartType;
            }
        }

        // An id that matches no constant falls back to COLUMN rather than returning null or
        // throwing.
        chartType = COLUMN;
        return chartType;
    }

    /**
     * 判断数据点是否可以在气泡或散点图中显示
     *
     * @param chartType 枚举对象
     * @return 返回结果为true 或 false
     */
    public static boolean isBubbleScatterPlotter(ChartType chartType) {
        // The constant is the receiver of equals, so a null argument returns false here and in the
        // other checks below.
        return SCATTER.equals(chartType) || BUBBLE.equals(chartType);
    }

    /**
     * 判断数据点是否可以在金融图表中显示
     *
     * @param chartType 枚举对象
     * @return 数据点是否可以在金融图表中显示
     */
    public static boolean isFinancePlotter(ChartType chartType) {
        return CANDLE.equals(chartType) || HLOC.equals(chartType);
    }

    /**
     * 判断数据点是否可以在条形图或柱状图中显示
     *
     * @param chartType 枚举对象
     * @return 数据点是否可以在条形图或柱状图中显示
     */
    public static boolean isBarPlotter(ChartType chartType) {
        return COLUMN.equals(chartType) || BAR.equals(chartType);
    }

    /**
     * 判断数据点是否可以在曲线图、曲线面积图中显示
     *
     * @param chartType 枚举对象
     * @return 数据点是否可以在曲线图、曲线面积图中显示
     */
    public static boolean isSpline(ChartType chartType) {
        return SPLINE.equals(chartType) || SPLINESYMBOLS.equals(chartType) || SPLINEAREA.equals(chartType);
    }

    /**
     * 判断数据点是否可以在面图或voronoi图中显示
     *
     * @param chartType 枚举对象
     * @return 数据点是否可以在面图或voronoi图中显示
     */
    @Deprecated
    public static boolean isVoronoi(ChartType chartType) {
        // Same set as isLineScatterOrSpline plus AREA and SPLINEAREA.
        return LINESYMBOLS.equals(chartType) || LINE.equals(chartType) || SCATTER.equals(chartType) || AREA.equals(chartType) || SPLINE.equals(chartType) || SPLINESYMBOLS.equals(chartType) || SPLINEAREA.equals(chartType);
    }

    /**
     * 判断数据点是否可以在线图/散点图/曲线图中显示
     *
     * @param chartType 枚举对象
     * @return 数据点是否可以在线图/散点图/曲线图中显示
     */
    public static boolean isLineScatterOrSpline(ChartType chartType) {
        // Covers the line, scatter and spline types, but not the area types.
        return LINESYMBOLS.equals(chartType) || LINE.equals(chartType) || SCATTER.equals(chartType) || SPLINE.equals(chartType) || SPLINESYMBOLS.equals(chartType);
    }

    /**
     * 判断数据点是否可以在面积图中显示
     *
     * @param chartType 枚举对象
     * @return 数据点是否可以在面积图中显示
     */
    public static boolean isArea(ChartType chartType) {
        return AREA.equals(chartType) || SPLINEAREA.equals(chartType);
    }

    /**
     * 判断数据点是否可以在线图中显示
     *
     * @param chartType 枚举对象
     * @return 数据点是否可以在线图中显示
     */
    public static boolean isLine(ChartType chartType) {
        // Unlike isLineScatterOrSpline, this leaves out SCATTER.
        return LINESYMBOLS.equals(chartType) || LINE.equals(chartType) || SPLINESYMBOLS.equals(chartType) || SPLINE.equals(chartType);
    }
}

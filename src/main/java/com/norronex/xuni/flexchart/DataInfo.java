/*
 * Computes the axis ranges and value types for a chart's series. Each call to analyse first clears
 * the cached ranges and types, then widens the X range from the shared x list and every plottable
 * series' own x values, and widens the Y range from each series' values. While scanning it also
 * sums values per x into positive, negative and absolute totals. Finance chart types widen Y again
 * from each item's high and low bindings, and the stacking mode can replace or extend the Y range
 * from those totals. Only the absolute totals are kept, and the two stacked-value getters read
 * them.
 */
package com.norronex.xuni.flexchart;

import com.norronex.xuni.core.DataType;
import com.norronex.xuni.core.ObservableList;
import com.norronex.xuni.core.util.ReflectionUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据分析器类
 * <p>
 * <p><b>类型：</b>FlexChart</p>
 *
 * <p><b>包：</b>com.norronex.xuni.flexchart</p>
 *
 * <p class="detail">
 * 数据分析器类。
 * </p>
 */
public class DataInfo {
    /**
     * 缓存的此图表类型中最小的Y值。
     */
    private Double minY = null;
    /**
     * 缓存的最大Y值，该最大值可在此图表类型的所有系列中找到。
     */
    private Double maxY = null;
    /**
     * 最大X值。
     */
    private Double maxX = null;
    /**
     * 最小X值。
     */
    private Double minX = null;
    /**
     * 表示X值的数据类型。
     */
    private DataType dataTypeX;
    /**
     * 表示Y值的数据类型。
     */
    private DataType dataTypeY;
    /**
     * 将X值与Y值的绝对值之和相关联。
     */
    private Map<Double, Double> stackAbs;
    /**
     * X值的列表。
     */
    private List<Object> xvals;

    /**
     * 数据分析器构造函数
     */
    public DataInfo() {
    }

    /**
     * Must run before any getter, because every cached range, type and sum is replaced here. The
     * helpers it calls all read and write the same min/max fields in a fixed order: x list first,
     * then the series values, then the finance high/low pass, then stacking.
     */
    public void analyse(ObservableList<ChartSeries> seriesList, ChartStackingType stacking, List<Object> xvals) {
        this.minY = null;
        this.maxY = null;
        this.minX = null;
        this.maxX = null;

        this.dataTypeX = null;
        this.dataTypeY = null;

        this.xvals = xvals;

        // The positive and negative sums exist only for this call. The absolute sums are stored at
        // the end so the 100% stacking getters can read them later.
        Map<Double, Double> stackPos = new HashMap<>();
        Map<Double, Double> stackNeg = new HashMap<>();
        Map<Double, Double> stackAbs = new HashMap<>();

        if (xvals != null) {

            var len = xvals.size();

            for (int i = 0; i < len; i++) {
                var val = xvals.get(i);
                // Every element of xvals must be a Number, because each one is cast without a
                // check.
                if (minX == null || minX > ((Number) val).doubleValue()) {
                    minX = ((Number) val).doubleValue();
                }

                if (maxX == null || maxX < ((Number) val).doubleValue()) {
                    maxX = ((Number) val).doubleValue();
                }
            }
        }

        if (seriesList != null && seriesList.size() > 0) {
            for (int i = 0; i < seriesList.size(); i++) {
                var series = seriesList.get(i);
                // Series whose visibility does not allow plotting add nothing to the ranges, the
                // data types or the stacks.
                if (ChartSeriesVisibilityType.canPlot(series.getSeriesVisibility())) {
                    List<Object> xvalues = series.getValues(1.0);
                    processSeriesOneValues(series, xvalues);
                    // The series' own x list is passed along so each y value is stacked under its
                    // matching x.
                    processSeriesZeroValues(xvalues, series, stackPos, stackNeg, stackAbs);
                }
            }
        }
        if (seriesList != null && seriesList.size() > 0) {
            // The chart type comes from the first series' chart and decides the finance pass for
            // the whole list.
            var chartType = seriesList.get(0).getChart().getChartType();
            if (chartType == ChartType.CANDLE || chartType == ChartType.HLOC) {
                updateMaxMinYValuesForFinanceChart(seriesList);
            }
        }
        if (ChartStackingType.STACKED.equals(stacking)) {
            processStackedChart(stackPos, stackNeg);
        } else if (ChartStackingType.STACKED100PC.equals(stacking)) {
            process100pcStackedChart(stackPos, stackNeg, stackAbs);
        }

        this.stackAbs = stackAbs;
    }

    /**
     * Takes the high from binding 0 and the low from binding 1 of every bound item, and only ever
     * widens the range. For example, items (high 12, low 8) and (15, 9) give maxY 15 and minY 8
     * unless the range already reached past them. If a getter or the parsing fails, the value not
     * yet read stays null and is skipped. A missing binding name counts as 0.0.
     */
    private void updateMaxMinYValuesForFinanceChart(ObservableList<ChartSeries> seriesList) {
        int size = seriesList.size();
        for (int i = 0; i < size; i++) {
            ChartSeries series = seriesList.get(i);
            if (!ChartSeriesVisibilityType.canPlot(series.getSeriesVisibility()))
                continue;
            // The high and low getters run on the bound items: the series' own, else the chart's.
            List<?> items = series.getItemsSource() != null ? series.getItemsSource()
                    : series.getChart().getCollectionView() != null ? series.getChart().getCollectionView().getItems() : null;

            if (items != null && items.size() > 0) {
                for (Object item : items) {
                    if (item != null) {
                        String highProperty = series.getBinding(0);
                        String lowProperty = series.getBinding(1);
                        Double high = null, low = null;

                        try {
                            high = highProperty != null ? Double.parseDouble(ReflectionUtil.invokeGetterMethod(item, highProperty).toString()) : 0.0;
                            low = lowProperty != null ? Double.parseDouble(ReflectionUtil.invokeGetterMethod(item, lowProperty).toString()) : 0.0;
                        } catch (Exception ex) {
                        }

                        if (high != null && (maxY == null || high > maxY)) {
                            maxY = high;
                        }

                        if (low != null && (minY == null || low < minY)) {
                            minY = low;
                        }
                    }
                }
            }
        }
    }

    /**
     * The X data type comes from the first series that has a non-empty x list. Non-numeric x
     * values, such as other objects, are skipped for the range.
     */
    private void processSeriesOneValues(ChartSeries series, List<Object> xvalues) {
        if (xvalues == null || xvalues.size() <= 0)
            return;
        if (dataTypeX == null)
            dataTypeX = series.getDataType(1);
        for (var val : xvalues) {
            if (val != null && val instanceof Number) {
                evaluateMinMax(((Number) val).doubleValue(), true);
            }
        }
    }

    /**
     * Widens the Y range and fills the stacks. It also makes the X range cover the point indices:
     * with 5 values and maxX 2.0 from the x list, maxX becomes 4.0, and minX becomes 0 when no x
     * has been seen yet.
     */
    private void processSeriesZeroValues(List<Object> xvalues, ChartSeries series, Map<Double, Double> stackPos, Map<Double, Double> stackNeg, Map<Double, Double> stackAbs) {
        Number xval;
        Number val;
        List<Object> values = series.getValues(0.0);
        if (values != null && values.size() > 0) {
            if (dataTypeY == null)
                dataTypeY = series.getDataType(0);
            if (minX == null)
                minX = 0.0;
            if (maxX == null) {
                maxX = values.size() - 1.0;
            } else {
                maxX = Math.max(maxX, values.size() - 1);
            }
            int valuesSize = values.size();
            for (int j = 0; j < valuesSize; j++) {
                if (values.size() > j)
                    val = (Number) values.get(j);
                else
                    val = null;
                // The x for point j is chosen in order: the series' own x value, then the shared x
                // list, then j itself.
                if (xvalues != null && xvalues.size() > j) {
                    xval = (Number) xvalues.get(j);
                } else if (xvals != null && xvals.size() > j) {
                    xval = (Number) xvals.get(j);
                } else {
                    xval = j;
                }
                if (val != null) {
                    evaluateMinMax(val.doubleValue(), false);

                    // A zero value goes to the negative stack. For example, values 3 and -2 at x=1
                    // give a positive sum of 3, a negative sum of -2 and an absolute sum of 5.
                    if (val.doubleValue() > 0)
                        addToStack(stackPos, xval.doubleValue(), val.doubleValue());
                    else
                        addToStack(stackNeg, xval.doubleValue(), val.doubleValue());

                    addToStack(stackAbs, xval.doubleValue(), Math.abs(val.doubleValue()));
                }
            }
        }
    }

    /**
     * The range starts at 0..1 and widens only when a fraction falls outside it. With the sums
     * above, 3/5 = 0.6 leaves maxY at 1, and -2/5 = -0.4 sets minY to -0.4. Keys whose absolute
     * sum is 0 are skipped, so there is no division by zero.
     */
    private void process100pcStackedChart(Map<Double, Double> stackPos, Map<Double, Double> stackNeg, Map<Double, Double> stackAbs) {
        minY = 0.0;
        maxY = 1.0;
        for (Double key : stackAbs.keySet()) {
            var sum = stackAbs.get(key);

            if (sum != 0) {
                Double vpos = stackPos.get(key);
                Double vneg = stackNeg.get(key);
                if (vpos == null)
                    vpos = 0.0;
                if (vneg == null)
                    vneg = 0.0;

                vpos = vpos / sum;
                if (vpos > maxY)
                    maxY = vpos;

                vneg = vneg / sum;
                if (vneg < minY)
                    minY = vneg;
            }
        }
    }

    /**
     * Extends the range found from the raw values with the per-x totals. For example, two series
     * with 3 and 4 at the same x give a total of 7, which raises maxY to 7 if it was lower.
     */
    private void processStackedChart(Map<Double, Double> stackPos, Map<Double, Double> stackNeg) {
        for (Double key : stackPos.keySet()) {
            if (stackPos.get(key) > maxY)
                maxY = stackPos.get(key);
        }
        for (Double key : stackNeg.keySet()) {
            if (stackNeg.get(key) < minY)
                minY = stackNeg.get(key);
        }
    }

    /**
     * The flag chooses which pair is widened: X when true, Y when false.
     */
    private void evaluateMinMax(Double val, boolean x) {
        if (x) {
            if (minX == null || minX > val) {
                minX = val;
            }
            if (maxX == null || maxX < val) {
                maxX = val;
            }
        } else {
            if (minY == null || minY > val) {
                minY = val;
            }
            if (maxY == null || maxY < val) {
                maxY = val;
            }
        }
    }

    /**
     * Starts a new total at y, or adds y to the existing total for x.
     */
    private void addToStack(Map<Double, Double> stacks, Double x, Double y) {
        if (stacks.containsKey(x) && stacks.get(x) != null) {
            stacks.put(x, stacks.get(x) + y);
        } else {
            stacks.put(x, y);
        }
    }

    /**
     * 总堆叠值
     *
     * @param x 索引
     * @return 总堆叠值
     */
    public double getStackedAbsSum(double x) {
        // Looks x up by exact Double equality, so an x that was never stacked gives 0.
        return stackAbs != null && stackAbs.containsKey(x) ? stackAbs.get(x) : 0;
    }

    /**
     * The value as a fraction of the absolute sum at x, for 100% stacking. Where that sum is 0
     * (every value at x is 0, or x is not present), the value is returned unchanged.
     */
    public double getStacked100PcValue(double x, double y) {
        double sumAbs = getStackedAbsSum(x);
        // For example, y = 3 at an x whose absolute sum is 5 returns 0.6.
        return sumAbs != 0 ? y / sumAbs : y;
    }

    /**
     * 缓存的此图表类型中最小的Y值。
     *
     * @return 最小Y值
     */
    public Double getMinY() {
        return minY;
    }

    /**
     * 缓存的最大Y值，该最大值可在此图表类型的所有系列中找到。
     *
     * @return 最大Y值
     */
    public Double getMaxY() {
        return maxY;
    }

    /**
     * 获取最大X值，该最大值可在此图表类型的所有系列中找到。
     *
     * @return 最大X值
     */
    public Double getMaxX() {
        return maxX;
    }

    /**
     * 获取最小X值，该最小值可在此图表类型的所有系列中找到。
     *
     * @return 最小X值
     */
    public Double getMinX() {
        return minX;
    }

    /**
     * 获取X值的列表。
     *
     * @return X值的列表
     */
    public List<Object> getXvals() {
        return xvals;
    }

    /**
     * 获取表示X值的数据类型。
     *
     * @return X数据类型
     */
    public DataType getDataTypeX() {
        return dataTypeX;
    }

    /**
     * 设置表示X值的数据类型。
     *
     * @param dataTypeX X数据类型
     */
    public void setDataTypeX(DataType dataTypeX) {
        this.dataTypeX = dataTypeX;
    }

    /**
     * 获取表示Y值的数据类型。
     *
     * @return Y数据类型
     */
    public DataType getDataTypeY() {
        return dataTypeY;
    }

    /**
     * 设置表示Y值的数据类型。
     *
     * @param dataTypeY Y数据类型
     */
    public void setDataTypeY(DataType dataTypeY) {
        this.dataTypeY = dataTypeY;
    }
}

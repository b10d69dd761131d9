/*
 * Draws data labels for a chart. execute receives fourteen positional arguments and does nothing
 * when the label is missing or positioned NONE. Otherwise it builds the label text with the
 * chart's value formatter and the content template, measures it, and caches both by series and
 * point index. It then places a rectangle around the point's pixel according to the label
 * position, pushes it inside the plot rectangle, and draws the background, the border and the
 * text. The plot area calls clearCache before each pass, so the cached text and the plot rectangle
 * are rebuilt for every pass.
 */
package com.norronex.xuni.flexchart;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.norronex.xuni.chartcore.CanvasRenderEngine;
import com.norronex.xuni.core.DataType;
import com.norronex.xuni.core.IFunction;
import com.norronex.xuni.core.SizeF;
import com.norronex.xuni.core.util.ReflectionUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The default data label rendering for FlexChart.
 */
class DefaultRenderDataLabel implements IFunction {

    /**
     * Captured on the first label of each drawing pass and reused for the rest of that pass.
     */
    private RectF plotRect;

    /**
     * Formatted text and measured size are cached by series, then by point index. Each series has
     * its own entries. The plot area clears the cache as each drawing pass begins.
     */
    private Map<ChartSeries, List<DataLabelCache>> dataLabelCacheMap = new HashMap<>();

    void clearCache() {
        // Clearing this makes the next label capture the inner plot rectangle again, so a resized
        // plot is picked up.
        plotRect = null;
        dataLabelCacheMap.clear();
    }

    /**
     * An index inside the list replaces that entry, and any larger index appends. Entries
     * therefore land at their own index only when the indices arrive in order 0, 1, 2 and so on
     * without gaps.
     */
    private void setDataLabelCache(ChartSeries series, int index, DataLabelCache dataLabelCache) {
        List<DataLabelCache> dataLabelCacheList = dataLabelCacheMap.get(series);
        if (dataLabelCacheList == null) {
            dataLabelCacheList = new ArrayList<>();
            dataLabelCacheMap.put(series, dataLabelCacheList);
        }
        if (index < dataLabelCacheList.size())
            dataLabelCacheList.set(index, dataLabelCache);
        else
            dataLabelCacheList.add(dataLabelCache);
    }

    /**
     * Returns null when the series has no entries yet or the index is past the end of its list.
     */
    private DataLabelCache getDataLabelCache(ChartSeries series, int index) {
        DataLabelCache dataLabelCache = null;
        List<DataLabelCache> dataLabelCacheList = dataLabelCacheMap.get(series);
        if (dataLabelCacheList != null && dataLabelCacheList.size() > index)
            dataLabelCache = dataLabelCacheList.get(index);
        return dataLabelCache;
    }

    @Override
    public Object execute(Object... parameters) {
        ChartDataLabel chartDataLabel = (ChartDataLabel) parameters[1];

        if (chartDataLabel == null || chartDataLabel.getPosition() == ChartLabelPosition.NONE) {
            return null;
        }

        // The argument order is: chart, label, chart type, series, point index, x, y, rect, max,
        // min, first, last, point pixel, render engine. Only some of these are read in drawing.
        drawDataLabel((FlexChart) parameters[0], (ChartDataLabel) parameters[1],
                (ChartType) parameters[2], (ChartSeries) parameters[3], (int) parameters[4],
                parameters[5], parameters[6], (Rect) parameters[7],
                (Number) parameters[8], (Number) parameters[9], (Number) parameters[10], (Number) parameters[11],
                (PointF) parameters[12], (CanvasRenderEngine) parameters[13]);

        return null;
    }

    /**
     * Half of the font's bottom metric, taken from the paint the first time a label is drawn.
     * clearCache does not reset it.
     */
    private float halfFontMetricsBottom = 0;

    private class DataLabelCache {
        private String dataLabel;

        private SizeF size;

        DataLabelCache(String dataLabel, SizeF size) {
            this.dataLabel = dataLabel;
            this.size = size;
        }
    }

    private void drawDataLabel(FlexChart chart, ChartDataLabel dataLabel, ChartType chartType, ChartSeries chartSeries, int seriesElementPointIndex,
                               Object x, Object y, Rect rect,
                               Number max, Number min, Number first, Number last,
                               PointF dataPointPixel, CanvasRenderEngine canvasRenderEngine) {
        if (plotRect == null) {
            plotRect = chart.getInnerPlotRect();
        }

        String dataLabelString = null;
        SizeF dataLabelSize = null;

        final String name = chartSeries.getName();

        // A cached entry skips formatting and measuring; the cache lasts one drawing pass.
        if (!dataLabelCacheMap.isEmpty()) {
            DataLabelCache dataLabelCache = getDataLabelCache(chartSeries, seriesElementPointIndex);
            if (dataLabelCache != null) {
                dataLabelString = dataLabelCache.dataLabel;
                dataLabelSize = dataLabelCache.size;
            }
        }

        if (dataLabelString == null) {
            // The type of the first item's bound value decides whether y is formatted as a date,
            // with y read as epoch milliseconds. The items source must therefore hold at least one
            // item.
            var o = ReflectionUtil.invokeGetterMethod(chart.getItemsSource().get(0), chartSeries.getBinding());
            String value;
            if (o instanceof Date) {
                Date d = new Date(((Number) y).longValue());
                value = chart.getValueFormatter().format(d, chart.getDataLabel().getDataLabelFormat());
            } else
                value = chart.getValueFormatter().format(y, chart.getDataLabel().getDataLabelFormat());
            dataLabelString = value;

            // On a date X axis, x comes as epoch milliseconds and shows as the axis shows dates.
            if (chartSeries.axisX.getDataType() == DataType.DATE) {
                x = chart.getValueFormatter().format(TimeHelper.createCalendarFromMilliseconds(Double.valueOf(x.toString())), chart.getAxisX().getFormat());
            }

            // In the template, {seriesName} and {name} become the series name, {value} and {y}
            // become the formatted value, {x} becomes the raw x (a date formatted), and
            // {pointIndex} becomes the index. For example, "{name}: {y}" gives "Sales: 12".
            if (dataLabel != null && dataLabel.getContent() != null && !dataLabel.getContent().isEmpty()) {
                // Replacing {seriesName} before {name} leaves no partial match, since "{name}" is
                // not a substring of "{seriesName}".
                dataLabelString = dataLabel.getContent().replace("{seriesName}", name);
                dataLabelString = dataLabelString.replace("{pointIndex}", seriesElementPointIndex + "").
                        replace("{value}", value);
                dataLabelString = dataLabelString.replace("{x}", x + "").
                        replace("{y}", value)
                        .replace("{name}", name);
            }

            // The font size and typeface are set before measuring so the size matches the font
            // used later for drawing.
            chart.plotRenderEngine.setTextSize(chart.getDataLabel().getDataLabelFontSize());
            chart.plotRenderEngine.setTypeface(chart.getDataLabel().getDataLabelFontTypeface());
            dataLabelSize = chart.plotRenderEngine.measureString(dataLabelString);

            DataLabelCache dataLabelCache = new DataLabelCache(dataLabelString, dataLabelSize);
            setDataLabelCache(chartSeries, seriesElementPointIndex, dataLabelCache);
        }

        RectF dataLabelRect = getDataLabelRectF(chart, dataLabelString, dataLabelSize, dataPointPixel.x, dataPointPixel.y);
        drawDataLabel(chart, dataLabel, dataLabelString, dataLabelRect);
    }

    /**
     * Places the label around the point by its position. For example, TOP with the point at (100,
     * 50) and a size of 40×20 gives left 80, right 120, top 30 and bottom 50. A position not
     * listed here leaves every edge at 0 before the edges are pushed inside the plot.
     */
    private RectF getDataLabelRectF(FlexChart chart, String dataLabel, SizeF size, float dataPointPixelX, float dataPointPixelY) {
        float left = 0f, right = 0f, top = 0f, bottom = 0f;

        var dataLabelPosition = chart.dataLabel.getPosition();

        if (dataLabelPosition == ChartLabelPosition.LEFT) {
            left = dataPointPixelX - size.width;
            right = dataPointPixelX;
            top = dataPointPixelY - size.height / 2;
            bottom = dataPointPixelY + size.height / 2;
        } else if (dataLabelPosition == ChartLabelPosition.RIGHT) {
            left = dataPointPixelX;
            right = dataPointPixelX + size.width;
            top = dataPointPixelY - size.height / 2;
            bottom = Math.round(dataPointPixelY + size.height / 2);
        } else if (dataLabelPosition == ChartLabelPosition.TOP) {
            left = dataPointPixelX - size.width / 2;
            right = dataPointPixelX + size.width / 2;
            top = dataPointPixelY - size.height;
            bottom = dataPointPixelY;
        } else if (dataLabelPosition == ChartLabelPosition.BOTTOM) {
            left = dataPointPixelX - size.width / 2;
            right = dataPointPixelX + size.width / 2;
            top = dataPointPixelY;
            bottom = dataPointPixelY + size.height;
        } else if (dataLabelPosition == ChartLabelPosition.CENTER) {
            left = dataPointPixelX - size.width / 2;
            right = dataPointPixelX + size.width / 2;
            top = dataPointPixelY - size.height / 2;
            bottom = dataPointPixelY + size.height / 2;
        }

        // Each edge check moves the whole rectangle while keeping its size. Because the right-edge
        // check runs after the left-edge one, a label wider than the plot ends up aligned to the
        // right edge. Likewise, with the plot top at 40, a top of 30 becomes 40 and the bottom
        // becomes 60.
        if (left < plotRect.left) {
            left = plotRect.left;
            right = left + size.width;
        }

        if (right > plotRect.right) {
            right = plotRect.right;
            left = right - size.width;
        }

        if (top < plotRect.top) {
            top = plotRect.top;
            bottom = plotRect.top + size.height;
        }

        if (bottom > plotRect.bottom) {
            bottom = plotRect.bottom;
            top = bottom - size.height;
        }

        RectF rectF = new RectF(left, top, right, bottom);
        return rectF;
    }

    private void drawDataLabel(FlexChart chart, ChartDataLabel flexChartDataLabel, String dataLabel, RectF dataLabelRect) {

        var canvasRenderEngine = chart.plotRenderEngine;

        if (halfFontMetricsBottom == 0) {
            Paint.FontMetrics fontMetrics = canvasRenderEngine.paint.getFontMetrics();
            halfFontMetricsBottom = fontMetrics.bottom / 2.0f;
        }

        // The background is drawn only for a non-transparent color. The border is drawn on top of
        // it, in the border color, only when its width is positive.
        if (flexChartDataLabel.getDataLabelBackgroundColor() != Color.TRANSPARENT) {
            canvasRenderEngine.setFill(chart.getDataLabel().getDataLabelBackgroundColor());
            canvasRenderEngine.drawRect(dataLabelRect.left, dataLabelRect.top, dataLabelRect.width(), dataLabelRect.height());
        }
        if (flexChartDataLabel.getDataLabelBorderWidth() > 0) {
            canvasRenderEngine.setStrokeWidth(chart.getDataLabel().getDataLabelBorderWidth());
            canvasRenderEngine.setFill(chart.getDataLabel().getDataLabelBorderColor());
            canvasRenderEngine.drawRectEmpty(dataLabelRect.left, dataLabelRect.top, dataLabelRect.width(), dataLabelRect.height());
        }

        canvasRenderEngine.setTextSize(chart.getDataLabel().getDataLabelFontSize());
        canvasRenderEngine.setTypeface(chart.getDataLabel().getDataLabelFontTypeface());
        canvasRenderEngine.setFill(chart.getDataLabel().getDataLabelFontColor());
        // The text starts at the rectangle's left edge, with its baseline raised above the bottom
        // by half the font's bottom metric so the descenders stay inside the box.
        canvasRenderEngine.drawString(dataLabel, (int) dataLabelRect.left, (int) (dataLabelRect.bottom - halfFontMetricsBottom));
    }
}

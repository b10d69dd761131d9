/*
 * Lays out and draws the FlexChart legend. getDesiredSize measures the names of series whose
 * visibility allows a legend entry. render then places one LegendItem and one LegendSeries
 * hit-test entry per item, using the base class's rows when there are any and otherwise stepping
 * items across or down the legend. draw must follow render: it walks legendItemsToDraw by a
 * running index, sets each item's on/off flag, lets the base class draw, then has each series draw
 * its own symbol.
 */
package com.norronex.xuni.flexchart;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.norronex.xuni.chartcore.BaseChart;
import com.norronex.xuni.chartcore.ChartElement;
import com.norronex.xuni.chartcore.ChartLegend;
import com.norronex.xuni.chartcore.ChartPositionType;
import com.norronex.xuni.chartcore.LegendItem;
import com.norronex.xuni.core.SizeF;

import java.util.ArrayList;
import java.util.List;

class Legend extends ChartLegend {

    ///<summary>
    /// Constructor
    ///</summary>
    public Legend(BaseChart chart) {
        super(chart);
    }

    @Override
    public SizeF getDesiredSize() {
        super.reset();
        List<String> allSeriesNames = new ArrayList<String>();
        // Only series that showLegend accepts are measured, and their names are added as they are,
        // even when null or empty.
        List<ChartSeries> seriesCollection = ((FlexChart) this.chart)
                .getSeries();
        for (ChartSeries series : seriesCollection) {
            if (ChartSeriesVisibilityType.showLegend(series
                    .getSeriesVisibility())) {
                allSeriesNames.add(series.getName());
            }
        }
        return super.getDesiredSize(allSeriesNames);
    }

    @Override
    public void render(Point pos) {
        // With no legend position nothing is laid out, and returning here leaves the chart's
        // hit-test collection as it was.
        if (ChartPositionType.NONE == this.position) {
            return;
        }
        super.render(pos);

        float borderWidthInPixel = this.chart.renderEngine
                .getDimensionSize(this.borderWidth);
        // Items start inside the padding plus the border width; e.g. pos.x 10, padding 5 and a
        // 2-pixel border put the first item at x 17.
        float y = pos.y + this.legendBoxPadding + borderWidthInPixel;
        float x = pos.x + this.legendBoxPadding + borderWidthInPixel;
        // sizeBox is the symbol width plus the gap before the text, so an item's text starts
        // sizeBox to the right of its left edge.
        float sizeBox = this.legendItemSymbolSize + this.legendItemTextLeftMargin;// size
        // of
        // colorful
        // box

        SizeF size;
        FlexChart flexChart = (FlexChart) this.chart;
        int seriesSize = flexChart.getSeries().size();
        int linesSize = this.textIndexesInLines.size();
        // Legend hit areas are rebuilt on each render, in both branches.
        flexChart.getHitTestInfoCollection().clear();
        // A non-empty textIndexesInLines gives rows of series indexes, and each row is laid out
        // left to right.
        if (linesSize > 0) {
            for (int i = 0; i < linesSize; i++) {
                List<Integer> line = this.textIndexesInLines.get(i);
                int legendsSizeInLine = line.size();
                for (int j = 0; j < legendsSizeInLine; j++) {
                    int index = line.get(j);

                    ChartSeries series = flexChart.getSeries().get(index);
                    String seriesName = series.getName();

                    size = this.legendItemTextSizeMap.get(seriesName);
                    // A name with no measured size still gets an item, only sizeBox wide and zero
                    // high.
                    if (size == null) {
                        size = new SizeF(0f, 0f);
                    }

                    RectF rectF = new RectF(x, y, x + sizeBox + size.getWidth(),
                            y + size.getHeight());

                    LegendItem legendItem = new LegendItem(rectF.left, rectF.top, x
                            + sizeBox, y + this.legendItemSymbolSize / 2.0f,
                            series.getName());
                    this.legendItemsToDraw.add(legendItem);
                    FlexChartHitTestInfo hi = new FlexChartHitTestInfo(flexChart, new PointF(rectF.left, rectF.top));
                    hi.chartElement = ChartElement.LegendSeries;
                    hi.region = new Rect(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right), Math.round(rectF.bottom));
                    // The hit entry's data point is built from the series index, which ties the
                    // region to its series.
                    hi.dataPoint = flexChart.getNewChartDataPoint(flexChart, index);
                    flexChart.getHitTestInfoCollection().add(hi);

                    x += this.legendItemSiblingMargin;
                    // The next item starts one margin past this item's full width; e.g. sizeBox
                    // 20, text width 40 and margin 8 move x by 68.
                    x += size.getWidth() + sizeBox;
                }
                // Each new row restarts at the left inset and moves down by the margin plus the
                // symbol size, not by the text height.
                x = pos.x + this.legendBoxPadding + borderWidthInPixel;
                y += this.legendItemSiblingMargin;
                y += this.legendItemSymbolSize;
            }
        } else {
            for (int i = 0; i < seriesSize; i++) {
                ChartSeries series = flexChart.getSeries().get(i);
                String seriesName = series.getName();

                // Without rows, series are taken in order, skipping any with no name or hidden
                // from the legend.
                if (seriesName != null && !seriesName.isEmpty() && ChartSeriesVisibilityType.showLegend(series.getSeriesVisibility())) {
                    size = this.legendItemTextSizeMap.get(seriesName);
                    if (size == null) {
                        size = new SizeF(0f, 0f);
                    }

                    RectF rectF = new RectF(x, y, x + sizeBox + size.getWidth(),
                            y + size.getHeight());

                    LegendItem legendItem = new LegendItem(rectF.left, rectF.top, x
                            + sizeBox, y + this.legendItemSymbolSize / 2.0f,
                            series.getName());
                    this.legendItemsToDraw.add(legendItem);

                    // A horizontal legend steps right by the margin plus the item width; otherwise
                    // it steps down by the margin plus the symbol size.
                    if (isHorizontal()) {
                        x += this.legendItemSiblingMargin;
                        x += size.getWidth() + sizeBox;
                    } else {
                        y += this.legendItemSiblingMargin;
                        y += this.legendItemSymbolSize;
                    }

                    // rectF was built before x or y moved, so the hit region matches the item just
                    // added.
                    FlexChartHitTestInfo hi = new FlexChartHitTestInfo(
                            (FlexChart) this.chart, new PointF(rectF.left, rectF.top));
                    hi.chartElement = ChartElement.LegendSeries;
                    hi.region = new Rect(Math.round(rectF.left), Math.round(rectF.top),
                            Math.round(rectF.right), Math.round(rectF.bottom));
                    hi.dataPoint = ((FlexChart) this.chart)
                            .getNewChartDataPoint((FlexChart) this.chart, i);
                    ((FlexChart) this.chart).getHitTestInfoCollection()
                            .add(hi);
                }
            }
        }
    }// end of method

    ///<summary>
    /// Draw itself
    ///</summary>
    @Override
    public void draw() {
        if (ChartPositionType.NONE == this.position) {
            return;
        }
        // Update legend items turn off status
        ChartSeries series;
        // index counts only series that pass both checks below, so this expects legendItemsToDraw
        // to hold one item per such series, in series order.
        int index = 0;
        int size = ((FlexChart) this.chart).getSeries().size();
        for (int i = 0; i < size; i++) {
            series = ((FlexChart) this.chart).getSeries().get(i);
            if (series.getName() == null || series.getName().isEmpty()) {
                continue;
            }
            if (!ChartSeriesVisibilityType.showLegend(series
                    .getSeriesVisibility())) {
                continue;
            }

            LegendItem legendItem = this.legendItemsToDraw.get(index);
            // An item is marked off only when visibility is exactly LEGEND; any other value that
            // passes showLegend leaves it on.
            legendItem.isTurnedOn = !(ChartSeriesVisibilityType.LEGEND == series
                    .getSeriesVisibility());
            index++;
        }

        super.draw();

        // Draw bullet of legend item
        index = 0;
        for (int i = 0; i < size; i++) {
            series = ((FlexChart) this.chart).getSeries().get(i);
            if (series.getName() == null || series.getName().isEmpty()) {
                continue;
            }
            if (!ChartSeriesVisibilityType.showLegend(series
                    .getSeriesVisibility())) {
                continue;
            }

            LegendItem legendItem = this.legendItemsToDraw.get(index);

            // Each series draws its own symbol in a square of legendItemSymbolSize at its item's
            // top-left corner.
            series.drawLegendItem(new RectF(legendItem.rectLeft, legendItem.rectTop,
                    legendItem.rectLeft + this.legendItemSymbolSize,
                    legendItem.rectTop + this.legendItemSymbolSize));

            index++;
        }
    }
}// end of class

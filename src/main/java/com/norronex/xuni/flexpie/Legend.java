/*
 * Legend for FlexPie that shows one entry per slice label instead of one per series.
 * getDesiredSize resets the base state and has the base class measure the chart's labels. render
 * lays out each entry into legendItemsToDraw using the base fields textIndexesInLines and
 * legendItemTextSizeMap, and draw paints each entry's symbol in the palette color of its position.
 * Nothing is laid out or drawn when the position is NONE.
 */
package com.norronex.xuni.flexpie;

import android.graphics.Point;

import com.norronex.xuni.chartcore.BaseChart;
import com.norronex.xuni.chartcore.ChartLegend;
import com.norronex.xuni.chartcore.ChartPositionType;
import com.norronex.xuni.chartcore.LegendItem;
import com.norronex.xuni.core.SizeF;

import java.util.ArrayList;
import java.util.List;

/**
 * 类似chartcore  ChartLegend
 * 这里也要重新计算
 */
public class Legend extends ChartLegend {

    public Legend(BaseChart chart) {
        super(chart);
    }

    /**
     * 计算当前宽度，以及每个文本的长度
     */
    @Override
    public SizeF getDesiredSize() {
        super.reset();

        FlexPie pieChart = (FlexPie) chart;
        List<String> allSeriesNames = new ArrayList<>();
        // Copies the slice labels into a fresh list, one legend entry per label.
        for (String str:pieChart.labels){
            allSeriesNames.add(str);
        }

        return super.getDesiredSize(allSeriesNames);
    }

    @Override
    public void render(Point renderOffset) {
        if (ChartPositionType.NONE != position) {
            super.render(renderOffset);
            // The border width is converted to pixels, and the first entry starts inside both the
            // box padding and the border.
            float borderSize = chart.renderEngine.getDimensionSize(this.borderWidth);
            float topMargin = renderOffset.y + legendBoxPadding + borderSize;
            float left = renderOffset.x + legendBoxPadding + borderSize;
            // Horizontal distance from an entry's symbol left edge to its text: symbol size plus
            // text margin.
            float symbolAndTextMargin = this.legendItemSymbolSize + this.legendItemTextLeftMargin;

            FlexPie pieChart = (FlexPie) chart;
            List<String> seriesNames = pieChart.labels;

            int seriesCount = seriesNames.size();

            int linesCount = this.textIndexesInLines.size();

            // With line data, entries in a line run left to right, and each new line returns to
            // the left edge and drops by the symbol size plus the sibling margin.
            if (linesCount > 0) {
                for (int lineIndex = 0; lineIndex < linesCount; lineIndex++) {
                    List<Integer> lineIndexes = this.textIndexesInLines.get(lineIndex);
                    int itemCount = lineIndexes.size();
                    for (int itemIndex = 0; itemIndex < itemCount; itemIndex++) {
                        String seriesName = seriesNames.get(lineIndexes.get(itemIndex));
                        SizeF legendItemTextSizeF = this.legendItemTextSizeMap.get(seriesName);
                        // A label missing from the size map counts as zero width.
                        if (legendItemTextSizeF == null) {
                            legendItemTextSizeF = new SizeF(0, 0);
                        }

                        // The first two values are read back as rectLeft and rectTop when the
                        // symbol is drawn; the text is placed after the symbol at the symbol's
                        // vertical middle.
                        LegendItem legendItem = new LegendItem(left,
                                topMargin,
                                (left + symbolAndTextMargin),
                                (topMargin + this.legendItemSymbolSize / 2),
                                seriesName);
                        this.legendItemsToDraw.add(legendItem);

                        left += this.legendItemSiblingMargin;
                        // With sibling margin 10, symbol 12, text margin 4 and text width 50, the
                        // next entry starts 76 further right.
                        left += legendItemTextSizeF.width + symbolAndTextMargin;
                    }

                    left = renderOffset.x + legendBoxPadding + borderSize;
                    topMargin += this.legendItemSiblingMargin;
                    topMargin += this.legendItemSymbolSize;
                }
            } else {
                // Without line data, entries run in one row when the legend is horizontal,
                // otherwise in one column, stepping down by symbol size plus sibling margin.
                for (int i = 0; i < seriesCount; i++) {
                    String seriesName = seriesNames.get(i);
                    SizeF legendItemTextSizeF = this.legendItemTextSizeMap.get(seriesName);

                    LegendItem legendItem = new LegendItem(left,
                            topMargin,
                            (left + symbolAndTextMargin),
                            (topMargin + this.legendItemSymbolSize / 2),
                            seriesName);
                    this.legendItemsToDraw.add(legendItem);
                    if (super.isHorizontal()) {
                        left += this.legendItemSiblingMargin;
                        left += legendItemTextSizeF.width + symbolAndTextMargin;
                    } else {
                        topMargin += this.legendItemSiblingMargin;
                        topMargin += this.legendItemSymbolSize;
                    }
                }
            }
        }
    }

    @Override
    public void draw() {
        if (ChartPositionType.NONE != position) {
            super.draw();

            int itemCount = this.legendItemsToDraw.size();
            FlexPie pieChart = (FlexPie) chart;
            for (int i = 0; i < itemCount; i++) {
                LegendItem legendItem = this.legendItemsToDraw.get(i);
                // The entry's position in legendItemsToDraw picks its palette color.
                this.drawLegendSymbol(legendItem, pieChart, i);
            }
        }
    }

    @Override
    public void setPosition(ChartPositionType position) {
        // Only a real change calls resetRotateSelected on the chart before the base class moves
        // the legend.
        if (this.position != position) {
            ((FlexPie) chart).resetRotateSelected();
            super.setPosition(position);
        }
    }

    private void drawLegendSymbol(LegendItem legendItem, FlexPie pieChart, int symbolIndex) {
        chart.renderEngine.setFill(chart.getPaletteFillColor(symbolIndex));
        // Draws a square of legendItemSymbolSize at the entry's rectLeft and rectTop.
        chart.renderEngine.drawRect(legendItem.rectLeft, legendItem.rectTop, this.legendItemSymbolSize, this.legendItemSymbolSize);
    }

}

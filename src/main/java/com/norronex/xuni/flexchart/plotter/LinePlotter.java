/*
 * Turns one series into a line on screen and later draws it. plotSeries maps each y value to a
 * pixel position, along with its x value; the x value comes from the series, from the shared x
 * values, or from the point's index. When stacking is on, it adds values per x value across
 * series, and then passes the pixel lists to createElementsToPlot. draw() walks the pooled draw
 * elements, draws each line and then its symbols, and frees each element back to the pool. Two
 * running totals per x value, stackPos and stackNeg, are kept across series and cleared only when
 * series index 0 is plotted. Series must therefore be plotted in index order within a pass.
 */
package com.norronex.xuni.flexchart.plotter;

import android.graphics.Rect;
import android.graphics.RectF;

import com.norronex.xuni.chartcore.AnimationMode;
import com.norronex.xuni.chartcore.ChartSelectionModeType;
import com.norronex.xuni.core.pooling.ObjectPool;
import com.norronex.xuni.flexchart.ChartSeries;
import com.norronex.xuni.flexchart.ChartStackingType;
import com.norronex.xuni.flexchart.ChartType;
import com.norronex.xuni.flexchart.FlexChart;
import com.norronex.xuni.flexchart.MarkerType;
import com.norronex.xuni.flexchart.ProcessingAnimationType;
import com.norronex.xuni.flexchart.plotter.elements.PlottedElement;
import com.norronex.xuni.flexchart.plotter.elements.draw.LineElementToDraw;
import com.norronex.xuni.flexchart.plotter.elements.draw.pooling.LineElementToDrawPoolObjectFactory;
import com.norronex.xuni.flexchart.plotter.elements.line.HeadPointPlottedElement;
import com.norronex.xuni.flexchart.plotter.elements.line.PointPlottedElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LinePlotter extends BaseLineAreaPlotter {
    public LinePlotter(FlexChart chart) {
        super(chart, false);
        // A stroke width of 2 is the fallback that drawLines uses when a series' border width is
        // 0.
        defaultThickness = 2f;
    }

    @Override
    public void recycle() {
        super.recycle();
        // Set again after super.recycle so that a reused plotter draws with the same default width
        // as a newly built one.
        defaultThickness = 2f;
    }

    @Override
    public void plotSeries(ChartSeries series, double iser, double nser, ChartType chartType) {
        int i;

        // The pool is created on the first plot only and sized by the chart; every later series
        // and pass reuses it.
        if (elementsToDrawPool == null) {
            elementsToDrawPool = new ObjectPool<>(new LineElementToDrawPoolObjectFactory(), chart.getElementToDrawObjectPoolCount(this));
        }

        // Series index 0 starts a new stacking pass, so the totals from the previous pass are
        // dropped. Each later series in the pass adds onto the totals left by the earlier ones.
        if (iser == 0) {
            stackNeg = new HashMap<>();
            stackPos = new HashMap<>();
        }

        // Values index 0 holds the y values and index 1 holds the x values. A series with no y
        // values plots nothing. A series with no x values borrows the shared x values from
        // dataInfo.
        List<Object> ys = series.getValues(0);
        List<Object> xs = series.getValues(1);
        if (ys == null || (ys.size() == 0)) {
            return;
        }
        if (xs == null || (xs.size() == 0)) {
            xs = dataInfo.getXvals();
        }

        // Only as many points as the shorter list are plotted, so 5 y values with 3 x values give
        // 3 points. With no x values at all, an empty list makes the loop use the index i as x.
        int len = ys.size();
        if (xs != null && xs.size() != 0) {
            len = Math.min(len, xs.size());
        } else {
            xs = new ArrayList<Object>();
        }

        List<Float> xvals = new ArrayList<>();
        List<Float> yvals = new ArrayList<>();
        boolean inverted = this.inverted;
        boolean stacked = !ChartStackingType.NONE.equals(stackingType);
        boolean stacked100 = ChartStackingType.STACKED100PC.equals(stackingType);

        for (i = 0; i < len; i++) {
            Number datax = (Number) (xs != null && xs.size() > i ? xs.get(i) : Integer.valueOf(i));
            // A missing x or y adds null to both lists, which keeps each pixel index aligned with
            // its source index. This lets later steps detect the gap.
            if (ys.get(i) == null || datax == null) {
                xvals.add(null);
                yvals.add(null);
            } else {
                Number datay = (Number) ys.get(i);
                // Positive values add to stackPos and zero or negative values add to stackNeg,
                // both keyed by x. For example, series 0 with y=3 at x=1 and then series 1 with
                // y=2 at x=1 plots the second point at 5. A later y=-1 at x=1 starts the negative
                // stack at -1.
                if (stacked) {
                    if (stacked100) {
                        // For 100% stacking, the raw value is first replaced by dataInfo's percent
                        // value, and that percent is what gets summed.
                        datay = dataInfo.getStacked100PcValue(datax.doubleValue(), datay.doubleValue());
                    }
                    if (datay.doubleValue() > 0) {
                        double sum = stackPos.size() > 0 && stackPos.containsKey(datax.doubleValue()) ? stackPos.get(datax.doubleValue()).doubleValue() : 0;
                        sum += datay.doubleValue();
                        if (stackPos.size() == 0) {
                            stackPos = new HashMap<>();
                        }
                        stackPos.put(datax.doubleValue(), sum);
                        datay = sum;
                    } else {
                        double neg = stackNeg.containsKey(datax.doubleValue()) ? stackNeg.get(datax.doubleValue()).doubleValue() : 0;
                        stackNeg.put(datax.doubleValue(), datay.doubleValue() + neg);
                        datay = datay.doubleValue() + neg;
                    }
                }
                // When inverted, the value is mapped through the x axis and the x value through
                // the y axis, so the values run horizontally.
                if (inverted) {
                    // switch coords
                    double x = axisX.convert(datay.doubleValue());
                    datay = axisY.convert(datax.doubleValue());
                    datax = x;
                } else {
                    datax = axisX.convert(datax.doubleValue());
                    datay = axisY.convert(datay.doubleValue());
                }
                xvals.add(datax.floatValue());
                yvals.add(datay.floatValue());
            }
        }

        // Both pixel lists and the raw x and y lists go on to the base class, which builds the
        // plotted elements from them.
        createElementsToPlot(axisX, xvals, yvals, ys, xs, series);

    }

    /**
     * Sets stroke color, dash and width from the selection state, then draws one series' line in
     * one of three ways chosen by the animation state.
     */
    private void drawLines(LineElementToDraw elementToDraw, HeadPointPlottedElement elementToPlot, float scaleX, float scaleY) {
        // recompute line styles based on selection
        if ((ChartSelectionModeType.SERIES == chart.getSelectionMode()) &&
                isSelected(chart.getSelectedSeriesElementIndex(), elementToPlot.seriesElementIndex, elementToPlot.series)) {

            // A selected series in series selection mode uses the chart's selected border color,
            // or its own fill color when that is not set. It also takes the selected dash effect
            // and the selected width.
            int selectedBorderColor = (chart.getSelectedBorderColor() != null) ? chart.getSelectedBorderColor() : elementToPlot.series.getDefaultOrPaletteFillColor();
            chart.plotRenderEngine.setPathEffect(chart.getSelectedBorderPathEffect());
            // set fill value
            chart.plotRenderEngine.setFill(selectedBorderColor);
            // set thickness
            chart.plotRenderEngine.setStrokeWidth(chart.getSelectedBorderWidth());

        } else {
            chart.plotRenderEngine.setPathEffect(null);
            // set fill value
            chart.plotRenderEngine.setFill(elementToPlot.series.getDefaultOrPaletteFillColor());
            // set thickness
            chart.plotRenderEngine.setStrokeWidth(elementToPlot.series.getBorderWidth() == 0 ? defaultThickness : elementToPlot.series.getBorderWidth());
        }

        // Applies to load animations, and to update animations in non-point mode where the last
        // collection change was for a series and the element is a filler or a new point. The
        // stored path is then drawn scaled along the value axis only: scaleY normally, or scaleX
        // when inverted.
        if (ProcessingAnimationType.isLoadingType(chart.currentlyProcessingAnimationType)
                || (ProcessingAnimationType.UPDATE == chart.currentlyProcessingAnimationType
                && !(AnimationMode.POINT == chart.getLoadAnimation().getAnimationMode()
                || !chart.lastCollectionChangeEventForSeries
                || (!elementToPlot.isFiller && !elementToPlot.isNewPoint))
        )) {
            if (inverted)
                chart.plotRenderEngine.scale(scaleX, 1);
            else
                chart.plotRenderEngine.scale(1, scaleY);
            chart.plotRenderEngine.drawPathEmpty(elementToPlot.path);
            chart.plotRenderEngine.restore();
            //plot the lines
        } else if (chart.currentlyScalingOrPanning) {
            chart.plotRenderEngine.drawLines(elementToPlot.xCoordinates, elementToPlot.yCoordinates, scaleX, scaleY);
        } else
            chart.plotRenderEngine.drawPathEmpty(elementToDraw.path == null ? elementToPlot.path : elementToDraw.path);

        // Clearing the dash here keeps a selection dash from carrying over into the symbols or the
        // next line.
        chart.plotRenderEngine.setPathEffect(null);
    }

    @Override
    public void draw() {
        super.draw();

        // During any animation, line drawing is clipped to the plot area. The clip is reset at the
        // end of draw under the same condition.
        if (chart.currentlyProcessingAnimationType != ProcessingAnimationType.NONE && hasLines) {
            int location[] = new int[2];
            chart.getLocationOnScreen(location);
            Rect visibleRect = new Rect();
            chart.getGlobalVisibleRect(visibleRect);

            RectF newRect = new RectF(clipRect.left, clipRect.top, clipRect.right, clipRect.bottom);

            // If the clip rectangle would reach below the chart's visible part on screen, its
            // bottom is pulled up. For example, with the chart's top at 100, a height of 500 and a
            // visible bottom of 400, the bottom becomes 300.
            if (location[1] + newRect.height() > visibleRect.bottom) {
                newRect.bottom = visibleRect.bottom - location[1];
            }
            if (location[1] + newRect.height() > visibleRect.bottom) {
                newRect.bottom = visibleRect.bottom - location[1];
            }

            // With forceClip, the trimmed rectangle is used; otherwise the plot area's clipRect is
            // used unchanged.
            if (chart.forceClip) {
                chart.plotRenderEngine.clipRect(newRect);
            } else {
                chart.plotRenderEngine.clipRect(clipRect);
            }
        }

        for (LineElementToDraw elementToDraw : elementsToDraw) {
            if (hasLines) {
                // Only clipLeft is tested, so a non-null clipLeft is taken to mean all four bounds
                // are set. This per-element clip is removed right after its line is drawn.
                if (elementToDraw.clipLeft != null) {
                    chart.plotRenderEngine.clipRect(elementToDraw.clipLeft.floatValue(), elementToDraw.clipTop.floatValue(), elementToDraw.clipRight.floatValue(), elementToDraw.clipBottom.floatValue());
                }

                drawLines(elementToDraw, (HeadPointPlottedElement) elementToDraw.elementToPlot, elementToDraw.scaleX, elementToDraw.scaleY);

                if (elementToDraw.clipLeft != null) {
                    chart.plotRenderEngine.resetClipRect();
                }
            }

            // Symbols are requested even when hasLines is false; drawSymbol itself returns early
            // when the element has none.
            drawSymbol(
                    elementToDraw,
                    (HeadPointPlottedElement) elementToDraw.elementToPlot,
                    elementToDraw.value,
                    elementToDraw.scaleX,
                    elementToDraw.scaleY);

            // Each element goes back to the pool once drawn, so the entries in elementsToDraw must
            // not be read after this loop.
            elementsToDrawPool.freeObject(elementToDraw);
        }
        animatorHasDrawn.getAndSet(true);

        if (chart.currentlyProcessingAnimationType != ProcessingAnimationType.NONE && hasLines) {
            chart.plotRenderEngine.resetClipRect();
        }
    }

    /**
     * Walks the linked point nodes from the head element, drawing one styled symbol per node until
     * a node lies past currentPosition.
     */
    private void drawSymbol(
            final LineElementToDraw elementToDraw,
            final HeadPointPlottedElement elementToPlot,
            final float currentPosition,
            final float scaleX, final float scaleY
    ) {
        //if the plot element does not have symbols then do not draw
        if (!elementToPlot.hasSymbols) {
            return;
        }

        Float[] xCoordinates, yCoordinates;

        // During update animations, symbols follow the draw element's coordinates unless the
        // change was for a series and the point is new or a filler. In every other case they use
        // the plotted element's coordinates.
        if (ProcessingAnimationType.UPDATE == chart.currentlyProcessingAnimationType
                && (!chart.lastCollectionChangeEventForSeries ||
                (chart.lastCollectionChangeEventForSeries && !elementToPlot.isNewPoint && !elementToPlot.isFiller)
        )) {
            xCoordinates = elementToDraw.xCoordinates;
            yCoordinates = elementToDraw.yCoordinates;
        } else {
            xCoordinates = elementToPlot.xCoordinates;
            yCoordinates = elementToPlot.yCoordinates;
        }

        int coordinateLength;
        coordinateLength = xCoordinates != null ? xCoordinates.length : 0;

        PointPlottedElement currentNode = elementToPlot;

        // i indexes the coordinate arrays and the selection check, in step with the node being
        // visited.
        int i = 0;
        while (currentNode != null) {
            // The walk stops at the first node whose x is greater than currentPosition. When
            // inverted, a node also passes if currentPosition is at or below its y.
            if (!(currentPosition >= currentNode.x || (inverted && currentPosition <= currentNode.y)))
                break;

            // check to see if this node is selected or not
            boolean isSelected = isSelected(chart.getSelectedSeriesElementIndex(), i, elementToPlot.series);
            // The series' symbol color, when set, overrides its default or palette fill color.
            int symFillColor = elementToPlot.series.getDefaultOrPaletteFillColor();
            if (elementToPlot.series.getSymbolColor() != null) {
                symFillColor = elementToPlot.series.getSymbolColor();
            }
            int symBorderColor = elementToPlot.series.getBorderColor(isSelected);
            float symBorderThickness = elementToPlot.series.getBorderWidth(isSelected);

            float symSize = chart.plotRenderEngine.getDimensionSize(elementToPlot.series.getSymbolSize());

            // the series' symbol marker
            MarkerType tmpSym = elementToPlot.series.getSymbolMarker();

            // Unselected symbols drop the dash and use the symbol border color and width when
            // these are set (width above 0). Selected symbols keep the selected border and dash.
            if (!isSelected) {

                chart.plotRenderEngine.setPathEffect(null);
                if (elementToPlot.series.getSymbolBorderColor() != null)
                    symBorderColor = elementToPlot.series.getSymbolBorderColor();
                if (elementToPlot.series.getSymbolBorderWidth() > 0)
                    symBorderThickness = elementToPlot.series.getSymbolBorderWidth();

            } else {

                chart.plotRenderEngine.setPathEffect(chart.getSelectedBorderPathEffect());
            }

            // A point with a null coordinate is skipped by index only. currentNode stays on the
            // same node for the next index, and the path effect set above is not cleared.
            if (coordinateLength > i && (xCoordinates[i] == null || (yCoordinates != null && yCoordinates[i] == null))) //if the current point has no coordinates, continue the loop
            {
                i++;
                continue;
            }
            // Array coordinates win when present, otherwise the node's own position is used, and
            // the result is multiplied by the scale. For example, x=200 with scaleX 0.5 draws at
            // 100.
            float x = (xCoordinates != null && coordinateLength > i && xCoordinates[i] != null ? (float) xCoordinates[i] : currentNode.x) * scaleX;
            float y = ((yCoordinates != null && coordinateLength > i && yCoordinates[i] != null ? (float) yCoordinates[i] : currentNode.y) * scaleY);

            if (inverted) {
                drawItemFormattedSymbol(currentNode, elementToPlot.series,
                        x, y,
                        symFillColor, symBorderColor, symBorderThickness,
                        elementToPlot.hasSymbols, symSize, tmpSym);
            } else {
                drawItemFormattedSymbol(currentNode, elementToPlot.series,
                        x, y,
                        symFillColor, symBorderColor, symBorderThickness,
                        elementToPlot.hasSymbols, symSize, tmpSym);
            }
            currentNode = currentNode.next; // move on the next node
            // reset
            chart.plotRenderEngine.setPathEffect(null);
            i++;
        }
    }

    /**
     * Draws only when the series has symbols or the chart has plot-element-loading handlers;
     * hasSymbols is passed on so the callee can tell the two cases apart.
     */
    private void drawItemFormattedSymbol(PlottedElement elementToPlot, ChartSeries series, float x, float y, int symFillColor, int symBorderColor, float symBorderThickness, boolean hasSymbols, float symSize, MarkerType tmpSym) {
        if (hasSymbols
                || (chart.getPlotElementLoading() != null && chart.getPlotElementLoading().hasHandlers())
                ) {
            drawSymbol(
                    elementToPlot,
                    x, y,
                    symFillColor, symBorderColor, symBorderThickness,
                    symSize, tmpSym,
                    hasSymbols);
        }
    }

}

/*
 * Renders area series. plotSeries turns each series' values into screen coordinates, builds the
 * closing edge of the filled shape and passes the lists to the inherited createElementsToPlot. For
 * stacked charts it keeps running totals per x value in stackPos and stackNeg, which are reset on
 * the first series and read by later ones, so series must be plotted in index order. draw then
 * walks the pooled elements, clips each one, fills and outlines it through drawArea, raises the
 * plot element loading event when custom elements are used, and returns each element to the pool.
 */
package com.norronex.xuni.flexchart.plotter;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;

import com.norronex.xuni.chartcore.ChartSelectionModeType;
import com.norronex.xuni.core.IFunction;
import com.norronex.xuni.core.pooling.ObjectPool;
import com.norronex.xuni.flexchart.ChartAxis;
import com.norronex.xuni.flexchart.ChartDataPoint;
import com.norronex.xuni.flexchart.ChartPlotElementEventArgs;
import com.norronex.xuni.flexchart.ChartSeries;
import com.norronex.xuni.flexchart.ChartStackingType;
import com.norronex.xuni.flexchart.ChartType;
import com.norronex.xuni.flexchart.FlexChart;
import com.norronex.xuni.flexchart.ProcessingAnimationType;
import com.norronex.xuni.flexchart.plotter.elements.draw.LineElementToDraw;
import com.norronex.xuni.flexchart.plotter.elements.draw.pooling.LineElementToDrawPoolObjectFactory;
import com.norronex.xuni.flexchart.plotter.elements.line.HeadPointPlottedElement;
import com.norronex.xuni.flexchart.plotter.elements.line.PointPlottedElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Class that renders the Area chart.
 */
public class AreaPlotter extends BaseLineAreaPlotter {

    public AreaPlotter(FlexChart chart) {
        super(chart, true);
        // Default thickness is 6 scaled by the render engine's height multiplier, or plain 6 when
        // no engine exists yet; a multiplier of 2 gives 12.
        defaultThickness = 6 * (chart.plotRenderEngine != null ? chart.plotRenderEngine.heightMultiplier : 1);
    }

    @Override
    public void recycle() {
        super.recycle();
        // Recomputed after the base recycle so the thickness again follows the current engine's
        // multiplier.
        defaultThickness = 6 * (chart.plotRenderEngine != null ? chart.plotRenderEngine.heightMultiplier : 1);
    }

    /**
     * Renders the plot when series selection has changed.
     */
    @Override
    public void seriesSelectionChanged() {
        // Rebuilds the plot without animation and then invalidates the plot view so the new
        // selection appears.
        onNonAnimationRender();
        chart.plotAreaView.invalidate();
    }

    @Override
    public void draw() {
        super.draw();

        // A chart-wide clip is set only while an animation runs on a chart with lines; the
        // matching reset follows the loop below.
        if (chart.currentlyProcessingAnimationType != ProcessingAnimationType.NONE && hasLines) {
            int[] location = new int[2];
            chart.getLocationOnScreen(location);

            Rect visibleRect = new Rect();
            chart.getGlobalVisibleRect(visibleRect);

            RectF adjustedClipRect = new RectF(clipRect.left, clipRect.top, clipRect.right, clipRect.bottom);
            // Trims the clip bottom to the visible part of the screen; with the chart at y 100, a
            // clip height of 500 and a visible bottom of 400, the bottom becomes 300.
            if (location[1] + adjustedClipRect.height() > visibleRect.bottom) {
                adjustedClipRect.bottom = (float) (visibleRect.bottom - location[1]);
            }
            if (location[1] + adjustedClipRect.height() > visibleRect.bottom) {
                adjustedClipRect.bottom = (float) (visibleRect.bottom - location[1]);
            }
            // The trimmed rectangle is used only when forceClip is set; otherwise the plain
            // clipRect applies.
            if (chart.forceClip) {
                chart.plotRenderEngine.clipRect(adjustedClipRect);
            } else {
                chart.plotRenderEngine.clipRect(clipRect);
            }
        }

        for (LineElementToDraw elementToDraw : elementsToDraw) {

            // Only clipLeft is tested, so an element with clipping must have all four clip bounds
            // set.
            if (elementToDraw.clipLeft != null) {
                chart.plotRenderEngine.clipRect(elementToDraw.clipLeft.floatValue(), elementToDraw.clipTop.floatValue(),
                        elementToDraw.clipRight.floatValue(), elementToDraw.clipBottom.floatValue());
            }
            drawArea(elementToDraw, (HeadPointPlottedElement) elementToDraw.elementToPlot, elementToDraw.scaleX, elementToDraw.scaleY);
            // The data point's x and y are overwritten with the plotted screen coordinates before
            // the event is raised.
            if (useCustomPlotElement()) {
                ChartDataPoint p = elementToDraw.elementToPlot.dataPoint;
                p.x = (double) elementToDraw.elementToPlot.x;
                p.y = (double) elementToDraw.elementToPlot.y;
                chart.onPlotElementLoading(new ChartPlotElementEventArgs(chart.plotRenderEngine, p, new IFunction() {
                    @Override
                    public Object execute(Object... args) {
                        return null;
                    }
                }));
            }
            // The clip is reset only when this element set one, so the chart-wide animation clip
            // stays in place.
            if (elementToDraw.clipLeft != null) {
                chart.plotRenderEngine.resetClipRect();
            }
            // The element goes back to the pool here and must not be used after this point.
            elementsToDrawPool.freeObject(elementToDraw);
        }

        animatorHasDrawn.getAndSet(true);
        // Undoes the chart-wide clip set at the start, under the same condition.
        if (chart.currentlyProcessingAnimationType != ProcessingAnimationType.NONE && hasLines) {
            chart.plotRenderEngine.resetClipRect();
        }
    }

    @Override
    public void plotSeries(ChartSeries series, double iser, double nser, ChartType chartType) {
        // The baseline is generated before any points are converted.
        generateBaseLine(axisX, axisY);
        // iser = index of series (zero-based)
        // nser = number of series
        if (elementsToDrawPool == null) {
            // The pool is created lazily, once, sized by the chart for this plotter.
            elementsToDrawPool = new ObjectPool<LineElementToDraw>(new LineElementToDrawPoolObjectFactory(), chart.getElementToDrawObjectPoolCount(this));
        }
        // check if we're stacking, update totals per x
        if (iser == 0) {
            // Totals are reset only for series 0, so each later series stacks on the totals left
            // by the earlier ones.
            stackNeg = new HashMap<Double, Double>();
            stackPos = new HashMap<Double, Double>();
        }
        // get the y-values
        List<Object> ys = series.getValues(0);
        // A series without y values plots nothing.
        if (ys == null || ys.size() == 0)
            return;

        // get the x-values
        List<Object> xs = series.getValues(1);

        // if no x values, use the shared x values of the data
        if (xs == null || xs.size() == 0) {
            xs = dataInfo.getXvals();
        }

        // The point count is the shorter of the two lists; if no x values exist at all, an empty
        // list is used and each point's index becomes its x.
        int len = ys.size();
        if (xs == null || xs.size() == 0) {
            xs = new ArrayList<Object>();
        } else if (xs.size() < len) {
            len = xs.size();
        }
        // report the points
        List<Float> xvals = new ArrayList<Float>();
        List<Float> yvals = new ArrayList<Float>();
        // prepare second list for stacked area base points
        List<Float> xvals0 = new ArrayList<Float>();
        List<Float> yvals0 = new ArrayList<Float>();

        float x = 0;
        boolean stacked = !ChartStackingType.NONE.equals(stackingType);
        boolean stacked100 = ChartStackingType.STACKED100PC.equals(stackingType);
        boolean inverted = this.inverted;
        // get max/min even if cached
        xMin = axisX.convert(axisX.getActualDataMin()).floatValue();
        xMax = axisX.convert(axisX.getActualDataMax()).floatValue();
        yMin = axisY.convert(axisY.getActualDataMin()).floatValue();
        yMax = axisY.convert(axisY.getActualDataMax()).floatValue();
        Double datay;
        for (int i = 0; i < len; i++) {
            Double datax = ((xs != null && xs.size() > i && xs.get(i) != null) ? ((Number) xs.get(i)).doubleValue() : i);
            if (ys != null && ys.size() > i && ys.get(i) != null) {
                datay = ((Number) ys.get(i)).doubleValue();
            } else {
                datay = null;
            }

            if (datay != null) {
                // When inverted, the category position lies on the vertical axis, so axisY
                // converts it.
                x = inverted ? axisY.convert(datax).floatValue() : axisX.convert(datax).floatValue();
                if (stacked) {
                    if (stacked100) {
                        // For 100% stacking the value is first replaced by its percentage share
                        // from dataInfo.
                        datay = dataInfo.getStacked100PcValue(datax, datay);
                    }

                    double d0;
                    // if stacked, modify ys
                    if (datay >= 0) {
                        d0 = !stackPos.containsKey(datax) ? 0 : stackPos.get(datax).doubleValue();
                        stackPos.put(datax, (datay + d0));
                        datay = stackPos.get(datax);
                    } else {
                        d0 = !stackNeg.containsKey(datax) ? 0 : stackNeg.get(datax).doubleValue();
                        stackNeg.put(datax, (datay + d0));
                        datay = stackNeg.get(datax);
                    }

                    // save for drawing second lines on the other side
                    if (inverted) {
                        xvals0.add(axisX.convert(d0).floatValue());
                        yvals0.add(x);
                    } else {
                        xvals0.add(x);
                        yvals0.add(axisY.convert(d0).floatValue());
                    }
                }
                if (inverted) {
                    xvals.add(axisX.convert(datay.doubleValue()).floatValue());
                    yvals.add(x);
                } else {
                    xvals.add(x);
                    yvals.add(axisY.convert(datay.doubleValue()).floatValue());
                }
            } else if (!stacked) {
                xvals.add(null);
                yvals.add(null);
            }
        }
        // close data properly
        List<Float> xvalsfinal = new ArrayList<Float>();
        List<Float> yvalsfinal = new ArrayList<Float>();
        if (stacked) {
            // reverse direction when joining lines
            Collections.reverse(xvals0);
            xvals.addAll(xvals0);
            Collections.reverse(yvals0);
            yvals.addAll(yvals0);
        } else if (inverted) {
            // close to the axis minimum when NOT stacking
            xvals.add(xMin);
            xvals.add(xMin);
            yvals.add(yMax);
            yvals.add(yMin);
        } else {
            // The normal case closes along yMin, going from xMax back to xMin.
            xvals.add(xMax);
            xvals.add(xMin);
            yvals.add(yMin);
            yvals.add(yMin);
        }
        // draw!
        List<Float> dx = xvals;
        List<Float> dy = yvals;

        // the two closing points are left out when not stacked
        super.createElementsToPlot(axisX, stacked ? dx : dx.subList(0, dx.size() - 2), stacked ? dy : dy.subList(0, dy.size() - 2), ys, xs, series);
    }


    @Override
    protected void generateBaseLine(ChartAxis axisX, ChartAxis axisY) {
        // Inverted charts take the baseline from axisY, others from axisX; a null baseline becomes
        // 0.
        if (inverted) // swap axises for rendering.
        baseLine = axisY.getBaseLine() != null ? axisY.getBaseLine().floatValue() : 0.0F;
        else
        baseLine = axisX.getBaseLine() != null ? axisX.getBaseLine().floatValue() : 0.0F;
    }

    private void drawArea(LineElementToDraw elementToDraw, HeadPointPlottedElement elementToPlot, float scaleX, float scaleY) {
        // The palette fill is set and then replaced by the same color at 90% alpha; alpha 255
        // gives round(229.5) = 230.
        int fillColor = elementToPlot.series.getDefaultOrPaletteFillColor();
        chart.plotRenderEngine.setFill(fillColor);
        fillColor = Color.argb(Math.round(Color.alpha(fillColor) * .9f), Color.red(fillColor), Color.green(fillColor),
                Color.blue(fillColor));
        chart.plotRenderEngine.setFill(fillColor);

        // While the loading animation runs, only the value axis is scaled, horizontal when
        // inverted and vertical otherwise, so the area grows out from its base.
        if (ProcessingAnimationType.isLoadingType(chart.currentlyProcessingAnimationType)) {
            if (inverted) {
                chart.plotRenderEngine.scale(scaleX, 1);
            } else {
                chart.plotRenderEngine.scale(1, scaleY);
            }
            chart.plotRenderEngine.drawPath(elementToPlot.path);
        } else if (chart.currentlyScalingOrPanning) {
            chart.plotRenderEngine.scale(scaleX, scaleY);
            chart.plotRenderEngine.drawPath(elementToPlot.path);
        } else {
            // Otherwise the draw element's own path is preferred, falling back to the plotted
            // element's path.
            chart.plotRenderEngine.drawPath(elementToDraw.path == null? elementToPlot.path:elementToDraw.path);
        }

        // Selection styling applies only in series selection mode.
        boolean isSelected = ChartSelectionModeType.SERIES == chart.getSelectionMode() &&
                isSelected(chart.getSelectedSeriesElementIndex(), elementToPlot.seriesElementIndex, elementToPlot.series);
        // The outline is drawn only for a positive border width; the border color is applied
        // through setFill before the empty path is stroked.
        if (elementToPlot.series.getBorderWidth(isSelected) > 0) {
            chart.plotRenderEngine.setPathEffect(isSelected ? chart.getSelectedBorderPathEffect() : null);
            chart.plotRenderEngine.setStrokeWidth(elementToPlot.series.getBorderWidth(isSelected));
            chart.plotRenderEngine.setFill(elementToPlot.series.getBorderColor(isSelected));
            if (ProcessingAnimationType.isLoadingType(chart.currentlyProcessingAnimationType) || chart.currentlyScalingOrPanning) {
                chart.plotRenderEngine.drawPathEmpty(elementToPlot.path);
                // In the scaled modes restore follows the outline, so each scale above is matched
                // by one restore on both branches.
                chart.plotRenderEngine.restore();
            } else {
                chart.plotRenderEngine.drawPathEmpty(elementToDraw.path == null? elementToPlot.path:elementToDraw.path);
            }
        } else if (ProcessingAnimationType.isLoadingType(chart.currentlyProcessingAnimationType) || chart.currentlyScalingOrPanning) {
            // Without a border the scale is undone here, so it is not applied again to
            // the next series.
            chart.plotRenderEngine.restore();
        }

    }
}

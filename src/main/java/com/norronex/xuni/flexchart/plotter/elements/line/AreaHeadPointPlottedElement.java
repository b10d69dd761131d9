package com.norronex.xuni.flexchart.plotter.elements.line;

import android.graphics.RectF;

import com.norronex.xuni.flexchart.ChartSeries;
import com.norronex.xuni.flexchart.ChartStackingType;
import com.norronex.xuni.flexchart.plotter.BaseLineAreaPlotter;

import java.util.ArrayList;
import java.util.List;

/**
 * The head of an area series. Its path is the filled outline: the series' points closed down to
 * the origin, or, when stacked, the points followed by the base points they were stacked on.
 */
public class AreaHeadPointPlottedElement extends HeadPointPlottedElement {
    protected RectF plotRect;
    protected float origin;

    public AreaHeadPointPlottedElement(ChartSeries series, int seriesElementIndex, float x, float y, Object xValue, Object yValue,
                                       Float[] xCoordinates, Float[] yCoordinates, boolean hasSymbols, boolean inverted,
                                       RectF plotRect, float origin) {
        super(series, seriesElementIndex, x, y, xValue, yValue, xCoordinates, yCoordinates, hasSymbols, inverted);
        this.plotRect = plotRect;
        this.origin = origin;
        Float[][] area = convertToArea(xCoordinates, yCoordinates, inverted, plotRect, origin,
                series.getChart().getStackingType() != ChartStackingType.NONE);
        this.path = BaseLineAreaPlotter.getChartTypePath(series, area[0], area[1]);
    }

    /**
     * Returns the outline {x[], y[]} of an area. Stacked coordinates already end with their base
     * points and are returned as they are. Otherwise every run of points between missing values
     * is closed with two points on the origin line (a vertical line at x = origin when inverted),
     * below its last and its first point; runs stay separated by a null entry so each is filled
     * on its own. The origin is kept within plotRect.
     */
    public static Float[][] convertToArea(Float[] xs, Float[] ys, boolean inverted, RectF plotRect, float origin, boolean stacked) {
        if (stacked || xs == null || ys == null)
            return new Float[][]{xs, ys};

        if (plotRect != null) {
            if (inverted)
                origin = Math.max(plotRect.left, Math.min(plotRect.right, origin));
            else
                origin = Math.max(plotRect.top, Math.min(plotRect.bottom, origin));
        }

        List<Float> ax = new ArrayList<Float>();
        List<Float> ay = new ArrayList<Float>();
        int len = Math.min(xs.length, ys.length);
        int runStart = -1;
        for (int i = 0; i <= len; i++) {
            boolean isPoint = i < len && xs[i] != null && ys[i] != null;
            if (isPoint) {
                if (runStart < 0) {
                    if (ax.size() > 0) {
                        ax.add(null);
                        ay.add(null);
                    }
                    runStart = i;
                }
                ax.add(xs[i]);
                ay.add(ys[i]);
            } else if (runStart >= 0) {
                int runEnd = i - 1;
                if (inverted) {
                    ax.add(origin);
                    ay.add(ys[runEnd]);
                    ax.add(origin);
                    ay.add(ys[runStart]);
                } else {
                    ax.add(xs[runEnd]);
                    ay.add(origin);
                    ax.add(xs[runStart]);
                    ay.add(origin);
                }
                runStart = -1;
            }
        }
        return new Float[][]{ax.toArray(new Float[ax.size()]), ay.toArray(new Float[ay.size()])};
    }
}

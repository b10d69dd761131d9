/*
 * Builds a polygon annotation as a closed Path whose points are offsets from the anchor point. For
 * Absolute and DataIndex attachments the points are first scaled by screen density. The path
 * yields a hit-test Region, and the average of its vertices positions the text.
 */
package com.norronex.xuni.flexchart;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a polygon annotation.
 */
public class ChartPolygonAnnotation extends ChartShapeAnnotation {

    private List<PointF> points = new ArrayList<PointF>();

    /**
     * Gets or sets a {@link java.util.List} of {@link android.graphics.PointF} objects represents the Polygon annotation's points.
     *
     * The points are relative to the polygon annotation's anchor location.
     */
    public List<PointF> getPoints() {
        return this.points;
    }
    public void setPoints(List<PointF> value) {
        points = value;
    }

    @Override
    protected ChartAnnotationPlottedElement getPlotElement(FlexChart flexChart) {
        int count = this.points.size();
        List<PointF> points = null;

        // Scaled copies keep the stored list unchanged; for example, with DENSITY 2 the point
        // (10,5) becomes (20,10).
        if (this.attachment == ChartAnnotationAttachment.Absolute || this.attachment == ChartAnnotationAttachment.DataIndex)
        {
            points = new ArrayList<PointF>(count);
            for(PointF point : this.points) {
                point = new PointF(point.x * FlexChart.DENSITY, point.y * FlexChart.DENSITY);
                points.add(point);
            }
        }
        else
        {
            points = this.points;
        }

        Path path = new Path();
        float xs = 0f;
        float ys = 0f;

        PointF anchor = getAbsolutePointWithOffsets(this.point, flexChart);
        ChartAnnotationPlottedElement ann;
        // Without an anchor or any points, no element is plotted and null is returned.
        if (anchor == null || count == 0)
        {
            ann = null;
        }
        else
        {
            // get shifted points
            PointF startPoint = getAbsoluteEndPoint(anchor, points.get(0), flexChart);
            path.moveTo(startPoint.x, startPoint.y);

            // draw lines between points
            for (int i = 1; i <= count; i++)
            {
                PointF point = points.get(i % count);
                PointF shiftedPoint = getAbsoluteEndPoint(anchor, point, flexChart);
                xs += shiftedPoint.x;
                ys += shiftedPoint.y;
                path.lineTo(shiftedPoint.x, shiftedPoint.y);
            }

            Region region = new Region();
            RectF rectF = new RectF();
            path.computeBounds(rectF, true);
            // Region.setPath needs a clip region, so the path's bounds are used, truncated to
            // integers.
            region.setPath(path, new Region((int)rectF.left, (int)rectF.top, (int)rectF.right, (int)rectF.bottom));
            ann = new ChartAnnotationPlottedElement(this, region, path,
                    this.borderColor, this.color, this.borderWidth, this.textColor,
                    this.fontSize, this.fontFamily, this.text, new PointF(xs / count, ys / count));
        }

        return ann;
    }
}

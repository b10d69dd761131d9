package com.norronex.xuni.flexpie;

import android.graphics.Rect;
import android.graphics.RectF;

import com.norronex.xuni.chartcore.CanvasRenderEngine;
import com.norronex.xuni.core.IFunction;
import com.norronex.xuni.core.SizeF;

import java.util.List;

/**
 * Places, measures and draws the data labels of a FlexPie. execute draws one label and gets the
 * FlexPie, its PieDataLabel, the slice's FlexPieHitTestInfo and the CanvasRenderEngine, in that
 * order.
 */
public interface IRenderDataLabel extends IFunction {

    /**
     * The rectangle the label of the slice in flexPieHitTestInfo is drawn in, in chart pixels.
     */
    Rect getDataLabelRect(FlexPie flexPie, RectF pieRectWithoutDataLabel, float outerRadiusWithoutDataLabel,
                          float innerRadiusRatio, float maxDataLabelRadius, FlexPieHitTestInfo flexPieHitTestInfo,
                          float rotationAngle, boolean isSelectedSlice, float selectedOffset, CanvasRenderEngine renderEngine);

    /**
     * The largest width and the largest height of the labels of all values.
     */
    SizeF getMaxDataLabelSizeF(FlexPie flexPie, PieDataLabel pieDatalabel, List<String> labels, List<Double> values,
                               CanvasRenderEngine renderEngine);

    /**
     * The size of the label of one slice.
     */
    SizeF getDataLabelSizeF(FlexPie flexPie, FlexPieHitTestInfo flexPieHitTestInfo, CanvasRenderEngine renderEngine);
}

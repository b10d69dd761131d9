package com.norronex.xuni.core;

import android.graphics.PointF;

/**
 * Base class of the results of a hit test on a control.
 */
public class XuniHitTestInfo {

    /**
     * The point that was tested, in control coordinates.
     */
    public PointF point;

    public XuniHitTestInfo(PointF point) {
        this.point = point;
    }
}

/*
 * Holds one pie slice's drawing and display data: its start angle and sweep, its position in the
 * data, the path and matrix it is drawn with, the rectangle its data label occupies, and its
 * color. DefaultRenderDataLabel reads angle, sweep and dataLabelRect from the instance attached to
 * a hit-test result to place and draw that slice's label. All fields are public, so renderers can
 * fill or update any of them after construction.
 */
package com.norronex.xuni.flexpie;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;

/**
 * 记录每个扇形区域的角度值和数组索引的对应关系。
 */
public class AngleIndex {

    /**
     * 扇形起始角度。
     */
    public float angle;
    /**
     * 扇形所出的角度大小。
     */
    public float sweep;
    /**
     * 扇形所在的n分之一数组中的索引下标。
     */
    public int index;
    /**
     * 扇形的标签
     */
    public String label = "";
    /**
     * 扇形所占的百分比
     */
    public float valuePercent;
    public Path path;
    public Matrix matrix;
    /**
     * Pixel bounds of the slice's data label; the default label renderer fills and outlines
     * exactly this rectangle and centers the text in it.
     */
    public Rect dataLabelRect;
    public PointF centerPoint;
    public String valueString;
    public int color;

    public boolean isSelectedOffsetTransformed = false;

    /**
     * Light form with only angle, sweep and color; index stays 0, label stays the empty string and
     * the object references stay null.
     */
    public AngleIndex(float angle, float sweep,int color) {
        this.angle = angle;
        this.sweep = sweep;
        this.color=color;
    }
    /**
     * Leaves color at 0, which as an Android color int is fully transparent black.
     */
    public AngleIndex(int index, float angle, float sweep, float valuePercent, String label, Path path,
                      Matrix matrix, Rect dataLabelRect,String valueString) {
        this.index = index;
        this.angle = angle;
        this.sweep = sweep;
        this.valuePercent = valuePercent;
        this.label = label;
        this.path=path;
        this.matrix=matrix;
        this.dataLabelRect=dataLabelRect;
        this.valueString=valueString;
    }
    public AngleIndex(int index, float angle, float sweep, float valuePercent, String label, Path path,
                      Matrix matrix, Rect dataLabelRect,String valueString,int color) {
        this.index = index;
        this.angle = angle;
        this.sweep = sweep;
        this.valuePercent = valuePercent;
        this.label = label;
        this.path=path;
        this.matrix=matrix;
        this.dataLabelRect=dataLabelRect;
        this.valueString=valueString;
        this.color=color;
    }
}

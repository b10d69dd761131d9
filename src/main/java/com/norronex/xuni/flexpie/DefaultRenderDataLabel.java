/*
 * Default data label renderer for a FlexPie: it builds each label's text from a template, measures
 * it, places a rectangle around the slice's mid-angle and draws into it. The text is the
 * PieDataLabel content with {value}, {name}, {pointIndex} and {percent} replaced.
 * getMaxDataLabelSizeF and getDataLabelSizeF measure that text, getDataLabelRect centers a
 * rectangle of the measured size at a radius chosen by the label position, and execute draws
 * background, border and text into the rectangle stored on the slice's AngleIndex. So a slice's
 * rectangle has to be computed and stored before execute draws it.
 */
package com.norronex.xuni.flexpie;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;

import com.norronex.xuni.chartcore.CanvasRenderEngine;
import com.norronex.xuni.chartcore.ChartSelectionModeType;
import com.norronex.xuni.core.SizeF;

import java.util.List;

public class DefaultRenderDataLabel implements IRenderDataLabel {

    /**
     * Read only by generateDatalabelDisplayString for its value formatter; the other methods use
     * their own flexPie parameter or the chart passed in args.
     */
    private FlexPie flexPie;

    public DefaultRenderDataLabel(FlexPie flexPie){
        this.flexPie=flexPie;
    }

    @Override
    public Object execute(Object... args) {
        FlexPie pie=(FlexPie)args[0];
        PieDataLabel dataLabel=(PieDataLabel)args[1];
        FlexPieHitTestInfo flexPieHitTestInfo=(FlexPieHitTestInfo)args[2];
        CanvasRenderEngine renderEngine=(CanvasRenderEngine)args[3];


        drawDataLabel(pie,dataLabel,flexPieHitTestInfo,renderEngine);
        return null;
    }

    private void drawDataLabel(FlexPie pie, PieDataLabel dataLabel, FlexPieHitTestInfo flexPieHitTestInfo, CanvasRenderEngine renderEngine) {
        // Must already hold the rectangle computed by getDataLabelRect, since every drawing step
        // below uses it.
        Rect dataLabelRect=flexPieHitTestInfo.angleIndex.dataLabelRect;

        //画矩形
        if(pie.getDataLabel().getDataLabelBackgroundColor() != Color.TRANSPARENT){

            renderEngine.setFill(pie.getDataLabel().getDataLabelBackgroundColor());
            renderEngine.drawRect(dataLabelRect.left,dataLabelRect.top,dataLabelRect.right-dataLabelRect.left,dataLabelRect.bottom-dataLabelRect.top);
        }
        // A zero or negative border width skips the outline.
        if(pie.getDataLabel().getDataLabelBorderWidth() > 0){
            renderEngine.setStrokeWidth(pie.getDataLabel().getDataLabelBorderWidth());
            renderEngine.setFill(pie.getDataLabel().getDataLabelBorderColor());
            renderEngine.drawRectEmpty(dataLabelRect.left,dataLabelRect.top,dataLabelRect.right-dataLabelRect.left,dataLabelRect.bottom-dataLabelRect.top);
        }

        //画文本
        renderEngine.setFill(pie.getDataLabel().getDataLabelFontColor());
        renderEngine.setTextSize(pie.getDataLabel().getDataLabelFontSize());
        renderEngine.setTypeface(pie.getDataLabel().getDataLabelFontTypeface());

        // A separate core engine does the text layout, centering the string in the rectangle
        // without truncation but drawing onto the chart engine's canvas and paint, so the fill
        // color, size and typeface set just above apply.
        com.norronex.xuni.core.render.CanvasRenderEngine renderEngineCore =new com.norronex.xuni.core.render.CanvasRenderEngine(false);
        String stringToDraw=generateDatalabelDisplayString(dataLabel,flexPieHitTestInfo.dataPoint.name,
                flexPieHitTestInfo.dataPoint.pointIndex,  flexPieHitTestInfo.dataPoint.value,flexPieHitTestInfo.dataPoint.percentage);
        renderEngineCore.drawString(stringToDraw,
                dataLabelRect,null, Gravity.CENTER, com.norronex.xuni.core.render.CanvasRenderEngine.TruncateType.NONE,0,renderEngine.canvas,renderEngine.paint);

    }

    /**
     * Placeholders are replaced one after another, so text put in by an earlier step that contains
     * a later placeholder is also replaced; label must not be null, because String.replace throws
     * on a null replacement.
     */
    private String generateDatalabelDisplayString(PieDataLabel dataLabel,String label, int pointIndex,  Double value,float percentage) {
        String content=dataLabel.getContent();
        //先替换value
        String stringToDraw=content.replace("{value}",flexPie.getValueFormatter().format(value,dataLabel.getDataLabelFormat()));
        //name
        stringToDraw=stringToDraw.replace("{name}",label);
        //id
        stringToDraw=stringToDraw.replace("{pointIndex}",pointIndex+"");
        // The fraction is scaled by 100 before formatting with pattern "#", so 0.25 is formatted
        // from 25.
        stringToDraw=stringToDraw.replace("{percent}",flexPie.getValueFormatter().format(percentage*100,"#"));


        return stringToDraw;
    }



    /**
     * 获取label所在的矩形区域
     */
    @Override
    public Rect getDataLabelRect(FlexPie flexPie, RectF pieRectWithoutDataLabel, float outerRadiusWithoutDataLabel, float innerRadiusRatio,float maxDataLabelRadius, FlexPieHitTestInfo flexPieHitTestInfo, float rotationAngle, boolean isSelectedSlice, float selectedOffset, CanvasRenderEngine renderEngine) {

        AngleIndex angleIndex = flexPieHitTestInfo.angleIndex;
        float startAngle = angleIndex.angle;
        float sweepAngle = angleIndex.sweep;
        // Mid-angle of the slice in degrees. For example, start 30, sweep 60 and rotation 0 give
        // 60 degrees, about 1.047 radians; a reversed slice runs back from its start, giving 0.
        double degree = (flexPie.isReversed() ? startAngle - sweepAngle / 2 : startAngle + sweepAngle / 2) + rotationAngle;
        // Converts degrees to radians for cos and sin; because screen y grows downward, larger
        // angles turn clockwise.
        double r = degree * Math.PI * 2 / 360;

        // Taken as the radius including selection room: with selection enabled the slice radius is
        // this minus getSelectedItemOffset times it, so 200 with offset 0.1 gives 180.
        final float  outerRadiusWithSelected=Math.min(pieRectWithoutDataLabel.width(),pieRectWithoutDataLabel.height())/2;

        float outerRadiusWithoutSelected=outerRadiusWithSelected;
        //可选中时，半径要减去选中偏移
        if(flexPie.getSelectionMode()!= ChartSelectionModeType.NONE){

            outerRadiusWithoutSelected-=(flexPie.getSelectedItemOffset()*outerRadiusWithoutSelected);
        }

        //LabelPosition
        float outerCircleRadius;
        // CENTER puts the label halfway across the ring: with outerRadiusWithoutDataLabel 180 and
        // inner ratio 0.5 the ring is 90 wide, so the label sits 45 inside the slice radius.
        // INSIDE pulls it in by maxDataLabelRadius, and every other position, NONE included,
        // pushes it out by that amount.
        if (flexPie.getDataLabel().getPosition() == PieLabelPosition.CENTER) {
            outerCircleRadius = outerRadiusWithoutSelected - (outerRadiusWithoutDataLabel - outerRadiusWithoutDataLabel * innerRadiusRatio) / 2;
        } else if (flexPie.getDataLabel().getPosition() == PieLabelPosition.INSIDE) {
            outerCircleRadius = outerRadiusWithoutSelected - maxDataLabelRadius;
        } else {
            outerCircleRadius = outerRadiusWithoutSelected + maxDataLabelRadius;
        }

        //被选中的会有offset。要加上
        if(isSelectedSlice){
            // A selected slice is drawn pushed out, so its label moves out by the same fraction of
            // the full radius plus the selection border width.
            outerCircleRadius=outerCircleRadius+(outerRadiusWithSelected*selectedOffset)+ flexPie.getSelectedBorderWidth();
        }

        double x = pieRectWithoutDataLabel.centerX() + outerCircleRadius * Math.cos(r);
        double y = pieRectWithoutDataLabel.centerY() + outerCircleRadius * Math.sin(r);

        // The measured text size becomes the rectangle size as is, with no padding.
        SizeF sizeF = getDataLabelSizeF(flexPie, flexPieHitTestInfo, renderEngine);
        double f_left = x - sizeF.width / 2;
        double f_right = x + sizeF.width / 2;
        double f_top = y - sizeF.height / 2;
        double f_bottom = y + sizeF.height / 2;

        // Each edge is rounded on its own, so the pixel width can differ from the measured width
        // by one.
        int left = (int) Math.round(f_left);
        int right = (int) Math.round(f_right);
        int top = (int) Math.round(f_top);
        int bottom = (int) Math.round(f_bottom);

        return new Rect(left, top, right, bottom);
    }

    /**
     * 获取最长的datalabel的尺寸
     */
    @Override
    public SizeF getMaxDataLabelSizeF(FlexPie flexPie, PieDataLabel pieDatalabel, List<String> labels,  List<Double> values, CanvasRenderEngine renderEngine) {
        // Width and height are maximized separately, so the result may pair one label's width with
        // another's height; empty lists give 0 by 0.
        SizeF sizeF1 = new SizeF(0, 0);
        for (int i=0;i< values.size();i++) {

            Double value=values.get(i);
            // Labels are looked up by value index, so labels needs at least as many entries as
            // values; {percent} is measured with a percentage of 0.
            String stringToDraw = generateDatalabelDisplayString(   pieDatalabel,labels.get(i),  i,  value,0f);
            SizeF sizeF = renderEngine.measureString(stringToDraw);
            if (sizeF.width > sizeF1.width) {
                sizeF1.setWidth(sizeF.width);
            }
            if (sizeF.height > sizeF1.height) {
                sizeF1.setHeight(sizeF.height);
            }

        }
        return sizeF1;
    }

    /**
     * 获取lable的尺寸
     */
    @Override
    public SizeF getDataLabelSizeF(FlexPie flexPie, FlexPieHitTestInfo flexPieHitTestInfo, CanvasRenderEngine renderEngine) {

        String stringToDraw=generateDatalabelDisplayString(flexPie.getDataLabel(),flexPieHitTestInfo.dataPoint.name,
                flexPieHitTestInfo.dataPoint.pointIndex,  flexPieHitTestInfo.dataPoint.value,flexPieHitTestInfo.dataPoint.percentage);
        return renderEngine.measureString(stringToDraw);
    }


}

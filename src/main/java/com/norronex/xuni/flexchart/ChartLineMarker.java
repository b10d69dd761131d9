package com.norronex.xuni.flexchart;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.View;

import com.norronex.xuni.core.Event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Displays vertical and/or horizontal lines that move together with the mouse or finger.
 */
public class ChartLineMarker {
    private boolean dragContent;

    public boolean getDragContent(){
        return dragContent;
    }

    /**
     * Gets or sets a value indicating whether the marker content can be dragged to a new position.
     */
    public void setDragContent(boolean value){
        dragContent = value;
    }

    private FlexChart chart = null;

    private ChartMarkerLines lines = ChartMarkerLines.VERTICAL;
    /**
     * Gets or sets a {@link ChartMarkerLines} that defines the style for the lines that make up
     * the marker.
     */
    public ChartMarkerLines getLines(){
        return lines;
    }

    /**
     * Gets or sets a {@link ChartMarkerLines} that defines the style for the lines that make up
     * the marker.
     */
    public void setLines(ChartMarkerLines lines){
        this.lines = lines;
    }

    private ChartMarkerInteraction  interaction = ChartMarkerInteraction.Move;
    /**
     * Gets or sets a {@link ChartMarkerInteraction} that defines what happens when the
     * user drags the mouse.
     */
    public ChartMarkerInteraction getInteraction(){
        return interaction;
    }

    /**
     * Gets or sets a {@link ChartMarkerInteraction} that defines what happens when the
     * user drags the mouse.
     */
    public void setInteraction(ChartMarkerInteraction value){
        interaction = value;
    }

    private ChartMarkerAlignment alignment = ChartMarkerAlignment.BottomRight;
    /**
     * Gets or sets a {@link ChartMarkerAlignment} that defines how the content is
     * aligned (relative to the horizontal and vertical lines).
     *
     * The default value is {@link ChartMarkerAlignment#BottomRight}.
     */
    public ChartMarkerAlignment getAlignment(){
        return this.alignment;
    }
    public void setAlignment(ChartMarkerAlignment value){
        alignment = value;
        show(false);
        chart.invalidate();
    }

    private boolean isVisible = false;
    /**
     * Gets or sets a value indicating whether the lines and content are visible.
     */
    public boolean isVisible(){
        return this.isVisible;
    }
    public void setVisible(boolean value){
        if(this.isVisible != value){
            this.isVisible = value;
            if(!value && content != null){
                content.hide();
            }

            chart.refreshChart();
        }
    }

    private double horizontalPosition = Double.NaN;
    /**
     * Gets or sets a value indicating the horizontal position of the marker (between 0 and 1, where 0
     * is the left of the plot area and 1 is the right).
     *
     * Set the value
     * to NaN (the default) if you want the position to update according to the
     * mouse position.
     */
    public double getHorizontalPosition(){
        return this.horizontalPosition;
    }

    /**
     * Sets the horizontal position of the marker. The value must be between 0 and 1.
     * By default the marker is drawn at the position of the last (x,y)
     * point passed to the {@link #show} method. Setting the horizontal
     * position will force the marker line to always be drawn at this position.
     */
    public void setHorizontalPosition(double value){
        if(horizontalPosition == value || value < 0 || value > 1){
            return;
        }

        horizontalPosition = value;
        show(false);
        chart.invalidate();
    }

    private double verticalPosition = Double.NaN;
    /**
     * Gets or sets a value indicating the vertical position of the marker (between 0 and 1, where 0
     * is the top of the plot area and 1 is the bottom).
     *
     * Set the value to NaN (the default) if you want the position to update
     * according to the mouse position.
     */
    public double getVerticalPosition(){
        return this.verticalPosition;
    }

    /**
     * Sets the vertical position of the marker. The value must be between 0 and 1.
     * By default the marker is drawn at the position of the last (x,y)
     * point passed to the {@link #show} method. Setting the
     * vertical position will force the marker line to always be drawn at this
     * position.
     */
    public void setVerticalPosition(double value){
        if(value == verticalPosition || value < 0 || value > 1){
            return;
        }

        verticalPosition = value;
        show(false);
        chart.invalidate();
    }

    private ChartMarkerView content = null;
    /**
     * Gets or sets a {@link android.view.View} that is used (together with
     * the {@link #getAlignment} property) to position the content relative to the
     * marker lines.
     */
    public ChartMarkerView getContent(){
        return this.content;
    }
    public void setContent(ChartMarkerView value){
        this.content = value;
    }

    private int horizontalLineColor = Color.rgb(127,127,127);

    /**
     * Gets or sets a color that defines the horizontal line of the marker.
     * <br/><br/>The default value is 0xFF7F7F7F (an Int value that can also be represented as Color.rgb(127, 127, 127)).
     */
    public int getHorizontalLineColor(){
        return this.horizontalLineColor;
    }

    /**
     * Sets the horizontal line color of the marker.
     */
    public void setHorizontalLineColor(int value){
        horizontalLineColor = value;
    }

    private float horizontalLineWidth = 3;
    /**
     * Gets or sets the width of the horizontal line
     */
    public float getHorizontalLineWidth(){
        return this.horizontalLineWidth;
    }

    /**
     * Gets or sets a default float width for the horizontal line of the marker.
     * <br/> <br/>The default value is 3.
     */
    public void setHorizontalLineWidth(float value){
        horizontalLineWidth = value;
    }

    private int verticalLineColor = Color.rgb(127,127,127);

    /**
     * Gets or sets the color of the vertical line.
     * <br/><br/>The default value is 0xFF7F7F7F (an Int value that can also be represented as Color.rgb(127, 127, 127)).
     */
    public int getVerticalLineColor(){
        return verticalLineColor;
    }

    /**
     * Sets the vertical line color.
     */
    public void setVerticalLineColor(int value){
        verticalLineColor = value;
    }

    private float verticalLineWidth = 3;
    /**
     * Gets or sets a default width for the vertical line.
     * <br/><br/>The default value is 3.
     */
    public float getVerticalLineWidth(){
        return this.verticalLineWidth;
    }

    /**
     * Sets vertical line width
     */
    public void setVerticalLineWidth(float value){
            verticalLineWidth = value;
    }

    private List<ChartDataPoint> points = new ArrayList<>();

    /**
     * Gets a {@link java.util.List} of {@link com.norronex.xuni.flexchart.ChartDataPoint} representing points under the marker.
     */
    public List<ChartDataPoint> getDataPoints(){
        return Collections.unmodifiableList(points);
    }
    protected void setPoints(List<ChartDataPoint> points){
        this.points = points;
    }

    private int seriesIndex = 0;

    /**
     * Gets or sets the index of the series bound to the marker. When set, the marker lines follow the
     * data points of the corresponding series.
     *
     * Set this property to -1 to cause the marker lines to follow the mouse position.
     */
    public int getSeriesIndex(){
        return this.seriesIndex;
    }

    /**
     * Sets series bound to the marker.
     */
    public void setSeriesIndex(int value){
        if(seriesIndex != value){
            seriesIndex = value;
            show(false);
            chart.invalidate();
        }
    }

    public double x = -1;
    public double y = -1;

    /**
     * Gets a double representing the current x-coordinate of the marker.
     */
    public double getX(){
        return chart.isInverted()? chart.getAxisY().convertBack(x).doubleValue() : chart.getAxisX().convertBack(x).doubleValue();
    }

    /**
     * Gets a double representing the current y-coordinate of the marker.
     */
    public double getY(){
        return chart.isInverted()? chart.getAxisX().convertBack(y).doubleValue() : chart.getAxisY().convertBack(y).doubleValue();
    }

    private Event positionChanged = new Event();

    /**
     * Occurs when the marker position changes.
     */
    public void onPositionChanged(ChartMarkerPositionChangedEventArgs args){
        positionChanged.raise(this, args);
    }

    public Event getPositionChanged(){
        return positionChanged;
    }

    public ChartLineMarker(FlexChart chart){
        this.chart = chart;
    }

    protected void show(double changedX, double changedY, boolean forceShowMarker){
        boolean xamarianOverrideMarkerRendering = false;
        if(isVisible){
            if(content != null && content.getRendering() instanceof  IXamarinOverrideMarkerRendering){
                xamarianOverrideMarkerRendering = true;
            }
            if (!forceShowMarker || (content != null && content.getVisibility() != View.VISIBLE && !xamarianOverrideMarkerRendering)) {
                if (!Double.isNaN(horizontalPosition)) {
                    if(chart.getPlotRect() != null) {
                        x = chart.getPlotRect().left + (chart.getPlotRect().width() * horizontalPosition);
                    }
                    changedX = x;
                }

                if (!Double.isNaN(verticalPosition)) {
                    if(chart.getPlotRect() != null) {
                        y = chart.getPlotRect().top + (chart.getPlotRect().height() * verticalPosition);
                    }
                    changedY = y;
                }

                if (changedX < 0.0d && changedY < 0.0d) {
                    return;
                }

                setPoints(chart.getDataPointsAt(changedX, changedY));

                if (points == null || points.size() == 0) {
                    return;
                }

                if(!(xamarianOverrideMarkerRendering) && (content != null)){
                    content.show();
                    setContentInShow(true);
                }

                x = changedX;
                y = changedY;

                if (seriesIndex >= 0) {
                    for (ChartDataPoint point : points) {
                        if (point.seriesIndex == seriesIndex) {
                            if(Double.isNaN(horizontalPosition)) {
                                x = point.x;
                            }
                            if(Double.isNaN(verticalPosition)) {
                                y = point.y;
                            }
                            break;
                        }
                    }
                }

                int previousWidth = -1;

                if(content != null){
                    previousWidth = content.width;
                }

                if (!(xamarianOverrideMarkerRendering) && (content != null)) {
                    content.getRendering().renderMarker();
                    if(previousWidth == 0){
                        content.measure(0,0);
                    }
                    content.invalidate();
                    content.requestLayout();
                    calculateContentPosition(content.width, content.height);
                    chart.plotAreaView.postInvalidate();
                } else if(content != null && xamarianOverrideMarkerRendering){
                    chart.plotAreaView.postInvalidate();
                    ((IXamarinOverrideMarkerRendering) (content.getRendering())).show(chart);

                    setContentInShow(true);
                }

                ChartMarkerPositionChangedEventArgs args = new ChartMarkerPositionChangedEventArgs(this.points);

                onPositionChanged(args);

                // the content had not been measured yet, so lay it out again with its real size
                if(previousWidth == 0){
                    show(changedX, changedY, forceShowMarker);
                }
            }
        }
    }

    public Point calculateContentPosition(int contentWidth, int contentHeight){
        float HLineWidth = 0;
        float VLineWidth = 0;
        Point positionPoint = new Point();

        if(chart.marker.lines == ChartMarkerLines.BOTH || chart.marker.lines == ChartMarkerLines.HORIZONTAL){
            HLineWidth = chart.renderEngine.getDimensionSize(chart.marker.horizontalLineWidth/2);
        }
        if(chart.marker.lines == ChartMarkerLines.BOTH || chart.marker.lines == ChartMarkerLines.VERTICAL){
            VLineWidth = chart.renderEngine.getDimensionSize(chart.marker.verticalLineWidth/2);
        }

        float paddingY = contentHeight + HLineWidth;
        float paddingX = contentWidth + VLineWidth;

        RectF plottedRect = chart.getInnerPlotRect();
        float yOrigin = plottedRect.top;
        float yMax = plottedRect.bottom;
        float xOrigin = plottedRect.left;
        float xMax = plottedRect.right;

        float tempX = (float)x;
        float tempY = (float)y;

        tempX = Math.min(xMax, Math.max(xOrigin, tempX));
        tempY = Math.min(yMax, Math.max(yOrigin, tempY));

        if(alignment == ChartMarkerAlignment.TopLeft || alignment == ChartMarkerAlignment.BottomLeft ) {
            if(tempX >= xOrigin + paddingX){
                tempX -=  paddingX;
            }else{
                tempX += VLineWidth;
            }
        }
        else{
            if(tempX <= xMax - paddingX){
                tempX +=   VLineWidth;
            }else{
                tempX -=  paddingX;
            }
        }

        if(alignment ==ChartMarkerAlignment.BottomLeft ||  alignment ==ChartMarkerAlignment.BottomRight)
        {
            if(tempY >= yMax - paddingY){
                tempY -= paddingY;
            } else{
                tempY += HLineWidth;
            }
        }
        else
        {
            if(tempY <= yOrigin + paddingY){
                tempY += HLineWidth;
            }
            else{
                tempY -= paddingY;
            }
        }

        positionPoint.x = (int)tempX;
        positionPoint.y = (int)tempY;

        content.x = positionPoint.x;
        content.y = positionPoint.y;
        content.width = contentWidth;
        content.height = contentHeight;
        content.requestLayout();

        return positionPoint;
    }

    public void show(double changedX, double changedY){
        show(changedX, changedY, false);
    }

    public void show(boolean forceShowMarker){
        show(x, y, forceShowMarker);
    }

    private boolean isContentInShow = false;

    public boolean isContentInShow() {
        return isContentInShow;
    }

    public void setContentInShow(boolean contentInShow) {
        isContentInShow = contentInShow;
    }
}

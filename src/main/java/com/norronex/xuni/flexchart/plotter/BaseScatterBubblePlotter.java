/*
 * Turns a list of bubble or scatter points into per-frame draw records and paints them, with load
 * animations that grow each symbol from zero up to its own size. A subclass fills elementsToPlot.
 * Each render mode clears elementsToDraw and refills it through the private drawSymbol, which
 * takes records from elementsToDrawPool. draw() paints those records, returns them to the pool and
 * sets animatorHasDrawn. Animator listeners rebuild the frame only when compareAndSet flips that
 * flag from true to false, so at most one new frame is built per finished draw.
 */
package com.norronex.xuni.flexchart.plotter;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.util.SparseArray;

import com.norronex.xuni.flexchart.ChartSeries;
import com.norronex.xuni.flexchart.ChartType;
import com.norronex.xuni.flexchart.FlexChart;
import com.norronex.xuni.flexchart.MarkerType;
import com.norronex.xuni.flexchart.plotter.elements.BubblePlottedElement;
import com.norronex.xuni.flexchart.plotter.elements.PlottedElement;
import com.norronex.xuni.flexchart.plotter.elements.draw.BubbleElementToDraw;
import com.norronex.xuni.flexchart.plotter.elements.grouped.GroupedBubblePlottedElements;

import java.util.ArrayList;
import java.util.List;

public class BaseScatterBubblePlotter extends BasePlotter<BubbleElementToDraw, BubblePlottedElement>
{
    
    /**
     * Plot-area bounds converted from the axes; BubblePlotter sets them before plotting and resets
     * them in recycle.
     */
    protected float xMin;
    protected float xMax;
    protected float yMin;
    protected float yMax;
    /**
     * Largest bubble size seen while plotting; onLoadAllRender animates from 0 up to it, and each
     * animation group is constructed with it.
     */
    protected float actualMaxSize = 0;

    /**
     * When true, every symbol is drawn as a dot instead of the series' own marker.
     */
    private boolean isBubble = false;

    public BaseScatterBubblePlotter(FlexChart chart, boolean isBubble){
        super(chart);
        this.isBubble = isBubble;
    }
    
    @Override
    public void recycle() {
        super.recycle();   
    }

    @Override
    protected void onLoadBySeriesRender() {
        //# init animator
        final BaseScatterBubblePlotter self = this;
        final List<ChartSeries> seriesCollection = chart.getSeries();

        final int len = seriesCollection.size();
        if(len > 0)
        {
            //# run animation by series
            List<GroupedBubblePlottedElements> tmpGroupedBubbleElements = new ArrayList<>();
            for (int i = 0;i<len;i++)
            {
                GroupedBubblePlottedElements groupedBubbleElement = new GroupedBubblePlottedElements(actualMaxSize);
                // Every element is scanned once per series, keeping only those whose seriesIndex
                // matches i.
                for (BubblePlottedElement elementToPlot : elementsToPlot)
                {
                    if(elementToPlot.seriesIndex == i)
                        groupedBubbleElement.elementsToPlot.add(elementToPlot);
                }
                //# if series's data is not null
                if(groupedBubbleElement.elementsToPlot.size() > 0)
                    tmpGroupedBubbleElements.add(groupedBubbleElement);
            }
            final List<GroupedBubblePlottedElements> groupedElementsToPlot = tmpGroupedBubbleElements;
            // The duration is divided by the series count, not by the number of non-empty groups.
            // With 1000 ms and 4 series, each group gets 250 ms and starts at delay, +250, +500
            // and +750. If one series is empty, the remaining three groups finish at 750 ms.
            final long individualAnimationDuration = (long)Math.round(chart.getLoadAnimation().getDuration() / len);
            final long loadStartDelay = chart.getLoadAnimation().getStartDelay();
            long startDelay = loadStartDelay;

            for (GroupedBubblePlottedElements groupedElement : groupedElementsToPlot)
            {
                groupedElement.initAnimator(chart.getLoadAnimation().getInterpolator(), individualAnimationDuration, startDelay);
                startDelay += individualAnimationDuration;
            }

            // Master animator that only drives redraws and never reads its own value; the padding
            // keeps it running past the load duration so the final sizes still get drawn.
            ValueAnimator va = ValueAnimator.ofFloat(0.0f, 1.0f);
            va.setStartDelay(loadStartDelay);
            va.setDuration(chart.getLoadAnimation().getDuration() + FlexChart.ANIMATION_BY_SERIES_OR_POINT_PADDING);

            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                    //# check if canvas has drawn last frame, then we draw new frame
                    if (self.animatorHasDrawn.compareAndSet(true, false))
                    {
                        // Cleared before refilling, so each frame holds one record per bubble.
                        self.elementsToDraw.clear();

                        //TODO: should consider case which is not MainThread

                        //# draw every bubble with its group's animated size, capped at the bubble's own size
                        for (GroupedBubblePlottedElements groupedBubbleElement : groupedElementsToPlot)
                        {
                            for (BubblePlottedElement elementToPlot : groupedBubbleElement.elementsToPlot)
                            {
                                // With a group value of 8, a bubble of size 5 is drawn at 5 while
                                // one of size 12 is drawn at 8, so small bubbles stop growing
                                // first.
                                if(groupedBubbleElement.valueAnimatorValue <= elementToPlot.size){
                                    self.drawSymbol(elementToPlot, elementToPlot.x, elementToPlot.y, groupedBubbleElement.valueAnimatorValue);
                                }
                                else{
                                    self.drawSymbol(elementToPlot, elementToPlot.x, elementToPlot.y, elementToPlot.size);
                                }
                            }
                        }
                    }
                }
            });

            // The group animators and the master are handed to the chart together; only the master
            // builds frames, reading each group's current valueAnimatorValue.
            for (GroupedBubblePlottedElements groupedElement : groupedElementsToPlot)
            {
                chart.getValueAnimators().add(groupedElement.valueAnimator);
            }
            chart.getValueAnimators().add(va);
        }
    }

    @Override
    protected void onLoadByPointRender() {
        final BaseScatterBubblePlotter self = this;

        //# run animation by data point
        final SparseArray<GroupedBubblePlottedElements> groupedElementsToPlot = new SparseArray<GroupedBubblePlottedElements>();
        for (BubblePlottedElement elementToPlot : elementsToPlot)
        {
            if(groupedElementsToPlot.get(elementToPlot.seriesElementIndex) == null){
                // append accepts any key order and is cheapest when indexes arrive ascending.
                groupedElementsToPlot.append(elementToPlot.seriesElementIndex, new GroupedBubblePlottedElements(actualMaxSize));
            }
            groupedElementsToPlot.get(elementToPlot.seriesElementIndex).elementsToPlot.add(elementToPlot);
        }

        final int size = groupedElementsToPlot.size();
        if(size > 0) {      
            final long duration = chart.getLoadAnimation().getDuration();
            final long loadStartDelay = chart.getLoadAnimation().getStartDelay();
            // Each group grows for a quarter of the duration, and the stagger makes the last group
            // end exactly at the duration. With 1000 ms and 4 groups, each lasts 250 ms, the
            // stagger is (1000 - 250) / 3 = 250, and the groups start at 0, 250, 500 and 750 after
            // the start delay.
            final long individualAnimationDuration = (long)Math.round(duration / 4L);
            //# a single group needs no delay between groups
            final long individualAnimationStartDelay = groupedElementsToPlot.size() > 1
                    ? (duration - individualAnimationDuration) / (groupedElementsToPlot.size() - 1) : 0;
            long startDelay = loadStartDelay;
            for (int i =0;i<size;i++)
            {
                GroupedBubblePlottedElements groupedBubbleElement = groupedElementsToPlot.valueAt(i);
                groupedBubbleElement.initAnimator(chart.getLoadAnimation().getInterpolator(), individualAnimationDuration, startDelay);
                startDelay += individualAnimationStartDelay;
            }

            // Single redraw driver, as in the per-series mode; the padding lets the last group
            // reach its final size before it stops.
            ValueAnimator va = ValueAnimator.ofFloat(0.0f, 1.0f);
            va.setStartDelay(loadStartDelay);
            va.setDuration(chart.getLoadAnimation().getDuration() + FlexChart.ANIMATION_BY_SERIES_OR_POINT_PADDING);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                    //# check if canvas has drawn last frame, then we draw new frame
                    if (self.animatorHasDrawn.compareAndSet(true, false))
                    {
                        self.elementsToDraw.clear();

                        //TODO: should consider case which is not MainThread

                        //# draw every bubble with its group's animated size, capped at the bubble's own size
                        for (int i =0;i<size;++i)
                        {
                            GroupedBubblePlottedElements groupedBubbleElement = groupedElementsToPlot.valueAt(i);
                            for (BubblePlottedElement elementToPlot : groupedBubbleElement.elementsToPlot)
                            {
                                if(groupedBubbleElement.valueAnimatorValue <= elementToPlot.size){
                                    self.drawSymbol(elementToPlot, elementToPlot.x, elementToPlot.y, groupedBubbleElement.valueAnimatorValue);
                                }
                                else{
                                    self.drawSymbol(elementToPlot, elementToPlot.x, elementToPlot.y, elementToPlot.size);
                                }
                            }
                        }
                    }
                }
            });

            for (int i =0;i<size;++i)
            {
                chart.getValueAnimators().add(groupedElementsToPlot.valueAt(i).valueAnimator);
            }
            chart.getValueAnimators().add(va);
        }
    }

    @Override
    protected void onLoadAllRender() {
        final BaseScatterBubblePlotter self = this;
        ValueAnimator va = ValueAnimator.ofFloat(0.0f, actualMaxSize);

        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                //# check if canvas has drawn last frame, then we draw new frame,
                if (self.animatorHasDrawn.compareAndSet(true, false))
                {
                    self.elementsToDraw.clear();

                    //TODO: should consider case which is not MainThread

                    //# draw every bubble with the animated size, capped at the bubble's own size
                    Float value = (Float)animation.getAnimatedValue();
                    for (BubblePlottedElement elementToPlot : elementsToPlot)
                    {
                        if(value <= elementToPlot.size){
                            self.drawSymbol(elementToPlot, elementToPlot.x, elementToPlot.y, value);
                        }
                        else{
                            self.drawSymbol(elementToPlot, elementToPlot.x, elementToPlot.y, elementToPlot.size);
                        }
                    }
                }
            }
        });
        chart.getValueAnimators().add(va);
    }

    @Override
    protected void onNonAnimationRender()
    {
        elementsToDraw.clear();
        for (BubblePlottedElement elementToPlot : elementsToPlot)
        {
            drawSymbol(elementToPlot, elementToPlot.x, elementToPlot.y, elementToPlot.size);
        }
    }

    @Override
    protected void onUpdateRender()
    {
        final BaseScatterBubblePlotter self = this;

        super.onUpdateRender(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                //# check if canvas has drawn last frame, then we draw new frame,
                if (self.animatorHasDrawn.compareAndSet(true, false)) {
                    self.elementsToDraw.clear();

                    //TODO: should consider case which is not MainThread

                    //# draw every bubble with its animated position and size
                    for (BubblePlottedElement elementToPlot : elementsToPlot) {
                        if(elementToPlot != null)
                        {
                            self.drawSymbol(elementToPlot, 
                                    elementToPlot.valueAnimatedX.floatValue(), 
                                    elementToPlot.valueAnimatedY.floatValue(), 
                                    elementToPlot.valueAnimatedSize.floatValue());
                        }
                    }
                }
            }
        });
    }

    @Override
    public void draw()
    {
        super.draw();

        for (BubbleElementToDraw elementToDraw : elementsToDraw) 
        {
            boolean isSelected = isSelected(chart.getSelectedSeriesElementIndex(), elementToDraw.elementToPlot.seriesElementIndex, elementToDraw.elementToPlot.series);

            int borderColor = elementToDraw.elementToPlot.series.getBorderColor(isSelected);
            float borderWidth = elementToDraw.elementToPlot.series.getBorderWidth(isSelected);

            // Unselected symbols take the series' symbol border colour when one is set and its
            // symbol border width when it is above 0. Selected symbols keep the selection border
            // from getBorderColor and getBorderWidth.
            if(!isSelected)
            {
                if(elementToDraw.elementToPlot.series.getSymbolBorderColor() != null)
                    borderColor = elementToDraw.elementToPlot.series.getSymbolBorderColor();
                if(elementToDraw.elementToPlot.series.getSymbolBorderWidth() > 0)
                    borderWidth = elementToDraw.elementToPlot.series.getSymbolBorderWidth();
            }

            // The record's r is converted to screen units with getDimensionSize; bubble plotters
            // force the dot marker.
            super.drawSymbol(elementToDraw.elementToPlot,
                    elementToDraw.x,
                    elementToDraw.y,
                    elementToDraw.elementToPlot.series.getDefaultOrPaletteFillColor(),
                    borderColor,
                    borderWidth,
                    chart.plotRenderEngine.getDimensionSize(elementToDraw.r),
                    this.isBubble ? MarkerType.DOT : elementToDraw.elementToPlot.series.getSymbolMarker(),
                    true);

            // The record goes back to the pool right after painting but stays listed in
            // elementsToDraw until the next render step clears it.
            elementsToDrawPool.freeObject(elementToDraw);
        }
        animatorHasDrawn.getAndSet(true);
    }

    /**
     * Queues a draw record at the given centre and size instead of painting it. Nothing is queued
     * until a subclass creates elementsToDrawPool, which BubblePlotter does on its first
     * plotSeries call.
     */
    private void drawSymbol(BubblePlottedElement elementToPlot, float x, float y, float r)
    {
        if (elementsToDrawPool != null)
        {
            BubbleElementToDraw elementToDraw = elementsToDrawPool.newObject();

            elementToDraw.elementToPlot = elementToPlot;
            elementToDraw.x = x;
            elementToDraw.y = y;
            elementToDraw.r = r;
            
            elementsToDraw.add(elementToDraw);
        }
    }
    
    @Override
    public void plotSeries(ChartSeries series, double iser, double nser, ChartType chartType) {
    }

    @Override
    public void plotSeriesCollection(List<ChartSeries> seriesCollection) {
    }

    @Override
    public void drawDataLabel() {

        for (int i = 0; i < elementsToDraw.size(); i++) {
            BubbleElementToDraw elementToDraw = elementsToDraw.get(i);
            PlottedElement elementToPlot = elementToDraw.elementToPlot;
            BubblePlottedElement element = (BubblePlottedElement)elementToPlot;
            PointF centerPoint = new PointF(elementToDraw.x, elementToDraw.y);

            chart.renderDataLabel.execute(chart,
                    chart.dataLabel,
                    chart.getChartType(),
                    element.series,
                    element.seriesElementIndex,
                    element.xValue,
                    element.yValue,
                    null,
                    element.size,
                    0,
                    0,
                    0,
                    centerPoint,
                    chart.renderEngine);

        }
    }
}

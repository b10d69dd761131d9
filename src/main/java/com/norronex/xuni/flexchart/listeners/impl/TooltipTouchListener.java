/*
 * Shows, hides and positions chart tooltips and updates the chart's selection in response to taps
 * on a FlexChart. When onTouch gets a touch that hit nothing, it hides both tooltips on lift and
 * clears any selection. When a touch hit an element, onTouch stores its hit info and feeds the
 * event to a gesture detector, whose single-tap callback then acts on series points, annotations
 * or legend entries. The tooltip fields remember the last tooltips fetched so that a later tap or
 * miss can hide them.
 */
package com.norronex.xuni.flexchart.listeners.impl;

import android.graphics.PointF;
import android.graphics.Rect;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.norronex.xuni.chartcore.ChartElement;
import com.norronex.xuni.chartcore.ChartSelectionModeType;
import com.norronex.xuni.chartcore.ChartTooltip;
import com.norronex.xuni.chartcore.IXamarinOverrideTooltip;
import com.norronex.xuni.flexchart.ChartSeries;
import com.norronex.xuni.flexchart.ChartType;
import com.norronex.xuni.flexchart.FlexChart;
import com.norronex.xuni.flexchart.FlexChartHitTestInfo;
import com.norronex.xuni.flexchart.ProcessingAnimationType;
import com.norronex.xuni.flexchart.listeners.BaseOnFlexChartTouchListener;

/**
 * 点击图表元素时，显示该元素对应的tooltip。
 */
public class TooltipTouchListener extends BaseOnFlexChartTouchListener {

	public TooltipTouchListener(final FlexChart flexChart){
		super(flexChart);
		// The detector sends taps to MySimpleGestureListener, which reads the hit info that
		// onTouch stores just before it forwards each event.
		simpleGestureHandler = new GestureDetectorCompat(flexChart.getContext(),new MySimpleGestureListener());
	}

	/**
	 * 没有hittestinfo的时候，抬手时隐藏tooltip并取消选中
	 * @param event
	 * @param hitTestInfo
	 */
	@Override
	public void onTouch(MotionEvent event,FlexChartHitTestInfo hitTestInfo) {

		// A miss is a touch with no hit info, or one whose hit info names no chart element.
		if ((hitTestInfo == null || hitTestInfo.chartElement == null)){
			//FlexChart抬手的时候，隐藏tooltip，并取消选中
			if (MotionEvent.ACTION_UP == event.getAction()) {
				hide(tooltip);
				hide(annotationTooltip);
				// The selection is cleared and listeners are told only when something is selected,
				// with a new hit test built at the lift point, so repeated taps on empty space
				// raise no extra events.
				if (flexChart.getSelectedSeriesElementIndex() != -1 || flexChart.getSelection() != null) {
					flexChart.setSelectedSeriesElementIndex(-1);
					flexChart.innerSetSelection(null);
					flexChart.onSelectionChanged(new FlexChartHitTestInfo(flexChart, new PointF(event.getX(), event.getY())));
				}
			}
		}else{

			// Touches that arrive during a chart animation are dropped, so no tap is recognised
			// then. info must be set before the detector runs, because onSingleTapUp reads it
			// synchronously.
			if(flexChart.currentlyProcessingAnimationType == ProcessingAnimationType.NONE) {
				info = hitTestInfo;
				simpleGestureHandler.onTouchEvent(event);
			}
		}
	}

	private void hide(ChartTooltip tooltip){
		// Does nothing when tooltips are turned off or when the tooltip is null (before the first
		// tap), not visible, or has no content. An override renderer is hidden through its own
		// hide call.
		if(flexChart.getShowTooltips() &&tooltip != null && tooltip.isVisible() && tooltip.content != null) {
			if(!(tooltip.content.getXuniTooltipRenderingImpl() instanceof IXamarinOverrideTooltip)) {
				tooltip.content.hide(flexChart);
			}else {
				((IXamarinOverrideTooltip)tooltip.content.getXuniTooltipRenderingImpl()).hide(flexChart);
			}
		}
	}

	/**
	 * Hit info of the latest touch forwarded to the detector.
	 */
	private FlexChartHitTestInfo info;
	private ChartSeries series;
	/**
	 * The last series tooltip and annotation tooltip fetched on a tap, kept so that later taps or
	 * misses can hide them.
	 */
	private ChartTooltip tooltip;
	private ChartTooltip annotationTooltip;
	private Rect bounds;
	private GestureDetectorCompat simpleGestureHandler;

	class MySimpleGestureListener extends GestureDetector.SimpleOnGestureListener{
		@Override
		public boolean onSingleTapUp(MotionEvent event){
			if (info.chartElement == ChartElement.SeriesPoint) {
				hide(annotationTooltip);
				// The series is looked up by the hit's series index and is used below for both
				// placement and selection.
				series = flexChart.getSeries().get(info.dataPoint.seriesIndex);
				tooltip = flexChart.getTooltip_2();
				if(flexChart.getShowTooltips() && tooltip != null && tooltip.isVisible() && tooltip.content !=null ) {
					if(!(tooltip.content.getXuniTooltipRenderingImpl() instanceof IXamarinOverrideTooltip)) {
						tooltip.content.allow = true;
						tooltip.content.show(flexChart);
					}
					// Content is rendered from the hit info before placement, for both kinds of
					// renderer.
					tooltip.content.getXuniTooltipRenderingImpl().renderTooltip(flexChart, info);
					bounds = info.region;
					//根据chartType设置tooltip显示的位置
					if (!(tooltip.content.getXuniTooltipRenderingImpl() instanceof IXamarinOverrideTooltip)) {
						ChartType  chartType = series.getChartType();
						// Bar, column and candle shapes anchor at the middle of the region in one
						// direction and follow the tap in the other. For example, a column region
						// with left 100 and width 40, tapped at y 315, puts the tooltip at (120,
						// 315). An inverted chart uses the tap x and the vertical middle of the
						// region.
						if(ChartType.BAR == chartType ||
								ChartType.COLUMN == chartType ||
								ChartType.CANDLE == chartType){
							if (flexChart.isInverted()) {
								tooltip.content.x = Math.round(event.getX());
								tooltip.content.y = bounds.top + bounds.height() / 2;
							}else {
								tooltip.content.x = bounds.left + bounds.width() / 2;
								tooltip.content.y = Math.round(event.getY());
							}
						}else if(ChartType.LINE == chartType ||
								ChartType.SPLINE == chartType ||
								ChartType.AREA == chartType ||
								ChartType.SPLINEAREA == chartType){
							// Line and area series anchor at the data point itself, lifted by the
							// tooltip gap so the tooltip sits above it.
							tooltip.content.x = (int)info.point.x;
							tooltip.content.y = (int)(info.point.y - flexChart.getTooltip_2().getGap());
						}else{
							tooltip.content.x = Math.round(event.getX());
							tooltip.content.y = Math.round(event.getY());
						}
					}else {
						((IXamarinOverrideTooltip)tooltip.content.getXuniTooltipRenderingImpl()).
								setContainerDimensions(flexChart,bounds.left,bounds.top,bounds.right,bounds.bottom);
						((IXamarinOverrideTooltip)tooltip.content.getXuniTooltipRenderingImpl()).show(flexChart);
					}
				}
				// A point tap selects whether or not a tooltip is shown.
				if(flexChart.getSelectionMode() != ChartSelectionModeType.NONE){
					// Selection follows every point tap while a selection mode is set, whether or
					// not the tooltip was shown.
					flexChart.innerSetSelection(series);
					//选中集合中的某一个元素
					flexChart.setSelectedSeriesElementIndex(info !=null && info.dataPoint != null?info.dataPoint.pointIndex:-1);
					//选中之后回调
					flexChart.onSelectionChanged(info);
				}
			}else if (info.chartElement == ChartElement.Annotation) {
				//检测并隐藏series tooltip
				hide(tooltip);
				//然后显示自己的tooltip
				String annotationText = info.annotation.getTooltipText();
				annotationTooltip = flexChart.getAnnotationTooltip();
				// The annotation tooltip appears at the tap point only when the annotation has
				// non-empty tooltip text and tooltips are enabled. Otherwise any earlier
				// annotation tooltip is hidden.
				if(annotationText != null && annotationText.length() > 0 && flexChart.getShowTooltips() && annotationTooltip != null && annotationTooltip.isVisible() && annotationTooltip.content != null) {
					annotationTooltip.content.allow = true;
					annotationTooltip.content.show(flexChart);
					annotationTooltip.content.getXuniTooltipRenderingImpl().renderTooltip(flexChart, annotationText);
					annotationTooltip.content.x = Math.round(event.getX());
					annotationTooltip.content.y = Math.round(event.getY());
				} else {
					hide(annotationTooltip);
				}
			}else if (info.chartElement == ChartElement.LegendSeries) {
				//点击图例的时候需要隐藏tooltip,同时关联选中状态
				hide(tooltip);
				hide(annotationTooltip);

				// A legend tap selects the whole series but leaves the selected element index
				// unchanged.
				series = flexChart.getSeries().get(info.dataPoint.seriesIndex);
				flexChart.innerSetSelection(series);
				//点击legend之后回调 hittestinfo
				flexChart.onSelectionChanged(info);
			}
			return false;
		}
	}
}

/*
 * Moves a FlexChart's line marker in response to touches. onTouch ignores events while no visible
 * marker exists or an animation runs. Otherwise it clamps the hit point into the inner plot area
 * and stores it in the shared info field, and only then passes the event to a gesture detector
 * whose listener reads that field. The down callback places the marker. The scroll callback either
 * follows the finger or, in drag mode, moves whichever lines or content box the finger grabbed.
 * Drag flags persist across scroll events until an ACTION_UP clears them.
 */
package com.norronex.xuni.flexchart.listeners.impl;

import android.graphics.RectF;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.norronex.xuni.flexchart.ChartLineMarker;
import com.norronex.xuni.flexchart.ChartMarkerInteraction;
import com.norronex.xuni.flexchart.ChartMarkerLines;
import com.norronex.xuni.flexchart.ChartMarkerView;
import com.norronex.xuni.flexchart.FlexChart;
import com.norronex.xuni.flexchart.FlexChartHitTestInfo;
import com.norronex.xuni.flexchart.IChartMarkerRendering;
import com.norronex.xuni.flexchart.IXamarinOverrideMarkerRendering;
import com.norronex.xuni.flexchart.ProcessingAnimationType;
import com.norronex.xuni.flexchart.listeners.BaseOnFlexChartTouchListener;

public class MarkerTouchListener extends BaseOnFlexChartTouchListener {

	/**
	 * Half-width of the band around each marker line and around the content box in which a touch
	 * grabs it, in the same units as the touch points.
	 */
	static final double CAN_DRAG_SHADOW_DISTANCE = 50.0;

	/**
	 * Set on each down, then advanced only while the content box is being dragged.
	 */
	private float touchedX = Float.NaN;
	private float touchedY = Float.NaN;
	private FlexChartHitTestInfo info = null;
	private ChartLineMarker marker = null;
	private GestureDetectorCompat simpleGestureHandler;
	private FlexChartHitTestInfo lastInfo = null;
	/**
	 * Latched once a scroll grabs a line, so the line keeps following the finger even after it
	 * leaves the band; cleared only on ACTION_UP.
	 */
	private boolean isDraggingVerticalLine = false;
	private boolean isDraggingHorizontalLine = false;

	public MarkerTouchListener(FlexChart flexChart) {
		super(flexChart);
		simpleGestureHandler = new GestureDetectorCompat(flexChart.getContext(), new MySimpleGestureListener());
	}

	@Override
	public void onTouch(MotionEvent event, FlexChartHitTestInfo info) {
		if (info != null) {
			// no marker - do nothing
			if (flexChart.getMarker() == null || flexChart.getMarker().isVisible() == false) {
				return;
			}

			RectF plotRect = flexChart.getInnerPlotRect();
			// Clamping edits the caller's info in place and keeps the marker inside the plot; for
			// example, an x of 10 with a plot left edge of 30 becomes 30.
			info.point.x = Math.max(plotRect.left, Math.min(info.point.x, plotRect.right));
			info.point.y = Math.max(plotRect.top, Math.min(info.point.y, plotRect.bottom));

			if (lastInfo == null) {
				lastInfo = info;
			}

			if (flexChart.currentlyProcessingAnimationType == ProcessingAnimationType.NONE) {
				this.info = info;
				final int action = event.getAction();
				// The flags reset before the detector sees ACTION_UP, so the next gesture starts
				// with nothing grabbed.
				if (MotionEvent.ACTION_UP == action) {
					isDraggingVerticalLine = false;
					isDraggingHorizontalLine = false;
				}

				// The listener reads this.info, so it must be set before this call.
				simpleGestureHandler.onTouchEvent(event);
			}
		}
	}

	class MySimpleGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			marker = flexChart.getMarker();
			touchedX = info.point.x;
			touchedY = info.point.y;
			if (marker != null && marker.isVisible()) {
				if (marker.getContent() != null) {
					IChartMarkerRendering rendering = marker.getContent().getRendering();
					// Move mode jumps the marker to the finger on every down. Drag mode does so
					// only when the content is not already showing, so a shown marker stays put
					// until it is grabbed.
					if (marker.getInteraction() == ChartMarkerInteraction.Move)
						marker.show(info.point.x, info.point.y);
					else if (marker.getInteraction() == ChartMarkerInteraction.Drag) {
						boolean isInShow;
						// Renderings of this type report visibility through the marker instead of
						// through the content view.
						if (rendering instanceof IXamarinOverrideMarkerRendering) {
							isInShow = marker.isContentInShow();
						}
						else {
							isInShow = (marker.getContent().getVisibility() == View.VISIBLE) ? true : false;
						}

						if (!isInShow) {
							marker.show(info.point.x, info.point.y);
						}
					}
				}
			}
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			marker = flexChart.getMarker();
			if (marker != null) {
				float px = info.point.x;
				float py = info.point.y;
				// Move marker
				if (marker.getInteraction() == ChartMarkerInteraction.Move) {
					marker.show(px, py);
				} else if (marker.getInteraction() == ChartMarkerInteraction.Drag) {
					double markerX = marker.x, markerY = marker.y;
					boolean touchedHorizontalLine = false;
					boolean touchedVerticalLine = false;


					// For example, with the marker at y 200, touches from y 150 to 250 grab the
					// horizontal line, provided that line is drawn.
					if ((marker.getLines() == ChartMarkerLines.BOTH || marker.getLines() == ChartMarkerLines.HORIZONTAL) &&
						(py >= marker.y - CAN_DRAG_SHADOW_DISTANCE) && (py <= marker.y + CAN_DRAG_SHADOW_DISTANCE)) {
						touchedHorizontalLine = true;
					}

					if ((marker.getLines() == ChartMarkerLines.BOTH || marker.getLines() == ChartMarkerLines.VERTICAL) &&
						(px >= marker.x - CAN_DRAG_SHADOW_DISTANCE) && (px <= marker.x + CAN_DRAG_SHADOW_DISTANCE)) {
						touchedVerticalLine = true;
					}

					// Grabbing both lines moves the marker to the finger; grabbing one line moves
					// only that line's coordinate and keeps the other.
					if (((isDraggingVerticalLine && isDraggingHorizontalLine) || (touchedHorizontalLine && touchedVerticalLine))) {
						marker.show(px, py);
						isDraggingVerticalLine = true;
						isDraggingHorizontalLine = true;
					} else if (isDraggingHorizontalLine || touchedHorizontalLine) {
						marker.show(marker.x, py);
						isDraggingHorizontalLine = true;
					} else if (isDraggingVerticalLine || touchedVerticalLine) {
						marker.show(px, marker.y);
						isDraggingVerticalLine = true;
					}

					// Check if we are in the shadow of the content, if yes offset the anchorPoint
					if (marker.getDragContent()) {
						ChartMarkerView content = marker.getContent();
						float xOffset = px - content.x;
						float yOffset = py - content.y;
						// Grabbing both lines also counts as dragging the content. Otherwise the
						// test is the content box widened by the band, so content at x 100 with
						// width 80 accepts px from 50 to 230.
						if ((isDraggingVerticalLine && isDraggingHorizontalLine) ||
							((xOffset >= -CAN_DRAG_SHADOW_DISTANCE) && (xOffset <= (content.width + CAN_DRAG_SHADOW_DISTANCE)) &&
							 (yOffset >= -CAN_DRAG_SHADOW_DISTANCE) && (yOffset <= (content.height + CAN_DRAG_SHADOW_DISTANCE)))) {
							isDraggingHorizontalLine = true;
							isDraggingVerticalLine = true;
							// The marker moves from where this scroll found it (not where the line
							// branch above put it) by the finger's change since the previous touch
							// point (the down point at first), then stored in touchedX and touchedY.
							marker.show(markerX + px - touchedX, markerY + py - touchedY);
							touchedX = px;
							touchedY = py;
						}
					}
				}
			}
			return false;
		}


	}
}

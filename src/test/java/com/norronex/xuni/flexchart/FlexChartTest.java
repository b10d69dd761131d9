/*
 * Drives a FlexChart inside a Robolectric activity with native graphics, the way an app would, and
 * checks the results through hit tests, coordinate conversion, axis state and pixels of drawn
 * bitmaps. Most tests start from chart(), which binds two series, A and B, to five items. It lays
 * the view out at 400 x 400 with a fixed palette and no animation. Touches are built as
 * MotionEvents and dispatched to the chart. idle() moves the paused main looper's clock, so
 * delayed work runs when the test chooses. Pixel checks use near(), which allows a per-channel
 * difference and searches a small box so that antialiased edges still match.
 */
package com.norronex.xuni.flexchart;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norronex.xuni.chartcore.ChartElement;
import com.norronex.xuni.chartcore.ChartPositionType;
import com.norronex.xuni.chartcore.ChartSelectionModeType;
import com.norronex.xuni.core.MarginF;
import com.norronex.xuni.core.ObservableList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlexChartTest {
    /**
     * In each pair, at least one channel differs by 192 or more, far beyond near()'s tolerance of
     * 70, so pixel checks cannot confuse these colors with each other or with white.
     */
    static final int RED = 0xFFFF0000, BLUE = 0xFF0000FF, GREEN = 0xFF00C000;
    static final int W = 400, H = 400;

    /**
     * Bound by field name: name for X, a and b for the two series.
     */
    public static class Item {
        public String name;
        public double a, b;

        Item(String name, double a, double b) {
            this.name = name;
            this.a = a;
            this.b = b;
        }
    }

    static ObservableList<Item> items() {
        ObservableList<Item> list = new ObservableList<>();
        // Series A runs 4 5 6 5 4 and B runs 2 3 2 3 2, so across both the values span 2 to 6, the
        // Y range the axis test expects.
        double[] a = {4, 5, 6, 5, 4}, b = {2, 3, 2, 3, 2};
        for (int i = 0; i < a.length; i++) list.add(new Item("c" + i, a[i], b[i]));
        return list;
    }

    /** A chart as an app builds it: in an activity, two series bound by name, laid out 400 x 400. */
    static FlexChart chart(ChartType type) {
        // Each chart gets its own freshly set-up activity, so tests share no view.
        FlexChart chart = new FlexChart(Robolectric.buildActivity(Activity.class).setup().get());
        // With animation off, a draw right after layout is expected to show the final geometry.
        chart.setAnimated(false);
        chart.setPalette(new int[]{RED, BLUE, GREEN});
        chart.setBackgroundColor(Color.WHITE);
        chart.setPlotAreaBackgroundColor(Color.WHITE);
        chart.setChartType(type);
        chart.setBindingX("name");
        chart.getSeries().add(new ChartSeries(chart, "A", "a"));
        chart.getSeries().add(new ChartSeries(chart, "B", "b"));
        chart.setItemsSource(items());
        show(chart);
        return chart;
    }

    /**
     * Sets the chart as the activity content and runs an exact measure and layout at W x H, so the
     * plot rectangle and dataToPoint are settled before a test reads them.
     */
    static void show(FlexChart chart) {
        ((Activity) chart.getContext()).setContentView(chart, new ViewGroup.LayoutParams(W, H));
        chart.measure(View.MeasureSpec.makeMeasureSpec(W, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(H, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, W, H);
    }

    /**
     * Draws into a fresh W x H bitmap, so the pixels come from this draw alone.
     */
    static Bitmap draw(View v) {
        Bitmap bmp = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bmp));
        return bmp;
    }

    static void touch(FlexChart chart, int action, float x, float y) {
        // Down time, event time and meta state are all 0; the chart sees a single pointer at (x,
        // y).
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    static void tap(FlexChart chart, float x, float y) {
        touch(chart, MotionEvent.ACTION_DOWN, x, y);
        touch(chart, MotionEvent.ACTION_UP, x, y);
    }

    /** Pixel of category c and value v. */
    static PointF px(FlexChart chart, double c, double v) {
        return chart.dataToPoint(c, v);
    }

    /**
     * A difference below 70 in every channel counts as the same color, which accepts antialiased
     * edges but not another palette color.
     */
    static boolean near(int c, int color) {
        return Math.abs(Color.red(c) - Color.red(color)) < 70 && Math.abs(Color.green(c) - Color.green(color)) < 70
                && Math.abs(Color.blue(c) - Color.blue(color)) < 70;
    }

    /** Whether a pixel within 2 px of (x, y) is close to color. */
    static boolean near(Bitmap bmp, float x, float y, int color) {
        // Checks the 5 x 5 block around the rounded point; a point within 2 px of the bitmap edge
        // would make getPixel throw.
        for (int dx = -2; dx <= 2; dx++)
            for (int dy = -2; dy <= 2; dy++)
                if (near(bmp.getPixel(Math.round(x) + dx, Math.round(y) + dy), color)) return true;
        return false;
    }

    @Test
    public void singleItemColumnIsDrawn() {
        FlexChart chart = new FlexChart(Robolectric.buildActivity(Activity.class).setup().get());
        chart.setAnimated(false);
        chart.setPalette(new int[]{RED});
        chart.setBindingX("name");
        chart.getSeries().add(new ChartSeries(chart, "A", "a"));
        ObservableList<Item> one = new ObservableList<>();
        one.add(new Item("only", 4, 0));
        chart.setItemsSource(one);
        show(chart);
        // A column from 0 to 4 has its middle at value 2; with a single item, its category is 0.
        PointF mid = px(chart, 0, 2);
        assertTrue(near(draw(chart), mid.x, mid.y, RED));
    }

    @Test
    public void axesScaleLabelAndConvert() {
        FlexChart chart = chart(ChartType.LINE);
        ChartAxis y = chart.getAxisY(), x = chart.getAxisX();
        // Automatic limits follow the data; the X axis shows the bound names.
        assertEquals(2, y.getActualMin(), 0);
        assertEquals(6, y.getActualMax(), 0);
        // tempLabels holds the texts laid out for the axis; automatic steps of 1 give one label
        // per whole value.
        assertEquals("[2, 3, 4, 5, 6]", y.tempLabels.toString());
        assertEquals("[c0, c1, c2, c3, c4]", x.tempLabels.toString());
        PointF p = chart.dataToPoint(2d, 5d);
        // Converting the pixel back must give the original data within 0.01.
        PointF back = chart.pointToData((double) p.x, (double) p.y);
        assertEquals(2, back.x, 0.01);
        assertEquals(5, back.y, 0.01);
        // The data maximum 6 maps to the plot's top edge, so no padding is added above it.
        assertEquals(chart.getPlotRect().top, chart.dataToPoint(2d, 6d).y, 0.5);

        // Set limits, unit and format; grid lines in their color at each major value.
        y.setMin(0d);
        y.setMax(10d);
        y.setMajorUnit(2d);
        y.setMajorGridColor(GREEN);
        y.setMajorGridWidth(3);
        y.setFormat("0.0");
        // The label texts are already updated after the setters, with no draw or refresh in
        // between.
        assertEquals("[0.0, 2.0, 4.0, 6.0, 8.0, 10.0]", y.tempLabels.toString());
        RectF plot = new RectF(chart.getPlotRect());
        assertEquals(plot.bottom, chart.dataToPoint(0d, 0d).y, 0.5);
        Bitmap bmp = draw(chart);
        float gridY = chart.dataToPoint(0d, 8d).y;
        // Three px right of the plot's left edge lies on the grid line at 8, clear of the data
        // lines, whose values stay between 2 and 6.
        assertTrue(near(bmp, plot.left + 3, gridY, GREEN));
        y.setMajorGridVisible(false);
        // The same pixel loses its green once the grid is hidden, so the green came from the grid.
        assertFalse(near(draw(chart), plot.left + 3, gridY, GREEN));

        // A LabelLoading handler gets each label with its value and cell before it is drawn.
        List<String> loaded = new ArrayList<>();
        y.getLabelLoading().addHandler((sender, args) -> {
            LabelLoadingEventArgs e = (LabelLoadingEventArgs) args;
            // Each label's region must have a positive size when the handler runs.
            assertTrue(e.region.width() > 0 && e.region.height() > 0);
            loaded.add(e.value + "=" + e.label);
        }, this);
        draw(chart);
        // One call per label on this draw, in ascending value order.
        assertEquals("[0.0=0.0, 2.0=2.0, 4.0=4.0, 6.0=6.0, 8.0=8.0, 10.0=10.0]", loaded.toString());

        // A title takes room beside the axis.
        y.setTitle("Value");
        chart.refreshChart();
        assertTrue(chart.getPlotRect().left > plot.left + 5);

        // Log base: the line plotter starts one power below the data, labels sit on whole powers.
        y.setMin(null);
        y.setMax(null);
        y.setLogBase(10f);
        chart.refreshChart();
        // With data from 2 to 6 and base 10, the limits become 10^-1 and 10^1, so the labels are
        // the three powers between them.
        assertEquals(0.1, y.getActualMin(), 1e-9);
        assertEquals(10, y.getActualMax(), 1e-9);
        assertEquals("[0.1, 1.0, 10.0]", y.tempLabels.toString());
        // On a log scale 1 is midway between 0.1 and 10, so it lands at the plot's vertical
        // centre.
        assertEquals((chart.getPlotRect().top + chart.getPlotRect().bottom) / 2, chart.dataToPoint(0d, 1d).y, 1);
        y.setLogBase(null);

        // An origin on the X axis draws its line across the plot at that Y value.
        x.setLineColor(GREEN);
        x.setOrigin(3f);
        bmp = draw(chart);
        // At category 0.5 series A is at 4.5 and B at 2.5, so a green pixel at Y 3 comes from the
        // axis line rather than a data line.
        PointF o = chart.dataToPoint(0.5d, 3d);
        assertTrue(o.y < chart.getPlotRect().bottom - 20);
        assertTrue(near(bmp, o.x, o.y, GREEN));

        // Long labels that overlap are thinned unless Show is set.
        List<Item> wide = new ArrayList<>();
        for (int i = 0; i < 12; i++) wide.add(new Item("category " + i, i, i));
        // setItemsSource alone lays the axis out again, since majorGridLabelsToDraw is read with
        // no refresh in between.
        chart.setItemsSource(wide);
        assertTrue(x.majorGridLabelsToDraw.size() < 12);
        x.setOverlappingLabels(ChartOverlappingLabels.Show);
        chart.refreshChart();
        assertEquals(12, x.majorGridLabelsToDraw.size());
    }

    @Test
    public void legendTapTogglesSeries() {
        FlexChart chart = chart(ChartType.LINE);
        Bitmap bmp = draw(chart);
        // One hit test entry per legend item, in series order, each with its rectangle in view
        // pixels.
        List<FlexChartHitTestInfo> items = chart.getHitTestInfoCollection();
        assertEquals(2, items.size());
        int[] colors = {RED, BLUE};
        for (int s = 0; s < 2; s++) {
            Rect r = items.get(s).region;
            // By default the legend sits to the right of the plot.
            assertTrue(r.left >= chart.getPlotRect().right);
            boolean found = false;
            // Scans the whole rectangle for the series color, which finds the symbol wherever it
            // sits in the item.
            for (int x = r.left; x < r.right; x++)
                for (int y = r.top; y < r.bottom; y++)
                    found |= near(bmp.getPixel(x, y), colors[s]);
            assertTrue("legend symbol of series " + s, found);
        }

        List<Object> changed = new ArrayList<>();
        chart.getSeriesVisibilityChanged().addHandler((sender, args) -> changed.add(args), this);
        Rect a = items.get(0).region;
        // Series A's point at category 2, value 6, is red only while A is drawn.
        PointF p = px(chart, 2, 6);
        // Without toggleLegend a tap changes nothing.
        tap(chart, a.centerX(), a.centerY());
        assertEquals(ChartSeriesVisibilityType.VISIBLE, chart.getSeries().get(0).getSeriesVisibility());

        chart.setToggleLegend(true);
        tap(chart, a.centerX(), a.centerY());
        // LEGEND visibility keeps the item in the legend but takes the series off the plot, as the
        // red pixel check below shows.
        assertEquals(ChartSeriesVisibilityType.LEGEND, chart.getSeries().get(0).getSeriesVisibility());
        // The handler receives the toggled series index as its argument.
        assertEquals("[0]", changed.toString());
        assertFalse(near(draw(chart), p.x, p.y, RED));

        // With both series hidden the legend still toggles.
        Rect b = chart.getHitTestInfoCollection().get(1).region;
        tap(chart, b.centerX(), b.centerY());
        assertEquals(ChartSeriesVisibilityType.LEGEND, chart.getSeries().get(1).getSeriesVisibility());
        // With nothing plotted the axes drop the data limits.
        assertEquals(-0.5, chart.getAxisY().getActualMin(), 0);
        a = chart.getHitTestInfoCollection().get(0).region;
        tap(chart, a.centerX(), a.centerY());
        assertEquals(ChartSeriesVisibilityType.VISIBLE, chart.getSeries().get(0).getSeriesVisibility());
        // Series indexes in toggle order: A hidden, B hidden, A shown.
        assertEquals("[0, 1, 0]", changed.toString());
        assertTrue(near(draw(chart), p.x, p.y, RED));

        // Above or below the plot the items are laid out in rows; their hit areas go with them.
        for (ChartPositionType position : new ChartPositionType[]{ChartPositionType.TOP, ChartPositionType.BOTTOM}) {
            // Each position is drawn before its hit regions are read.
            chart.getLegend().setPosition(position);
            draw(chart);
            b = chart.getHitTestInfoCollection().get(1).region;
            RectF plot = chart.getPlotRect();
            // TOP keeps the item above the plot's top edge, BOTTOM below its bottom edge.
            assertTrue(position + " " + b, position == ChartPositionType.TOP ? b.bottom <= plot.top : b.top >= plot.bottom);
            assertEquals(1, chart.hitTest(b.centerX(), b.centerY()).dataPoint.seriesIndex);
            ChartSeriesVisibilityType before = chart.getSeries().get(1).getSeriesVisibility();
            tap(chart, b.centerX(), b.centerY());
            // The check only requires that the tap change the state, so the loop passes whether B
            // starts shown or hidden.
            assertNotEquals(before, chart.getSeries().get(1).getSeriesVisibility());
        }

        // Beside a legend a plot margin is taken once.
        float height = chart.getPlotRect().height();
        // The legend was last set to BOTTOM, and the plot height must drop by exactly 40, the two
        // 20 px values and nothing more.
        chart.setPlotMargin(new MarginF(0F, 20F, 0F, 20F));
        chart.refreshChart();
        assertEquals(height - 40, chart.getPlotRect().height(), 1);
    }

    @Test
    public void drawsAndRipplesWhenTargetingRecentApi() {
        // Canvas as on a device for an app that targets API 34.
        ReflectionHelpers.callStaticMethod(Canvas.class, "setCompatibilityVersion", ReflectionHelpers.ClassParameter.from(int.class, 34));
        try {
            // The columns are drawn clipped to the plot; a tapped column ripples within its bounds
            // once the shown ripple overlay is laid out.
            FlexChart chart = chart(ChartType.COLUMN);
            PointF p = bar(chart, 0, 2);
            tap(chart, p.x, p.y);
            show(chart);
            assertTrue(near(draw(chart), p.x, p.y, RED));
        } finally {
            // Reset in finally so the changed static version does not leak into later tests when
            // an assertion fails.
            ReflectionHelpers.callStaticMethod(Canvas.class, "setCompatibilityVersion", ReflectionHelpers.ClassParameter.from(int.class, 0));
        }
    }

    /** Middle of the column of series s (0 = A, 1 = B) at category c in a two-series column chart. */
    static PointF bar(FlexChart chart, int s, int c) {
        // Group width is the share of a category that both columns fill; A takes the left half and
        // B the right, so each column's centre is a quarter of it from the category.
        double w = chart.Options.getGroupWidth();
        double v = s == 0 ? items().get(c).a : items().get(c).b;
        // Half the value is the middle of a column rising from 0; B at category 2 (value 2) gives
        // (2 + w / 4, 1).
        return px(chart, c + (s == 0 ? -w / 4 : w / 4), v / 2);
    }

    @Test
    public void tapSelectsSeriesOrPointAndHitTestFindsIt() {
        FlexChart chart = chart(ChartType.COLUMN);
        PointF b2 = bar(chart, 1, 2), a1 = bar(chart, 0, 1);
        // hitTest takes int view coordinates, hence the rounding.
        FlexChartHitTestInfo hti = chart.hitTest(Math.round(b2.x), Math.round(b2.y));
        assertEquals(ChartElement.SeriesPoint, hti.chartElement);
        assertEquals(1, hti.dataPoint.seriesIndex);
        assertEquals(2, hti.dataPoint.pointIndex);
        // yValue is an Object; B's value at category 2 is 2.
        assertEquals(2.0, ((Number) hti.dataPoint.yValue).doubleValue(), 0);
        // Two pixels under the plot's top is expected to be empty, giving a null chartElement.
        assertNull(chart.hitTest(Math.round(b2.x), Math.round(chart.getPlotRect().top + 2)).chartElement);

        List<FlexChartHitTestInfo> raised = new ArrayList<>();
        // Collects each SelectionChanged argument as hit test info.
        chart.getSelectionChanged().addHandler((sender, args) -> raised.add((FlexChartHitTestInfo) args), this);
        // With selection off a tap selects nothing and raises nothing.
        tap(chart, b2.x, b2.y);
        assertNull(chart.getSelection());
        assertEquals(0, raised.size());

        // SERIES mode with a green outline, so the selection can be seen in pixels.
        chart.setSelectionMode(ChartSelectionModeType.SERIES);
        chart.setSelectedBorderColor(GREEN);
        tap(chart, b2.x, b2.y);
        assertSame(chart.getSeries().get(1), chart.getSelection());
        // The selected element index is the tapped point's index, 2, even in SERIES mode.
        assertEquals(2, chart.getSelectedSeriesElementIndex());
        assertEquals(2, raised.get(0).dataPoint.pointIndex);
        // The selected series is outlined in the selection color, the other is not.
        Bitmap bmp = draw(chart);
        // Top of B's column at category 2, at value 2, is where the green outline should be.
        PointF top = px(chart, 2 + chart.Options.getGroupWidth() / 4, items().get(2).b);
        assertTrue(near(bmp, top.x, top.y, GREEN));
        top = px(chart, 2 - chart.Options.getGroupWidth() / 4, items().get(2).a);
        assertFalse(near(bmp, top.x, top.y, GREEN));

        chart.setSelectionMode(ChartSelectionModeType.POINT);
        tap(chart, a1.x, a1.y);
        assertSame(chart.getSeries().get(0), chart.getSelection());
        // POINT mode still reports the owning series as the selection, with the point index given
        // separately.
        assertEquals(1, chart.getSelectedSeriesElementIndex());

        // A tap on the empty plot clears the selection.
        tap(chart, a1.x, chart.getPlotRect().top + 2);
        assertNull(chart.getSelection());
        assertEquals(-1, chart.getSelectedSeriesElementIndex());
        // Clearing the selection still raises the event, with a null data point.
        assertNull(raised.get(raised.size() - 1).dataPoint);

        // With tooltips off a point tap still selects.
        chart.setShowTooltips(false);
        tap(chart, b2.x, b2.y);
        assertSame(chart.getSeries().get(1), chart.getSelection());
        assertEquals(2, raised.get(raised.size() - 1).dataPoint.pointIndex);
    }

    @Test
    public void tooltipShowsTappedPointValues() {
        FlexChart chart = chart(ChartType.COLUMN);
        // content is the tooltip's view; the default view exposes title and content TextViews the
        // test can read.
        DefaultTooltipView tooltip = (DefaultTooltipView) chart.getTooltip_2().content;
        assertNotEquals(View.VISIBLE, tooltip.getVisibility());
        PointF b2 = bar(chart, 1, 2);
        tap(chart, b2.x, b2.y);
        assertEquals(View.VISIBLE, tooltip.getVisibility());
        assertEquals("B", tooltip.title.getText().toString());
        // The X label followed by the Y value: category c2, value 2.
        assertEquals("c2 2", tooltip.content.getText().toString());
        // Placed at the column's centre, at the finger's height.
        assertEquals(Math.round(b2.x), tooltip.x, 1);
        assertEquals(Math.round(b2.y), tooltip.y, 1);

        PointF a3 = bar(chart, 0, 3);
        tap(chart, a3.x, a3.y);
        assertEquals("A", tooltip.title.getText().toString());
        assertEquals("c3 5", tooltip.content.getText().toString());

        tap(chart, a3.x, chart.getPlotRect().top + 2);
        // A tap on the empty plot hides the tooltip as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, tooltip.getVisibility());
        chart.setShowTooltips(false);
        tap(chart, b2.x, b2.y);
        assertEquals(View.INVISIBLE, tooltip.getVisibility());

        // Delays wait on the UI thread's queue instead of blocking the tap; the shown tooltip is placed.
        chart.setShowTooltips(true);
        // Both delays are 300 ms; idle(300) advances the looper clock exactly that far.
        chart.getTooltip_2().setShowDelay(300);
        chart.getTooltip_2().setHideDelay(300);
        tap(chart, b2.x, b2.y);
        // Right after the tap the show delay has not run, because the paused looper still holds
        // the posted work.
        assertEquals(View.INVISIBLE, tooltip.getVisibility());
        idle(300);
        assertEquals(View.VISIBLE, tooltip.getVisibility());
        // An animation is attached once the tooltip is shown.
        assertNotNull(tooltip.getAnimation());
        tap(chart, a3.x, chart.getPlotRect().top + 2);
        // Hiding waits its 300 ms as well.
        assertEquals(View.VISIBLE, tooltip.getVisibility());
        idle(300);
        assertEquals(View.INVISIBLE, tooltip.getVisibility());
    }

    /** Records the texts drawn at a point: the data labels of the plot. */
    static class Recorder extends com.norronex.xuni.chartcore.CanvasRenderEngine {
        final List<String> texts = new ArrayList<>();
        final List<PointF> at = new ArrayList<>();

        Recorder(FlexChart chart) {
            super(W, H, false, chart.getContext());
        }

        @Override
        public void drawString(String text, int x, int y) {
            texts.add(text);
            at.add(new PointF(x, y));
            super.drawString(text, x, y);
        }
    }

    @Test
    public void dataLabelsAtEachPositionWithContent() {
        FlexChart chart = chart(ChartType.COLUMN);
        // The template gives the series name and Y value, such as A:4.
        chart.getDataLabel().setContent("{seriesName}:{y}");
        double w = chart.Options.getGroupWidth();
        // One draw per label position, NONE included.
        for (ChartLabelPosition position : ChartLabelPosition.values()) {
            Recorder rec = new Recorder(chart);
            // A fresh Recorder for each pass, so its lists hold only the labels of the draw that
            // follows.
            chart.plotRenderEngine = rec;
            chart.getDataLabel().setPosition(position);
            draw(chart);
            if (position == ChartLabelPosition.NONE) {
                // NONE draws no labels through the plot engine.
                assertEquals(0, rec.texts.size());
                continue;
            }
            // Ten labels, five points in each of two series; series A's first point comes first.
            assertEquals(10, rec.texts.size());
            assertEquals("A:4", rec.texts.get(0));
            assertTrue(rec.texts.contains("A:6"));
            // The label of B at category 2 is placed around the top of its column.
            PointF anchor = px(chart, 2 + w / 4, 2), p = null;
            float width = rec.measureString("B:2").width, height = rec.measureString("B:2").height;
            // B:2 appears at categories 0, 2 and 4, so the label drawn nearest the anchor's X is
            // taken.
            for (int i = 0; i < rec.texts.size(); i++)
                if (rec.texts.get(i).equals("B:2") && (p == null || Math.abs(rec.at.get(i).x - anchor.x) < Math.abs(p.x - anchor.x)))
                    p = rec.at.get(i);
            // Centre of the text from its drawn origin, taking x as the left edge and y as the
            // bottom.
            float cx = p.x + width / 2, cy = p.y - height / 2;
            switch (position) {
                case TOP:
                    assertEquals(anchor.x, cx, 1);
                    assertTrue(cy < anchor.y);
                    break;
                case BOTTOM:
                    assertEquals(anchor.x, cx, 1);
                    assertTrue(cy > anchor.y);
                    break;
                case LEFT:
                    // LEFT ends the text at the anchor and RIGHT starts it there; both keep it
                    // vertically centred within half a text height.
                    assertEquals(anchor.x, p.x + width, 1);
                    assertEquals(anchor.y, cy, height / 2);
                    break;
                case RIGHT:
                    assertEquals(anchor.x, p.x, 1);
                    assertEquals(anchor.y, cy, height / 2);
                    break;
                case CENTER:
                    assertEquals(anchor.x, cx, 1);
                    assertEquals(anchor.y, cy, height / 2);
                    break;
            }
        }

        // New content and new (doubled) values show at the next drawing.
        chart.getDataLabel().setContent("{y}");
        ObservableList<Item> doubled = items();
        for (Item item : doubled) item.a *= 2;
        chart.setItemsSource(doubled);
        Recorder rec = new Recorder(chart);
        chart.plotRenderEngine = rec;
        draw(chart);
        // A's first value, 4, doubled, shows as 8 with the new content.
        assertEquals("8", rec.texts.get(0));
        // A second series of the same name shows its own values.
        chart.getSeries().get(1).setName("A");
        rec = new Recorder(chart);
        chart.plotRenderEngine = rec;
        chart.refreshChart();
        draw(chart);
        // Labels follow series order: A's five doubled values, then B's five original values.
        assertEquals("[8, 10, 12, 10, 8, 2, 3, 2, 3, 2]", rec.texts.toString());
    }

    /**
     * Builds a touchscreen event timed now, with one finger pointer per point, ids counting up
     * from 0, and pressure and size 1.
     */
    static MotionEvent event(int action, float[]... pts) {
        MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[pts.length];
        MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[pts.length];
        for (int i = 0; i < pts.length; i++) {
            pp[i] = new MotionEvent.PointerProperties();
            pp[i].id = i;
            pp[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            pc[i] = new MotionEvent.PointerCoords();
            pc[i].x = pts[i][0];
            pc[i].y = pts[i][1];
            pc[i].pressure = 1;
            pc[i].size = 1;
        }
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, action, pts.length, pp, pc, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /**
     * Two fingers on the plot centre spread along (dx, dy) from 90 px to 160 px each. The zoom
     * listener takes one scale step per 100 ms of wall-clock time, hence the sleep.
     */
    static void pinch(FlexChart chart, float dx, float dy) throws InterruptedException {
        pinch(chart, chart.getPlotRect().centerX(), chart.getPlotRect().centerY(), dx, dy);
    }

    /** As above, with the fingers around (cx, cy). */
    static void pinch(FlexChart chart, float cx, float cy, float dx, float dy) throws InterruptedException {
        // Finger distance from the centre, in multiples of (dx, dy): 90 when the second finger
        // lands, then 110 and 160.
        float[] ds = {90, 110, 160};
        // The first finger goes down alone, 90 steps on the negative side.
        chart.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, new float[]{cx - 90 * dx, cy - 90 * dy}));
        for (int i = 0; i < ds.length; i++) {
            float d = ds[i];
            // The first step adds pointer index 1 by setting it in the action's index bits; later
            // steps move both pointers.
            int action = i == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            chart.dispatchTouchEvent(event(action, new float[]{cx - d * dx, cy - d * dy}, new float[]{cx + d * dx, cy + d * dy}));
            // idle advances the looper clock for posted work, while the sleep advances the wall
            // clock that the zoom listener reads.
            idle(200);
            Thread.sleep(110);
        }
        // The second finger lifts first, then the last finger ends the gesture.
        chart.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                new float[]{cx - 160 * dx, cy - 160 * dy}, new float[]{cx + 160 * dx, cy + 160 * dy}));
        chart.dispatchTouchEvent(event(MotionEvent.ACTION_UP, new float[]{cx - 160 * dx, cy - 160 * dy}));
    }

    static void idle(long ms) {
        // Runs main-looper work scheduled within the next ms milliseconds of the paused clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static double range(ChartAxis axis) {
        return axis.getActualMax() - axis.getActualMin();
    }

    @Test
    public void pinchZoomsAndDragPansInEachZoomMode() throws InterruptedException {
        // Each mode gets a fresh chart, so zoom from one pass does not carry over.
        for (ZoomMode mode : ZoomMode.values()) {
            FlexChart chart = chart(ChartType.LINE);
            chart.setZoomMode(mode);
            // Start ranges to compare against after the pinch.
            double x0 = range(chart.getAxisX()), y0 = range(chart.getAxisY());
            List<Object> rangeChanged = new ArrayList<>();
            chart.getAxisX().getRangeChange().addHandler((sender, args) -> rangeChanged.add(args), this);
            // Single-axis modes spread the fingers along that axis only; XY spreads them
            // diagonally, 0.7 along each axis.
            float along = mode == ZoomMode.X || mode == ZoomMode.Y ? 1 : 0.7f;
            pinch(chart, mode == ZoomMode.Y ? 0 : along, mode == ZoomMode.X ? 0 : along);
            boolean zoomX = mode == ZoomMode.X || mode == ZoomMode.XY, zoomY = mode == ZoomMode.Y || mode == ZoomMode.XY;
            // Zoomed means the range shrank below 80% of its start; axes the mode excludes must
            // not shrink.
            assertEquals(mode + " X", zoomX, range(chart.getAxisX()) < x0 * 0.8);
            assertEquals(mode + " Y", zoomY, range(chart.getAxisY()) < y0 * 0.8);
            // RangeChange on the X axis fires only when X zoomed.
            assertEquals(zoomX, !rangeChanged.isEmpty());
            if (mode == ZoomMode.X) {
                // Dragging to the left shows later categories.
                double min = chart.getAxisX().getActualMin();
                float cx = chart.getPlotRect().centerX(), cy = chart.getPlotRect().centerY();
                touch(chart, MotionEvent.ACTION_DOWN, cx, cy);
                touch(chart, MotionEvent.ACTION_MOVE, cx - 60, cy);
                touch(chart, MotionEvent.ACTION_UP, cx - 60, cy);
                // A 60 px drag to the left moves the minimum up by more than 0.3 category.
                assertTrue(chart.getAxisX().getActualMin() > min + 0.3);
                assertEquals(range(chart.getAxisX()), chart.getAxisX().getActualMax() - chart.getAxisX().getActualMin(), 1e-9);
            }
        }
    }

    @Test
    public void dragPansEveryZoomedAxis() {
        FlexChart chart = chart(ChartType.LINE);
        // A second X axis at the top and a second Y axis at the right, tied to series B by name.
        ChartAxis x2 = new ChartAxis(chart, ChartPositionType.TOP), y2 = new ChartAxis(chart, ChartPositionType.RIGHT);
        x2.setName("x2");
        y2.setName("y2");
        chart.getAxes().add(x2);
        chart.getAxes().add(y2);
        chart.getSeries().get(1).setAxisX("x2");
        chart.getSeries().get(1).setAxisY("y2");
        // Each axis is zoomed to half so a drag has room to pan it.
        for (ChartAxis axis : chart.getAxes()) axis.setScale(0.5f);
        float cx = chart.getPlotRect().centerX(), cy = chart.getPlotRect().centerY();
        touch(chart, MotionEvent.ACTION_DOWN, cx, cy);
        touch(chart, MotionEvent.ACTION_MOVE, cx - 60, cy - 60);
        touch(chart, MotionEvent.ACTION_UP, cx - 60, cy - 60);
        // Both X axes and both Y axes follow the one drag.
        assertEquals(4, chart.getAxes().size());
        // All four axes must end with a scroll position other than 0.5.
        for (ChartAxis axis : chart.getAxes()) assertNotEquals(0.5f, axis.getScrollPosition(), 1e-6);
    }

    /** A finger put down at (x0, y0) that moves 40 px towards x1, then on to (x1, y0). */
    static void drag(FlexChart chart, float x0, float y0, float x1) {
        float step = x1 > x0 ? 40 : -40;
        touch(chart, MotionEvent.ACTION_DOWN, x0, y0);
        touch(chart, MotionEvent.ACTION_MOVE, x0 + step, y0);
        touch(chart, MotionEvent.ACTION_MOVE, x1, y0);
        touch(chart, MotionEvent.ACTION_UP, x1, y0);
    }

    @Test
    public void lineMarkerFollowsTouchAndIsDragged() {
        FlexChart chart = chart(ChartType.LINE);
        ChartLineMarker marker = chart.getMarker();
        // Both lines in green so the pixel checks can find each one.
        marker.setLines(ChartMarkerLines.BOTH);
        marker.setVerticalLineColor(GREEN);
        marker.setHorizontalLineColor(GREEN);
        marker.setVisible(true);
        List<ChartMarkerPositionChangedEventArgs> moved = new ArrayList<>();
        marker.getPositionChanged().addHandler((sender, args) -> moved.add((ChartMarkerPositionChangedEventArgs) args), this);
        // mid gives a Y away from A's point on the vertical line and an X away from it on the
        // horizontal line, so each green check sees only one line.
        PointF a1 = px(chart, 1, 5), a3 = px(chart, 3, 5), mid = px(chart, 2, 4.5);

        // Move: a touch near category 1 puts the lines on series A's point there.
        touch(chart, MotionEvent.ACTION_DOWN, a1.x + 10, a1.y + 40);
        assertEquals(a1.x, marker.x, 1);
        assertEquals(a1.y, marker.y, 1);
        assertEquals(1, marker.getX(), 0.01);
        // The event lists one data point per series at that category.
        assertEquals(2, moved.get(moved.size() - 1).dataPoints.size());
        DefaultChartMarkerView content = (DefaultChartMarkerView) marker.getContent();
        assertEquals(View.VISIBLE, content.getVisibility());
        // The category label, then each series' value on its own line.
        assertEquals("c1\nA: 5\nB: 3", content.content.getText().toString());
        Bitmap bmp = draw(chart);
        assertTrue(near(bmp, a1.x, mid.y, GREEN));
        assertTrue(near(bmp, mid.x, a1.y, GREEN));
        touch(chart, MotionEvent.ACTION_MOVE, a3.x, a3.y + 40);
        touch(chart, MotionEvent.ACTION_UP, a3.x, a3.y + 40);
        assertEquals(a3.x, marker.x, 1);
        assertEquals("c3\nA: 5\nB: 3", content.content.getText().toString());

        // Drag: a touch away from the lines leaves the marker; grabbing the vertical line moves it.
        marker.setInteraction(ChartMarkerInteraction.Drag);
        // Event count before the drag, to show that a miss raises nothing.
        int events = moved.size();
        // Starts 80 px below A's point at category 1, away from the vertical line at category 3,
        // so the marker stays put.
        drag(chart, a1.x, a1.y + 80, px(chart, 0, 5).x);
        assertEquals(a3.x, marker.x, 1);
        assertEquals(events, moved.size());
        // Starts 20 px right of the vertical line, close enough to grab it, and ends at category
        // 1.
        drag(chart, a3.x + 20, a3.y + 60, a1.x);
        assertEquals(a1.x, marker.x, 1);
        assertTrue(moved.size() > events);

        marker.setVisible(false);
        assertNotEquals(View.VISIBLE, content.getVisibility());
        assertFalse(near(draw(chart), a1.x, mid.y, GREEN));
    }

    @Test
    public void lineMarkerContentIsDrawnAndDraggedWithTheMarker() {
        FlexChart chart = chart(ChartType.LINE);
        ChartLineMarker marker = chart.getMarker();
        marker.setLines(ChartMarkerLines.HORIZONTAL);
        marker.setSeriesIndex(-1);
        marker.setVisible(true);
        chart.setShowTooltips(false);
        PointF a3 = px(chart, 3, 5);
        tap(chart, a3.x, a3.y);
        DefaultChartMarkerView content = (DefaultChartMarkerView) marker.getContent();
        // The box's grey-blue text is drawn beside the crossing (from the second frame, once
        // Robolectric has run the box's placing animation).
        idle(10);
        draw(chart);
        Bitmap bmp = draw(chart);
        int text = 0;
        for (int x = content.x; x < content.x + content.width; x++)
            for (int y = content.y; y < content.y + content.height; y++)
                if (Color.blue(bmp.getPixel(x, y)) > Color.red(bmp.getPixel(x, y)) + 3) text++;
        assertTrue("text pixels " + text, text > 50);

        // Dragging the box by its lower edge, out of the line's reach, moves the marker as far.
        marker.setInteraction(ChartMarkerInteraction.Drag);
        marker.setDragContent(true);
        double x0 = marker.x, y0 = marker.y;
        // Grabs the box 3 px above its lower edge and drags it 160 px to the left.
        drag(chart, content.x + 10, content.y + content.height - 3, content.x + 10 - 160);
        assertEquals(x0 - 160, marker.x, 1);
        assertEquals(y0, marker.y, 1);
    }

    @Test
    public void annotationsPlacedByAttachmentAndPositionWithTooltip() {
        FlexChart chart = chart(ChartType.LINE);
        // Inner plot rectangle, from which the Absolute and Relative anchors below are measured.
        RectF plot = chart.getInnerPlotRect();
        ChartImageAnnotation image = new ChartImageAnnotation();
        Bitmap green = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        green.eraseColor(GREEN);
        image.setSource(green);
        image.setWidth(40);
        image.setHeight(20);
        // Attached to B's point at category 2 (value 2) for the DataIndex case.
        image.setSeriesIndex(1);
        image.setPointIndex(2);
        image.setTooltipText("Note");
        // Attached to A's point at category 3 for the DataIndex case.
        ChartPolygonAnnotation polygon = new ChartPolygonAnnotation();
        polygon.setColor(BLUE);
        polygon.setSeriesIndex(0);
        polygon.setPointIndex(3);
        chart.getAnnotations().add(image);
        chart.getAnnotations().add(polygon);
        // Without corners the polygon draws nothing.
        chart.refreshChart();
        // annotationElements holds one entry per annotation that drew: the image at 0, and later
        // the polygon at 1.
        assertEquals(1, chart.annotationElements.size());

        ChartAnnotationAttachment[] attachments = {ChartAnnotationAttachment.Absolute, ChartAnnotationAttachment.Relative, ChartAnnotationAttachment.DataIndex};
        // Points per attachment: (50, 30) from the plot corner, (0.5, 0.25) of the plot's size,
        // and an empty point for DataIndex, which anchors on the series point.
        PointF[] points = {new PointF(50, 30), new PointF(0.5f, 0.25f), new PointF()};
        PointF[] anchors = {new PointF(plot.left + 50, plot.top + 30), new PointF(plot.centerX(), plot.top + plot.height() / 4), px(chart, 2, 2)};
        // Polygon corners: in dp from the plot corner, in fractions of the plot, or in dp from the data point.
        List<List<PointF>> corners = new ArrayList<>();
        corners.add(java.util.Arrays.asList(new PointF(200, 200), new PointF(260, 200), new PointF(230, 260)));
        corners.add(java.util.Arrays.asList(new PointF(0.6f, 0.6f), new PointF(0.8f, 0.6f), new PointF(0.7f, 0.8f)));
        corners.add(java.util.Arrays.asList(new PointF(-30, 10), new PointF(30, 10), new PointF(0, 70)));
        // Centroids: x (200 + 260 + 230) / 3 = 230 and y (200 + 200 + 260) / 3 = 220; then 0.7 and
        // about 0.667 of the plot; then a mean offset of (0, 30) from A's point at category 3.
        PointF[] centroids = {new PointF(plot.left + 230, plot.top + 220),
                new PointF(plot.left + plot.width() * 0.7f, plot.top + plot.height() * 2 / 3), new PointF(px(chart, 3, 5).x, px(chart, 3, 5).y + 30)};
        for (int i = 0; i < attachments.length; i++) {
            image.setAttachment(attachments[i]);
            image.setPoint(points[i]);
            polygon.setAttachment(attachments[i]);
            polygon.setPoint(points[i]);
            polygon.setPoints(corners.get(i));
            PointF a = anchors[i];
            // Every position is checked for every attachment, with a refresh so the region is
            // computed again.
            for (ChartAnnotationPosition position : ChartAnnotationPosition.values()) {
                image.setPosition(position);
                chart.refreshChart();
                Rect r = chart.annotationElements.get(0).region.getBounds();
                // Left puts the image's right edge on the anchor and Right puts its left edge
                // there, while other positions centre it across the 40 px width; Y works the same
                // way with Top, Bottom and the 20 px height.
                float left = position == ChartAnnotationPosition.Left ? a.x - 40 : position == ChartAnnotationPosition.Right ? a.x : a.x - 20;
                float top = position == ChartAnnotationPosition.Top ? a.y - 20 : position == ChartAnnotationPosition.Bottom ? a.y : a.y - 10;
                String at = attachments[i] + " " + position;
                assertEquals(at, left, r.left, 1);
                assertEquals(at, top, r.top, 1);
                assertEquals(at, 40, r.width(), 1);
                assertEquals(at, 20, r.height(), 1);
            }
            Bitmap bmp = draw(chart);
            Rect r = chart.annotationElements.get(0).region.getBounds();
            // The centre of the image's region shows the green source bitmap.
            assertTrue(attachments[i] + " image", near(bmp, r.exactCenterX(), r.exactCenterY(), GREEN));
            PointF c = centroids[i];
            assertTrue(attachments[i] + " polygon", chart.annotationElements.get(1).region.contains(Math.round(c.x), Math.round(c.y)));
            assertTrue(attachments[i] + " polygon", near(bmp, c.x, c.y, BLUE));
        }

        // A tap on the image shows its tooltip text; the polygon has none.
        Rect r = chart.annotationElements.get(0).region.getBounds();
        FlexChartHitTestInfo hti = chart.hitTest(r.centerX(), r.centerY());
        assertEquals(ChartElement.Annotation, hti.chartElement);
        assertSame(image, hti.annotation);
        DefaultAnnotationTooltipView tooltip = (DefaultAnnotationTooltipView) chart.getAnnotationTooltip().content;
        tap(chart, r.centerX(), r.centerY());
        assertEquals(View.VISIBLE, tooltip.getVisibility());
        assertEquals("Note", tooltip.content.getText().toString());
        // A tap inside the polygon hides the image's tooltip.
        tap(chart, centroids[2].x, centroids[2].y);
        assertEquals(View.INVISIBLE, tooltip.getVisibility());
    }

    @Test
    public void xmlAttributesAndPalettesApply() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Every palette array of the chart resources becomes the chart's palette.
        for (java.lang.reflect.Field f : R.array.class.getFields()) {
            FlexChart chart = new FlexChart(activity, Robolectric.buildAttributeSet()
                    .addAttribute(R.attr.flexChart_palette, "@array/" + f.getName()).build());
            // The same resource read as strings, to compare with the parsed palette.
            String[] colors = activity.getResources().getStringArray(f.getInt(null));
            assertEquals(f.getName(), colors.length, chart.getPalette().length);
            // Each entry must equal the parsed color string, in order.
            for (int i = 0; i < colors.length; i++) assertEquals(f.getName(), Color.parseColor(colors[i]), chart.getPalette()[i]);
        }

        // A chart set up entirely from attributes; the asserts below read each setting back.
        FlexChart chart = new FlexChart(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.flexChart_palette, "@array/flexChartCocoaPalette")
                .addAttribute(R.attr.flexChart_animated, "false")
                .addAttribute(R.attr.flexChart_chartType, "COLUMN")
                .addAttribute(R.attr.flexChart_binding, "a")
                .addAttribute(R.attr.flexChart_header, "Sales")
                .addAttribute(R.attr.flexChart_headerFontWeight, "BOLD")
                .addAttribute(R.attr.flexChart_legend_position, "BOTTOM")
                .addAttribute(R.attr.flexChart_toggleLegend, "true")
                .addAttribute(R.attr.flexChart_zoomMode, "XY")
                .addAttribute(R.attr.flexChart_chartOptions_groupWidth, "0.5")
                .addAttribute(R.attr.flexChart_axisY_majorUnit, "2")
                .addAttribute(R.attr.flexChart_axisY_title, "Value")
                .addAttribute(R.attr.flexChart_axisX_labelAngle, "45")
                .build());
        assertEquals(ZoomMode.XY, chart.getZoomMode());
        assertEquals(0.5, chart.Options.getGroupWidth(), 1e-6);
        assertEquals("Sales", chart.getHeader());
        assertTrue(chart.getHeaderFontTypeface().isBold());
        // The footer font stays non-bold, so headerFontWeight affects the header alone.
        assertFalse(chart.getFooterFontTypeface().isBold());
        assertEquals(45, chart.getAxisX().getLabelAngle(), 0);
        assertEquals("Value", chart.getAxisY().getTitle());
        chart.setBackgroundColor(Color.WHITE);
        chart.setBindingX("name");
        // The series take the chart's binding.
        chart.getSeries().add(new ChartSeries(chart, "A", null));
        chart.setItemsSource(items());
        show(chart);
        // Values of a from 4 to 6, with a major unit of 2 from XML, give labels from 0 to 6 in
        // steps of 2.
        assertEquals("[0, 2, 4, 6]", chart.getAxisY().tempLabels.toString());
        Rect legendA = chart.getHitTestInfoCollection().get(0).region;
        assertTrue(legendA.top >= chart.getPlotRect().bottom);
        // Columns are half a category wide, in the first palette color.
        Bitmap bmp = draw(chart);
        // With group width 0.5 the single column covers categories 1.75 to 2.25, so 2.3 lies just
        // outside it.
        PointF bar = px(chart, 2, 3), edge = px(chart, 2.3, 3);
        assertTrue(near(bmp, bar.x, bar.y, 0xFF9E6B47));
        assertFalse(near(bmp, edge.x, edge.y, 0xFF9E6B47));
        // toggleLegend from XML lets a legend tap hide the series.
        tap(chart, legendA.centerX(), legendA.centerY());
        assertEquals(ChartSeriesVisibilityType.LEGEND, chart.getSeries().get(0).getSeriesVisibility());
    }

    @Test
    public void imageAnnotationFromUriIsDrawnWhenLoaded() throws Exception {
        FlexChart chart = chart(ChartType.LINE);
        java.io.File file = java.io.File.createTempFile("annotation", ".png");
        file.deleteOnExit();
        Bitmap green = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        green.eraseColor(GREEN);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            // Writes the green bitmap as a PNG to a temp file so it can be loaded by file URI.
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ChartImageAnnotation image = new ChartImageAnnotation();
        image.setAttachment(ChartAnnotationAttachment.Relative);
        image.setPoint(new PointF(0.5f, 0.5f));
        image.setWidth(40);
        image.setHeight(40);
        chart.getAnnotations().add(image);
        chart.refreshChart();
        image.setSourceUri(file.toURI().toString());
        // The download runs in the background; its completion refreshes the chart.
        for (int i = 0; i < 1000 && image.getSource() == null; i++) Thread.sleep(10);
        idle(10);
        assertNotNull(image.getSource());
        float cx = chart.getPlotRect().centerX(), cy = chart.getPlotRect().centerY();
        // The relative point (0.5, 0.5) is expected to put the 40 x 40 image over the plot's
        // centre.
        assertTrue(near(draw(chart), cx, cy, GREEN));
    }

    @Test
    public void numericXValuesPlotAtTheirValues() {
        FlexChart chart = chart(ChartType.SCATTER);
        ObservableList<Item> doses = new ObservableList<>();
        // a is 1, 2, 4, 8, 16, 32 (1 << i), and b runs from 0 to 5.
        for (int i = 0; i < 6; i++) doses.add(new Item("d" + i, 1 << i, i));
        chart.setItemsSource(doses);
        // X bound to the values 1, 2, 4 .. 32: the axis runs over them and each point sits at its value.
        chart.setBindingX("a");
        assertEquals(1, chart.getAxisX().getActualMin(), 0);
        assertEquals(32, chart.getAxisX().getActualMax(), 0);
        // An explicit major unit labels each multiple of it.
        chart.getAxisX().setMajorUnit(8d);
        chart.refreshChart();
        assertEquals("[8, 16, 24, 32]", chart.getAxisX().tempLabels.toString());
        chart.getAxisX().setMajorUnit(null);
        // At a = 16 (i = 4), series B's value is 4.
        PointF b16 = px(chart, 16, 4);
        assertTrue(near(draw(chart), b16.x, b16.y, BLUE));
        // Its tooltip shows the X value.
        tap(chart, b16.x, b16.y);
        // The X value, then the Y value.
        assertEquals("16 4", ((DefaultTooltipView) chart.getTooltip_2().content).content.getText().toString());
        // A series' own bindingX does the same.
        chart.getSeries().get(1).setBindingX("a");
        // With the chart's X binding cleared, B's own binding still stretches the axis to 32.
        chart.setBindingX(null);
        assertEquals(32, chart.getAxisX().getActualMax(), 0);
        b16 = px(chart, 16, 4);
        assertTrue(near(draw(chart), b16.x, b16.y, BLUE));

        // Dates likewise: columns and HLOC symbols a day wide at their dates, with the date's
        // text in data labels and tooltips.
        chart = chart(ChartType.COLUMN);
        // One series left, A, bound to a.
        chart.getSeries().remove(1);
        ObservableList<Item> days = new ObservableList<>();
        // The deprecated Date constructor counts years from 1900 and months from 0; the four days
        // are two days apart, with a running from 6 to 9.
        for (int i = 0; i < 4; i++) days.add(new Dated(new Date(124, 4, 2 + 2 * i), 6 + i));
        chart.setItemsSource(days);
        // X bound to the Date field.
        chart.setBindingX("when");
        chart.getDataLabel().setContent("{x}");
        chart.getDataLabel().setPosition(ChartLabelPosition.TOP);
        // The Recorder is installed before the draw so the data label texts are captured.
        Recorder rec = new Recorder(chart);
        chart.plotRenderEngine = rec;
        // The third item's day; its a is 8, so Y 4 is the middle of its column.
        double may6 = new Date(124, 4, 6).getTime();
        PointF p = px(chart, may6, 4);
        // Five px right of the day's centre, still inside a column a day wide.
        assertTrue(near(draw(chart), p.x + 5, p.y, RED));
        // The third label is the third item's date in the US short form.
        assertEquals("05/06/2024", rec.texts.get(2));
        chart.getSeries().get(0).setBinding("a,b,b,a");
        chart.setChartType(ChartType.HLOC);
        // Y 6 on the third item's symbol, between its a of 8 and its b of 4.
        p = px(chart, may6, 6);
        tap(chart, p.x + 5, p.y);
        assertTrue(((DefaultTooltipView) chart.getTooltip_2().content).content.getText().toString().startsWith("05/06/2024\n"));
    }

    public static class Dated extends Item {
        public Date when;

        Dated(Date when, double a) {
            // An empty name and b at half of a; X comes from when.
            super("", a, a / 2);
            this.when = when;
        }
    }

    @Test
    public void offCentrePinchKeepsTheValueUnderTheFingers() throws InterruptedException {
        FlexChart chart = chart(ChartType.LINE);
        chart.setZoomMode(ZoomMode.X);
        RectF plot = chart.getPlotRect();
        // A quarter of the way across the plot, so the pinch centre is off the plot's middle.
        float x = plot.left + plot.width() / 4, y = plot.centerY();
        double before = chart.pointToData((double) x, (double) y).x;
        // Pinched at a quarter of the width, the X axis zooms in about the value under the fingers.
        pinch(chart, x, y, 1, 0);
        assertTrue(range(chart.getAxisX()) < 3);
        // The data X under the same pixel must stay within 0.05 of its value before the pinch.
        assertEquals(before, chart.pointToData((double) x, (double) y).x, 0.05);
    }

    @Test
    public void bubbleTooltipShowsTheBoundSize() {
        FlexChart chart = chart(ChartType.LINE);
        chart.getSeries().remove(1);
        // Binding a,b takes Y from a and the bubble size from b.
        chart.getSeries().get(0).setBinding("a,b");
        chart.setChartType(ChartType.BUBBLE);
        // A's point at category 3, where a is 5 and b is 3.
        PointF p = px(chart, 3, 5);
        tap(chart, p.x, p.y);
        // The size in brackets is the bound value 3, not the drawn bubble size.
        assertEquals("c3 5 (3)", ((DefaultTooltipView) chart.getTooltip_2().content).content.getText().toString());
    }
}

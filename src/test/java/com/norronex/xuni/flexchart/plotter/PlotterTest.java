package com.norronex.xuni.flexchart.plotter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.norronex.xuni.chartcore.AnimationMode;
import com.norronex.xuni.core.ObservableList;
import com.norronex.xuni.flexchart.ChartLabelPosition;
import com.norronex.xuni.flexchart.ChartSeries;
import com.norronex.xuni.flexchart.ChartSeriesVisibilityType;
import com.norronex.xuni.flexchart.ChartStackingType;
import com.norronex.xuni.flexchart.ChartType;
import com.norronex.xuni.flexchart.FlexChart;
import com.norronex.xuni.flexchart.ProcessingAnimationType;
import com.norronex.xuni.flexchart.plotter.elements.BarPlottedElement;
import com.norronex.xuni.flexchart.plotter.elements.BubblePlottedElement;
import com.norronex.xuni.flexchart.plotter.elements.FinancePlottedElement;
import com.norronex.xuni.flexchart.plotter.elements.draw.BarElementToDraw;
import com.norronex.xuni.flexchart.plotter.elements.draw.LineElementToDraw;
import com.norronex.xuni.flexchart.plotter.elements.line.PointPlottedElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlotterTest {
    static final int RED = 0xFFFF0000, BLUE = 0xFF0000FF, GREEN = 0xFF00C000;
    static final double[] A = {4, 5, 6, 5, 4}, B = {2, 3, 2, 3, 2};

    /** An item with two values a and b, a bubble size, and falling candles around each value. */
    public static class Item {
        public double x, a, b, c, size, ha, la, oa, ca, hb, lb, ob, cb;
        public Double gap;

        Item(double x, double a, double b) {
            this.x = x;
            this.a = a;
            this.b = b;
            this.c = 1;
            size = 1 + x;
            ha = a + 1; la = a - 1; oa = a + 0.5; ca = a - 0.5;
            hb = b + 0.5; lb = b - 0.5; ob = b + 0.25; cb = b - 0.25;
            gap = x == 2 ? null : a;
        }
    }

    static ObservableList<Item> items(double[] a, double[] b) {
        ObservableList<Item> list = new ObservableList<>();
        for (int i = 0; i < a.length; i++) list.add(new Item(i, a[i], b[i]));
        return list;
    }

    static String binding(ChartType type, String v) {
        if (type == ChartType.BUBBLE) return v + ",size";
        if (type == ChartType.CANDLE || type == ChartType.HLOC) return "h" + v + ",l" + v + ",o" + v + ",c" + v;
        return v;
    }

    /** A chart as an app builds it: in an activity, bound to items by bindingX and binding, laid out. */
    static FlexChart chart(ChartType type, ChartStackingType stacking, boolean rotated, boolean animated, List<Item> items) {
        return chart(type, stacking, rotated, animated, AnimationMode.ALL, items);
    }

    static FlexChart chart(ChartType type, ChartStackingType stacking, boolean rotated, boolean animated, AnimationMode mode, List<Item> items) {
        // Frames then wait for the clock instead of advancing it, so idle(ms) plays ms of animation.
        ShadowChoreographer.setPaused(true);
        FlexChart chart = new FlexChart(Robolectric.buildActivity(Activity.class).setup().get());
        chart.setAnimated(animated);
        chart.getLoadAnimation().setAnimationMode(mode);
        chart.setPalette(new int[]{RED, BLUE, GREEN});
        chart.setBackgroundColor(Color.WHITE);
        chart.setBindingX("x");
        chart.setChartType(type);
        chart.setStackingType(stacking);
        chart.setRotated(rotated);
        chart.getSeries().add(new ChartSeries(chart, "A", binding(type, "a")));
        chart.getSeries().add(new ChartSeries(chart, "B", binding(type, "b")));
        chart.setItemsSource(items);
        ((Activity) chart.getContext()).setContentView(chart, new ViewGroup.LayoutParams(400, 400));
        chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 400, 400);
        return chart;
    }

    static Bitmap draw(View v) {
        Bitmap bmp = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bmp));
        return bmp;
    }

    /** Plays ms of animation; with a paused choreographer one long idleFor skips frames, so it steps. */
    static void idle(long ms) {
        for (long t = 0; t < ms; t += 50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(50, ms - t)));
    }

    /** Pixel position of category c and value v; an inverted chart (rotated, or BAR unrotated) shows values horizontally. */
    static float[] px(FlexChart chart, double c, double v) {
        if (chart.isInverted())
            return new float[]{chart.getAxisY().convert(v).floatValue(), chart.getAxisX().convert(c).floatValue()};
        return new float[]{chart.getAxisX().convert(c).floatValue(), chart.getAxisY().convert(v).floatValue()};
    }

    /** Whether a pixel within 2 px of p is close to color. */
    static boolean near(Bitmap bmp, float[] p, int color) {
        for (int dx = -2; dx <= 2; dx++)
            for (int dy = -2; dy <= 2; dy++) {
                int c = bmp.getPixel(Math.round(p[0]) + dx, Math.round(p[1]) + dy);
                if (Math.abs(Color.red(c) - Color.red(color)) < 70 && Math.abs(Color.green(c) - Color.green(color)) < 70
                        && Math.abs(Color.blue(c) - Color.blue(color)) < 70)
                    return true;
            }
        return false;
    }

    /** Where series s (0 = A, 1 = B) must show its colour at category c. */
    static float[] probe(FlexChart chart, ChartType type, ChartStackingType stacking, int s, double c) {
        boolean stacked = stacking != ChartStackingType.NONE;
        int i = (int) c;
        if (c != i) {
            // Lines are probed halfway between two points, where straight and spline segments meet.
            float[] p0 = probe(chart, type, stacking, s, i), p1 = probe(chart, type, stacking, s, i + 1);
            return new float[]{(p0[0] + p1[0]) / 2, (p0[1] + p1[1]) / 2};
        }
        double value = s == 0 ? A[i] : B[i], base = stacked && s == 1 ? A[i] : 0, total = A[i] + B[i];
        if (stacking == ChartStackingType.STACKED100PC) {
            value /= total;
            base /= total;
        }
        if (type == ChartType.CANDLE || type == ChartType.HLOC)
            return px(chart, c, s == 0 ? A[i] : B[i]);
        if (type == ChartType.COLUMN || type == ChartType.BAR) {
            double w = chart.Options.getGroupWidth();
            return px(chart, stacked ? c : c + (s == 0 ? -w / 4 : w / 4), base + value / 2);
        }
        if (type == ChartType.AREA || type == ChartType.SPLINEAREA)
            // Unstacked, B (always below A) covers the lower part of A.
            return px(chart, c, stacked ? base + value / 2 : s == 0 ? (A[i] + B[i]) / 2 : B[i] / 2);
        return px(chart, c, base + value);
    }

    static boolean isLine(ChartType t) {
        return t == ChartType.LINE || t == ChartType.LINESYMBOLS || t == ChartType.SPLINE || t == ChartType.SPLINESYMBOLS;
    }

    static void assertSeriesDrawn(String what, FlexChart chart, Bitmap bmp, ChartType type, ChartStackingType stacking) {
        double c = isLine(type) ? 1.5 : 2;
        assertTrue(what + " A", near(bmp, probe(chart, type, stacking, 0, c), RED));
        assertTrue(what + " B", near(bmp, probe(chart, type, stacking, 1, c), BLUE));
    }

    // Two series bound to items, drawn for every chart type, stacked, 100% stacked and rotated.
    @Test
    public void everyChartTypeDrawsItsSeries() {
        for (ChartType type : ChartType.values())
            for (ChartStackingType stacking : ChartStackingType.values())
                for (boolean rotated : new boolean[]{false, true}) {
                    FlexChart chart = chart(type, stacking, rotated, false, items(A, B));
                    assertSeriesDrawn(type + " " + stacking + " rotated=" + rotated, chart, draw(chart), type, stacking);
                }
    }

    // Load animations of each mode and update animations run to the state drawn without animation.
    @Test
    public void loadAndUpdateAnimationsEndInTheirFinalState() {
        ChartType[] types = {ChartType.COLUMN, ChartType.LINESYMBOLS, ChartType.AREA, ChartType.SCATTER, ChartType.BUBBLE, ChartType.CANDLE};
        for (ChartType type : types)
            for (AnimationMode mode : AnimationMode.values()) {
                ObservableList<Item> items = items(A, B);
                FlexChart chart = chart(type, ChartStackingType.NONE, false, true, mode, items);
                idle(3000);
                Bitmap bmp = draw(chart);
                assertEquals(type + " " + mode + " loaded", ProcessingAnimationType.NONE, chart.currentlyProcessingAnimationType);
                assertSeriesDrawn(type + " " + mode, chart, bmp, type, ChartStackingType.NONE);

                items.add(new Item(5, 4, 2));
                idle(100);
                assertEquals(type + " " + mode, ProcessingAnimationType.UPDATE, chart.currentlyProcessingAnimationType);
                idle(3000);
                assertEquals(type + " " + mode + " updated", ProcessingAnimationType.NONE, chart.currentlyProcessingAnimationType);
                FlexChart still = chart(type, ChartStackingType.NONE, false, false, items);
                assertTrue(type + " " + mode + " after add", draw(chart).sameAs(draw(still)));

                items.remove(0);
                idle(3000);
                still = chart(type, ChartStackingType.NONE, false, false, items);
                assertTrue(type + " " + mode + " after remove", draw(chart).sameAs(draw(still)));
            }
    }
    static BarPlottedElement barElement(FlexChart chart, int series, int index) {
        for (BarPlottedElement e : chart.barPlotter.elementsToPlot)
            if (e.seriesIndex == series && e.seriesElementIndex == index && !e.isFiller) return e;
        return null;
    }

    static Rect bar(FlexChart chart, int series, int index) {
        return barElement(chart, series, index).rect;
    }

    /** The bar spans values v0..v1 on the value axis (vertical, or horizontal when rotated). */
    static void assertSpans(FlexChart chart, Rect r, double v0, double v1) {
        float a = px(chart, 1, v0)[chart.isInverted() ? 0 : 1], b = px(chart, 1, v1)[chart.isInverted() ? 0 : 1];
        int lo = chart.isInverted() ? r.left : r.top, hi = chart.isInverted() ? r.right : r.bottom;
        assertEquals(Math.min(a, b), lo, 1.01);
        assertEquals(Math.max(a, b), hi, 1.01);
    }

    // Positive and negative values stack apart; 100% divides by the sum of absolute values; rotated
    // bars lie along the horizontal value axis.
    @Test
    public void stackedBarsSumPositiveAndNegativeApartAlsoAt100PercentAndRotated() {
        ObservableList<Item> items = items(new double[]{3, 3, 3}, new double[]{-2, -2, -2});
        for (Item item : items) item.c = 4;
        FlexChart chart = chart(ChartType.COLUMN, ChartStackingType.STACKED, false, false, items);
        chart.getSeries().add(new ChartSeries(chart, "C", "c"));
        for (boolean rotated : new boolean[]{false, true}) {
            chart.setRotated(rotated);
            chart.setStackingType(ChartStackingType.STACKED);
            draw(chart);
            assertSpans(chart, bar(chart, 0, 1), 0, 3);
            assertSpans(chart, bar(chart, 1, 1), -2, 0);
            assertSpans(chart, bar(chart, 2, 1), 3, 7);
            Rect r = bar(chart, 2, 1);
            assertTrue(rotated ? r.width() > r.height() : r.height() > r.width());

            chart.setStackingType(ChartStackingType.STACKED100PC);
            Bitmap bmp = draw(chart);
            assertSpans(chart, bar(chart, 0, 1), 0, 3 / 9.0);
            assertSpans(chart, bar(chart, 1, 1), -2 / 9.0, 0);
            assertSpans(chart, bar(chart, 2, 1), 3 / 9.0, 7 / 9.0);
            assertTrue(near(bmp, px(chart, 1, 5 / 9.0), GREEN));
            assertTrue(near(bmp, px(chart, 1, -1 / 9.0), BLUE));
        }
    }

    // The draw records of each frame come from the pool: however many frames are drawn, no more
    // records exist than bars.
    @Test
    public void animationFramesReuseDrawRecordsFromThePool() {
        FlexChart chart = chart(ChartType.COLUMN, ChartStackingType.NONE, false, true, items(A, B));
        Set<BarElementToDraw> all = Collections.newSetFromMap(new IdentityHashMap<>());
        int records = 0;
        float lastHeight = 0;
        for (int frame = 0; frame < 10; frame++) {
            idle(100);
            draw(chart);
            float height = 0;
            for (BarElementToDraw r : chart.barPlotter.elementsToDraw) {
                all.add(r);
                records++;
                height = Math.max(height, r.height);
            }
            assertTrue(height >= lastHeight);
            lastHeight = height;
        }
        assertTrue(lastHeight > 0);
        assertTrue(records > 2 * all.size());
        assertTrue(all.size() <= 10);
    }

    // A replaced value moves its bar through the values in between; an added point grows only
    // after the others have moved.
    @Test
    public void updateAnimationMovesBarsFromOldToNewState() {
        ObservableList<Item> items = items(A, B);
        FlexChart chart = chart(ChartType.COLUMN, ChartStackingType.NONE, false, true, items);
        idle(3000);
        float old = px(chart, 1, A[1])[1];
        items.set(1, new Item(1, 3, B[1]));
        float now = px(chart, 1, 3)[1], top = old;
        for (int i = 0; i < 20 && !(top > old && top < now); i++) {
            idle(50);
            draw(chart);
            for (BarElementToDraw r : chart.barPlotter.elementsToDraw)
                if (r.elementToPlot.seriesIndex == 0 && r.elementToPlot.seriesElementIndex == 1) top = r.y;
        }
        assertTrue(old + " < " + top + " < " + now, top > old && top < now);
        idle(3000);
        assertEquals(now, bar(chart, 0, 1).top, 1.01);

        items.add(1, new Item(1, 7, 1));
        idle(300);
        draw(chart);
        for (BarElementToDraw r : chart.barPlotter.elementsToDraw)
            assertFalse("new bar waits for the update", r.elementToPlot.seriesElementIndex == 1 && r.elementToPlot.isNewPoint && r.height > 1);
        idle(3000);
        assertTrue(near(draw(chart), probe(chart, ChartType.COLUMN, ChartStackingType.NONE, 0, 1), RED));
    }

    // Removing the first point of a line keeps the head first: the head starts at the old first
    // point and the point it replaced merges into it; the filler is dropped at the end.
    @Test
    public void removedFirstLinePointMergesIntoTheHead() {
        ObservableList<Item> items = items(A, B);
        FlexChart chart = chart(ChartType.LINE, ChartStackingType.NONE, false, true, items);
        idle(3000);
        float x0 = px(chart, 0, A[0])[0], x1 = px(chart, 1, A[1])[0];
        items.remove(0);
        idle(20);
        List<PointPlottedElement> points = chart.linePlotter.elementsToPlot;
        assertTrue(points.get(0).isHead());
        assertEquals(x0, points.get(0).oldX, 1);
        assertTrue(points.get(1).isFiller);
        assertEquals(x1, points.get(1).oldX, 1);
        assertEquals(points.get(0).x, points.get(1).x, 0.01);
        assertSame(points.get(1), points.get(0).next);
        // While moving, each series is drawn from a path through the animated points.
        draw(chart);
        idle(200);
        draw(chart);
        for (LineElementToDraw r : chart.linePlotter.elementsToDraw) assertNotNull(r.path);
        idle(3000);
        draw(chart);
        assertEquals(8, chart.linePlotter.elementsToPlot.size());
        for (PointPlottedElement p : chart.linePlotter.elementsToPlot) assertFalse(p.isFiller);
        for (LineElementToDraw r : chart.linePlotter.elementsToDraw) assertNull(r.path);
    }

    // A series inserted between two others is drawn by its own head while each other series is
    // drawn under its own head.
    @Test
    public void seriesInsertedInTheMiddleKeepsTheOthersUnderTheirOwnHeads() {
        FlexChart chart = chart(ChartType.LINE, ChartStackingType.NONE, false, true, items(A, B));
        idle(3000);
        ChartSeries c = new ChartSeries(chart, "C", "c");
        chart.getSeries().add(1, c);
        List<ChartSeries> drawn = new ArrayList<>();
        for (int i = 0; i < 10 && drawn.size() < 3; i++) {
            idle(100);
            draw(chart);
            drawn.clear();
            for (LineElementToDraw r : chart.linePlotter.elementsToDraw) drawn.add(r.elementToPlot.series);
        }
        assertEquals(3, drawn.size());
        assertTrue(drawn.containsAll(chart.getSeries()));
    }

    // A missing value splits an area: each part is filled down to the axis on its own, and the
    // missing point is left empty.
    @Test
    public void areaWithMissingValueFillsEachPartToTheAxis() {
        FlexChart chart = chart(ChartType.AREA, ChartStackingType.NONE, false, false, items(A, B));
        chart.getSeries().get(0).setBinding("gap");
        chart.getSeries().remove(1);
        Bitmap bmp = draw(chart);
        assertTrue(near(bmp, px(chart, 0.5, 1), RED));
        assertTrue(near(bmp, px(chart, 3.5, 1), RED));
        assertFalse(near(bmp, px(chart, 2, 1), RED));
    }

    // A finance series bound to a property that does not exist (a misspelled close) draws none of
    // its points; the other series is still drawn.
    @Test
    public void financeSeriesBoundToAMissingPropertyIsLeftOut() {
        FlexChart chart = chart(ChartType.CANDLE, ChartStackingType.NONE, false, false, items(A, B));
        chart.getSeries().get(0).setBinding("ha,la,oa,close");
        chart.refreshChart();
        Bitmap bmp = draw(chart);
        assertFalse(near(bmp, probe(chart, ChartType.CANDLE, ChartStackingType.NONE, 0, 2), RED));
        assertTrue(near(bmp, probe(chart, ChartType.CANDLE, ChartStackingType.NONE, 1, 2), BLUE));
    }

    // A replace during a running update continues from where the bar was stopped.
    @Test
    public void interruptedUpdateContinuesFromTheReachedState() {
        ObservableList<Item> items = items(A, B);
        FlexChart chart = chart(ChartType.COLUMN, ChartStackingType.NONE, false, true, items);
        idle(3000);
        float old = px(chart, 1, A[1])[1];
        items.set(1, new Item(1, 3, B[1]));
        float reached = old;
        for (int i = 0; i < 20 && reached < old + 10; i++) {
            idle(50);
            draw(chart);
            reached = barElement(chart, 0, 1).valueAnimatorRect.top;
        }
        items.set(1, new Item(1, 2, B[1]));
        idle(20);
        draw(chart);
        assertEquals(reached, barElement(chart, 0, 1).valueAnimatorRect.top, 8);
        idle(3000);
        assertEquals(px(chart, 1, 2)[1], bar(chart, 0, 1).top, 1.01);
    }

    /** The first y in column x whose pixel is close to color, or -1. */
    static int firstY(Bitmap bmp, int x, int color) {
        for (int y = 0; y < bmp.getHeight(); y++) {
            int c = bmp.getPixel(x, y);
            if (Math.abs(Color.red(c) - Color.red(color)) < 70 && Math.abs(Color.blue(c) - Color.blue(color)) < 70) return y;
        }
        return -1;
    }

    // While areas grow in, every series is stretched by the same scale: the distance between the
    // tops of the two areas grows by the scale the first area shows.
    @Test
    public void loadingAreasAreAllScaledAlike() {
        FlexChart chart = chart(ChartType.AREA, ChartStackingType.NONE, false, true, items(A, B));
        int x1 = Math.round(px(chart, 1, 0)[0]), xh = Math.round(px(chart, 0.5, 0)[0]);
        float a1 = px(chart, 1, A[1])[1], ah = px(chart, 0.5, (A[0] + A[1]) / 2)[1], b1 = px(chart, 1, B[1])[1];
        float scale = 10;
        Bitmap bmp = null;
        for (int i = 0; i < 60 && !(scale > 1.05 && scale < 1.3); i++) {
            idle(25);
            bmp = draw(chart);
            scale = (firstY(bmp, xh, RED) - firstY(bmp, x1, RED)) / (ah - a1);
        }
        assertEquals(ProcessingAnimationType.LOADING_ALL, chart.currentlyProcessingAnimationType);
        assertEquals((b1 - a1) * scale, firstY(bmp, x1, BLUE) - firstY(bmp, x1, RED), 4);
    }

    // At an x where all values are zero, 100% stacked areas and lines stay on the zero baseline.
    @Test
    public void hundredPercentStackOfZerosStaysAtTheBaseline() {
        for (ChartType type : new ChartType[]{ChartType.AREA, ChartType.LINE}) {
            FlexChart chart = chart(type, ChartStackingType.STACKED100PC, false, false, items(new double[]{4, 5, 0, 5, 4}, new double[]{2, 3, 0, 3, 2}));
            draw(chart);
            int n = 0;
            for (PointPlottedElement p : (type == ChartType.AREA ? chart.areaPlotter : chart.linePlotter).elementsToPlot)
                if (p.seriesElementIndex == 2) {
                    n++;
                    assertEquals(type.toString(), px(chart, 2, 0)[1], p.y, 1.01);
                }
            assertEquals(2, n);
        }
    }

    // A bubble series with its own items on a chart without items is drawn, and each bubble is
    // hit within its drawn radius plus the tooltip threshold.
    @Test
    @Config(qualifiers = "mdpi")
    public void bubbleSeriesWithOwnItemsIsHitWithinItsDrawnRadius() {
        FlexChart chart = chart(ChartType.BUBBLE, ChartStackingType.NONE, false, false, null);
        chart.getTooltip_2().setThreshold(10);
        chart.getSeries().remove(1);
        chart.getSeries().get(0).setItemsSource(items(A, B));
        draw(chart);
        List<BubblePlottedElement> bubbles = chart.bubblePlotter.elementsToPlot;
        assertEquals(5, bubbles.size());
        for (int i = 0; i < 5; i++)
            assertEquals(2 * (chart.plotRenderEngine.getDimensionSize(bubbles.get(i).size) + 10),
                    chart.getPlotElementHitTestInfoCollection().get(i).region.width(), 1.01);
    }

    // The tooltip threshold widens only the hit region: a candle keeps its span from high to low.
    @Test
    public void candleKeepsItsSpanWithATooltipThreshold() {
        FlexChart chart = chart(ChartType.CANDLE, ChartStackingType.NONE, false, false, items(A, B));
        chart.getTooltip_2().setThreshold(10);
        chart.refreshChart();
        draw(chart);
        FinancePlottedElement e = chart.financePlotter.elementsToPlot.get(0);
        assertEquals(e.low - e.high, e.rect.height());
    }

    // A hidden finance series leaves the value range to the visible one.
    @Test
    public void hiddenFinanceSeriesDoesNotWidenTheValueRange() {
        FlexChart chart = chart(ChartType.HLOC, ChartStackingType.NONE, false, false, items(A, B));
        chart.getSeries().get(0).setVisibility(ChartSeriesVisibilityType.HIDDEN);
        draw(chart);
        assertEquals(3.5, chart.getAxisY().getActualDataMax(), 1e-9);
        assertEquals(1.5, chart.getAxisY().getActualDataMin(), 1e-9);
        // The analysis itself reads the bound lows.
        assertEquals(1.5, chart.getAxisY().getDataInfo().getMinY(), 1e-9);
    }

    // Data labels of horizontal bars anchor at the value end: a negative bar at its left edge.
    @Test
    public void horizontalBarLabelsAnchorAtTheValueEnd() {
        FlexChart chart = chart(ChartType.BAR, ChartStackingType.NONE, false, false, items(new double[]{-3, -3, -3}, B));
        chart.getDataLabel().setPosition(ChartLabelPosition.LEFT);
        float[] anchor = new float[2];
        chart.setRenderDataLabel(args -> {
            if (args.length > 12 && (int) args[4] == 1) anchor[chart.getSeries().indexOf(args[3])] = ((PointF) args[12]).x;
            return null;
        });
        draw(chart);
        assertEquals(bar(chart, 0, 1).left, anchor[0], 1.01);
        assertEquals(bar(chart, 1, 1).right, anchor[1], 1.01);
    }
}

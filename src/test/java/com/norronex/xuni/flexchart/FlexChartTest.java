package com.norronex.xuni.flexchart;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norronex.xuni.core.ObservableList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlexChartTest {
    static final int RED = 0xFFFF0000, BLUE = 0xFF0000FF, GREEN = 0xFF00C000;
    static final int W = 400, H = 400;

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
        double[] a = {4, 5, 6, 5, 4}, b = {2, 3, 2, 3, 2};
        for (int i = 0; i < a.length; i++) list.add(new Item("c" + i, a[i], b[i]));
        return list;
    }

    /** A chart as an app builds it: in an activity, two series bound by name, laid out 400 x 400. */
    static FlexChart chart(ChartType type) {
        FlexChart chart = new FlexChart(Robolectric.buildActivity(Activity.class).setup().get());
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

    static void show(FlexChart chart) {
        ((Activity) chart.getContext()).setContentView(chart, new ViewGroup.LayoutParams(W, H));
        chart.measure(View.MeasureSpec.makeMeasureSpec(W, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(H, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, W, H);
    }

    static Bitmap draw(View v) {
        Bitmap bmp = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bmp));
        return bmp;
    }

    static void touch(FlexChart chart, int action, float x, float y) {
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

    static boolean near(int c, int color) {
        return Math.abs(Color.red(c) - Color.red(color)) < 70 && Math.abs(Color.green(c) - Color.green(color)) < 70
                && Math.abs(Color.blue(c) - Color.blue(color)) < 70;
    }

    /** Whether a pixel within 2 px of (x, y) is close to color. */
    static boolean near(Bitmap bmp, float x, float y, int color) {
        for (int dx = -2; dx <= 2; dx++)
            for (int dy = -2; dy <= 2; dy++)
                if (near(bmp.getPixel(Math.round(x) + dx, Math.round(y) + dy), color)) return true;
        return false;
    }

    @Test
    public void axesScaleLabelAndConvert() {
        FlexChart chart = chart(ChartType.LINE);
        ChartAxis y = chart.getAxisY(), x = chart.getAxisX();
        // Automatic limits follow the data; the X axis shows the bound names.
        assertEquals(2, y.getActualMin(), 0);
        assertEquals(6, y.getActualMax(), 0);
        assertEquals("[2, 3, 4, 5, 6]", y.tempLabels.toString());
        assertEquals("[c0, c1, c2, c3, c4]", x.tempLabels.toString());
        PointF p = chart.dataToPoint(2d, 5d);
        PointF back = chart.pointToData((double) p.x, (double) p.y);
        assertEquals(2, back.x, 0.01);
        assertEquals(5, back.y, 0.01);
        assertEquals(chart.getPlotRect().top, chart.dataToPoint(2d, 6d).y, 0.5);

        // Set limits, unit and format; grid lines in their color at each major value.
        y.setMin(0d);
        y.setMax(10d);
        y.setMajorUnit(2d);
        y.setMajorGridColor(GREEN);
        y.setFormat("0.0");
        assertEquals("[0.0, 2.0, 4.0, 6.0, 8.0, 10.0]", y.tempLabels.toString());
        RectF plot = new RectF(chart.getPlotRect());
        assertEquals(plot.bottom, chart.dataToPoint(0d, 0d).y, 0.5);
        Bitmap bmp = draw(chart);
        float gridY = chart.dataToPoint(0d, 8d).y;
        for (int yy = 0; yy < 400; yy += 1) { int c = bmp.getPixel((int) plot.left + 3, yy); if (c != -1) System.out.println(yy + " " + Integer.toHexString(c)); }
        System.out.println("gridY " + gridY + " plot " + plot + " grid " + y.isMajorGridVisible() + " " + y.getMajorGridWidth() + " " + Integer.toHexString(y.getMajorGridColor()));
        assertTrue(near(bmp, plot.left + 3, gridY, GREEN));
        y.setMajorGridVisible(false);
        assertFalse(near(draw(chart), plot.left + 3, gridY, GREEN));

        // A title takes room beside the axis.
        y.setTitle("Value");
        chart.refreshChart();
        assertTrue(chart.getPlotRect().left > plot.left + 5);

        // Log base: limits widen to whole powers and labels sit on them.
        y.setMin(null);
        y.setMax(null);
        y.setLogBase(10f);
        chart.refreshChart();
        assertEquals(1, y.getActualMin(), 0);
        assertEquals(10, y.getActualMax(), 0);
        assertEquals(2, y.tempLabels.size());
        assertEquals((chart.getPlotRect().top + chart.getPlotRect().bottom) / 2, chart.dataToPoint(0d, Math.sqrt(10)).y, 1);
        y.setLogBase(null);

        // An origin on the X axis draws its line across the plot at that Y value.
        x.setLineColor(GREEN);
        x.setOrigin(3f);
        bmp = draw(chart);
        PointF o = chart.dataToPoint(0.5d, 3d);
        assertTrue(o.y < chart.getPlotRect().bottom - 20);
        assertTrue(near(bmp, o.x, o.y, GREEN));

        // Long labels that overlap are thinned unless Show is set.
        List<Item> wide = new ArrayList<>();
        for (int i = 0; i < 12; i++) wide.add(new Item("category " + i, i, i));
        chart.setItemsSource(wide);
        assertTrue(x.majorGridLabelsToDraw.size() < 12);
        x.setOverlappingLabels(ChartOverlappingLabels.Show);
        chart.refreshChart();
        assertEquals(12, x.majorGridLabelsToDraw.size());
    }
}

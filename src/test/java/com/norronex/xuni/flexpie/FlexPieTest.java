/*
 * Robolectric tests with native graphics that build a FlexPie inside an activity, fix it at 400 by
 * 400 pixels, render it into a bitmap and check pixel colours at points given by angle and
 * fraction of the pie radius. Taps go through dispatchTouchEvent, and animations are advanced by
 * moving the main looper's clock. The helpers run in a fixed order: pie() builds and shows the
 * chart, pt() and at() read the laid-out plot rectangle, and draw() must come before sampling or
 * before hit tests that read label or legend rectangles.
 */
package com.norronex.xuni.flexpie;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norronex.xuni.chartcore.ChartElement;
import com.norronex.xuni.chartcore.ChartPositionType;
import com.norronex.xuni.core.ObservableList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlexPieTest {
    /**
     * Five opaque colours; slice i is expected in PAL[i], so pixel checks compare exactly against
     * these values.
     */
    static final int[] PAL = {0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFFFFFF00, 0xFF00FFFF};

    /**
     * Items are read by field name through binding "value" and bindingName "name"; a binding
     * naming a field these lack yields no values.
     */
    public static class Item {
        public String name;
        public double value;

        Item(String n, double v) {
            name = n;
            value = v;
        }
    }

    /**
     * Names run s0, s1, and so on, so items(1, 3) gives s0=1 and s1=3; the list is observable so
     * later adds reach the pie.
     */
    static ObservableList<Object> items(double... values) {
        ObservableList<Object> list = new ObservableList<>();
        for (int i = 0; i < values.length; i++) list.add(new Item("s" + i, values[i]));
        return list;
    }

    /**
     * The activity is taken through its full setup so the pie can become its content view.
     */
    static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A FlexPie as an app builds it: in an activity, items bound by binding and bindingName. */
    static FlexPie pie(boolean animated, boolean legend, double... values) {
        FlexPie pie = new FlexPie(activity());
        pie.setAnimated(animated);
        pie.setPalette(PAL);
        // White view and plot backgrounds let empty areas be asserted as Color.WHITE.
        pie.setBackgroundColor(Color.WHITE);
        pie.setPlotAreaBackgroundColor(Color.WHITE);
        // Without a legend, no legend pixels mix into the pixel checks.
        if (!legend) pie.getLegend().setPosition(ChartPositionType.NONE);
        pie.setBinding("value");
        pie.setBindingName("name");
        pie.setItemsSource(items(values));
        // Shown before returning so getPlotRect already has a laid-out size when tests call pt().
        show(pie);
        return pie;
    }

    static void show(FlexPie pie) {
        ((Activity) pie.getContext()).setContentView(pie, new ViewGroup.LayoutParams(400, 400));
        // Measured and laid out directly with exact specs so the size is fixed at 400 by 400
        // without waiting for a layout pass.
        pie.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        pie.layout(0, 0, 400, 400);
    }

    static Bitmap draw(View v) {
        // A fresh bitmap each call, the same size as the view, so every coordinate from pt() falls
        // inside it.
        Bitmap bmp = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bmp));
        return bmp;
    }

    /** Point at angle deg (0 right, 90 down) and fraction f of the pie radius. */
    static float[] pt(FlexPie pie, double deg, double f) {
        RectF r = pie.getPlotRect();
        // For a plot 400 wide centred at (200, 200), deg 90 and f 0.5 give radius 100 and the
        // point (200, 300), since screen y grows downward.
        double rad = Math.toRadians(deg), radius = r.width() / 2 * f;
        return new float[]{(float) (r.centerX() + radius * Math.cos(rad)), (float) (r.centerY() + radius * Math.sin(rad))};
    }

    static int at(FlexPie pie, Bitmap bmp, double deg, double f) {
        float[] p = pt(pie, deg, f);
        // Rounded to the nearest pixel; tests sample well inside slices so rounding cannot cross a
        // boundary.
        return bmp.getPixel(Math.round(p[0]), Math.round(p[1]));
    }

    static void tap(FlexPie pie, float[] p) {
        // Only ACTION_DOWN is sent, and the tests assert selection right after it.
        pie.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
    }

    static void idle(long ms) {
        // Moving the looper clock runs the posted animation frames; 1500 ms is enough for the load
        // animation to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void slicesInProportionAsPieDoughnutWithStartAngleAndReversed() {
        // Values 1 and 3 give slice 0 a quarter (90 degrees, 180..270) and slice 1 the remaining
        // 270 degrees.
        FlexPie pie = pie(false, false, 1, 3);
        Bitmap bmp = draw(pie);
        // Slice 0 is a quarter starting at the left side, clockwise; slice 1 is the other 3/4.
        assertEquals(PAL[0], at(pie, bmp, 225, 0.6));
        assertEquals(PAL[1], at(pie, bmp, 315, 0.6));
        assertEquals(PAL[1], at(pie, bmp, 135, 0.6));
        assertEquals(PAL[1], at(pie, bmp, 170, 0.9));

        // With an inner radius of half, the hole shows the white background at 0.3 of the radius,
        // and the ring holds the slices at 0.75.
        pie.setInnerRadius(0.5f);
        bmp = draw(pie);
        assertEquals(Color.WHITE, at(pie, bmp, 225, 0.3));
        assertEquals(PAL[0], at(pie, bmp, 225, 0.75));
        assertEquals(PAL[1], at(pie, bmp, 45, 0.75));

        // Start angle 90 moves slice 0 to 270..360, so 315 is its middle.
        pie.setStartAngle(90);
        bmp = draw(pie);
        assertEquals(PAL[0], at(pie, bmp, 315, 0.75));
        assertEquals(PAL[1], at(pie, bmp, 225, 0.75));

        // Reversing puts slice 0 back over 225 and slice 1 over 315.
        pie.setReversed(true);
        bmp = draw(pie);
        assertEquals(PAL[0], at(pie, bmp, 225, 0.75));
        assertEquals(PAL[1], at(pie, bmp, 315, 0.75));

        // A binding to a property the items lack counts as no values: nothing is drawn.
        pie.setBinding("weight");
        assertEquals(Color.WHITE, at(pie, draw(pie), 225, 0.75));
    }

    @Test
    public void legendHasOneEntryPerSlice() {
        FlexPie pie = pie(false, true, 1, 2, 3);
        pie.getLegend().setPosition(ChartPositionType.RIGHT);
        Bitmap bmp = draw(pie);
        // rectLegend is read after draw, which is when the legend rectangle has been placed.
        RectF legend = pie.rectLegend;
        assertTrue(legend.left >= pie.getPlotRect().right);
        List<Integer> found = new ArrayList<>();
        // Every legend pixel is scanned for distinct colours: swatches of the three slices must
        // appear, and the fourth palette colour must not, since there are only three slices.
        for (int x = (int) legend.left; x < legend.right; x++)
            for (int y = (int) legend.top; y < legend.bottom; y++) {
                int c = bmp.getPixel(x, y);
                if (!found.contains(c)) found.add(c);
            }
        assertTrue(found.containsAll(Arrays.asList(PAL[0], PAL[1], PAL[2])));
        assertFalse(found.contains(PAL[3]));
        // A tap on the legend selects no slice.
        assertNull(pie.hitTest(legend.centerX(), legend.centerY()));

        // The header and footer strips are hit as such.
        pie.setHeader("Header");
        pie.setFooter("Footer");
        draw(pie);
        // y 10 and y 390 fall in the top and bottom strips of the 400 pixel view.
        assertEquals(ChartElement.Header, pie.hitTest(200, 10).chartElement);
        assertEquals(ChartElement.Footer, pie.hitTest(200, 390).chartElement);
    }

    @Test
    public void dataLabelsAtEachPosition() {
        // Four equal slices of 90 degrees each; 225 at 0.3 lies in the slice spanning 180..270.
        FlexPie pie = pie(false, false, 1, 1, 1, 1);
        pie.getDataLabel().setDataLabelFontColor(Color.BLACK);
        for (PieLabelPosition position : PieLabelPosition.values()) {
            pie.getDataLabel().setPosition(position);
            Bitmap bmp = draw(pie);
            float[] p = pt(pie, 225, 0.3);
            Rect label = pie.hitTest(p[0], p[1]).angleIndex.dataLabelRect;
            RectF plot = pie.getPlotRect();
            // Distance of the label centre from the pie centre in radii; a centre 100 px away on a
            // 200 px radius gives 0.5.
            double d = Math.hypot(label.exactCenterX() - plot.centerX(), label.exactCenterY() - plot.centerY()) / (plot.width() / 2);
            int dark = 0;
            for (int x = label.left; x < label.right; x++)
                for (int y = label.top; y < label.bottom; y++)
                    if (Color.red(bmp.getPixel(x, y)) < 100 && Color.green(bmp.getPixel(x, y)) < 100) dark++;
            switch (position) {
                case NONE:
                    assertEquals(0, dark);
                    break;
                case CENTER:
                    assertEquals(0.5, d, 0.02);
                    break;
                case INSIDE:
                    assertTrue(d > 0.5 && d < 1);
                    break;
                case OUTSIDE:
                    assertTrue(d > 1);
                    break;
            }
            if (position != PieLabelPosition.NONE) assertTrue(position + " label drawn", dark > 0);
        }

        // On a reversed pie the slice at 180..270 gets its label at its own middle, 225 degrees.
        pie.setReversed(true);
        draw(pie);
        float[] p = pt(pie, 225, 0.5);
        Rect label = pie.hitTest(p[0], p[1]).angleIndex.dataLabelRect;
        RectF plot = pie.getPlotRect();
        // atan2 returns -135 for 225 degrees, so adding 360 compares it as 225, within 2 degrees.
        assertEquals(225, Math.toDegrees(Math.atan2(label.exactCenterY() - plot.centerY(), label.exactCenterX() - plot.centerX())) + 360, 2);
    }

    @Test
    public void tapSelectsSliceWithOffsetAndPosition() {
        // Values 1, 1, 2 out of 4 give slices at 180..270, 270..360 and 0..180.
        FlexPie pie = pie(false, false, 1, 1, 2);
        // The selected slice is pushed out by 0.2 of the radius and turned so that its middle
        // faces the top.
        pie.setSelectedItemOffset(0.2f);
        pie.setSelectedItemPosition(ChartPositionType.TOP);
        assertEquals(0, pie.hitTest(pt(pie, 225, 0.5)[0], pt(pie, 225, 0.5)[1]).dataPoint.pointIndex);
        assertEquals(2, pie.hitTest(pt(pie, 90, 0.5)[0], pt(pie, 90, 0.5)[1]).dataPoint.pointIndex);
        final List<FlexPieHitTestInfo> raised = new ArrayList<>();
        pie.getSelectionChanged().addHandler((sender, args) -> raised.add((FlexPieHitTestInfo) args), this);

        // 315 is the middle of slice 1, so the tap selects index 1 and raises one event.
        tap(pie, pt(pie, 315, 0.5));
        assertEquals(1, pie.getSelectedIndex());
        assertEquals(1, raised.size());
        assertEquals(1, raised.get(0).dataPoint.pointIndex);
        // Slice 1 (270..360) is turned so its middle is at the top, and pushed outward.
        Bitmap bmp = draw(pie);
        // Slice 1 now spans 225..315, and its offset makes it reach 1.1 of the radius along 270,
        // while unselected slices such as the one at 180 stop at the rim.
        assertEquals(PAL[1], at(pie, bmp, 270, 0.5));
        assertEquals(PAL[1], at(pie, bmp, 270, 1.1));
        assertEquals(Color.WHITE, at(pie, bmp, 180, 1.1));
        // Slice 0 turned by the same -45 degrees now spans 135..225, so 180 stays in it.
        assertEquals(PAL[0], at(pie, bmp, 180, 0.5));
        assertEquals(1, pie.hitTest(pt(pie, 270, 0.5)[0], pt(pie, 270, 0.5)[1]).dataPoint.pointIndex);

        // A tap outside every slice clears the selection.
        tap(pie, new float[]{2, 2});
        // -1 means no selection; the event is raised again, with null as its argument.
        assertEquals(-1, pie.getSelectedIndex());
        assertEquals(2, raised.size());
        assertNull(raised.get(1));
    }

    @Test
    public void tooltipShowsTappedSlice() {
        FlexPie pie = pie(false, false, 1, 3);
        // The default tooltip view stays invisible until a slice is tapped.
        DefaultTooltipView tip = (DefaultTooltipView) pie.getTooltip_2().content;
        assertEquals(View.INVISIBLE, tip.getVisibility());
        // 90 degrees at half radius lies in slice 1, named s1 with value 3, shown without
        // decimals.
        tap(pie, pt(pie, 90, 0.5));
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("s1", tip.title.getText().toString());
        assertEquals("3", tip.content.getText().toString());
        tap(pie, new float[]{2, 2});
        assertEquals(View.INVISIBLE, tip.getVisibility());
    }

    @Test
    public void loadAndUpdateAnimationsReachEndState() {
        // An animated pie given items starts in LOADING, and before any frame runs it draws
        // nothing at 225 and raises no Rendered event.
        FlexPie pie = pie(true, false, 1, 3);
        final int[] rendered = {0};
        pie.getRendered().addHandler((s, a) -> rendered[0]++, this);
        assertEquals(ProcessingAnimationType.LOADING, pie.currentlyProcessingAnimationType);
        assertEquals(Color.WHITE, at(pie, draw(pie), 225, 0.6));
        assertEquals(0, rendered[0]);
        // A turned pie under the load clip leaves the canvas as it found it.
        pie.setAnimationRotate(30);
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        // Equal save counts before and after draw mean every save or clip made while drawing was
        // restored.
        int saves = canvas.getSaveCount();
        pie.draw(canvas);
        assertEquals(saves, canvas.getSaveCount());
        pie.setAnimationRotate(-1);
        // After 1.5 s of looper time the load has ended, Rendered has fired and slice 0 is in
        // place.
        idle(1500);
        assertEquals(ProcessingAnimationType.NONE, pie.currentlyProcessingAnimationType);
        assertTrue(rendered[0] > 0);
        assertEquals(PAL[0], at(pie, draw(pie), 225, 0.6));

        ((ObservableList<Object>) pie.getItemsSource()).add(new Item("s2", 4));
        assertEquals(ProcessingAnimationType.UPDATE, pie.currentlyProcessingAnimationType);
        // Twenty steps of 100 ms, drawing between steps, carry the update through its frames to
        // the end.
        for (int i = 0; i < 20; i++) {
            idle(100);
            draw(pie);
        }
        assertEquals(ProcessingAnimationType.NONE, pie.currentlyProcessingAnimationType);
        assertEquals(Arrays.asList(1.0, 3.0, 4.0), pie.values);
        Bitmap bmp = draw(pie);
        // Values 1, 3, 4 out of 8 give slice 0 180..225, slice 1 225..360 and slice 2 0..180,
        // hence the sample angles 200, 300 and 90.
        assertEquals(PAL[0], at(pie, bmp, 200, 0.6));
        assertEquals(PAL[1], at(pie, bmp, 300, 0.6));
        assertEquals(PAL[2], at(pie, bmp, 90, 0.6));
    }

    @Test
    public void animatedPieFilledFromEmpty() {
        // Starts with no values, then gets a first item only after the load animation has ended.
        FlexPie pie = pie(true, false);
        idle(1500);
        ObservableList<Object> list = (ObservableList<Object>) pie.getItemsSource();
        list.add(new Item("s0", 1));
        idle(1500);
        draw(pie);
        // Inserting at index 0 makes the values [3, 1], so slice 0 covers 270 degrees from 180
        // through 90.
        list.add(0, new Item("s1", 3));
        for (int i = 0; i < 20; i++) {
            idle(100);
            draw(pie);
        }
        assertEquals(ProcessingAnimationType.NONE, pie.currentlyProcessingAnimationType);
        assertEquals(Arrays.asList(3.0, 1.0), pie.values);
        tap(pie, pt(pie, 90, 0.5));
        // The tap at 90 degrees therefore selects index 0.
        assertEquals(0, pie.getSelectedIndex());
    }

    @Test
    public void attributesAndPaletteResourceApplied() {
        Activity activity = activity();
        // The palette comes from a string-array resource, and the other attributes mirror the
        // setters used elsewhere.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.flexPie_palette, "@array/flexPieCocoaPalette")
                .addAttribute(R.attr.flexPie_binding, "value")
                .addAttribute(R.attr.flexPie_bindingName, "name")
                .addAttribute(R.attr.flexPie_innerRadius, "0.5")
                .addAttribute(R.attr.flexPie_startAngle, "90")
                .addAttribute(R.attr.flexPie_animated, "false")
                .addAttribute(R.attr.flexPie_legend_position, "NONE")
                .addAttribute(R.attr.flexPie_headerFontWeight, "BOLD")
                .addAttribute(R.attr.flexPie_borderWidth, "20")
                .addAttribute(R.attr.flexPie_borderColor, "#FF000000")
                .build();
        FlexPie pie = new FlexPie(activity, attrs);
        String[] cocoa = activity.getResources().getStringArray(R.array.flexPieCocoaPalette);
        // One palette entry per string in the resource array.
        assertEquals(cocoa.length, pie.getPalette().length);
        pie.setItemsSource(items(1, 3));
        show(pie);
        Bitmap bmp = draw(pie);
        // Start angle 90 places slice 0 over 270..360, and inner radius 0.5 leaves 0.3 of the
        // radius outside the ring.
        assertEquals(Color.parseColor(cocoa[0]), at(pie, bmp, 315, 0.75));
        assertEquals(Color.parseColor(cocoa[1]), at(pie, bmp, 135, 0.75));
        assertNotEquals(Color.parseColor(cocoa[0]), at(pie, bmp, 315, 0.3));
        assertTrue(pie.getHeaderFontTypeface().isBold());
        // The frame is drawn with the chart's border width.
        assertEquals(Color.BLACK, bmp.getPixel(200, 5));
        // Not animated, so a tap selects at once.
        tap(pie, pt(pie, 135, 0.75));
        // 135 degrees lies in slice 1.
        assertEquals(1, pie.getSelectedIndex());
    }
}

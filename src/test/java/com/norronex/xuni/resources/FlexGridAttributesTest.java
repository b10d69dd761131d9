/*
 * Builds a FlexGrid from an attribute set of string values and checks that each value is parsed
 * into the type its getter returns: enum names, a boolean, an int, floats, a format string and an
 * ARGB colour. It then binds six rows, lays the grid out at 400 by 400 and draws it into a bitmap.
 * Finally it counts the pixels of the XML alternating colour down one column, proving that the
 * colour is used when painting and not only stored.
 */
package com.norronex.xuni.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.norronex.xuni.flexgrid.FlexGrid;
import com.norronex.xuni.flexgrid.GridAllowMerging;
import com.norronex.xuni.flexgrid.GridHeadersVisibility;
import com.norronex.xuni.flexgrid.GridLinesVisibility;
import com.norronex.xuni.flexgrid.GridSelectionMode;
import com.norronex.xuni.flexgrid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * NATIVE graphics mode makes Robolectric rasterize Canvas calls for real, so getPixel later
 * returns the colours that were drawn.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlexGridAttributesTest {

    /**
     * Item type for the items source; name and qty can be read both as public fields and through
     * the getters.
     */
    public static class Row {
        public String name;
        public int qty;

        Row(String name, int qty) {
            this.name = name;
            this.qty = qty;
        }

        public String getName() {
            return name;
        }

        public int getQty() {
            return qty;
        }
    }

    @Test
    public void xmlAttributesReachTheGrid() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlexGrid grid = new FlexGrid(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.flexGrid_selectionMode, "CELL_RANGE")
                .addAttribute(R.attr.flexGrid_gridLinesVisibility, "ROW")
                .addAttribute(R.attr.flexGrid_headersVisibility, "COLUMN")
                .addAttribute(R.attr.flexGrid_allowMerging, "ALL_HEADERS")
                .addAttribute(R.attr.flexGrid_readOnly, "true")
                .addAttribute(R.attr.flexGrid_frozenRows, "2")
                .addAttribute(R.attr.flexGrid_fontSize, "18.5")
                .addAttribute(R.attr.flexGrid_cellPaddingLeft, "7")
                .addAttribute(R.attr.flexGrid_groupHeaderFormat, "{value} ({count})")
                .addAttribute(R.attr.flexGrid_alternatingRowBackgroundColor, "#FF12C034")
                .build());
        activity.setContentView(grid);

        assertEquals(GridSelectionMode.CELL_RANGE, grid.getSelectionMode());
        assertEquals(GridLinesVisibility.ROW, grid.getGridLinesVisibility());
        assertEquals(GridHeadersVisibility.COLUMN, grid.getHeadersVisibility());
        assertEquals(GridAllowMerging.ALL_HEADERS, grid.getAllowMerging());
        assertTrue(grid.isReadOnly());
        assertEquals(2, grid.getFrozenRows());
        // A delta of 0 demands an exact match, which works because 18.5 is exactly representable
        // as a float.
        assertEquals(18.5f, grid.getFontSize(), 0f);
        assertEquals(7f, grid.getCellPaddingLeft(), 0f);
        assertEquals("{value} ({count})", grid.getGroupHeaderFormat());
        assertEquals(Integer.valueOf(0xFF12C034), grid.getAlternatingRowBackgroundColor());

        // The alternating colour from XML is what every second row is painted with.
        List<Row> rows = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            rows.add(new Row("r" + i, i));
        }
        grid.setItemsSource(rows);
        grid.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 400, 400);
        // ARGB_8888 keeps full 8-bit channels, so an opaque painted pixel reads back as exactly
        // 0xFF12C034.
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        grid.draw(new Canvas(bitmap));
        int painted = 0;
        for (int y = 0; y < 400; y++) {
            if (bitmap.getPixel(200, y) == 0xFF12C034) {
                painted++;
            }
        }
        // Only the column at x = 200 is sampled, and each row band painted in that colour adds its
        // height in pixels. The bound of 20 out of 400 is loose, so the check does not depend on
        // exact row heights.
        assertTrue("alternating rows painted: " + painted, painted > 20);
    }
}

package com.norronex.xuni.resources;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.norronex.xuni.chartcore.Palettes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * aapt builds res/ into the generated input R and the resource table; every constant of the four
 * given R classes must be equal there (ids and styleable indexes), and each id must name the
 * resource the class names, so code compiled against the given classes finds the right resource.
 */
@RunWith(RobolectricTestRunner.class)
public class GivenResourceIdsTest {

    @Test
    public void givenIdsNameTheBuiltResources() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Resources res = activity.getResources();
        int checked = 0;
        for (String pkg : new String[] {"chartcore", "flexchart", "flexgrid", "flexpie"}) {
            for (Class<?> type : Class.forName("com.norronex.xuni." + pkg + ".R").getClasses()) {
                String typeName = type.getSimpleName();
                Class<?> built = Class.forName("com.norronex.xuni.input.R$" + typeName);
                for (Field f : type.getFields()) {
                    String where = pkg + " R." + typeName + "." + f.getName();
                    Object builtValue = built.getField(f.getName()).get(null);
                    if (f.getType() == int[].class) {
                        assertArrayEquals(where, (int[]) f.get(null), (int[]) builtValue);
                    } else {
                        int id = f.getInt(null);
                        assertEquals(where, id, builtValue);
                        if (!typeName.equals("styleable")) {
                            assertEquals(where, typeName + "/" + f.getName(),
                                    res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id));
                        }
                    }
                    checked++;
                }
            }
        }
        assertEquals(583, checked);

        // The default palette holds the colours of Palettes.STANDARD, as the chart's fallback does.
        String[] palette = res.getStringArray(com.norronex.xuni.flexpie.R.array.flexPieDefaultflexPiePalette);
        int[] colors = new int[palette.length];
        for (int i = 0; i < palette.length; i++) {
            colors[i] = Color.parseColor(palette[i]);
        }
        assertArrayEquals(Palettes.STANDARD, colors);

        // The tooltip layout holds the two views the tooltips look up.
        LinearLayout parent = new LinearLayout(activity);
        LayoutInflater.from(activity).inflate(com.norronex.xuni.chartcore.R.layout.tooltip, parent, true);
        View title = parent.findViewById(com.norronex.xuni.chartcore.R.id.tooltipTitle);
        assertNotNull(title);
        assertNotNull(parent.findViewById(com.norronex.xuni.chartcore.R.id.tooltipContent));
    }
}

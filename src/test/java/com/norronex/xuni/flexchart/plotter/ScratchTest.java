package com.norronex.xuni.flexchart.plotter;

import static com.norronex.xuni.flexchart.plotter.PlotterTest.*;

import com.norronex.xuni.core.ObservableList;
import com.norronex.xuni.flexchart.ChartStackingType;
import com.norronex.xuni.flexchart.ChartType;
import com.norronex.xuni.flexchart.FlexChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchTest {
    @Test
    public void scratch() {
        ObservableList<Item> items = items(A, B);
        FlexChart chart = chart(ChartType.COLUMN, ChartStackingType.NONE, false, true, items);
        System.out.println("state0 " + chart.currentlyProcessingAnimationType + " anims=" + chart.getValueAnimators().size() + " toDraw=" + chart.barPlotter.elementsToDraw.size()+ " pool=" + chart.barPlotter.elementsToDrawPool);
        for (int i = 0; i < 5; i++) { idle(100); draw(chart); System.out.println("t " + chart.currentlyProcessingAnimationType + " toDraw=" + chart.barPlotter.elementsToDraw.size()); }
        idle(1500);
        System.out.println("state1 " + chart.currentlyProcessingAnimationType);
        items.add(new Item(5, 4, 2));
        System.out.println("state2 " + chart.currentlyProcessingAnimationType + " action=" + chart.lastCollectionChangeEventAction + " anims=" + chart.getValueAnimators().size());
        idle(50);
        System.out.println("state3 " + chart.currentlyProcessingAnimationType);
    }
}

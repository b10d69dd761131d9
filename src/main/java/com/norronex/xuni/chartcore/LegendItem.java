/*
 * Mutable record for one legend entry: label text, on/off state, and positions for its rectangle
 * and text; ChartLegend.draw() reads the text, the state and the text point.
 */
package com.norronex.xuni.chartcore;

public class LegendItem {
    public String text = "";
    public boolean isTurnedOn = true;
    public float rectLeft;
    public float rectTop;
    public float textX;
    public float textY;

    public LegendItem() {

    }

    public LegendItem(float rectLeft, float rectTop, float textX, float textY, String text) {
        this.rectLeft = rectLeft;
        this.rectTop = rectTop;
        this.textX = textX;
        this.textY = textY;
        this.text = text;
    }

}

/*
 * Reads a fixed set of colors and three text sizes from the context's current theme, all in the
 * constructor, and exposes them through getters. The colors come from a single styled-attribute
 * lookup. Each text size takes two steps: the theme gives the resource id of a textAppearance
 * style, then textSize is read from that style. The sizes are finally converted from pixels to
 * density-independent units using the display density. Nothing changes after construction, and the
 * stored context is used only for that conversion.
 */
package com.norronex.xuni.core.view.style;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.DisplayMetrics;

public class BaseTheme {
    public BaseTheme(Context ctx)
    {
        this.context = ctx;

        int textAppearanceStyle[] = new int[]{
                android.R.attr.textColor ,
                android.R.attr.textSize, android.R.attr.textStyle, android.R.attr.typeface};

        // Each attribute's position in this array is the index passed to getColor and
        // getResourceId below, so reordering or inserting entries means renumbering every read. A
        // color the theme does not define comes back as the default 0.
        TypedArray a = ctx.getTheme().obtainStyledAttributes(
                new int[]{
                        android.R.attr.colorBackground, //0
                        android.R.attr.textColorPrimary, //1
                        android.R.attr.colorActivatedHighlight, //2
                        android.R.attr.colorForeground, //3
                        android.R.attr.textColorPrimaryInverse, //4
                        android.R.attr.colorPressedHighlight, //5
                        android.R.attr.textColorSecondary,//6
                        android.R.attr.textColorTertiary, //7
                        android.R.attr.textColorPrimaryDisableOnly,//8
                        android.R.attr.colorFocusedHighlight, //9
                        android.R.attr.textAppearanceSmall, //10
                        android.R.attr.textAppearanceMedium, //11
                        android.R.attr.textAppearanceLarge}); //12
        colorBackground = a.getColor(0,0);
        textColorPrimary = a.getColor(1,0);
        colorActivatedHighlight = a.getColor(2,0);
        colorForeground = a.getColor(3,0);
        textColorPrimaryInverse = a.getColor(4,0);
        colorPreesedHightlight = a.getColor(5,0);
        textColorSecondary = a.getColor(6,0);
        textColorTertiary = a.getColor(7,0);
        textColorPrimaryDisableOnly  = a.getColor(8,0);
        colorFocusedHighlight = a.getColor(9,0);

        //textSize小
        int textAppearanceID =  a.getResourceId(10,0);
        TypedArray appearance = ctx.getTheme().obtainStyledAttributes(null,textAppearanceStyle,0,textAppearanceID);

        appearance.recycle();

        //get text_size_small
        appearance = ctx.getTheme().obtainStyledAttributes(null,new int[]{android.R.attr.textSize},0,textAppearanceID);
        // getDimension returns pixels. If the appearance style has no textSize, the value stays -1
        // and the conversion at the end makes it negative, for example -0.5 at 320 dpi.
        textSize_Small = appearance.getDimension(0, -1);
        appearance.recycle();

        //textSize中
        textAppearanceID =  a.getResourceId(11,0);
        appearance = ctx.getTheme().obtainStyledAttributes(null,new int[]{android.R.attr.textSize},0,textAppearanceID);
        textSize_Medium = appearance.getDimension(0, -1);
        appearance.recycle();

        //textSize大
        textAppearanceID =  a.getResourceId(12,0);
        appearance = ctx.getTheme().obtainStyledAttributes(null,new int[]{android.R.attr.textSize},0,textAppearanceID);
        textSize_Large = appearance.getDimension(0, -1);
        appearance.recycle();

        // The outer array is recycled only here because getResourceId reads from it for all three
        // sizes above.
        a.recycle();

        //convert pixels to dp
        textSize_Small = this.convertPixelsToDp(textSize_Small);
        textSize_Medium = this.convertPixelsToDp(textSize_Medium);
        textSize_Large = this.convertPixelsToDp(textSize_Large);
    }
    /**
     * Assigned first in the constructor because convertPixelsToDp, called at its end, reads
     * display metrics through it.
     */
    private Context context;

    private float convertPixelsToDp(float px){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Scales by the ratio of the screen's dpi to the 160 dpi baseline. The float literal keeps
        // the ratio fractional: 240 dpi gives 1.5, whereas integer division would give 1.
        return px / (metrics.densityDpi / 160f);
    }

    private int colorBackground;
    private int textColorPrimary;
    /**
     * The three text sizes hold dp values once the constructor finishes, not the raw pixels read
     * from the theme.
     */
    private float textSize_Small;
    private float textSize_Medium;
    private float textSize_Large;
    private int colorActivatedHighlight;
    private int colorForeground;
    private int textColorPrimaryInverse;
    private int colorPreesedHightlight;
    private int textColorSecondary;
    private int textColorTertiary;
    private int textColorPrimaryDisableOnly;
    private int colorFocusedHighlight;

    public int getColorBackground(){
        return colorBackground;
    }
    public int getTextColorPrimary(){
        return textColorPrimary;
    }
    public float getTextSize_Samll(){
        return textSize_Small;
    }
    public float getTextSize_Medium(){
        return textSize_Medium;
    }
    public float getTextSize_Large(){
        return textSize_Large;
    }
    public int getColorActivatedHighlight(){
        return colorActivatedHighlight;
    }
    public int getColorForeground(){
        return colorForeground;
    }
    public int getTextColorPrimaryInverse(){
        return textColorPrimaryInverse;
    }
    public int getColorPreesedHightlight(){
        return colorPreesedHightlight;
    }
    public int getTextColorSecondary(){
        return textColorSecondary;
    }
    public int getTextColorTertiary(){
        return textColorTertiary;
    }
    public int getTextColorPrimaryDisableOnly(){
        return textColorPrimaryDisableOnly;
    }
    public int getColorFocusedHighlight(){
        return colorFocusedHighlight;
    }
}

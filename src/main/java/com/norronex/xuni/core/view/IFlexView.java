package com.norronex.xuni.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;

/**
 * Reads the attribute values of a control, falling back to the control's theme resources or to
 * given default values when an attribute is not set.
 */
public interface IFlexView {

    float getResourceFloat(Context context, TypedArray ta, int i_FlexViewStyleableId, int i_FlexViewControlThemeResourceId);

    Typeface getResourceTypeface(Context context, TypedArray ta, int i_FlexViewStyleableId_FontFamily, int i_FlexViewControlThemeResourceId_FontFamily, int i_FlexViewStyleableId_FontWeight, int i_FlexViewControlThemeResourceId_FontWeight);

    int getResourceInt(Context context, TypedArray ta, int i_FlexViewStyleableId, int i_FlexViewControlThemeResourceId);

    int getResourceColor(Context context, TypedArray ta, int i_FlexViewStyleableId, int i_FlexViewControlThemeResourceId);

    int getResourceColorDefaultRealColor(Context context, TypedArray ta, int i_FlexViewStyleableId, int i_FlexViewControlThemeValue);

    int[] getResourceColorArray(Context context, TypedArray ta, int i_FlexViewStyleableId_ColorStops);

    Integer getResourceColorNullTransparent(Context context, TypedArray ta, int i_FlexViewStyleableId, int i_FlexViewControlThemeResourceId);

    Integer getResourceColorNullTransparentDefaultRealColor(Context context, TypedArray ta, int i_FlexViewStyleableId, int i_FlexViewControlThemeValue);

    String getResourceString(Context context, TypedArray ta, int i_FlexViewStyleableId);

    String getResourceString(Context context, TypedArray ta, int i_FlexViewStyleableId, int i_FlexViewControlThemeResourceId);

    boolean getResourceBoolean(Context context, TypedArray ta, int i_FlexViewStyleableId, int i_FlexViewControlThemeResourceId);

    Typeface getResourceTypefaceDefaultRealTypeface(Context context, TypedArray ta, int i_FlexViewStyleableId_FontFamily, String i_FlexViewControlThemeValue_FontFamily, int i_FlexViewStyleableId_FontWeight, int i_FlexViewControlThemeValue_FontWeight);

    int getResourceIntDefaultRealInt(Context context, TypedArray ta, int i_FlexViewStyleableId, int i_FlexViewControlThemeValue);

    String getResourceStringDefaultRealString(Context context, TypedArray ta, int i_FlexViewStyleableId, String i_FlexViewControlThemeValue);

    float getResourceFloatDefaultRealFloat(Context context, TypedArray ta, int i_FlexViewStyleableId, float i_FlexViewControlThemeValue);

    boolean getResourceBooleanDefaultRealBoolean(Context context, TypedArray ta, int i_FlexViewStyleableId, boolean i_FlexViewControlThemeValue);
}

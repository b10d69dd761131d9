/*
 * Reads styled attribute values for a view from a TypedArray, falling back either to a value
 * looked up in the context's resources by id or, in the DefaultReal variants, to a literal passed
 * by the caller. The typeface methods build a family string and an integer weight through these
 * same fallback helpers and pass both to Typeface.create. The color helpers add variants that turn
 * a fully transparent result into null, so callers can read it as having no color. The TypedArray
 * is only read here, never recycled, so the caller keeps ownership of it.
 */
package com.norronex.xuni.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;

@SuppressWarnings({"deprecation", "WeakerAccess"})
public class FlexViewImpl implements IFlexView {

    @Override
    @SuppressWarnings("unused")
    public float getResourceFloat(Context context, TypedArray ta, int i_FlexViewStyleableId, int i_FlexViewControlThemeResourceId) {
        // Float.MIN_VALUE, the smallest positive float, marks an absent attribute; an attribute
        // explicitly set to exactly that value also falls through to the theme resource.
        float returnValue = ta.getFloat(i_FlexViewStyleableId, Float.MIN_VALUE);
        if (returnValue == Float.MIN_VALUE) {
            TypedValue tv = new TypedValue();
            // Passing true resolves references so tv holds the final value; getFloat reads the
            // data bits as a float, so the resource must be a float type for the result to mean
            // anything.
            context.getResources().getValue(i_FlexViewControlThemeResourceId, tv, true);
            returnValue = tv.getFloat();
        }

        return returnValue;
    }

    @Override
    @SuppressWarnings({"unused", "ConstantConditions"})
    public Typeface getResourceTypeface(Context context, TypedArray ta, int i_FlexViewStyleableId_FontFamily, int i_FlexViewControlThemeResourceId_FontFamily, int i_FlexViewStyleableId_FontWeight, int i_FlexViewControlThemeResourceId_FontWeight) {

        String fontTypeface = ta.getString(i_FlexViewStyleableId_FontFamily);
        // A blank or whitespace-only family counts as unset here, while getResourceString falls
        // back only on null.
        if (fontTypeface == null || "".equals(fontTypeface.trim())) {
            fontTypeface = context.getResources().getString(i_FlexViewControlThemeResourceId_FontFamily);
        }

        // The weight goes through getResourceInt, so it also falls back to the theme resource, and
        // it is passed as the style argument to Typeface.create.
        int fontWeight = getResourceInt(context, ta, i_FlexViewStyleableId_FontWeight, i_FlexViewControlThemeResourceId_FontWeight);
        return Typeface.create(fontTypeface, fontWeight);
    }

    @Override
    @SuppressWarnings("unused")
    public int getResourceInt(Context context, TypedArray ta, int i_FlexViewStyleableId, int i_FlexViewControlThemeResourceId) {
        // The theme integer is read eagerly as the default even when the attribute is present, so
        // the resource id must always be valid or Resources throws NotFoundException.
        return ta.getInteger(i_FlexViewStyleableId, context.getResources().getInteger(i_FlexViewControlThemeResourceId));
    }

    @Override
    @SuppressWarnings("unused")
    public int getResourceColor(Context context, TypedArray ta, int i_FlexViewStyleableId, int i_FlexViewControlThemeResourceId) {
        // The theme color is also read eagerly; the themeless Resources.getColor is the deprecated
        // call covered by the class-level suppression.
        return ta.getColor(i_FlexViewStyleableId, context.getResources().getColor(i_FlexViewControlThemeResourceId));
    }

    @Override
    @SuppressWarnings("unused")
    public int getResourceColorDefaultRealColor(Context context, TypedArray ta, int i_FlexViewStyleableId, int i_FlexViewControlThemeValue) {
        // The last argument is the color value itself, not a resource id.
        return ta.getColor(i_FlexViewStyleableId, i_FlexViewControlThemeValue);
    }

    @Override
    @SuppressWarnings("unused")
    public int[] getResourceColorArray(Context context, TypedArray ta, int i_FlexViewStyleableId_ColorStops) {
        int[] colorArray = null;
        // Each entry is parsed with Color.parseColor, which throws IllegalArgumentException on an
        // unparseable string; when the attribute is absent the method returns null.
        CharSequence[] colorStopArray = ta.getTextArray(i_FlexViewStyleableId_ColorStops);
        if (colorStopArray != null) {
            colorArray = new int[colorStopArray.length];
            for (int i = 0; i < colorStopArray.length; i++) {
                colorArray[i] = Color.parseColor(colorStopArray[i].toString());
            }
        }
        return colorArray;

    }

    @Override
    @SuppressWarnings("unused")
    public Integer getResourceColorNullTransparent(Context context, TypedArray ta, int i_FlexViewStyleableId, int i_FlexViewControlThemeResourceId) {
        int color = getResourceColor(context, ta, i_FlexViewStyleableId, i_FlexViewControlThemeResourceId);

        // Color.TRANSPARENT is 0, so only exactly 0x00000000 maps to null; another zero-alpha
        // color such as 0x00FF0000 is returned unchanged.
        return color == Color.TRANSPARENT ? null : color;
    }

    @Override
    @SuppressWarnings("unused")
    public Integer getResourceColorNullTransparentDefaultRealColor(Context context, TypedArray ta, int i_FlexViewStyleableId, int i_FlexViewControlThemeValue) {
        int color = getResourceColorDefaultRealColor(context, ta, i_FlexViewStyleableId, i_FlexViewControlThemeValue);

        return color == Color.TRANSPARENT ? null : color;
    }

    @Override
    @SuppressWarnings("unused")
    public String getResourceString(Context context, TypedArray ta, int i_FlexViewStyleableId) {
        return ta.getString(i_FlexViewStyleableId);
    }

    @Override
    @SuppressWarnings("unused")
    public String getResourceString(Context context, TypedArray ta, int i_FlexViewStyleableId, int i_FlexViewControlThemeResourceId) {
        // An empty string attribute is returned as is; only a null value triggers the resource
        // lookup.
        String value = ta.getString(i_FlexViewStyleableId);

        if (value == null) {
            value = context.getResources().getString(i_FlexViewControlThemeResourceId);
        }

        return value;
    }

    @Override
    @SuppressWarnings("unused")
    public boolean getResourceBoolean(Context context, TypedArray ta, int i_FlexViewStyleableId, int i_FlexViewControlThemeResourceId)
    {
        return ta.getBoolean(i_FlexViewStyleableId, context.getResources().getBoolean(i_FlexViewControlThemeResourceId));
    }

    @Override
    @SuppressWarnings({"unused", "ConstantConditions"})
    public Typeface getResourceTypefaceDefaultRealTypeface(Context context, TypedArray ta, int i_FlexViewStyleableId_FontFamily, String i_FlexViewControlThemeValue_FontFamily, int i_FlexViewStyleableId_FontWeight, int i_FlexViewControlThemeValue_FontWeight){

        // Both defaults here are literal values rather than resource ids, so no Resources lookup
        // happens.
        String fontTypeface = getResourceStringDefaultRealString(context, ta, i_FlexViewStyleableId_FontFamily, i_FlexViewControlThemeValue_FontFamily);
        int fontWeight = getResourceIntDefaultRealInt(context, ta, i_FlexViewStyleableId_FontWeight, i_FlexViewControlThemeValue_FontWeight);
        return Typeface.create(fontTypeface, fontWeight);
    }

    @Override
    @SuppressWarnings({"unused", "ConstantConditions"})
    public int getResourceIntDefaultRealInt(Context context, TypedArray ta, int i_FlexViewStyleableId, int i_FlexViewControlThemeValue){
        return ta.getInteger(i_FlexViewStyleableId, i_FlexViewControlThemeValue);
    }

    @Override
    @SuppressWarnings({"unused", "ConstantConditions"})
    public String getResourceStringDefaultRealString(Context context, TypedArray ta, int i_FlexViewStyleableId, String i_FlexViewControlThemeValue){
        String returnValue = ta.getString(i_FlexViewStyleableId);
        if (returnValue == null){
            returnValue = i_FlexViewControlThemeValue;
        }

        return returnValue;
    }

    @Override
    @SuppressWarnings({"unused", "ConstantConditions"})
    public float getResourceFloatDefaultRealFloat(Context context, TypedArray ta, int i_FlexViewStyleableId, float i_FlexViewControlThemeValue){
        return ta.getFloat(i_FlexViewStyleableId, i_FlexViewControlThemeValue);
    }

    @Override
    @SuppressWarnings({"unused", "ConstantConditions"})
    public boolean getResourceBooleanDefaultRealBoolean(Context context, TypedArray ta, int i_FlexViewStyleableId, boolean i_FlexViewControlThemeValue){
        return ta.getBoolean(i_FlexViewStyleableId, i_FlexViewControlThemeValue);
    }
}

package com.norronex.xuni.flexpie;

import com.norronex.xuni.chartcore.CanvasRenderEngine;
import com.norronex.xuni.core.IFunction;

/**
 * Customizes how each slice is drawn. format is called for every slice in place of the default
 * drawing; calling defaultFormat.execute() draws the slice the default way, so a formatter can
 * change the engine's paint first, draw on top afterwards, or skip the slice.
 */
public interface IItemFormatter {
    void format(CanvasRenderEngine renderEngine, FlexPieHitTestInfo hitTestInfo, IFunction defaultFormat);
}

package com.norronex.xuni.chartcore;

/**
 * Fills a tooltip view with the content of the hit item. Each chart documents the order and types
 * of the arguments it passes.
 */
public interface IXuniTooltipRendering {
    void renderTooltip(Object... args);
}

/*
 * Holds a tooltip's content view together with its hide and show delays, visibility flag,
 * threshold and gap; the constructors and setters only store these values.
 */
package com.norronex.xuni.chartcore;

public class ChartTooltip
{
    public ChartTooltip()
    {
    }

    public ChartTooltip(BaseXuniTooltipView content)
    {
        this.content = content;
    }

    /**
     * Fields that are not passed keep their defaults: visible is true, and the delays, threshold
     * and gap are zero.
     */
    public ChartTooltip(BaseXuniTooltipView content, long hideDelay, boolean isVisible, long showDelay)
    {
        this.content = content;
        this.hideDelay = hideDelay;
        this.isVisible = isVisible;
        this.showDelay = showDelay;
    }

    /**
     * The threshhold argument is stored in the threshold field.
     */
    public ChartTooltip(BaseXuniTooltipView content, long hideDelay, boolean isVisible, long showDelay, float threshhold, float gap)
    {
        this.content = content;
        this.hideDelay = hideDelay;
        this.isVisible = isVisible;
        this.showDelay = showDelay;
        this.threshold = threshhold;
        this.gap = gap;
    }

    /**
     * content is public and is also reached through getContent and setContent, so either path
     * replaces the same view.
     */
    public BaseXuniTooltipView content = null;
    private long hideDelay = 0;

    private boolean isVisible = true;
    private long showDelay = 0;
    private float threshold = 0;
    private float gap = 0;

    public long getHideDelay() {
        return this.hideDelay;
    }

    public void setHideDelay(long hideDelay) {
        this.hideDelay = hideDelay;
    }

    public boolean isVisible() {
        return this.isVisible;
    }

    public void setVisible(boolean visible) {
        this.isVisible = visible;
    }

    public long getShowDelay() {
        return this.showDelay;
    }

    public void setShowDelay(long showDelay) {
        this.showDelay = showDelay;
    }

    public float getThreshold() {
        return this.threshold;
    }

    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    public float getGap() {
        return this.gap;
    }

    public void setGap(float gap) {
        this.gap = gap;
    }

    public BaseXuniTooltipView getContent() {
        return this.content;
    }

    public void setContent(BaseXuniTooltipView content) {
        this.content = content;
    }
}

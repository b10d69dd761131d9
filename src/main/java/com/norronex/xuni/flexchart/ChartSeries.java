package com.norronex.xuni.flexchart;

import android.graphics.Color;
import android.graphics.RectF;

import com.norronex.xuni.chartcore.CanvasRenderEngine;
import com.norronex.xuni.chartcore.ChartSelectionModeType;
import com.norronex.xuni.core.CollectionView;
import com.norronex.xuni.core.DataType;
import com.norronex.xuni.core.ICollectionView;
import com.norronex.xuni.core.IEventHandler;
import com.norronex.xuni.core.NotifyCollectionChangedAction;
import com.norronex.xuni.core.NotifyCollectionChangedEventArgs;
import com.norronex.xuni.core.util.ColorUtil;
import com.norronex.xuni.core.util.ReflectionUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * A set of values or data points that will be plotted on a chart.
 * Bind the series to a data source using the {@link ChartSeries#setItemsSource} property.
 * If you bind the series to a data collection, you must also specify the property name to plot on the chart using the {@link ChartSeries#setBinding} property.
 */
public class ChartSeries {

    /**
     * Owning chart. It supplies fallbacks for binding, chart type, symbol size, palette colors and
     * selection styling, so most getters need it to be non-null.
     */
    private FlexChart chart;
    /**
     * Resolved by setAxisX and setAxisY. It stays null when no name is set or no axis of that type
     * has the name.
     */
    ChartAxis axisX;
    ChartAxis axisY;
    private String name;
    private String binding;
    private Integer borderColor;
    private List<? extends Object> itemsSource;
    private Integer color;
    /**
     * 0 means no explicit border. Line legends then fall back to the line plotter's default
     * thickness.
     */
    private float borderWidth = 0;
    private Integer symbolColor;
    private Integer symbolBorderColor;
    /**
     * 0 counts as unset, and getActualSymbolBorderWidth then uses borderWidth.
     */
    private float symbolBorderWidth = 0;
    /**
     * null means the series inherits the chart's type through getChartType.
     */
    private ChartType chartType = null;
    private float opacity = 1;
    private Float symbolSize = null;
    private MarkerType symbolMarker = MarkerType.DOT;
    private ChartSeriesVisibilityType visibility = ChartSeriesVisibilityType.VISIBLE;
    /**
     * Cache of resolved Y values. null means they are re-read from the items on the next
     * getValues(0).
     */
    private List<Object> values;
    private DataType valueDataType;
    private String bindingX;
    private List<Object> xValues;
    private DataType xValueDataType;
    private ICollectionView<? extends Object> collectionView;
    private String axisXname;
    private String axisYname;

    public ChartSeries(FlexChart chart, String name, String binding) {
        this.chart = chart;
        this.name = name;
        this.binding = binding;
    }

    /**
     * Clears the Y and X values that were resolved by binding with an items source property.
     */
    public void clearValues() {
        this.values = null;
        this.xValues = null;
    }

    /**
     * Gets the values of the series, resolving them from the bound items when needed.
     * @param dim The dimension; 0 to get the Y values, 1 to get the X values.
     * @return List that contains the values.
     */
    public List<Object> getValues(double dim)
    {
        List<Object> getValues = null;

        // Only 0 and 1 are recognised; any other dim returns null.
        if (dim == 0) {
            // Y values are resolved once and cached until clearValues or setItemsSource resets
            // them.
            if (this.values == null) {
                //init
                this.valueDataType = null;
                // The type is rebuilt with the list and ends as the type of the last item
                // resolved.
                this.values = new ArrayList<>();

                String bindingY = this.getBinding(0);

                List<? extends Object> items = null;
                // The series' own items take precedence over the chart's shared collection.
                if (this.collectionView != null) {
                    items = this.collectionView.getItems();
                } else {
                    if (chart.getCollectionView() != null) {
                        items = chart.getCollectionView().getItems();
                    }
                }
                // An empty binding or no items leaves an empty list rather than null, so the cache
                // still counts as resolved.
                if (bindingY != null && !bindingY.isEmpty() && items != null && items.size() > 0) {
                    int size = items.size();
                    for (int i = 0; i < size; i++) {
                        Object item = items.get(i);
                        Object value = ReflectionUtil.invokeGetterMethod(item, bindingY);
                        this.resolveValue(value, true, i);
                    }
                }
            }

            // This runs on every call, but after the first pass the list holds no nulls, so later
            // passes change nothing. Filled values stay even if interpolation is switched off,
            // until the cache is cleared.
            if (chart.isInterpolateNulls()) {
                this.addInterpolateValues();
            }

            getValues = this.values;
        }
        else if (dim == 1.0) {
            if (this.xValues == null) {
                String bindingX;
                // A series-level X binding overrides the chart's.
                if (this.bindingX != null && !this.bindingX.isEmpty()) {
                    bindingX = this.bindingX;
                } else {
                    bindingX = chart.getBindingX();
                }
                if (bindingX != null && !bindingX.isEmpty()) {
                    this.xValueDataType = null;

                    List<? extends Object> items = null;
                    if (this.collectionView != null) {
                        items = this.collectionView.getItems();
                    } else {
                        if (chart.getCollectionView() != null) {
                            items = chart.getCollectionView().getItems();
                        }
                    }
                    if (items != null && items.size() > 0) {
                        this.xValues = new ArrayList<>();
                        // Numeric and date X values are resolved; text X values (categories) leave
                        // the list empty, so those points keep their item positions.
                        for (int i = 0; i < items.size(); i++) {
                            Object x = ReflectionUtil.invokeGetterMethod(items.get(i), bindingX);
                            if (x instanceof Number || x instanceof Date || x instanceof Calendar) {
                                this.resolveValue(x, false, i);
                            }
                        }
                        // As with the chart's xvals, the list is kept only with one entry per item.
                        if (this.xValues.size() != items.size()) {
                            this.xValues.clear();
                        }
                    }
                }
            }

            // Without a series-level X list, the chart's shared X values are returned.
            getValues = this.xValues != null ? this.xValues : chart.getXvals();
        }

        return getValues;
    }

    /**
     * Resolve the value's object data type.
     * @param value The raw value read from the item.
     * @param isBindingY true: binding y. false: binding x
     * @param i The item index, used as the value when a string can't be parsed as an integer.
     */
    private void resolveValue(Object value, boolean isBindingY, int i) {
        // Conversion rules: Integer and Long become INTEGER. Other Numbers become DECIMAL. Date
        // and Calendar become OA dates of type DATE. Numeric strings are parsed. null and other
        // objects pass through as OBJECT.
        Object resolveValue = value;
        DataType resolveDataType = DataType.OBJECT;
        if (value != null) {
            if (value instanceof Integer || value instanceof Long) {
                resolveDataType = DataType.INTEGER;
            } else if (value instanceof Number) {
                resolveDataType = DataType.DECIMAL;
            } else if (value instanceof Date) {
                resolveValue = TimeHelper.toOADate((Date)value);
                resolveDataType = DataType.DATE;
            } else if (value instanceof Calendar) {
                resolveValue = TimeHelper.toOADate(((Calendar)value).getTime());
                resolveDataType = DataType.DATE;
            } else if (value instanceof String) {
                // Strings with a dot are tried as decimals, so "3.5" gives 3.5. If parsing fails,
                // the raw string is kept with type OBJECT.
                if (((String) value).contains(".")) {
                    try {
                        resolveValue = Double.parseDouble((String) value);
                        resolveDataType = DataType.DECIMAL;
                    } catch (Exception e) {
                        //nothing
                    }
                } else {
                    // Other strings are tried as integers, so "42" gives 42. A non-numeric label
                    // such as "Mon" at index 2 becomes 2, so categories plot at their item
                    // positions.
                    try {
                        resolveValue = Integer.parseInt((String) value);
                        resolveDataType = DataType.INTEGER;
                    } catch (Exception e) {
                        resolveValue = i;
                        resolveDataType = DataType.INTEGER;
                    }
                }
            }
        }

        // The data type is overwritten for each item. For X, xValues must already be a list.
        if (isBindingY) {
            this.values.add(resolveValue);
            this.valueDataType = resolveDataType;
        } else {
            this.xValues.add(resolveValue);
            this.xValueDataType = resolveDataType;
        }
    }

    /**
     * Fills each null Y value in place by linear interpolation between its neighbours. Non-null
     * values must be Numbers, or the cast throws ClassCastException.
     */
    private void addInterpolateValues() {
        for (int i = 0; i < this.values.size(); i++) {
            Object value = this.values.get(i);
            if (value == null) {
                Object leftValue = null, rightValue = null;
                int leftValueIndex = i - 1;
                int rightValueIndex = i + 1;
                // The left neighbour is always index i-1. The loop runs upward, so it has already
                // been filled and a gap fills step by step.
                if (leftValueIndex >= 0) {
                    leftValue = this.values.get(leftValueIndex);
                }
                // The right neighbour is the first non-null value after i. If there is none,
                // rightValueIndex ends at size and that side counts as 0. For example, [10, null]
                // becomes [10, 5].
                for (; rightValueIndex < this.values.size(); rightValueIndex++) {
                    rightValue = this.values.get(rightValueIndex);
                    if (rightValue != null) {
                        break;
                    }
                }
                // A missing left side also counts as 0. For example, [null, 10] gives 0 + 10/2 =
                // 5.
                Number numberLeftValue = 0;
                Number numberRightValue = 0;
                if (leftValue != null) {
                    numberLeftValue = (Number)leftValue;
                }
                if (rightValue != null) {
                    numberRightValue = (Number)rightValue;
                }
                // Example: [10, null, null, 40]. At i=1 the result is 10 + 30/3 = 20. At i=2 it is
                // 20 + 20/2 = 30.
                int distance = rightValueIndex - leftValueIndex;
                // Any type other than DECIMAL uses truncating long division, so [0, null, null,
                // 10] becomes 0, 3, 6, 10. Filled entries become Long.
                if (this.valueDataType == DataType.DECIMAL) {
                    Double newValue = numberLeftValue.doubleValue() + (numberRightValue.doubleValue() - numberLeftValue.doubleValue()) / distance;
                    this.values.set(i, newValue);
                } else {
                    Long newValue =  numberLeftValue.longValue() + (numberRightValue.longValue() - numberLeftValue.longValue()) / distance;
                    this.values.set(i, newValue);
                }
            }
        }
    }

    /**
     * Render the legend item to the specified position.
     * @param rect The rectangle that bounds the legend item marker.
     */
    public void drawLegendItem(RectF rect) {
        // Only VISIBLE and LEGEND series get a legend entry.
        if (ChartSeriesVisibilityType.showLegend(this.visibility)) {
            this.renderLegend(rect);
        }
    }
    /**
     * Gets the border width of the series.
     * @param isSelection Whether series is selection.
     * @return The border width of the series.
     */
    public float getBorderWidth(boolean isSelection) {
        // The selection width is chart-wide and replaces the series width.
        if (!isSelection) {
            return this.borderWidth;
        } else {
            return this.chart.getSelectedBorderWidth();
        }
    }
    /**
     * Gets the actual border width of the symbol.
     * @param isSelection Whether series is selection.
     * @return The border width of the symbol.
     */
    public float getActualSymbolBorderWidth(boolean isSelection) {
        if (isSelection) {
            return this.chart.getSelectedBorderWidth();
        }
        // A symbol border width of 0 counts as unset.
        return this.symbolBorderWidth > 0 ? this.symbolBorderWidth : this.borderWidth;
    }
    /**
     * Gets the border color of the series.
     * @param isSelection Whether series is selection.
     * @return The border color of the series.
     */
	public int getBorderColor(boolean isSelection) {
	    if (!isSelection) {
            // An explicit border color wins. Otherwise a darkened explicit color or the palette
            // border is used.
            return this.borderColor != null ? this.borderColor : this.getDefaultOrPaletteBorderColor();
        } else {
	        return this.chart.getSelectedBorderColor() != null ? this.chart.getSelectedBorderColor() : this.getDefaultOrPaletteBorderColor();
        }
    }
    /**
     * Gets the border color of the symbol.
     * @param isSelection Whether series is selection.
     * @return The border color of the symbol.
     */
    public int getActualSymbolBorderColor(boolean isSelection) {
        if (isSelection) {
            // The selection border color overrides symbol and series colors, falling back to the
            // default or palette border.
            return this.chart.getSelectedBorderColor() != null ? this.chart.getSelectedBorderColor() : this.getDefaultOrPaletteBorderColor();
        }

        // Chain: symbol border color, then series border color, then default or palette border.
        return this.symbolBorderColor != null ? this.symbolBorderColor : (this.borderColor != null ? this.borderColor : this.getDefaultOrPaletteBorderColor());
    }
    /**
     * Gets the series default or palette fill color.
     * @return The series default or palette fill color.
     */
    public int getDefaultOrPaletteFillColor() {
        int defaultOrPaletteFillColor;
        if (this.color != null) {
            defaultOrPaletteFillColor = this.color;
        } else {
            // The palette index is the series' position in the chart. A series not yet in the list
            // takes the next index, which is the list size.
            if (this.chart.getSeries().indexOf(this) == -1) {
                defaultOrPaletteFillColor = this.chart.getPaletteFillColor(this.chart.getSeries().size());
            } else {
                defaultOrPaletteFillColor = this.chart.getPaletteFillColor(this.chart.getSeries().indexOf(this));
            }
        }
        // Opacity below 1 replaces the color's alpha: 0.5 gives round(127.5) = 128. At 1 the
        // color's own alpha is kept.
        if (this.opacity < 1.0f) {
            defaultOrPaletteFillColor = Color.argb(Math.round(this.opacity * 255), Color.red(defaultOrPaletteFillColor), Color.green(defaultOrPaletteFillColor), Color.blue(defaultOrPaletteFillColor));
        }
        return defaultOrPaletteFillColor;
    }
    /**
     * Gets the series default or palette border color.
     * @return The series default or palette border color.
     */
    public int getDefaultOrPaletteBorderColor() {
        int defaultOrPaletteBorderColor;
        if (this.color != null) {
            defaultOrPaletteBorderColor = this.color;
            // The border for an explicit color keeps its hue, with the HSV value scaled by 0.9
            // (1.0 becomes 0.9). HSVToColor returns it fully opaque.
            float[] hsv = new float[3];
            Color.colorToHSV(defaultOrPaletteBorderColor,hsv);
            hsv[2] *= 0.9f;
            defaultOrPaletteBorderColor = Color.HSVToColor(hsv);
        } else {
            if (this.chart.getSeries().indexOf(this) == -1) {
                defaultOrPaletteBorderColor = this.chart.getPaletteBorderColor(this.chart.getSeries().size());
            } else {
                defaultOrPaletteBorderColor = this.chart.getPaletteBorderColor(this.chart.getSeries().indexOf(this));
            }
        }
        if (this.opacity < 1.0f) {
            defaultOrPaletteBorderColor = Color.argb(Math.round(this.opacity * 255), Color.red(defaultOrPaletteBorderColor), Color.green(defaultOrPaletteBorderColor), Color.blue(defaultOrPaletteBorderColor));
        }
        return defaultOrPaletteBorderColor;
    }
    /**
     * Sets the series line color/area brush color.
     * @param color Series line color.
     */
    public void setColor(Integer color) {
        if ((this.color == null && color != null) || (this.color != null && color == null) || (this.color != color)) {
            this.color = color;
            // A series with no chart only stores the color.
            if (this.chart != null) {
                this.chart.invalidate();
            }
        }
    }

    private void renderLegend(RectF rect) {
    	// Unnamed series draw no legend marker.
    	if (this.name != null && !this.name.isEmpty()) {
    		int alpha = 255;
    		// LEGEND-only series are drawn dimmed, at alpha 100 of 255.
    		if (ChartSeriesVisibilityType.LEGEND == this.visibility) {
    			alpha = 100;
    		}

    		boolean isSelection;
    		// Selection styling applies only in SERIES selection mode when this series is the
    		// chart's selection.
    		if (ChartSelectionModeType.SERIES == this.chart.getSelectionMode() && this.equals(this.chart.getSelection())) {
    			isSelection = true;
    		} else {
    			isSelection = false;
    		}

    		// Uses the effective type, so inherited chart types get a marker too. Types not listed
    		// below draw nothing.
    		ChartType chartType = this.getChartType();
    		switch (chartType) {
    		case SPLINEAREA:
    		case AREA:
    		case BAR:
    		case COLUMN:
    			this.renderAreaBarColumnLegend(this.chart.renderEngine, rect, isSelection, alpha);
    			return;
    		case LINESYMBOLS:
    		case SPLINESYMBOLS:
    			this.renderLineSymbolsLegend(this.chart.renderEngine, rect, isSelection, alpha);
    			return;
    		case CANDLE:
    		case HLOC:
    		case LINE:
    		case SPLINE:
    			this.renderLineLegend(this.chart.renderEngine, rect, isSelection, alpha);
    			return;
    		case SCATTER:
    			// Scatter series with non-dot markers get a filled box instead of a circle.
    			if (MarkerType.DOT == symbolMarker) {
    				this.renderScatterLegend(this.chart.renderEngine, rect, isSelection, alpha);
    			} else {
    				this.renderAreaBarColumnLegend(this.chart.renderEngine, rect, isSelection, alpha);
    			}
    			return;
    		case BUBBLE:
    			this.renderScatterLegend(this.chart.renderEngine, rect, isSelection, alpha);
			default:
				break;
    		}
    	}
    }

    private void renderAreaBarColumnLegend(CanvasRenderEngine engine, RectF rect, boolean isSelection, int alpha) {
    	// The fill is drawn first, then the outline on top, but only when a border width is set.
    	engine.setFill(ColorUtil.applyAlpha(this.getDefaultOrPaletteFillColor(), alpha));
        engine.drawRect(rect.left, rect.top, rect.width(), rect.height());
        float borderWidth = this.getBorderWidth(isSelection);
        if (borderWidth > 0) {
            int borderColor = this.getBorderColor(isSelection);
            borderColor = ColorUtil.applyAlpha(borderColor, alpha);
            engine.setFill(borderColor);
            engine.setStrokeWidth(borderWidth);

            // Set either way, so an effect left by an earlier selected item does not carry over.
            engine.setPathEffect(isSelection ? this.chart.getSelectedBorderPathEffect() : null);
            engine.drawRectEmpty(rect.left, rect.top, rect.width(), rect.height());
        }
    }

    private void renderScatterLegend(CanvasRenderEngine engine, RectF rect, boolean isSelection, int alpha) {
        // The radius is half the width, so the circle spans the rect's width. The height only
        // places the center.
        float rx = 0.5f * rect.width();
        float x = rect.left + rect.width() * 0.5f;
        float y = rect.top + rect.height() * 0.5f;
        engine.setFill(ColorUtil.applyAlpha(this.getDefaultOrPaletteFillColor(), alpha));
        engine.drawCircle(x, y, rx);
        float borderWidth = this.getBorderWidth(isSelection);
        if (borderWidth > 0) {
            int borderColor = this.getBorderColor(isSelection);
            borderColor = ColorUtil.applyAlpha(borderColor, alpha);
            engine.setFill(borderColor);
            engine.setStrokeWidth(borderWidth);
            engine.drawCircleEmpty(x, y, rx);
        }
    }

    private void renderLineLegend(CanvasRenderEngine engine, RectF rect, boolean isSelection, int alpha) {
        float y = rect.top + rect.height() / 2.0f;
        int borderColor = this.getBorderColor(isSelection);
        int drawColor = borderColor;
        // Unselected LINE or LINESYMBOLS series with their own color draw in that color rather
        // than the darkened border shade. This checks the series' own chartType field, not an
        // inherited type.
        if (!isSelection) {
            if ((this.chartType == ChartType.LINE || this.chartType == ChartType.LINESYMBOLS) && this.color != null) {
                drawColor = this.color;
            }
        }
        engine.setFill(ColorUtil.applyAlpha(drawColor, alpha));
        float borderWidth = this.getBorderWidth(isSelection);
        // A width of 0 would draw no visible line, so the line plotter's default thickness is
        // used.
        if (borderWidth == 0f) {
            borderWidth = this.chart.linePlotter.defaultThickness;
        }
        if (borderWidth > 0) {
            engine.setStrokeWidth(borderWidth);
            engine.setPathEffect(isSelection ? this.chart.getSelectedBorderPathEffect() : null);
        }
        engine.drawLine(rect.left, y, rect.right, y);
    }

    private void renderLineSymbolsLegend(CanvasRenderEngine engine, RectF rect, boolean isSelection, int alpha) {
        // The symbol radius is 0.2 of the width, so a 20 px wide rect gives an 8 px circle.
        float rx = 0.2f * rect.width();
        float x = rect.left + 0.5f * rect.width();
        float y = rect.top + 0.5f * rect.height();
        int borderColor = this.getBorderColor(isSelection);
        borderColor = ColorUtil.applyAlpha(borderColor, alpha);
        engine.setFill(ColorUtil.applyAlpha(borderColor, alpha));
        float borderWidth = this.getBorderWidth(isSelection);
        if (borderWidth == 0f) {
            borderWidth = this.chart.linePlotter.defaultThickness;
        }
        if (borderWidth > 0) {
            engine.setStrokeWidth(borderWidth);
            engine.setPathEffect(isSelection ? this.chart.getSelectedBorderPathEffect() : null);
        }
        engine.drawLine(rect.left, y, rect.right, y);

        // Re-read without the default thickness, so the symbol outline is drawn only for an
        // explicit border width.
        borderWidth = this.getBorderWidth(isSelection);
        if (borderWidth > 0) {
            engine.setStrokeWidth(borderWidth);
            engine.setPathEffect(isSelection ? this.chart.getSelectedBorderPathEffect() : null);
        }
        // Cleared so the symbol is never drawn with the selection effect.
        engine.setPathEffect(null);
        engine.setFill(ColorUtil.applyAlpha(this.symbolColor != null ? this.symbolColor : this.getDefaultOrPaletteFillColor(), alpha));
        if (MarkerType.DOT == symbolMarker) {
            engine.drawCircle(x, y, rx);
        } else {
            // Non-dot markers are a box covering the middle half of the rect.
            engine.drawRect(rect.left + rect.width() * 0.25f, rect.top + rect.height() * 0.25f, rect.width() * 0.5f, rect.height() * 0.5f);
        }
        if (borderWidth > 0) {
            // The symbol border color applies only when unselected. A selected series keeps the
            // selection border color.
            engine.setFill(ColorUtil.applyAlpha((this.symbolBorderColor != null && !isSelection) ? this.symbolBorderColor : borderColor, alpha));
            engine.setStrokeWidth(borderWidth);
            if (MarkerType.DOT == symbolMarker) {
                engine.drawCircleEmpty(x, y, rx);
            } else {
                engine.drawRectEmpty(rect.left + rect.width() * 0.25f, rect.top + rect.height() * 0.25f, rect.width() * 0.5f, rect.height() * 0.5f);
            }
        }
    }

    /**
     * Gets the series data type.
     * @param dim The dimension; 0: y, 1: x.
     * @return The data type of the dimension, or null for any other dimension.
     */
    public DataType getDataType(int dim) {
        // Set as a side effect of getValues. It is null until values are first resolved and is not
        // reset when the caches are cleared.
        if (dim == 0) {
            return this.valueDataType;
        } else if (dim == 1) {
            return this.xValueDataType;
        } else {
            return null;
        }
    }

    /**
     * Gets or sets the series name. This name is displayed in the chart legend.
     */
    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gets or sets a comma-separated list of field names that specify the data source properties
     * from which series data points are to be taken.
     * Falls back to the chart's binding when not set.
     */
    public String getBinding() {
        // A null, empty or whitespace-only binding falls back to the chart's.
        if (this.binding == null || this.binding.trim().isEmpty()) {
            return chart != null ? chart.getBinding() : null;
        } else {
            return this.binding;
        }
    }
    public String getBinding(int index) {
        String binding = null;
        String splitString = this.getBinding();

        if (splitString != null && splitString.trim().length() > 0) {
            // Example: "high, low, open, close" with index 1 gives "low", trimmed. An out-of-range
            // index gives null.
            String[] bindings = splitString.split(",");

            if (bindings != null && bindings.length > index) {
                binding = bindings[index].trim();
            }
        }

        return binding;
    }
    public void setBinding(String binding) {
        this.binding = binding;
    }
    /**
     * Gets a reference to the chart that owns the series.
     */
    public FlexChart getChart() {
        return this.chart;
    }
    public void setChart(FlexChart chart) {
        this.chart = chart;
    }

    /**
     * Gets or sets the {@link ChartType} to use to draw the series.
     * This property can be used to create combined charts.
     * For example, a chart can show some series as columns and others as lines.
     * If this property is set to null (default), the series are plotted using the default chart type specified by the parent chart's {@link FlexChart#getChartType} property.
     */
    public ChartType getChartType() {
        // An unset chartType needs a chart to resolve it.
        return this.chartType == null ? this.chart.getChartType() : this.chartType;
    }
    public void setChartType(ChartType chartType) {
        if (this.chartType != chartType) {
            // Plotters are recycled while the old type still applies, then the chart refreshes
            // with the new one.
            this.chart.recyclePlotters();
            this.chartType = chartType;
            this.chart.refreshChart();
        }
    }

    /**
     * Gets or sets the border color of the series.
     */
    public Integer getBorderColor() {
        return this.borderColor;
    }

    public void setBorderColor(Integer borderColor) {
        this.borderColor = borderColor;
    }

    /**
     * Gets or sets the border width of the series.
     */
    public float getBorderWidth() {
        return this.borderWidth;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
    }
    /**
     * Gets or sets the fill color of symbol markers.
     */
    public Integer getSymbolColor() {
        return this.symbolColor;
    }
    public void setSymbolColor(Integer symbolColor) {
        this.symbolColor = symbolColor;
    }
    /**
     * Gets or sets the border color of symbol markers.
     */
    public Integer getSymbolBorderColor() {
        return this.symbolBorderColor;
    }
    public void setSymbolBorderColor(Integer symbolBorderColor) {
        this.symbolBorderColor = symbolBorderColor;
    }
    /**
     * Gets or sets the border width of symbol markers.
     */
    public float getSymbolBorderWidth() {
        return this.symbolBorderWidth;
    }
    public void setSymbolBorderWidth(float symbolBorderWidth) {
        this.symbolBorderWidth = symbolBorderWidth;
    }
    public ChartSeriesVisibilityType getSeriesVisibility() {
        return this.visibility;
    }

    public void setVisibility(ChartSeriesVisibilityType seriesVisibility) {
        if (this.visibility != seriesVisibility) {
            this.visibility = seriesVisibility;

            // Only a series present in the chart's list notifies. Otherwise the value is just
            // stored.
            if (this.chart.getSeries() != null && this.chart.getSeries().size() > 0) {
                if (this.chart.getSeries().indexOf(this) != -1) {
                    this.chart.onSeriesVisibilityChanged(this.chart.getSeries().indexOf(this));

                    // The change is reported as a REPLACE at index 0 carrying this series' items.
                    // It goes to the chart's collection-changed handler with a null sender.
                    NotifyCollectionChangedEventArgs eventArgs = new NotifyCollectionChangedEventArgs();
                    eventArgs.action = NotifyCollectionChangedAction.REPLACE;
                    eventArgs.oldStartingIndex = 0;
                    eventArgs.newStartingIndex = 0;
                    eventArgs.oldItems = this.itemsSource;

                    this.chart.cvCollectionChanged.call(null, eventArgs);
                }
            }
        }
    }
    /**
     * Gets or sets the number between 0 and 1 that determines the series transparency.
     * Setting this property to a value less than one may be useful to
     * make filled areas transparent or to see several overlapping series of bars
     * or columns in a single chart.
     */
    public float getOpacity() {
        return this.opacity;
    }

    public void setOpacity(float opacity) {
        // Clamped into [0, 1], so 1.5 gives 1 and -0.2 gives 0. The chart redraws only on an
        // actual change.
        if (opacity < (float)0) {
            opacity = (float)0;
        }
        if (opacity > 1) {
            opacity = 1;
        }
        if (this.opacity != opacity) {
            this.opacity = opacity;
            this.chart.invalidate();
        }
    }
    /**
     * Gets or sets the {@link List} that contains the items used to create the series.
     * The list is wrapped in a collection view whose changes rebind the chart.
     */
    public List<? extends Object> getItemsSource() {
        return this.itemsSource;
    }
    public void setItemsSource(List<? extends Object> itemsSource) {
        // Compared by reference, so passing the same list again does not rebind.
        if (this.itemsSource != itemsSource) {
            // Detach from the old view first so its later changes no longer rebind the chart.
            if (this.collectionView != null) {
                this.collectionView.getCollectionChanged().removeHandler(cvCollectionChanged(), this);
                this.collectionView = null;
            }

            this.itemsSource = itemsSource;

            this.collectionView = new CollectionView<>(itemsSource);
            this.collectionView.getCollectionChanged().addHandler(cvCollectionChanged(), this);

            // Both caches are cleared so the next getValues reads the new items.
            this.xValues = null;
            this.values = null;

            this.chart.bindChart();
        }
    }

    private IEventHandler cvCollectionChanged() {
        return new IEventHandler() {
            @Override
            public void call(Object sender, Object args) {
                // Any change in the view rebinds the whole chart.
                ChartSeries.this.chart.bindChart();
            }
        };
    }

    /**
     * Gets or sets the name of the data source property from which the series X values are read.
     * Falls back to the chart's X binding when not set.
     */
    public String getBindingX() {
        return this.bindingX;
    }
    public void setBindingX(String bindingX) {
        // Compared by value. null to null counts as no change.
        if ((this.bindingX == null && bindingX != null) || (this.bindingX != null && !this.bindingX.equals(bindingX))) {
            this.bindingX = bindingX;
            this.clearValues();
        }
    }
    /**
     * Gets or sets the size of symbol markers; falls back to the chart's symbol size when not set.
     */
    public Float getSymbolSize() {
        // An unset size falls back to the chart's symbol size.
        return this.symbolSize == null ? this.chart.getSymbolSize() : this.symbolSize;
    }
    public void setSymbolSize(Float symbolSize) {
        this.symbolSize = symbolSize;
    }
    /**
     * Gets or sets a symbol marker shape.
     */
    public MarkerType getSymbolMarker() {
        return symbolMarker;
    }

    public void setSymbolMarker(MarkerType symbolMarker) {
        this.symbolMarker = symbolMarker;
    }
    /**
     * Gets or sets the name of the axis used to plot the series along the X axis.
     */
    public String getAxisX() {
        return this.axisXname;
    }
    public void setAxisX(String axisXname) {
        this.axisXname = axisXname;

        // The axis is resolved only here, so one added to the chart later is not picked up until
        // the name is set again. A name with no matching X axis leaves axisX null.
        if (axisXname == null || axisXname.isEmpty()) {
            this.axisX = null;
        } else {
            ChartAxis axis = this.findAxis(ChartAxisType.X, axisXname);
            this.axisX = axis;
        }
    }
    /**
     * Gets or sets the name of the axis used to plot the series along the Y axis.
     */
    public String getAxisY() {
        return this.axisYname;
    }
    public void setAxisY(String axisYname) {
        this.axisYname = axisYname;

        // Same rules as setAxisX, for Y axes.
        if (this.axisYname == null || axisYname.isEmpty()) {
            this.axisY = null;
        } else {
            ChartAxis axis = this.findAxis(ChartAxisType.Y, axisYname);
            this.axisY = axis;
        }
    }

    private ChartAxis findAxis(ChartAxisType axisType, String axisName)
    {
        // The first axis matching both type and name wins, or null if none does. Callers pass a
        // non-empty name.
        List<ChartAxis> axisList = this.chart.getAxes();
        Iterator<ChartAxis> iterator = axisList.iterator();
        while (iterator.hasNext()) {
            ChartAxis axis = iterator.next();
            if (axisType.equals(axis.getAxisType()) && axisName.equals(axis.getName())) {
                return axis;
            }
        }
        return null;
    }
}

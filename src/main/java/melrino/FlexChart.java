/*
 * Gives an Android chart view whose data source, event callbacks and data-point factory are
 * handled by a managed .NET peer. Loading the class binds nine native methods. Each of the three
 * standard view constructors builds the Java view and then, for this exact class only, activates
 * the managed twin with the same arguments. Every overridden method is a one-line hop into its
 * native method, so behaviour lives on the managed side. refList keeps alive Java objects the
 * managed side asks to hold.
 */
package melrino;

public class FlexChart
	extends com.norronex.xuni.flexchart.FlexChart
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// Entries hold the native name, its JNI signature and the handler getter name. For
		// example, "(I)V" marks onSeriesVisibilityChanged as taking one int and returning nothing.
		__md_methods = 
			"n_getItemsSource:()Ljava/util/List;:GetGetItemsSourceHandler\n" +
			"n_setItemsSource:(Ljava/util/List;)V:GetSetItemsSource_Ljava_util_List_Handler\n" +
			"n_onSeriesVisibilityChanged:(I)V:GetOnSeriesVisibilityChanged_IHandler\n" +
			"n_onSelectionChanged:(Lcom/norronex/xuni/flexchart/FlexChartHitTestInfo;)V:GetOnSelectionChanged_Lcom_norronex_xuni_flexchart_FlexChartHitTestInfo_Handler\n" +
			"n_onPlotElementLoading:(Lcom/norronex/xuni/flexchart/ChartPlotElementEventArgs;)V:GetOnPlotElementLoading_Lcom_norronex_xuni_flexchart_ChartPlotElementEventArgs_Handler\n" +
			"n_onRendering:()V:GetOnRenderingHandler\n" +
			"n_onRendered:()V:GetOnRenderedHandler\n" +
			"n_onTapped:(Landroid/graphics/Point;)V:GetOnTapped_Landroid_graphics_Point_Handler\n" +
			"n_getNewChartDataPoint:(Lcom/norronex/xuni/flexchart/FlexChart;Lcom/norronex/xuni/flexchart/ChartType;IILjava/lang/Object;Ljava/lang/Object;Ljava/lang/Double;Ljava/lang/Double;Ljava/lang/Double;Ljava/lang/Double;Ljava/lang/Double;)Lcom/norronex/xuni/flexchart/ChartDataPoint;:GetGetNewChartDataPoint_Lcom_norronex_xuni_flexchart_FlexChart_Lcom_norronex_xuni_flexchart_ChartType_IILjava_lang_Object_Ljava_lang_Object_Ljava_lang_Double_Ljava_lang_Double_Ljava_lang_Double_Ljava_lang_Double_Ljava_lang_Double_Handler\n" +
			"";
		mono.android.Runtime.register ("Com.NorroNex.Xuni.FlexChart.FlexChart, Xuni.Android.FlexChart", FlexChart.class, __md_methods);
	}


	/**
	 * The context-only constructor, used when the view is created in code.
	 */
	public FlexChart (android.content.Context context)
	{
		super (context);
		if (getClass () == FlexChart.class)
			mono.android.TypeManager.Activate ("Com.NorroNex.Xuni.FlexChart.FlexChart, Xuni.Android.FlexChart", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}


	/**
	 * Adds the attribute set that Android passes when it inflates the view from layout XML.
	 */
	public FlexChart (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (getClass () == FlexChart.class)
			mono.android.TypeManager.Activate ("Com.NorroNex.Xuni.FlexChart.FlexChart, Xuni.Android.FlexChart", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}


	/**
	 * Also forwards defStyleAttr; every argument, including the boxed int, reaches the managed
	 * constructor in the same order.
	 */
	public FlexChart (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		if (getClass () == FlexChart.class)
			mono.android.TypeManager.Activate ("Com.NorroNex.Xuni.FlexChart.FlexChart, Xuni.Android.FlexChart", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyleAttr });
	}


	/**
	 * Both the getter and the setter bypass the superclass, so the items source lives wherever the
	 * managed handlers keep it.
	 */
	public java.util.List getItemsSource ()
	{
		return n_getItemsSource ();
	}

	private native java.util.List n_getItemsSource ();


	public void setItemsSource (java.util.List items)
	{
		n_setItemsSource (items);
	}

	private native void n_setItemsSource (java.util.List items);


	/**
	 * Receives the index of the series whose visibility changed and passes it on unchanged.
	 */
	public void onSeriesVisibilityChanged (int seriesIndex)
	{
		n_onSeriesVisibilityChanged (seriesIndex);
	}

	private native void n_onSeriesVisibilityChanged (int seriesIndex);


	/**
	 * Forwards the hit-test result describing the new selection to the managed handler.
	 */
	public void onSelectionChanged (com.norronex.xuni.flexchart.FlexChartHitTestInfo hitTestInfo)
	{
		n_onSelectionChanged (hitTestInfo);
	}

	private native void n_onSelectionChanged (com.norronex.xuni.flexchart.FlexChartHitTestInfo hitTestInfo);


	public void onPlotElementLoading (com.norronex.xuni.flexchart.ChartPlotElementEventArgs args)
	{
		n_onPlotElementLoading (args);
	}

	private native void n_onPlotElementLoading (com.norronex.xuni.flexchart.ChartPlotElementEventArgs args);


	/**
	 * onRendering and onRendered are separate hooks with no Java state between them; any ordering
	 * comes from the superclass that calls them.
	 */
	public void onRendering ()
	{
		n_onRendering ();
	}

	private native void n_onRendering ();


	public void onRendered ()
	{
		n_onRendered ();
	}

	private native void n_onRendered ();


	/**
	 * Forwards the tap location as an android.graphics.Point.
	 */
	public void onTapped (android.graphics.Point point)
	{
		n_onTapped (point);
	}

	private native void n_onTapped (android.graphics.Point point);


	/**
	 * A factory hook: the data point the chart receives is whatever the managed handler builds
	 * from these eleven arguments, in the order used by the widest ChartDataPoint constructor.
	 */
	public com.norronex.xuni.flexchart.ChartDataPoint getNewChartDataPoint (com.norronex.xuni.flexchart.FlexChart chart, com.norronex.xuni.flexchart.ChartType chartType, int firstIndex, int secondIndex, java.lang.Object firstItem, java.lang.Object secondItem, java.lang.Double firstValue, java.lang.Double secondValue, java.lang.Double thirdValue, java.lang.Double fourthValue, java.lang.Double fifthValue)
	{
		return n_getNewChartDataPoint (chart, chartType, firstIndex, secondIndex, firstItem, secondItem, firstValue, secondValue, thirdValue, fourthValue, fifthValue);
	}

	private native com.norronex.xuni.flexchart.ChartDataPoint n_getNewChartDataPoint (com.norronex.xuni.flexchart.FlexChart chart, com.norronex.xuni.flexchart.ChartType chartType, int firstIndex, int secondIndex, java.lang.Object firstItem, java.lang.Object secondItem, java.lang.Double firstValue, java.lang.Double secondValue, java.lang.Double thirdValue, java.lang.Double fourthValue, java.lang.Double fifthValue);

	private java.util.ArrayList refList;
	/**
	 * Creates the list on first use and appends without checking for duplicates, so adding one
	 * object twice stores it twice.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Empties the list but leaves it allocated; it does nothing when no reference was ever added.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}

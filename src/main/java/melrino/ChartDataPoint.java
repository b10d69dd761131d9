/*
 * Gives a chart data point whose data object is supplied by a managed .NET peer. The static block
 * binds the single native method when the class loads. Each of the five constructors passes its
 * arguments unchanged to the library superclass and then, for this exact class only, activates the
 * managed twin with the same arguments. getDataObject has no Java logic of its own. refList holds
 * strong references for the managed side until it clears them.
 */
package melrino;

public class ChartDataPoint
	extends com.norronex.xuni.flexchart.ChartDataPoint
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// One entry only, mapping n_getDataObject, with its no-argument, Object-returning JNI
		// signature, to the managed handler getter named after the colon.
		__md_methods = 
			"n_getDataObject:()Ljava/lang/Object;:GetGetDataObjectHandler\n" +
			"";
		mono.android.Runtime.register ("Com.NorroNex.Xuni.FlexChart.ChartDataPoint, Xuni.Android.FlexChart", ChartDataPoint.class, __md_methods);
	}


	public ChartDataPoint (com.norronex.xuni.flexchart.FlexChart chart, com.norronex.xuni.flexchart.ChartType chartType, int firstIndex, int secondIndex, java.lang.Object firstItem, java.lang.Object secondItem, java.lang.Double firstValue)
	{
		super (chart, chartType, firstIndex, secondIndex, firstItem, secondItem, firstValue);
		// The second string lists one managed type name per parameter, in parameter order and
		// separated by colons. The Object array must follow the same order, so the seven names
		// here line up with the seven array slots.
		if (getClass () == ChartDataPoint.class)
			mono.android.TypeManager.Activate ("Com.NorroNex.Xuni.FlexChart.ChartDataPoint, Xuni.Android.FlexChart", "Com.NorroNex.Xuni.FlexChart.SuperFlexChart, Xuni.Android.FlexChart:Com.NorroNex.Xuni.FlexChart.ChartType, Xuni.Android.FlexChart:System.Int32, mscorlib:System.Int32, mscorlib:Java.Lang.Object, Mono.Android:Java.Lang.Object, Mono.Android:Java.Lang.Double, Mono.Android", this, new java.lang.Object[] { chart, chartType, firstIndex, secondIndex, firstItem, secondItem, firstValue });
	}


	/**
	 * Same as the first overload plus second, third and fourth values, so the type list and the
	 * array both grow to ten entries.
	 */
	public ChartDataPoint (com.norronex.xuni.flexchart.FlexChart chart, com.norronex.xuni.flexchart.ChartType chartType, int firstIndex, int secondIndex, java.lang.Object firstItem, java.lang.Object secondItem, java.lang.Double firstValue, java.lang.Double secondValue, java.lang.Double thirdValue, java.lang.Double fourthValue)
	{
		super (chart, chartType, firstIndex, secondIndex, firstItem, secondItem, firstValue, secondValue, thirdValue, fourthValue);
		// The int indexes are autoboxed into the Object array, and each is described as
		// System.Int32 in the type list.
		if (getClass () == ChartDataPoint.class)
			mono.android.TypeManager.Activate ("Com.NorroNex.Xuni.FlexChart.ChartDataPoint, Xuni.Android.FlexChart", "Com.NorroNex.Xuni.FlexChart.SuperFlexChart, Xuni.Android.FlexChart:Com.NorroNex.Xuni.FlexChart.ChartType, Xuni.Android.FlexChart:System.Int32, mscorlib:System.Int32, mscorlib:Java.Lang.Object, Mono.Android:Java.Lang.Object, Mono.Android:Java.Lang.Double, Mono.Android:Java.Lang.Double, Mono.Android:Java.Lang.Double, Mono.Android:Java.Lang.Double, Mono.Android", this, new java.lang.Object[] { chart, chartType, firstIndex, secondIndex, firstItem, secondItem, firstValue, secondValue, thirdValue, fourthValue });
	}


	/**
	 * The widest overload, with five values and eleven arguments; it matches the shape
	 * FlexChart.getNewChartDataPoint takes.
	 */
	public ChartDataPoint (com.norronex.xuni.flexchart.FlexChart chart, com.norronex.xuni.flexchart.ChartType chartType, int firstIndex, int secondIndex, java.lang.Object firstItem, java.lang.Object secondItem, java.lang.Double firstValue, java.lang.Double secondValue, java.lang.Double thirdValue, java.lang.Double fourthValue, java.lang.Double fifthValue)
	{
		super (chart, chartType, firstIndex, secondIndex, firstItem, secondItem, firstValue, secondValue, thirdValue, fourthValue, fifthValue);
		if (getClass () == ChartDataPoint.class)
			mono.android.TypeManager.Activate ("Com.NorroNex.Xuni.FlexChart.ChartDataPoint, Xuni.Android.FlexChart", "Com.NorroNex.Xuni.FlexChart.SuperFlexChart, Xuni.Android.FlexChart:Com.NorroNex.Xuni.FlexChart.ChartType, Xuni.Android.FlexChart:System.Int32, mscorlib:System.Int32, mscorlib:Java.Lang.Object, Mono.Android:Java.Lang.Object, Mono.Android:Java.Lang.Double, Mono.Android:Java.Lang.Double, Mono.Android:Java.Lang.Double, Mono.Android:Java.Lang.Double, Mono.Android:Java.Lang.Double, Mono.Android", this, new java.lang.Object[] { chart, chartType, firstIndex, secondIndex, firstItem, secondItem, firstValue, secondValue, thirdValue, fourthValue, fifthValue });
	}


	/**
	 * Builds a point from the chart and a single index, so activation carries a two-name type list
	 * and a two-slot array.
	 */
	public ChartDataPoint (com.norronex.xuni.flexchart.FlexChart chart, int index)
	{
		super (chart, index);
		if (getClass () == ChartDataPoint.class)
			mono.android.TypeManager.Activate ("Com.NorroNex.Xuni.FlexChart.ChartDataPoint, Xuni.Android.FlexChart", "Com.NorroNex.Xuni.FlexChart.SuperFlexChart, Xuni.Android.FlexChart:System.Int32, mscorlib", this, new java.lang.Object[] { chart, index });
	}


	/**
	 * Overrides the superclass getter; the returned object comes wholly from the managed handler.
	 */
	public java.lang.Object getDataObject ()
	{
		return n_getDataObject ();
	}

	private native java.lang.Object n_getDataObject ();


	/**
	 * The overload that carries items but no values, so activation sends six arguments.
	 */
	public ChartDataPoint (com.norronex.xuni.flexchart.FlexChart chart, com.norronex.xuni.flexchart.ChartType chartType, int firstIndex, int secondIndex, java.lang.Object firstItem, java.lang.Object secondItem)
	{
		super (chart, chartType, firstIndex, secondIndex, firstItem, secondItem);
		if (getClass () == ChartDataPoint.class)
			mono.android.TypeManager.Activate ("Com.NorroNex.Xuni.FlexChart.ChartDataPoint, Xuni.Android.FlexChart", "Com.NorroNex.Xuni.FlexChart.SuperFlexChart, Xuni.Android.FlexChart:Com.NorroNex.Xuni.FlexChart.ChartType, Xuni.Android.FlexChart:System.Int32, mscorlib:System.Int32, mscorlib:Java.Lang.Object, Mono.Android:Java.Lang.Object, Mono.Android", this, new java.lang.Object[] { chart, chartType, firstIndex, secondIndex, firstItem, secondItem });
	}

	private java.util.ArrayList refList;
	/**
	 * The list is created lazily on first use, so a point the managed side never references
	 * allocates none.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Drops every held reference but keeps the list object for reuse; it does nothing if nothing
	 * was ever added.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}

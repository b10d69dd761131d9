/*
 * Gives a chart series whose items source is held and returned by a managed .NET peer. Class
 * loading binds the getter and setter natives. The constructor activates the managed twin with the
 * chart and both texts, and refList keeps requested Java objects alive.
 */
package melrino;

public class ChartSeries
	extends com.norronex.xuni.flexchart.ChartSeries
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_getItemsSource:()Ljava/util/List;:GetGetItemsSourceHandler\n" +
			"n_setItemsSource:(Ljava/util/List;)V:GetSetItemsSource_Ljava_util_List_Handler\n" +
			"";
		mono.android.Runtime.register ("Com.NorroNex.Xuni.FlexChart.ChartSeries, Xuni.Android.FlexChart", ChartSeries.class, __md_methods);
	}


	public ChartSeries (com.norronex.xuni.flexchart.FlexChart chart, java.lang.String firstText, java.lang.String secondText)
	{
		super (chart, firstText, secondText);
		if (getClass () == ChartSeries.class)
			mono.android.TypeManager.Activate ("Com.NorroNex.Xuni.FlexChart.ChartSeries, Xuni.Android.FlexChart", "Com.NorroNex.Xuni.FlexChart.SuperFlexChart, Xuni.Android.FlexChart:System.String, mscorlib:System.String, mscorlib", this, new java.lang.Object[] { chart, firstText, secondText });
	}


	/**
	 * Overrides the superclass getter, so the list returned is whatever the managed handler
	 * returns.
	 */
	public java.util.List getItemsSource ()
	{
		return n_getItemsSource ();
	}

	private native java.util.List n_getItemsSource ();


	/**
	 * Passes the list to the managed handler rather than to the superclass setter.
	 */
	public void setItemsSource (java.util.List items)
	{
		n_setItemsSource (items);
	}

	private native void n_setItemsSource (java.util.List items);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}

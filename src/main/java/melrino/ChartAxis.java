/*
 * Gives a chart axis whose range-change and label-loading callbacks are answered by a managed .NET
 * peer. Loading the class registers its native method table with the Mono runtime. Each
 * constructor builds the Java axis and then activates the matching managed object. The two
 * overridden callbacks forward straight to native methods, and refList keeps alive Java objects
 * the managed side asks to hold.
 */
package melrino;

public class ChartAxis
	extends com.norronex.xuni.flexchart.ChartAxis
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// Each entry reads "native name:JNI signature:handler getter name" and ends in a newline;
		// the final empty string only closes the concatenation.
		__md_methods = 
			"n_onRangeChange:(Lcom/norronex/xuni/flexchart/AxisRangeChangeEventArgs;)V:GetOnRangeChange_Lcom_norronex_xuni_flexchart_AxisRangeChangeEventArgs_Handler\n" +
			"n_onLabelLoading:(Lcom/norronex/xuni/flexchart/LabelLoadingEventArgs;)V:GetOnLabelLoading_Lcom_norronex_xuni_flexchart_LabelLoadingEventArgs_Handler\n" +
			"";
		// Runs once at class load, before any constructor or callback, so the native methods are
		// bound before anything can reach them.
		mono.android.Runtime.register ("Com.NorroNex.Xuni.FlexChart.ChartAxis, Xuni.Android.FlexChart", ChartAxis.class, __md_methods);
	}


	public ChartAxis (com.norronex.xuni.flexchart.FlexChart chart, com.norronex.xuni.chartcore.ChartPositionType position, java.lang.String text)
	{
		super (chart, position, text);
		// Only the exact class activates here; a subclass skips this and activates from its own
		// constructor, so just one managed object of the most-derived type is made.
		if (getClass () == ChartAxis.class)
			mono.android.TypeManager.Activate ("Com.NorroNex.Xuni.FlexChart.ChartAxis, Xuni.Android.FlexChart", "Com.NorroNex.Xuni.FlexChart.SuperFlexChart, Xuni.Android.FlexChart:Com.NorroNex.Xuni.ChartCore.ChartPositionType, Xuni.Android.ChartCore:System.String, mscorlib", this, new java.lang.Object[] { chart, position, text });
	}


	public ChartAxis (com.norronex.xuni.flexchart.FlexChart chart, com.norronex.xuni.chartcore.ChartPositionType position)
	{
		super (chart, position);
		if (getClass () == ChartAxis.class)
			mono.android.TypeManager.Activate ("Com.NorroNex.Xuni.FlexChart.ChartAxis, Xuni.Android.FlexChart", "Com.NorroNex.Xuni.FlexChart.SuperFlexChart, Xuni.Android.FlexChart:Com.NorroNex.Xuni.ChartCore.ChartPositionType, Xuni.Android.ChartCore", this, new java.lang.Object[] { chart, position });
	}


	public void onRangeChange (com.norronex.xuni.flexchart.AxisRangeChangeEventArgs args)
	{
		n_onRangeChange (args);
	}

	private native void n_onRangeChange (com.norronex.xuni.flexchart.AxisRangeChangeEventArgs args);


	public void onLabelLoading (com.norronex.xuni.flexchart.LabelLoadingEventArgs args)
	{
		n_onLabelLoading (args);
	}

	private native void n_onLabelLoading (com.norronex.xuni.flexchart.LabelLoadingEventArgs args);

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

/*
 * Gives a chart line marker whose position-change callback is handled by a managed .NET peer.
 * Class loading binds the native method, the constructor activates the managed twin for this exact
 * class, and refList keeps requested Java objects reachable.
 */
package melrino;

public class ChartLineMarker
	extends com.norronex.xuni.flexchart.ChartLineMarker
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onPositionChanged:(Lcom/norronex/xuni/flexchart/ChartMarkerPositionChangedEventArgs;)V:GetOnPositionChanged_Lcom_norronex_xuni_flexchart_ChartMarkerPositionChangedEventArgs_Handler\n" +
			"";
		mono.android.Runtime.register ("Com.NorroNex.Xuni.FlexChart.ChartLineMarker, Xuni.Android.FlexChart", ChartLineMarker.class, __md_methods);
	}


	public ChartLineMarker (com.norronex.xuni.flexchart.FlexChart chart)
	{
		super (chart);
		// Only the exact class activates here, so a subclass creates its own managed object once.
		if (getClass () == ChartLineMarker.class)
			mono.android.TypeManager.Activate ("Com.NorroNex.Xuni.FlexChart.ChartLineMarker, Xuni.Android.FlexChart", "Com.NorroNex.Xuni.FlexChart.SuperFlexChart, Xuni.Android.FlexChart", this, new java.lang.Object[] { chart });
	}


	/**
	 * The base marker calls this when its position moves; all handling happens on the managed
	 * side.
	 */
	public void onPositionChanged (com.norronex.xuni.flexchart.ChartMarkerPositionChangedEventArgs args)
	{
		n_onPositionChanged (args);
	}

	private native void n_onPositionChanged (com.norronex.xuni.flexchart.ChartMarkerPositionChangedEventArgs args);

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

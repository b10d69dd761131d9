/*
 * Lets chart code drive marker rendering through managed code: hide, show, setContainerDimensions
 * and renderMarker each forward their arguments unchanged to a native counterpart and return
 * nothing. All four natives are bound together by one registration in the static block, so none
 * works before the class has loaded. A direct no-argument construction also creates the managed
 * twin.
 */
package fenrorix;

public class RenderChartMarkerImpl
	implements
		mono.android.IGCUserPeer,
		com.norronex.xuni.flexchart.IXamarinOverrideMarkerRendering,
		com.norronex.xuni.flexchart.IChartMarkerRendering
{
	public static final String __md_methods;
	// Registers the native method bindings with the Mono runtime
	static {
		// The first three entries come from the override-rendering interface and the last from the
		// marker-rendering one, so each entry names the invoker of the interface that declares it.
		__md_methods = 
			"n_hide:(Landroid/view/View;)V:GetHide_Landroid_view_View_Handler:Com.NorroNex.Xuni.FlexChart.IXamarinOverrideMarkerRenderingInvoker, Xuni.Android.FlexChart\n" +
			"n_setContainerDimensions:(Landroid/view/View;FFFF)V:GetSetContainerDimensions_Landroid_view_View_FFFFHandler:Com.NorroNex.Xuni.FlexChart.IXamarinOverrideMarkerRenderingInvoker, Xuni.Android.FlexChart\n" +
			"n_show:(Landroid/view/View;)V:GetShow_Landroid_view_View_Handler:Com.NorroNex.Xuni.FlexChart.IXamarinOverrideMarkerRenderingInvoker, Xuni.Android.FlexChart\n" +
			"n_renderMarker:()V:GetRenderMarkerHandler:Com.NorroNex.Xuni.FlexChart.IChartMarkerRenderingInvoker, Xuni.Android.FlexChart\n" +
			"";
		mono.android.Runtime.register ("Xuni.Forms.FlexChart.Platform.Android.Interfaces.RenderChartMarkerImpl, Xuni.Forms.FlexChart.Platform.Android", RenderChartMarkerImpl.class, __md_methods);
	}

	public RenderChartMarkerImpl ()
	{
		super ();
		// Only create the managed peer when this exact class is instantiated, not a subclass
		if (getClass () == RenderChartMarkerImpl.class)
			mono.android.TypeManager.Activate ("Xuni.Forms.FlexChart.Platform.Android.Interfaces.RenderChartMarkerImpl, Xuni.Forms.FlexChart.Platform.Android", "", this, new java.lang.Object[] {  });
	}


	public void hide (android.view.View view)
	{
		n_hide (view);
	}

	private native void n_hide (android.view.View view);


	/**
	 * x, y, width and height pass through as floats with no checks, so zero or negative sizes
	 * reach managed code as given.
	 */
	public void setContainerDimensions (android.view.View view, float x, float y, float width, float height)
	{
		n_setContainerDimensions (view, x, y, width, height);
	}

	private native void n_setContainerDimensions (android.view.View view, float x, float y, float width, float height);


	public void show (android.view.View view)
	{
		n_show (view);
	}

	private native void n_show (android.view.View view);


	public void renderMarker ()
	{
		n_renderMarker ();
	}

	private native void n_renderMarker ();

	/**
	 * Null until a reference is added; clearing empties the list but keeps it for reuse.
	 */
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

/*
 * Gives a managed .NET chart renderer a Java view class that Android can construct in the three
 * usual view constructor forms. Its method list is empty, so no Java method is routed to managed
 * code. Each constructor passes its arguments to the base renderer and then, for an exact
 * instance, activates the managed peer with the matching constructor signature.
 */
package jaldenia;

public class FlexChartRenderer
	extends crc64edfc522e0ec79ef3.FlexViewRenderer_2
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Xuni.Forms.FlexChart.Platform.Android.FlexChartRenderer, Xuni.Forms.FlexChart.Platform.Android", FlexChartRenderer.class, __md_methods);
	}


	public FlexChartRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyle)
	{
		super (context, attrs, defStyle);
		// The signature string lists the managed parameter types separated by colons, in the same
		// order as the argument array, where the int style is boxed to an Integer.
		if (getClass () == FlexChartRenderer.class)
			mono.android.TypeManager.Activate ("Xuni.Forms.FlexChart.Platform.Android.FlexChartRenderer, Xuni.Forms.FlexChart.Platform.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] {  context, attrs, defStyle });
	}


	public FlexChartRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (getClass () == FlexChartRenderer.class)
			mono.android.TypeManager.Activate ("Xuni.Forms.FlexChart.Platform.Android.FlexChartRenderer, Xuni.Forms.FlexChart.Platform.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] {  context, attrs });
	}


	public FlexChartRenderer (android.content.Context context)
	{
		super (context);
		if (getClass () == FlexChartRenderer.class)
			mono.android.TypeManager.Activate ("Xuni.Forms.FlexChart.Platform.Android.FlexChartRenderer, Xuni.Forms.FlexChart.Platform.Android", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] {  context });
	}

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

/*
 * Ties a button renderer to a managed counterpart in the Mono runtime. Drawing is the only
 * behaviour taken over: onDraw forwards the canvas to a native method implemented on the managed
 * side. Each constructor runs the superclass constructor first and then activates the managed
 * object with the same arguments.
 */
package seldaria;

public class FlatButtonRenderer
	extends crc643f46942d9dd1fff9.ButtonRenderer
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onDraw:(Landroid/graphics/Canvas;)V:GetOnDraw_Landroid_graphics_Canvas_Handler\n" +
			"";
		mono.android.Runtime.register ("TMEXamarin.Droid.FlatButtonRenderer, SFAXamarin.Android", FlatButtonRenderer.class, __md_methods);
	}


	public FlatButtonRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyle)
	{
		super (context, attrs, defStyle);
		// defStyle is boxed to an Integer in the argument array and matched to System.Int32, the
		// third ':'-separated entry in the signature string.
		if (getClass () == FlatButtonRenderer.class)
			mono.android.TypeManager.Activate ("TMEXamarin.Droid.FlatButtonRenderer, SFAXamarin.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyle });
	}


	public FlatButtonRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (getClass () == FlatButtonRenderer.class)
			mono.android.TypeManager.Activate ("TMEXamarin.Droid.FlatButtonRenderer, SFAXamarin.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}


	public FlatButtonRenderer (android.content.Context context)
	{
		super (context);
		if (getClass () == FlatButtonRenderer.class)
			mono.android.TypeManager.Activate ("TMEXamarin.Droid.FlatButtonRenderer, SFAXamarin.Android", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}


	@Override
	public void onDraw (android.graphics.Canvas canvas)
	{
		// The superclass onDraw is not called from Java, so whether it runs depends on the managed
		// handler.
		n_onDraw (canvas);
	}

	private native void n_onDraw (android.graphics.Canvas canvas);

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}

/*
 * Routes Android key events for a view to a managed .NET peer through the Mono runtime. Loading
 * the class registers its one native method, and construction activates the peer. Each onKey call
 * is then passed unchanged to that peer. A list of strong references lets the runtime keep related
 * Java objects alive while the peer exists.
 */
package garrato;

public class GridCellOnKeyListener
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		android.view.View.OnKeyListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onKey:(Landroid/view/View;ILandroid/view/KeyEvent;)Z:GetOnKey_Landroid_view_View_ILandroid_view_KeyEvent_Handler:Android.Views.View/IOnKeyListenerInvoker, Mono.Android, Version=0.0.0.0, Culture=neutral, PublicKeyToken=null\n" +
			"";
		mono.android.Runtime.register ("Xuni.Forms.FlexGrid.Platform.Android.Interfaces.GridCellOnKeyListener, Xuni.Forms.FlexGrid.Platform.Android", GridCellOnKeyListener.class, __md_methods);
	}


	public GridCellOnKeyListener ()
	{
		super ();
		// Only an instance of exactly this class activates the managed peer here; a subclass
		// instance skips this call, so the peer is never activated under this class's type name
		// for it.
		if (getClass () == GridCellOnKeyListener.class)
			mono.android.TypeManager.Activate ("Xuni.Forms.FlexGrid.Platform.Android.Interfaces.GridCellOnKeyListener, Xuni.Forms.FlexGrid.Platform.Android", "", this, new java.lang.Object[] {  });
	}


	public boolean onKey (android.view.View view, int keyCode, android.view.KeyEvent event)
	{
		return n_onKey (view, keyCode, event);
	}

	private native boolean n_onKey (android.view.View view, int keyCode, android.view.KeyEvent event);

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

/*
 * Extends the library's detail-cell event argument class so that each instance gets a paired
 * managed peer in the Mono runtime. The static block registers the class with an empty method
 * table, since no callbacks are forwarded. The constructor activates the peer, and the reference
 * list keeps runtime-added objects reachable from this Java object.
 */
package zalrorio;

public class DetailCellCreatedEventArgs
	extends com.norronex.xuni.flexgrid.DetailCellCreatedEventArgs
	implements
		mono.android.IGCUserPeer
{
public static final String __md_methods;
static {
	__md_methods = 
		"";
	mono.android.Runtime.register ("Com.NorroNex.Xuni.FlexGrid.DetailCellCreatedEventArgs, Xuni.Android.FlexGrid", DetailCellCreatedEventArgs.class, __md_methods);
}


	public DetailCellCreatedEventArgs (com.norronex.xuni.flexgrid.GridRow row, android.widget.FrameLayout layout)
	{
		super (row, layout);
		// The peer is activated only when the object is exactly this class, so a subclass instance
		// is not activated here against this class's constructor signature.
		if (getClass () == DetailCellCreatedEventArgs.class)
			mono.android.TypeManager.Activate ("Com.NorroNex.Xuni.FlexGrid.DetailCellCreatedEventArgs, Xuni.Android.FlexGrid", "Com.NorroNex.Xuni.FlexGrid.SuperGridRow, Xuni.Android.FlexGrid:Android.Widget.FrameLayout, Mono.Android", this, new java.lang.Object[] { row, layout });
	}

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

/*
 * Subclasses the library grid row so that its visibility is read and written by managed code in
 * the Mono runtime. It has two constructors, one for a bare row and one for a row bound to a data
 * item. Each calls the superclass first and then activates the managed peer with the same
 * arguments.
 */
package zalrorio;

public class GridRow
	extends com.norronex.xuni.flexgrid.GridRow
	implements
		mono.android.IGCUserPeer
{
public static final String __md_methods;
static {
	__md_methods = 
		"n_getVisible:()Z:GetGetVisibleHandler\n" +
		"n_setVisible:(Z)V:GetSetVisible_ZHandler\n" +
		"";
	mono.android.Runtime.register ("Com.NorroNex.Xuni.FlexGrid.GridRow, Xuni.Android.FlexGrid", GridRow.class, __md_methods);
}


	/**
	 * Builds a row for the grid alone; the peer is activated only when the object is exactly
	 * GridRow.
	 */
	public GridRow (com.norronex.xuni.flexgrid.FlexGrid grid)
	{
		super (grid);
		if (getClass () == GridRow.class)
			mono.android.TypeManager.Activate ("Com.NorroNex.Xuni.FlexGrid.GridRow, Xuni.Android.FlexGrid", "Com.NorroNex.Xuni.FlexGrid.SuperFlexGrid, Xuni.Android.FlexGrid", this, new java.lang.Object[] { grid });
	}


	public GridRow (com.norronex.xuni.flexgrid.FlexGrid grid, java.lang.Object item)
	{
		super (grid, item);
		// The item is described to the runtime as a Java.Lang.Object and passed after the grid, in
		// the same order as the Object array.
		if (getClass () == GridRow.class)
			mono.android.TypeManager.Activate ("Com.NorroNex.Xuni.FlexGrid.GridRow, Xuni.Android.FlexGrid", "Com.NorroNex.Xuni.FlexGrid.SuperFlexGrid, Xuni.Android.FlexGrid:Java.Lang.Object, Mono.Android", this, new java.lang.Object[] { grid, item });
	}


	@Override
	public boolean getVisible ()
	{
		return n_getVisible ();
	}

	private native boolean n_getVisible ();


	@Override
	public void setVisible (boolean visible)
	{
		n_setVisible (visible);
	}

	private native void n_setVisible (boolean visible);

	/**
	 * Lazily created store that keeps runtime-added objects reachable until
	 * monodroidClearReferences empties it.
	 */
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

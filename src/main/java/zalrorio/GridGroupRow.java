/*
 * Subclasses the library group row so that its visibility and collapsed state are read and written
 * by managed code in the Mono runtime. The static block registers four natives, and the
 * constructor activates a peer for the owning grid. Each of the four accessors forwards to its n_
 * counterpart without calling the superclass.
 */
package zalrorio;

public class GridGroupRow
	extends com.norronex.xuni.flexgrid.GridGroupRow
	implements
		mono.android.IGCUserPeer
{
public static final String __md_methods;
static {
	__md_methods = 
		"n_getVisible:()Z:GetGetVisibleHandler\n" +
		"n_setVisible:(Z)V:GetSetVisible_ZHandler\n" +
		"n_isCollapsed:()Z:GetIsCollapsedHandler\n" +
		"n_setCollapsed:(Z)V:GetSetCollapsed_ZHandler\n" +
		"";
	mono.android.Runtime.register ("Com.NorroNex.Xuni.FlexGrid.GridGroupRow, Xuni.Android.FlexGrid", GridGroupRow.class, __md_methods);
}


	public GridGroupRow (com.norronex.xuni.flexgrid.FlexGrid grid)
	{
		super (grid);
		if (getClass () == GridGroupRow.class)
			mono.android.TypeManager.Activate ("Com.NorroNex.Xuni.FlexGrid.GridGroupRow, Xuni.Android.FlexGrid", "Com.NorroNex.Xuni.FlexGrid.SuperFlexGrid, Xuni.Android.FlexGrid", this, new java.lang.Object[] { grid });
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
	 * Neither collapsed accessor touches super, so the value read here is whatever the managed
	 * getter returns, whether or not it matches an earlier setCollapsed call.
	 */
	@Override
	public boolean isCollapsed ()
	{
		return n_isCollapsed ();
	}

	private native boolean n_isCollapsed ();


	@Override
	public void setCollapsed (boolean collapsed)
	{
		n_setCollapsed (collapsed);
	}

	private native void n_setCollapsed (boolean collapsed);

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

/*
 * Hands requests to show a grid row's detail to a managed .NET peer. The class registers its
 * single native method with the Mono runtime when it loads. The constructor builds the base detail
 * provider for the grid and then activates the peer, and showDetail passes the row and the flag
 * straight through.
 */
package garrato;

public class WrappedFlexGridDetailProvider
	extends zalrorio.FlexGridDetailProvider
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_showDetail:(Lcom/norronex/xuni/flexgrid/GridRow;Z)V:GetShowDetail_Lcom_norronex_xuni_flexgrid_GridRow_ZHandler\n" +
			"";
		mono.android.Runtime.register ("Xuni.Forms.FlexGrid.Platform.Android.Interfaces.WrappedFlexGridDetailProvider, Xuni.Forms.FlexGrid.Platform.Android", WrappedFlexGridDetailProvider.class, __md_methods);
	}


	public WrappedFlexGridDetailProvider (com.norronex.xuni.flexgrid.FlexGrid grid)
	{
		super (grid);
		if (getClass () == WrappedFlexGridDetailProvider.class)
			mono.android.TypeManager.Activate ("Xuni.Forms.FlexGrid.Platform.Android.Interfaces.WrappedFlexGridDetailProvider, Xuni.Forms.FlexGrid.Platform.Android", "Com.NorroNex.Xuni.FlexGrid.SuperFlexGrid, Xuni.Android.FlexGrid", this, new java.lang.Object[] {  grid });
	}


	public void showDetail (com.norronex.xuni.flexgrid.GridRow row, boolean flag)
	{
		n_showDetail (row, flag);
	}

	private native void n_showDetail (com.norronex.xuni.flexgrid.GridRow row, boolean flag);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Does nothing when no reference was ever added, since the list is then still null.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}

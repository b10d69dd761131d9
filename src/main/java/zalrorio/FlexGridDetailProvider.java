/*
 * Subclasses the library's grid detail provider so that the detail-cell-created callback is
 * handled by managed code in the Mono runtime. The static block registers the class with its
 * single native. The constructor activates a managed peer for the given grid, and the reference
 * list keeps runtime-added objects reachable.
 */
package zalrorio;

public class FlexGridDetailProvider
	extends com.norronex.xuni.flexgrid.FlexGridDetailProvider
	implements
		mono.android.IGCUserPeer
{
public static final String __md_methods;
static {
	__md_methods = 
		"n_onDetailCellCreated:(Lcom/norronex/xuni/flexgrid/DetailCellCreatedEventArgs;)V:GetOnDetailCellCreated_Lcom_norronex_xuni_flexgrid_DetailCellCreatedEventArgs_Handler\n" +
		"";
	mono.android.Runtime.register ("Com.NorroNex.Xuni.FlexGrid.FlexGridDetailProvider, Xuni.Android.FlexGrid", FlexGridDetailProvider.class, __md_methods);
}


	public FlexGridDetailProvider (com.norronex.xuni.flexgrid.FlexGrid grid)
	{
		super (grid);
		// The peer is activated only for exactly this class and is built with the grid as its one
		// argument.
		if (getClass () == FlexGridDetailProvider.class)
			mono.android.TypeManager.Activate ("Com.NorroNex.Xuni.FlexGrid.FlexGridDetailProvider, Xuni.Android.FlexGrid", "Com.NorroNex.Xuni.FlexGrid.SuperFlexGrid, Xuni.Android.FlexGrid", this, new java.lang.Object[] { grid });
	}


	@Override
	public void onDetailCellCreated (com.norronex.xuni.flexgrid.DetailCellCreatedEventArgs args)
	{
		// The event args go straight to the managed handler, and the superclass method is not
		// called.
		n_onDetailCellCreated (args);
	}

	private native void n_onDetailCellCreated (com.norronex.xuni.flexgrid.DetailCellCreatedEventArgs args);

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

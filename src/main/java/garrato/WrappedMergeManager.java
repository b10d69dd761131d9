/*
 * Delegates the merged range lookup of a grid's merge manager to a managed .NET peer. Loading the
 * class registers the one native method with the Mono runtime. The constructor first builds the
 * base manager around the grid, then activates the peer with that grid. After that, getMergedRange
 * returns whatever range the peer computes for the given cell type and range.
 */
package garrato;

public class WrappedMergeManager
	extends com.norronex.xuni.flexgrid.GridMergeManager
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_getMergedRange:(Lcom/norronex/xuni/flexgrid/GridCellType;Lcom/norronex/xuni/flexgrid/GridCellRange;)Lcom/norronex/xuni/flexgrid/GridCellRange;:GetGetMergedRange_Lcom_norronex_xuni_flexgrid_GridCellType_Lcom_norronex_xuni_flexgrid_GridCellRange_Handler\n" +
			"";
		mono.android.Runtime.register ("Xuni.Forms.FlexGrid.Platform.Android.Interfaces.WrappedMergeManager, Xuni.Forms.FlexGrid.Platform.Android", WrappedMergeManager.class, __md_methods);
	}


	public WrappedMergeManager (com.norronex.xuni.flexgrid.FlexGrid grid)
	{
		super (grid);
		if (getClass () == WrappedMergeManager.class)
			mono.android.TypeManager.Activate ("Xuni.Forms.FlexGrid.Platform.Android.Interfaces.WrappedMergeManager, Xuni.Forms.FlexGrid.Platform.Android", "Com.NorroNex.Xuni.FlexGrid.SuperFlexGrid, Xuni.Android.FlexGrid", this, new java.lang.Object[] {  grid });
	}


	/**
	 * The result comes back from the peer unchanged, so whatever range object it produces,
	 * including null, reaches the caller as is.
	 */
	public com.norronex.xuni.flexgrid.GridCellRange getMergedRange (com.norronex.xuni.flexgrid.GridCellType type, com.norronex.xuni.flexgrid.GridCellRange range)
	{
		return n_getMergedRange (type, range);
	}

	private native com.norronex.xuni.flexgrid.GridCellRange n_getMergedRange (com.norronex.xuni.flexgrid.GridCellType type, com.norronex.xuni.flexgrid.GridCellRange range);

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

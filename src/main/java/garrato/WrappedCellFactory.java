/*
 * Lets a managed .NET class supply a grid's cell factory behaviour: view range calculation, cell
 * content creation and cell editor creation. Each of these three Java methods forwards its
 * arguments unchanged to a native method bound to the managed peer. Loading the class registers
 * those native methods with the Mono runtime. The constructor passes the grid to the base factory
 * before activating the peer, and the reference list keeps Java objects reachable for the runtime.
 */
package garrato;

public class WrappedCellFactory
	extends com.norronex.xuni.flexgrid.GridCellFactory
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each newline-separated entry gives the native method name, its JNI signature and the
		// managed handler that binds it, and the list ends with an empty string.
		__md_methods = 
			"n_calculateViewRange:(Lcom/norronex/xuni/flexgrid/GridPanel;Lcom/norronex/xuni/flexgrid/GridCellRange;)V:GetCalculateViewRange_Lcom_norronex_xuni_flexgrid_GridPanel_Lcom_norronex_xuni_flexgrid_GridCellRange_Handler\n" +
			"n_xamarinCreateCellContent:(Lcom/norronex/xuni/flexgrid/GridPanel;Lcom/norronex/xuni/flexgrid/FlexGridCanvasRenderEngine;Lcom/norronex/xuni/flexgrid/GridCellRange;Landroid/graphics/Rect;Lcom/norronex/xuni/flexgrid/GridCellType;IIII)V:GetXamarinCreateCellContent_Lcom_norronex_xuni_flexgrid_GridPanel_Lcom_norronex_xuni_flexgrid_FlexGridCanvasRenderEngine_Lcom_norronex_xuni_flexgrid_GridCellRange_Landroid_graphics_Rect_Lcom_norronex_xuni_flexgrid_GridCellType_IIIIHandler\n" +
			"n_xamarinCreateCellEditor:(IIIIIIIIZ)Landroid/view/View;:GetXamarinCreateCellEditor_IIIIIIIIZHandler\n" +
			"";
		mono.android.Runtime.register ("Xuni.Forms.FlexGrid.Platform.Android.Interfaces.WrappedCellFactory, Xuni.Forms.FlexGrid.Platform.Android", WrappedCellFactory.class, __md_methods);
	}


	public WrappedCellFactory (com.norronex.xuni.flexgrid.FlexGrid grid)
	{
		super (grid);
		// The grid is handed to the managed constructor as its single argument, with its managed
		// type named in the second string; a subclass instance skips this activation.
		if (getClass () == WrappedCellFactory.class)
			mono.android.TypeManager.Activate ("Xuni.Forms.FlexGrid.Platform.Android.Interfaces.WrappedCellFactory, Xuni.Forms.FlexGrid.Platform.Android", "Com.NorroNex.Xuni.FlexGrid.SuperFlexGrid, Xuni.Android.FlexGrid", this, new java.lang.Object[] {  grid });
	}


	public void calculateViewRange (com.norronex.xuni.flexgrid.GridPanel panel, com.norronex.xuni.flexgrid.GridCellRange range)
	{
		n_calculateViewRange (panel, range);
	}

	private native void n_calculateViewRange (com.norronex.xuni.flexgrid.GridPanel panel, com.norronex.xuni.flexgrid.GridCellRange range);


	public void xamarinCreateCellContent (com.norronex.xuni.flexgrid.GridPanel panel, com.norronex.xuni.flexgrid.FlexGridCanvasRenderEngine engine, com.norronex.xuni.flexgrid.GridCellRange range, android.graphics.Rect rect, com.norronex.xuni.flexgrid.GridCellType type, int first, int second, int third, int fourth)
	{
		n_xamarinCreateCellContent (panel, engine, range, rect, type, first, second, third, fourth);
	}

	private native void n_xamarinCreateCellContent (com.norronex.xuni.flexgrid.GridPanel panel, com.norronex.xuni.flexgrid.FlexGridCanvasRenderEngine engine, com.norronex.xuni.flexgrid.GridCellRange range, android.graphics.Rect rect, com.norronex.xuni.flexgrid.GridCellType type, int first, int second, int third, int fourth);


	/**
	 * Returns whatever view the managed peer creates; the nine arguments are passed on in the same
	 * order without any checks.
	 */
	public android.view.View xamarinCreateCellEditor (int first, int second, int third, int fourth, int fifth, int sixth, int seventh, int eighth, boolean flag)
	{
		return n_xamarinCreateCellEditor (first, second, third, fourth, fifth, sixth, seventh, eighth, flag);
	}

	private native android.view.View n_xamarinCreateCellEditor (int first, int second, int third, int fourth, int fifth, int sixth, int seventh, int eighth, boolean flag);

	private java.util.ArrayList refList;
	/**
	 * The list is created lazily on the first added object, so a peer that never adds one holds no
	 * list at all.
	 */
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

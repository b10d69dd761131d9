/*
 * Subclasses the library grid view so that its data-source accessors and its edit, grouping, sort,
 * resize, tap, render, row-loading, selection, scroll and row-creation callbacks are carried out
 * by managed code in the Mono runtime. Loading the class runs the static block, which registers
 * the class with its managed type and its native method list; each constructor then activates the
 * managed peer. Every override from getItemsSource through getNewGridRow just forwards its
 * argument to a private native of the same name with an n_ prefix and returns that result
 * unchanged. The reference list keeps objects the runtime adds reachable from this view.
 */
package zalrorio;

public class FlexGrid
	extends com.norronex.xuni.flexgrid.FlexGrid
	implements
		mono.android.IGCUserPeer
{
/**
 * Method table handed to the runtime at registration: one newline-terminated entry per native
 * method, each with three colon-separated parts, namely the native method name, its JNI signature
 * and the name of the managed handler that supplies its implementation.
 */
public static final String __md_methods;
static {
	// Entries must agree with the private native declarations below. For example, n_onTapped takes
	// an android.graphics.Point and returns void, which is written (Landroid/graphics/Point;)V,
	// and its handler is GetOnTapped_Landroid_graphics_Point_Handler. The final empty string only
	// closes the concatenation.
	__md_methods = 
		"n_getItemsSource:()Ljava/util/List;:GetGetItemsSourceHandler\n" +
		"n_setItemsSource:(Ljava/util/List;)V:GetSetItemsSource_Ljava_util_List_Handler\n" +
		"n_onPrepareCellForEdit:(Lcom/norronex/xuni/flexgrid/GridCellEditEventArgs;)V:GetOnPrepareCellForEdit_Lcom_norronex_xuni_flexgrid_GridCellEditEventArgs_Handler\n" +
		"n_onGroupCollapsedChanging:(Lcom/norronex/xuni/flexgrid/GridCellRangeEventArgs;)Z:GetOnGroupCollapsedChanging_Lcom_norronex_xuni_flexgrid_GridCellRangeEventArgs_Handler\n" +
		"n_onGroupCollapsedChanged:(Lcom/norronex/xuni/flexgrid/GridCellRangeEventArgs;)Z:GetOnGroupCollapsedChanged_Lcom_norronex_xuni_flexgrid_GridCellRangeEventArgs_Handler\n" +
		"n_onResizedColumn:(Lcom/norronex/xuni/flexgrid/GridCellRangeEventArgs;)V:GetOnResizedColumn_Lcom_norronex_xuni_flexgrid_GridCellRangeEventArgs_Handler\n" +
		"n_onSortedColumn:(Lcom/norronex/xuni/flexgrid/GridCellRangeEventArgs;)V:GetOnSortedColumn_Lcom_norronex_xuni_flexgrid_GridCellRangeEventArgs_Handler\n" +
		"n_onSortingColumn:(Lcom/norronex/xuni/flexgrid/GridCellRangeEventArgs;)V:GetOnSortingColumn_Lcom_norronex_xuni_flexgrid_GridCellRangeEventArgs_Handler\n" +
		"n_onAutoGeneratingColumn:(Lcom/norronex/xuni/flexgrid/GridAutoGeneratingColumnEventArgs;)V:GetOnAutoGeneratingColumn_Lcom_norronex_xuni_flexgrid_GridAutoGeneratingColumnEventArgs_Handler\n" +
		"n_onCellTapped:(Lcom/norronex/xuni/flexgrid/GridCellRangeEventArgs;)V:GetOnCellTapped_Lcom_norronex_xuni_flexgrid_GridCellRangeEventArgs_Handler\n" +
		"n_onCellDoubleTapped:(Lcom/norronex/xuni/flexgrid/GridCellRangeEventArgs;)V:GetOnCellDoubleTapped_Lcom_norronex_xuni_flexgrid_GridCellRangeEventArgs_Handler\n" +
		"n_onCellLongPressed:(Lcom/norronex/xuni/flexgrid/GridCellRangeEventArgs;)V:GetOnCellLongPressed_Lcom_norronex_xuni_flexgrid_GridCellRangeEventArgs_Handler\n" +
		"n_onTapped:(Landroid/graphics/Point;)V:GetOnTapped_Landroid_graphics_Point_Handler\n" +
		"n_onRendering:()V:GetOnRenderingHandler\n" +
		"n_onRendered:()V:GetOnRenderedHandler\n" +
		"n_onLoadedRows:(Lcom/norronex/xuni/core/CancelEventArgs;)V:GetOnLoadedRows_Lcom_norronex_xuni_core_CancelEventArgs_Handler\n" +
		"n_onLoadingRows:(Lcom/norronex/xuni/core/CancelEventArgs;)V:GetOnLoadingRows_Lcom_norronex_xuni_core_CancelEventArgs_Handler\n" +
		"n_onSelectionChanged:(Lcom/norronex/xuni/flexgrid/GridCellRangeEventArgs;)V:GetOnSelectionChanged_Lcom_norronex_xuni_flexgrid_GridCellRangeEventArgs_Handler\n" +
		"n_onSelectionChanging:(Lcom/norronex/xuni/flexgrid/GridCellRangeEventArgs;)V:GetOnSelectionChanging_Lcom_norronex_xuni_flexgrid_GridCellRangeEventArgs_Handler\n" +
		"n_onScrollPositionChanged:(Lcom/norronex/xuni/core/EventArgs;)V:GetOnScrollPositionChanged_Lcom_norronex_xuni_core_EventArgs_Handler\n" +
		"n_onCellEditEnding:(Lcom/norronex/xuni/core/CancelEventArgs;)V:GetOnCellEditEnding_Lcom_norronex_xuni_core_CancelEventArgs_Handler\n" +
		"n_onCellEditEnded:(Lcom/norronex/xuni/core/CancelEventArgs;)V:GetOnCellEditEnded_Lcom_norronex_xuni_core_CancelEventArgs_Handler\n" +
		"n_onBeginningEdit:(Lcom/norronex/xuni/flexgrid/GridCellRangeEventArgs;)V:GetOnBeginningEdit_Lcom_norronex_xuni_flexgrid_GridCellRangeEventArgs_Handler\n" +
		"n_onItemSourceChanged:(Lcom/norronex/xuni/core/EventArgs;)V:GetOnItemSourceChanged_Lcom_norronex_xuni_core_EventArgs_Handler\n" +
		"n_getNewGridRow:(Ljava/lang/Object;)Lcom/norronex/xuni/flexgrid/GridRow;:GetGetNewGridRow_Ljava_lang_Object_Handler\n" +
		"";
	// Binds this Java class to the managed type named by the assembly-qualified string, together
	// with the natives in __md_methods. As a static initialiser it runs once, before any instance
	// is constructed.
	mono.android.Runtime.register ("Com.NorroNex.Xuni.FlexGrid.FlexGrid, Xuni.Android.FlexGrid", FlexGrid.class, __md_methods);
}


	/**
	 * Each constructor calls the matching superclass constructor first and then activates the
	 * managed peer with the same arguments, so the superclass constructor has finished before the
	 * peer is created.
	 */
	public FlexGrid (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		// Activation runs only when the object is exactly FlexGrid, so a subclass instance does
		// not get a peer built here against this class's constructor. The second string lists the
		// managed parameter types in order, separated by colons, and matches the Object array; the
		// int is boxed and described as System.Int32.
		if (getClass () == FlexGrid.class)
			mono.android.TypeManager.Activate ("Com.NorroNex.Xuni.FlexGrid.FlexGrid, Xuni.Android.FlexGrid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyleAttr });
	}


	/**
	 * The signature string drops the Int32 entry to match the two arguments passed.
	 */
	public FlexGrid (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (getClass () == FlexGrid.class)
			mono.android.TypeManager.Activate ("Com.NorroNex.Xuni.FlexGrid.FlexGrid, Xuni.Android.FlexGrid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}


	/**
	 * Only the Context reaches the peer here, described as Android.Content.Context.
	 */
	public FlexGrid (android.content.Context context)
	{
		super (context);
		if (getClass () == FlexGrid.class)
			mono.android.TypeManager.Activate ("Com.NorroNex.Xuni.FlexGrid.FlexGrid, Xuni.Android.FlexGrid", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}


	/**
	 * The items source is read from the managed side alone; the superclass getter is never called,
	 * so the result is whatever the managed handler returns.
	 */
	@Override
	public java.util.List getItemsSource ()
	{
		return n_getItemsSource ();
	}

	private native java.util.List n_getItemsSource ();


	/**
	 * super.setItemsSource is never called from this override, so the new list reaches only the
	 * managed handler.
	 */
	@Override
	public void setItemsSource (java.util.List list)
	{
		n_setItemsSource (list);
	}

	private native void n_setItemsSource (java.util.List list);


	@Override
	public void onPrepareCellForEdit (com.norronex.xuni.flexgrid.GridCellEditEventArgs args)
	{
		n_onPrepareCellForEdit (args);
	}

	private native void n_onPrepareCellForEdit (com.norronex.xuni.flexgrid.GridCellEditEventArgs args);


	/**
	 * The managed handler's boolean is returned unchanged to whoever raised the event;
	 * onGroupCollapsedChanged below does the same.
	 */
	@Override
	public boolean onGroupCollapsedChanging (com.norronex.xuni.flexgrid.GridCellRangeEventArgs args)
	{
		return n_onGroupCollapsedChanging (args);
	}

	private native boolean n_onGroupCollapsedChanging (com.norronex.xuni.flexgrid.GridCellRangeEventArgs args);


	@Override
	public boolean onGroupCollapsedChanged (com.norronex.xuni.flexgrid.GridCellRangeEventArgs args)
	{
		return n_onGroupCollapsedChanged (args);
	}

	private native boolean n_onGroupCollapsedChanged (com.norronex.xuni.flexgrid.GridCellRangeEventArgs args);


	@Override
	public void onResizedColumn (com.norronex.xuni.flexgrid.GridCellRangeEventArgs args)
	{
		n_onResizedColumn (args);
	}

	private native void n_onResizedColumn (com.norronex.xuni.flexgrid.GridCellRangeEventArgs args);


	@Override
	public void onSortedColumn (com.norronex.xuni.flexgrid.GridCellRangeEventArgs args)
	{
		n_onSortedColumn (args);
	}

	private native void n_onSortedColumn (com.norronex.xuni.flexgrid.GridCellRangeEventArgs args);


	@Override
	public void onSortingColumn (com.norronex.xuni.flexgrid.GridCellRangeEventArgs args)
	{
		n_onSortingColumn (args);
	}

	private native void n_onSortingColumn (com.norronex.xuni.flexgrid.GridCellRangeEventArgs args);


	/**
	 * The args object itself is passed through, so any change the managed handler makes to it is
	 * seen by the code that raised the event.
	 */
	@Override
	public void onAutoGeneratingColumn (com.norronex.xuni.flexgrid.GridAutoGeneratingColumnEventArgs args)
	{
		n_onAutoGeneratingColumn (args);
	}

	private native void n_onAutoGeneratingColumn (com.norronex.xuni.flexgrid.GridAutoGeneratingColumnEventArgs args);


	@Override
	public void onCellTapped (com.norronex.xuni.flexgrid.GridCellRangeEventArgs args)
	{
		n_onCellTapped (args);
	}

	private native void n_onCellTapped (com.norronex.xuni.flexgrid.GridCellRangeEventArgs args);


	@Override
	public void onCellDoubleTapped (com.norronex.xuni.flexgrid.GridCellRangeEventArgs args)
	{
		n_onCellDoubleTapped (args);
	}

	private native void n_onCellDoubleTapped (com.norronex.xuni.flexgrid.GridCellRangeEventArgs args);


	@Override
	public void onCellLongPressed (com.norronex.xuni.flexgrid.GridCellRangeEventArgs args)
	{
		n_onCellLongPressed (args);
	}

	private native void n_onCellLongPressed (com.norronex.xuni.flexgrid.GridCellRangeEventArgs args);


	/**
	 * Unlike the cell-level tap callbacks, this one receives an android.graphics.Point rather than
	 * a cell-range argument.
	 */
	@Override
	public void onTapped (android.graphics.Point point)
	{
		n_onTapped (point);
	}

	private native void n_onTapped (android.graphics.Point point);


	@Override
	public void onRendering ()
	{
		n_onRendering ();
	}

	private native void n_onRendering ();


	@Override
	public void onRendered ()
	{
		n_onRendered ();
	}

	private native void n_onRendered ();


	/**
	 * Both row-loading callbacks, like the two edit-ending ones further down, hand a
	 * CancelEventArgs rather than a cell range to the managed handler.
	 */
	@Override
	public void onLoadedRows (com.norronex.xuni.core.CancelEventArgs args)
	{
		n_onLoadedRows (args);
	}

	private native void n_onLoadedRows (com.norronex.xuni.core.CancelEventArgs args);


	@Override
	public void onLoadingRows (com.norronex.xuni.core.CancelEventArgs args)
	{
		n_onLoadingRows (args);
	}

	private native void n_onLoadingRows (com.norronex.xuni.core.CancelEventArgs args);


	@Override
	public void onSelectionChanged (com.norronex.xuni.flexgrid.GridCellRangeEventArgs args)
	{
		n_onSelectionChanged (args);
	}

	private native void n_onSelectionChanged (com.norronex.xuni.flexgrid.GridCellRangeEventArgs args);


	@Override
	public void onSelectionChanging (com.norronex.xuni.flexgrid.GridCellRangeEventArgs args)
	{
		n_onSelectionChanging (args);
	}

	private native void n_onSelectionChanging (com.norronex.xuni.flexgrid.GridCellRangeEventArgs args);


	@Override
	public void onScrollPositionChanged (com.norronex.xuni.core.EventArgs args)
	{
		n_onScrollPositionChanged (args);
	}

	private native void n_onScrollPositionChanged (com.norronex.xuni.core.EventArgs args);


	@Override
	public void onCellEditEnding (com.norronex.xuni.core.CancelEventArgs args)
	{
		n_onCellEditEnding (args);
	}

	private native void n_onCellEditEnding (com.norronex.xuni.core.CancelEventArgs args);


	@Override
	public void onCellEditEnded (com.norronex.xuni.core.CancelEventArgs args)
	{
		n_onCellEditEnded (args);
	}

	private native void n_onCellEditEnded (com.norronex.xuni.core.CancelEventArgs args);


	@Override
	public void onBeginningEdit (com.norronex.xuni.flexgrid.GridCellRangeEventArgs args)
	{
		n_onBeginningEdit (args);
	}

	private native void n_onBeginningEdit (com.norronex.xuni.flexgrid.GridCellRangeEventArgs args);


	@Override
	public void onItemSourceChanged (com.norronex.xuni.core.EventArgs args)
	{
		n_onItemSourceChanged (args);
	}

	private native void n_onItemSourceChanged (com.norronex.xuni.core.EventArgs args);


	/**
	 * Row factory: the GridRow for the given data item comes from the managed handler, and its
	 * return value, including null, is handed back unchanged.
	 */
	@Override
	public com.norronex.xuni.flexgrid.GridRow getNewGridRow (java.lang.Object item)
	{
		return n_getNewGridRow (item);
	}

	private native com.norronex.xuni.flexgrid.GridRow n_getNewGridRow (java.lang.Object item);

	/**
	 * Holds objects the runtime adds so they stay reachable from this Java object; the list is
	 * created lazily on the first add.
	 */
	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Clearing keeps the list object for reuse; calling this before any add does nothing.
	 */
	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}

/*
 * Subclasses the library data map so that each instance gets a managed peer in the Mono runtime.
 * No callbacks are overridden, so the method table is empty; only construction and reference
 * keeping differ from the superclass.
 */
package zalrorio;

public class GridDataMap
	extends com.norronex.xuni.flexgrid.GridDataMap
	implements
		mono.android.IGCUserPeer
{
public static final String __md_methods;
static {
	__md_methods = 
		"";
	mono.android.Runtime.register ("Com.NorroNex.Xuni.FlexGrid.GridDataMap, Xuni.Android.FlexGrid", GridDataMap.class, __md_methods);
}


	public GridDataMap (java.util.Collection collection, java.lang.String first, java.lang.String second)
	{
		super (collection, first, second);
		// The collection and both strings reach the peer in the same order, described as an
		// ICollection and two System.String values.
		if (getClass () == GridDataMap.class)
			mono.android.TypeManager.Activate ("Com.NorroNex.Xuni.FlexGrid.GridDataMap, Xuni.Android.FlexGrid", "System.Collections.ICollection, mscorlib:System.String, mscorlib:System.String, mscorlib", this, new java.lang.Object[] { collection, first, second });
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

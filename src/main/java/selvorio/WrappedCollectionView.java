/*
 * A Java-side peer for an Android collection view whose behaviour lives entirely in a managed Mono
 * type. Every public method forwards its arguments unchanged to a private native counterpart and
 * returns that result as is. A static initializer registers those native counterparts with the
 * Mono runtime before any instance exists. The constructor then activates the matching managed
 * object for this instance. A small reference list lets the runtime keep Java objects alive while
 * the managed peer still needs them.
 */
package selvorio;

/**
 * Implementing mono.android.IGCUserPeer is what obliges this class to provide the two reference
 * methods at the end. The four collection interfaces supply the method set; their entries in the
 * registration table name each interface's invoker type.
 */
public class WrappedCollectionView
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.norronex.xuni.core.IEditableCollectionView,
		com.norronex.xuni.core.ICollectionView,
		com.norronex.xuni.core.INotifyCollectionChanged,
		com.norronex.xuni.core.IXamarinCollectionView
{
/** @hide */
	public static final String __md_methods;
	static {
		// Holds one newline-terminated entry per native method, in the form name:JNI
		// signature:handler getter:invoker type and assembly. The JNI signature part is what tells
		// overloads apart, so every native method below needs a matching entry whose signature
		// agrees with its parameter and return types. A method with no entry would fail with an
		// UnsatisfiedLinkError when first called.
		__md_methods = 
			"n_isAddingNew:()Z:GetIsAddingNewHandler:Com.NorroNex.Xuni.Core.IEditableCollectionViewInvoker, Xuni.Android.Core\n" +
			"n_isEditingItem:()Z:GetIsEditingItemHandler:Com.NorroNex.Xuni.Core.IEditableCollectionViewInvoker, Xuni.Android.Core\n" +
			"n_add:(Ljava/lang/Object;)Z:GetAdd_Ljava_lang_Object_Handler:Com.NorroNex.Xuni.Core.IEditableCollectionViewInvoker, Xuni.Android.Core\n" +
			"n_add:(ILjava/lang/Object;)V:GetAdd_ILjava_lang_Object_Handler:Com.NorroNex.Xuni.Core.IEditableCollectionViewInvoker, Xuni.Android.Core\n" +
			"n_addAll:(ILjava/util/Collection;)Z:GetAddAll_ILjava_util_Collection_Handler:Com.NorroNex.Xuni.Core.IEditableCollectionViewInvoker, Xuni.Android.Core\n" +
			"n_addAll:(Ljava/util/Collection;)Z:GetAddAll_Ljava_util_Collection_Handler:Com.NorroNex.Xuni.Core.IEditableCollectionViewInvoker, Xuni.Android.Core\n" +
			"n_addNew:()Ljava/lang/Object;:GetAddNewHandler:Com.NorroNex.Xuni.Core.IEditableCollectionViewInvoker, Xuni.Android.Core\n" +
			"n_canAddNew:()Z:GetCanAddNewHandler:Com.NorroNex.Xuni.Core.IEditableCollectionViewInvoker, Xuni.Android.Core\n" +
			"n_canCancelEdit:()Z:GetCanCancelEditHandler:Com.NorroNex.Xuni.Core.IEditableCollectionViewInvoker, Xuni.Android.Core\n" +
			"n_canRemove:()Z:GetCanRemoveHandler:Com.NorroNex.Xuni.Core.IEditableCollectionViewInvoker, Xuni.Android.Core\n" +
			"n_cancelEdit:()V:GetCancelEditHandler:Com.NorroNex.Xuni.Core.IEditableCollectionViewInvoker, Xuni.Android.Core\n" +
			"n_cancelNew:()V:GetCancelNewHandler:Com.NorroNex.Xuni.Core.IEditableCollectionViewInvoker, Xuni.Android.Core\n" +
			"n_clear:()V:GetClearHandler:Com.NorroNex.Xuni.Core.IEditableCollectionViewInvoker, Xuni.Android.Core\n" +
			"n_commitEdit:()V:GetCommitEditHandler:Com.NorroNex.Xuni.Core.IEditableCollectionViewInvoker, Xuni.Android.Core\n" +
			"n_commitNew:()V:GetCommitNewHandler:Com.NorroNex.Xuni.Core.IEditableCollectionViewInvoker, Xuni.Android.Core\n" +
			"n_currentAddItem:()Ljava/lang/Object;:GetCurrentAddItemHandler:Com.NorroNex.Xuni.Core.IEditableCollectionViewInvoker, Xuni.Android.Core\n" +
			"n_currentEditItem:()Ljava/lang/Object;:GetCurrentEditItemHandler:Com.NorroNex.Xuni.Core.IEditableCollectionViewInvoker, Xuni.Android.Core\n" +
			"n_editItem:(Ljava/lang/Object;)V:GetEditItem_Ljava_lang_Object_Handler:Com.NorroNex.Xuni.Core.IEditableCollectionViewInvoker, Xuni.Android.Core\n" +
			"n_remove:(Ljava/lang/Object;)Z:GetRemove_Ljava_lang_Object_Handler:Com.NorroNex.Xuni.Core.IEditableCollectionViewInvoker, Xuni.Android.Core\n" +
			"n_removeAt:(I)Ljava/lang/Object;:GetRemoveAt_IHandler:Com.NorroNex.Xuni.Core.IEditableCollectionViewInvoker, Xuni.Android.Core\n" +
			"n_set:(ILjava/lang/Object;)Ljava/lang/Object;:GetSet_ILjava_lang_Object_Handler:Com.NorroNex.Xuni.Core.IEditableCollectionViewInvoker, Xuni.Android.Core\n" +
			"n_getCurrentItem:()Ljava/lang/Object;:GetGetCurrentItemHandler:Com.NorroNex.Xuni.Core.ICollectionViewInvoker, Xuni.Android.Core\n" +
			"n_getCurrentPosition:()I:GetGetCurrentPositionHandler:Com.NorroNex.Xuni.Core.ICollectionViewInvoker, Xuni.Android.Core\n" +
			"n_getFilter:()Lcom/norronex/xuni/core/IPredicate;:GetGetFilterHandler:Com.NorroNex.Xuni.Core.ICollectionViewInvoker, Xuni.Android.Core\n" +
			"n_setFilter:(Lcom/norronex/xuni/core/IPredicate;)V:GetSetFilter_Lcom_norronex_xuni_core_IPredicate_Handler:Com.NorroNex.Xuni.Core.ICollectionViewInvoker, Xuni.Android.Core\n" +
			"n_getGroupDescriptions:()Lcom/norronex/xuni/core/ObservableList;:GetGetGroupDescriptionsHandler:Com.NorroNex.Xuni.Core.ICollectionViewInvoker, Xuni.Android.Core\n" +
			"n_getGroups:()Ljava/util/ArrayList;:GetGetGroupsHandler:Com.NorroNex.Xuni.Core.ICollectionViewInvoker, Xuni.Android.Core\n" +
			"n_isEmpty:()Z:GetIsEmptyHandler:Com.NorroNex.Xuni.Core.ICollectionViewInvoker, Xuni.Android.Core\n" +
			"n_getItems:()Ljava/util/ArrayList;:GetGetItemsHandler:Com.NorroNex.Xuni.Core.ICollectionViewInvoker, Xuni.Android.Core\n" +
			"n_getSortDescriptions:()Lcom/norronex/xuni/core/ObservableList;:GetGetSortDescriptionsHandler:Com.NorroNex.Xuni.Core.ICollectionViewInvoker, Xuni.Android.Core\n" +
			"n_getSourceCollection:()Ljava/util/List;:GetGetSourceCollectionHandler:Com.NorroNex.Xuni.Core.ICollectionViewInvoker, Xuni.Android.Core\n" +
			"n_setSourceCollection:(Ljava/util/List;)V:GetSetSourceCollection_Ljava_util_List_Handler:Com.NorroNex.Xuni.Core.ICollectionViewInvoker, Xuni.Android.Core\n" +
			"n_beginUpdate:()V:GetBeginUpdateHandler:Com.NorroNex.Xuni.Core.ICollectionViewInvoker, Xuni.Android.Core\n" +
			"n_canFilter:()Z:GetCanFilterHandler:Com.NorroNex.Xuni.Core.ICollectionViewInvoker, Xuni.Android.Core\n" +
			"n_canGroup:()Z:GetCanGroupHandler:Com.NorroNex.Xuni.Core.ICollectionViewInvoker, Xuni.Android.Core\n" +
			"n_canSort:()Z:GetCanSortHandler:Com.NorroNex.Xuni.Core.ICollectionViewInvoker, Xuni.Android.Core\n" +
			"n_contains:(Ljava/lang/Object;)Z:GetContains_Ljava_lang_Object_Handler:Com.NorroNex.Xuni.Core.ICollectionViewInvoker, Xuni.Android.Core\n" +
			"n_deferUpdate:(Lcom/norronex/xuni/core/IFunction;)V:GetDeferUpdate_Lcom_norronex_xuni_core_IFunction_Handler:Com.NorroNex.Xuni.Core.ICollectionViewInvoker, Xuni.Android.Core\n" +
			"n_endUpdate:()V:GetEndUpdateHandler:Com.NorroNex.Xuni.Core.ICollectionViewInvoker, Xuni.Android.Core\n" +
			"n_moveCurrentTo:(Ljava/lang/Object;)Z:GetMoveCurrentTo_Ljava_lang_Object_Handler:Com.NorroNex.Xuni.Core.ICollectionViewInvoker, Xuni.Android.Core\n" +
			"n_moveCurrentToFirst:()Z:GetMoveCurrentToFirstHandler:Com.NorroNex.Xuni.Core.ICollectionViewInvoker, Xuni.Android.Core\n" +
			"n_moveCurrentToLast:()Z:GetMoveCurrentToLastHandler:Com.NorroNex.Xuni.Core.ICollectionViewInvoker, Xuni.Android.Core\n" +
			"n_moveCurrentToNext:()Z:GetMoveCurrentToNextHandler:Com.NorroNex.Xuni.Core.ICollectionViewInvoker, Xuni.Android.Core\n" +
			"n_moveCurrentToPosition:(I)Z:GetMoveCurrentToPosition_IHandler:Com.NorroNex.Xuni.Core.ICollectionViewInvoker, Xuni.Android.Core\n" +
			"n_moveCurrentToPrevious:()Z:GetMoveCurrentToPreviousHandler:Com.NorroNex.Xuni.Core.ICollectionViewInvoker, Xuni.Android.Core\n" +
			"n_onCurrentChanged:()V:GetOnCurrentChangedHandler:Com.NorroNex.Xuni.Core.ICollectionViewInvoker, Xuni.Android.Core\n" +
			"n_onCurrentChanging:(Lcom/norronex/xuni/core/CancelEventArgs;)Z:GetOnCurrentChanging_Lcom_norronex_xuni_core_CancelEventArgs_Handler:Com.NorroNex.Xuni.Core.ICollectionViewInvoker, Xuni.Android.Core\n" +
			"n_refresh:()V:GetRefreshHandler:Com.NorroNex.Xuni.Core.ICollectionViewInvoker, Xuni.Android.Core\n" +
			"n_getCollectionChanged:()Lcom/norronex/xuni/core/Event;:GetGetCollectionChangedHandler:Com.NorroNex.Xuni.Core.INotifyCollectionChangedInvoker, Xuni.Android.Core\n" +
			"n_onCollectionChanged:(Lcom/norronex/xuni/core/NotifyCollectionChangedEventArgs;)V:GetOnCollectionChanged_Lcom_norronex_xuni_core_NotifyCollectionChangedEventArgs_Handler:Com.NorroNex.Xuni.Core.INotifyCollectionChangedInvoker, Xuni.Android.Core\n" +
			"n_addSortDescription:(Ljava/lang/String;Z)V:GetAddSortDescription_Ljava_lang_String_ZHandler:Com.NorroNex.Xuni.Core.IXamarinCollectionViewInvoker, Xuni.Android.Core\n" +
			"n_editItem:(ILjava/lang/String;)V:GetEditItem_ILjava_lang_String_Handler:Com.NorroNex.Xuni.Core.IXamarinCollectionViewInvoker, Xuni.Android.Core\n" +
			"n_flipSortDescription:(Ljava/lang/String;)Z:GetFlipSortDescription_Ljava_lang_String_Handler:Com.NorroNex.Xuni.Core.IXamarinCollectionViewInvoker, Xuni.Android.Core\n" +
			"";
		// Runs during class initialization, so registration always happens before any constructor
		// or native call can run. The first argument names the managed type that the table's
		// methods are bound to.
		mono.android.Runtime.register ("Xuni.Forms.FlexGrid.Platform.Android.Interfaces.CollectionView.WrappedCollectionView, Xuni.Forms.FlexGrid.Platform.Android", WrappedCollectionView.class, __md_methods);
	}


	/**
	 * Creating the object from Java is what makes the managed side build its peer object.
	 */
	public WrappedCollectionView ()
	{
		super ();
		// The exact-class check limits activation to direct instances of this class; for a
		// subclass this constructor does not activate anything. The empty argument array matches
		// this constructor taking no parameters.
		if (getClass () == WrappedCollectionView.class)
			mono.android.TypeManager.Activate ("Xuni.Forms.FlexGrid.Platform.Android.Interfaces.CollectionView.WrappedCollectionView, Xuni.Forms.FlexGrid.Platform.Android", "", this, new java.lang.Object[] {  });
	}


	/**
	 * Like every public method below, this one adds no logic of its own: its result comes straight
	 * from the managed implementation through the native call.
	 */
	public boolean isAddingNew ()
	{
		return n_isAddingNew ();
	}

	/**
	 * Bound at class load through the isAddingNew entry of the registration table rather than
	 * through a loaded shared library.
	 */
	private native boolean n_isAddingNew ();


	public boolean isEditingItem ()
	{
		return n_isEditingItem ();
	}

	private native boolean n_isEditingItem ();


	/**
	 * Two add overloads exist, and both call natives named n_add. They are kept apart by their
	 * table signatures: (Ljava/lang/Object;)Z here and (ILjava/lang/Object;)V for the indexed form
	 * below.
	 */
	public boolean add (java.lang.Object item)
	{
		return n_add (item);
	}

	private native boolean n_add (java.lang.Object item);


	/**
	 * The index is passed through without any bounds check; any range rule on it is applied only
	 * by the managed implementation.
	 */
	public void add (int index, java.lang.Object item)
	{
		n_add (index, item);
	}

	private native void n_add (int index, java.lang.Object item);


	/**
	 * The Collection parameter is a raw type, so no element type is checked on the Java side
	 * before the items cross to the managed side.
	 */
	public boolean addAll (int index, java.util.Collection items)
	{
		return n_addAll (index, items);
	}

	private native boolean n_addAll (int index, java.util.Collection items);


	public boolean addAll (java.util.Collection items)
	{
		return n_addAll (items);
	}

	private native boolean n_addAll (java.util.Collection items);


	/**
	 * Nothing here tracks whether an add is in progress. addNew, commitNew, cancelNew and
	 * currentAddItem are each forwarded on their own, so any order they need is enforced only by
	 * the managed implementation.
	 */
	public java.lang.Object addNew ()
	{
		return n_addNew ();
	}

	private native java.lang.Object n_addNew ();


	public boolean canAddNew ()
	{
		return n_canAddNew ();
	}

	private native boolean n_canAddNew ();


	public boolean canCancelEdit ()
	{
		return n_canCancelEdit ();
	}

	private native boolean n_canCancelEdit ();


	public boolean canRemove ()
	{
		return n_canRemove ();
	}

	private native boolean n_canRemove ();


	public void cancelEdit ()
	{
		n_cancelEdit ();
	}

	private native void n_cancelEdit ();


	public void cancelNew ()
	{
		n_cancelNew ();
	}

	private native void n_cancelNew ();


	public void clear ()
	{
		n_clear ();
	}

	private native void n_clear ();


	/**
	 * Pairs with editItem and cancelEdit only on the managed side; this class keeps no edit state
	 * of its own.
	 */
	public void commitEdit ()
	{
		n_commitEdit ();
	}

	private native void n_commitEdit ();


	public void commitNew ()
	{
		n_commitNew ();
	}

	private native void n_commitNew ();


	public java.lang.Object currentAddItem ()
	{
		return n_currentAddItem ();
	}

	private native java.lang.Object n_currentAddItem ();


	public java.lang.Object currentEditItem ()
	{
		return n_currentEditItem ();
	}

	private native java.lang.Object n_currentEditItem ();


	/**
	 * This overload, taking an Object, comes from the editable-view interface. The (int, String)
	 * overload near the end comes from a different interface and is bound under the separate
	 * signature (ILjava/lang/String;)V.
	 */
	public void editItem (java.lang.Object item)
	{
		n_editItem (item);
	}

	private native void n_editItem (java.lang.Object item);


	public boolean remove (java.lang.Object item)
	{
		return n_remove (item);
	}

	private native boolean n_remove (java.lang.Object item);


	/**
	 * Returns whatever object the managed side gives back; the index reaches it unchecked.
	 */
	public java.lang.Object removeAt (int index)
	{
		return n_removeAt (index);
	}

	private native java.lang.Object n_removeAt (int index);


	/**
	 * Both the index and the replacement item are forwarded unchanged, and the return value comes
	 * back unchanged as well.
	 */
	public java.lang.Object set (int index, java.lang.Object item)
	{
		return n_set (index, item);
	}

	private native java.lang.Object n_set (int index, java.lang.Object item);


	public java.lang.Object getCurrentItem ()
	{
		return n_getCurrentItem ();
	}

	private native java.lang.Object n_getCurrentItem ();


	public int getCurrentPosition ()
	{
		return n_getCurrentPosition ();
	}

	private native int n_getCurrentPosition ();


	/**
	 * The predicate object crosses the boundary as is, and the matching setter passes its filter
	 * the same way.
	 */
	public com.norronex.xuni.core.IPredicate getFilter ()
	{
		return n_getFilter ();
	}

	private native com.norronex.xuni.core.IPredicate n_getFilter ();


	public void setFilter (com.norronex.xuni.core.IPredicate filter)
	{
		n_setFilter (filter);
	}

	private native void n_setFilter (com.norronex.xuni.core.IPredicate filter);


	public com.norronex.xuni.core.ObservableList getGroupDescriptions ()
	{
		return n_getGroupDescriptions ();
	}

	private native com.norronex.xuni.core.ObservableList n_getGroupDescriptions ();


	/**
	 * The raw ArrayList return types here and in getItems are whatever list the managed side hands
	 * back. Whether the caller gets a copy or a live list is decided there.
	 */
	public java.util.ArrayList getGroups ()
	{
		return n_getGroups ();
	}

	private native java.util.ArrayList n_getGroups ();


	public boolean isEmpty ()
	{
		return n_isEmpty ();
	}

	private native boolean n_isEmpty ();


	public java.util.ArrayList getItems ()
	{
		return n_getItems ();
	}

	private native java.util.ArrayList n_getItems ();


	public com.norronex.xuni.core.ObservableList getSortDescriptions ()
	{
		return n_getSortDescriptions ();
	}

	private native com.norronex.xuni.core.ObservableList n_getSortDescriptions ();


	public java.util.List getSourceCollection ()
	{
		return n_getSourceCollection ();
	}

	private native java.util.List n_getSourceCollection ();


	/**
	 * The list reference itself is forwarded, not its elements one by one.
	 */
	public void setSourceCollection (java.util.List source)
	{
		n_setSourceCollection (source);
	}

	private native void n_setSourceCollection (java.util.List source);


	/**
	 * beginUpdate and endUpdate keep no counter in this class. Unbalanced calls are forwarded just
	 * like balanced ones.
	 */
	public void beginUpdate ()
	{
		n_beginUpdate ();
	}

	private native void n_beginUpdate ();


	public boolean canFilter ()
	{
		return n_canFilter ();
	}

	private native boolean n_canFilter ();


	public boolean canGroup ()
	{
		return n_canGroup ();
	}

	private native boolean n_canGroup ();


	public boolean canSort ()
	{
		return n_canSort ();
	}

	private native boolean n_canSort ();


	public boolean contains (java.lang.Object item)
	{
		return n_contains (item);
	}

	private native boolean n_contains (java.lang.Object item);


	/**
	 * The action is handed to the managed side as an object; this class neither runs it nor wraps
	 * it in beginUpdate and endUpdate.
	 */
	public void deferUpdate (com.norronex.xuni.core.IFunction action)
	{
		n_deferUpdate (action);
	}

	private native void n_deferUpdate (com.norronex.xuni.core.IFunction action);


	public void endUpdate ()
	{
		n_endUpdate ();
	}

	private native void n_endUpdate ();


	/**
	 * The boolean result comes from the managed implementation; this class does no lookup of the
	 * item itself.
	 */
	public boolean moveCurrentTo (java.lang.Object item)
	{
		return n_moveCurrentTo (item);
	}

	private native boolean n_moveCurrentTo (java.lang.Object item);


	public boolean moveCurrentToFirst ()
	{
		return n_moveCurrentToFirst ();
	}

	private native boolean n_moveCurrentToFirst ();


	public boolean moveCurrentToLast ()
	{
		return n_moveCurrentToLast ();
	}

	private native boolean n_moveCurrentToLast ();


	public boolean moveCurrentToNext ()
	{
		return n_moveCurrentToNext ();
	}

	private native boolean n_moveCurrentToNext ();


	/**
	 * The position is passed through with no range check here.
	 */
	public boolean moveCurrentToPosition (int position)
	{
		return n_moveCurrentToPosition (position);
	}

	private native boolean n_moveCurrentToPosition (int position);


	public boolean moveCurrentToPrevious ()
	{
		return n_moveCurrentToPrevious ();
	}

	private native boolean n_moveCurrentToPrevious ();


	public void onCurrentChanged ()
	{
		n_onCurrentChanged ();
	}

	private native void n_onCurrentChanged ();


	/**
	 * Unlike onCurrentChanged, this returns a boolean. It is computed by the managed side from the
	 * supplied CancelEventArgs.
	 */
	public boolean onCurrentChanging (com.norronex.xuni.core.CancelEventArgs args)
	{
		return n_onCurrentChanging (args);
	}

	private native boolean n_onCurrentChanging (com.norronex.xuni.core.CancelEventArgs args);


	public void refresh ()
	{
		n_refresh ();
	}

	private native void n_refresh ();


	/**
	 * The returned Event object is created and owned by the managed implementation.
	 */
	public com.norronex.xuni.core.Event getCollectionChanged ()
	{
		return n_getCollectionChanged ();
	}

	private native com.norronex.xuni.core.Event n_getCollectionChanged ();


	/**
	 * The event arguments are forwarded unchanged to the managed handler.
	 */
	public void onCollectionChanged (com.norronex.xuni.core.NotifyCollectionChangedEventArgs args)
	{
		n_onCollectionChanged (args);
	}

	private native void n_onCollectionChanged (com.norronex.xuni.core.NotifyCollectionChangedEventArgs args);


	/**
	 * The property name and direction are forwarded as a plain String and boolean rather than as a
	 * description object.
	 */
	public void addSortDescription (java.lang.String property, boolean ascending)
	{
		n_addSortDescription (property, ascending);
	}

	private native void n_addSortDescription (java.lang.String property, boolean ascending);


	public void editItem (int index, java.lang.String name)
	{
		n_editItem (index, name);
	}

	private native void n_editItem (int index, java.lang.String name);


	/**
	 * The boolean result is produced entirely by the managed side, from the property name alone.
	 */
	public boolean flipSortDescription (java.lang.String property)
	{
		return n_flipSortDescription (property);
	}

	private native boolean n_flipSortDescription (java.lang.String property);

	/**
	 * Holds strong Java references on behalf of the managed peer, so those objects stay reachable
	 * for the Java garbage collector. It stays null until the first reference is added.
	 */
	private java.util.ArrayList refList;
	/**
	 * Creates the list on first use. The same object added twice is stored twice, because
	 * ArrayList does not reject duplicates.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Empties the list but keeps the list object. A call made before any reference was added does
	 * nothing, because the list is still null.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}

/*
 * Subclasses a library autocomplete text view so that its drop-down item view, filtering and
 * items-source hooks are handled by managed code. Each of the four overridden methods forwards
 * only to a native method that the static block binds, so the superclass logic for them is
 * replaced rather than extended. The three constructors mirror superclass ones. Each hands its
 * arguments up first and only then creates the managed peer with the same values.
 */
package fentevik;

public class XuniAutoCompleteTextView
	extends com.norronex.xuni.input.autocomplete.XuniAutoCompleteTextView
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	// Registers the native method bindings with the Mono runtime
	static {
		// Unlike the interface bindings, these entries name no invoker type after the handler, so
		// the handler getters are looked up on the registered class itself.
		__md_methods = 
			"n_onGettingDropDownItemView:(Lcom/norronex/xuni/input/combobox/GettingDropDownItemViewEventArgs;)V:GetOnGettingDropDownItemView_Lcom_norronex_xuni_input_combobox_GettingDropDownItemViewEventArgs_Handler\n" +
			"n_onFiltering:(Lcom/norronex/xuni/input/autocomplete/FilteringEventArgs;)V:GetOnFiltering_Lcom_norronex_xuni_input_autocomplete_FilteringEventArgs_Handler\n" +
			"n_getItemsSource:()Ljava/util/List;:GetGetItemsSourceHandler\n" +
			"n_setItemsSource:(Ljava/util/List;)V:GetSetItemsSource_Ljava_util_List_Handler\n" +
			"";
		mono.android.Runtime.register ("Com.NorroNex.Xuni.Input.Autocomplete.XuniAutoCompleteTextView, Xuni.Android.Input", XuniAutoCompleteTextView.class, __md_methods);
	}

	/**
	 * The second Activate argument lists the managed parameter types in order, separated by
	 * colons, one for each of the five values passed; attributeMap is typed there as a dictionary
	 * from integer keys to strings.
	 */
	public XuniAutoCompleteTextView (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr, int defStyleRes, java.util.Map attributeMap)
	{
		super (context, attrs, defStyleAttr, defStyleRes, attributeMap);
		// Only create the managed peer when this exact class is instantiated, not a subclass
		if (getClass () == XuniAutoCompleteTextView.class)
			mono.android.TypeManager.Activate ("Com.NorroNex.Xuni.Input.Autocomplete.XuniAutoCompleteTextView, Xuni.Android.Input", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib:System.Int32, mscorlib:System.Collections.Generic.IDictionary`2<Java.Lang.Integer,System.String>, mscorlib", this, new java.lang.Object[] { context, attrs, defStyleAttr, defStyleRes, attributeMap });
	}


	public XuniAutoCompleteTextView (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (getClass () == XuniAutoCompleteTextView.class)
			mono.android.TypeManager.Activate ("Com.NorroNex.Xuni.Input.Autocomplete.XuniAutoCompleteTextView, Xuni.Android.Input", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}


	public XuniAutoCompleteTextView (android.content.Context context)
	{
		super (context);
		// With only a context, the type list names a single managed type and the argument array
		// holds that one value.
		if (getClass () == XuniAutoCompleteTextView.class)
			mono.android.TypeManager.Activate ("Com.NorroNex.Xuni.Input.Autocomplete.XuniAutoCompleteTextView, Xuni.Android.Input", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}


	public void onGettingDropDownItemView (com.norronex.xuni.input.combobox.GettingDropDownItemViewEventArgs args)
	{
		n_onGettingDropDownItemView (args);
	}

	private native void n_onGettingDropDownItemView (com.norronex.xuni.input.combobox.GettingDropDownItemViewEventArgs args);


	public void onFiltering (com.norronex.xuni.input.autocomplete.FilteringEventArgs args)
	{
		n_onFiltering (args);
	}

	private native void n_onFiltering (com.norronex.xuni.input.autocomplete.FilteringEventArgs args);


	/**
	 * The list comes only from managed code; super.getItemsSource is never called, so any list the
	 * superclass keeps is not consulted here.
	 */
	public java.util.List getItemsSource ()
	{
		return n_getItemsSource ();
	}

	private native java.util.List n_getItemsSource ();


	/**
	 * The superclass setter is not called, so a null or empty list is handled only on the managed
	 * side.
	 */
	public void setItemsSource (java.util.List itemsSource)
	{
		n_setItemsSource (itemsSource);
	}

	private native void n_setItemsSource (java.util.List itemsSource);

	/**
	 * Created lazily; references added by the runtime stay reachable until
	 * monodroidClearReferences empties the list.
	 */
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

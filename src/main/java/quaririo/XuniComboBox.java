/*
 * Binds a combo box view to a managed counterpart running in the Mono runtime. The static block
 * registers the native methods, and each constructor asks TypeManager to create the matching
 * managed object. Every overridden callback and items-source accessor then passes straight to a
 * native method whose body lives on the managed side, while refList holds Java objects this view
 * is asked to keep reachable.
 */
package quaririo;

public class XuniComboBox
	extends com.norronex.xuni.input.combobox.XuniComboBox
	implements
		mono.android.IGCUserPeer
{
	/**
	 * Newline-separated table with one line per native method, each written as name:JNI
	 * signature:handler lookup name; the trailing empty string only closes the concatenation.
	 */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onDropDownOpenChanging:(Lcom/norronex/xuni/input/dropdown/DropDownOpenChangeEventArgs;)V:GetOnDropDownOpenChanging_Lcom_norronex_xuni_input_dropdown_DropDownOpenChangeEventArgs_Handler\n" +
			"n_onDropDownOpenChanged:(Lcom/norronex/xuni/input/dropdown/DropDownOpenChangeEventArgs;)V:GetOnDropDownOpenChanged_Lcom_norronex_xuni_input_dropdown_DropDownOpenChangeEventArgs_Handler\n" +
			"n_onSelectedIndexChanged:()V:GetOnSelectedIndexChangedHandler\n" +
			"n_onTextChanged:()V:GetOnTextChangedHandler\n" +
			"n_onGettingDropDownItemView:(Lcom/norronex/xuni/input/combobox/GettingDropDownItemViewEventArgs;)V:GetOnGettingDropDownItemView_Lcom_norronex_xuni_input_combobox_GettingDropDownItemViewEventArgs_Handler\n" +
			"n_getItemsSource:()Ljava/util/List;:GetGetItemsSourceHandler\n" +
			"n_setItemsSource:(Ljava/util/List;)V:GetSetItemsSource_Ljava_util_List_Handler\n" +
			"";
		// Runs once at class initialization, so the native methods are bound before any
		// constructor or callback can call them.
		mono.android.Runtime.register ("Com.NorroNex.Xuni.Input.Combobox.XuniComboBox, Xuni.Android.Input", XuniComboBox.class, __md_methods);
	}


	public XuniComboBox (android.content.Context context)
	{
		super (context);
		// Activation happens only when the object is exactly this class, so a subclass instance
		// passing through this constructor does not get the managed type named below created for
		// it here.
		if (getClass () == XuniComboBox.class)
			mono.android.TypeManager.Activate ("Com.NorroNex.Xuni.Input.Combobox.XuniComboBox, Xuni.Android.Input", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}


	public XuniComboBox (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		// The second string lists managed parameter types separated by ':' in the same order as
		// the Object array, here Context then IAttributeSet.
		if (getClass () == XuniComboBox.class)
			mono.android.TypeManager.Activate ("Com.NorroNex.Xuni.Input.Combobox.XuniComboBox, Xuni.Android.Input", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}


	@Override
	public void onDropDownOpenChanging (com.norronex.xuni.input.dropdown.DropDownOpenChangeEventArgs args)
	{
		n_onDropDownOpenChanging (args);
	}

	private native void n_onDropDownOpenChanging (com.norronex.xuni.input.dropdown.DropDownOpenChangeEventArgs args);


	@Override
	public void onDropDownOpenChanged (com.norronex.xuni.input.dropdown.DropDownOpenChangeEventArgs args)
	{
		n_onDropDownOpenChanged (args);
	}

	private native void n_onDropDownOpenChanged (com.norronex.xuni.input.dropdown.DropDownOpenChangeEventArgs args);


	@Override
	public void onSelectedIndexChanged ()
	{
		n_onSelectedIndexChanged ();
	}

	private native void n_onSelectedIndexChanged ();


	@Override
	public void onTextChanged ()
	{
		n_onTextChanged ();
	}

	private native void n_onTextChanged ();


	@Override
	public void onGettingDropDownItemView (com.norronex.xuni.input.combobox.GettingDropDownItemViewEventArgs args)
	{
		n_onGettingDropDownItemView (args);
	}

	private native void n_onGettingDropDownItemView (com.norronex.xuni.input.combobox.GettingDropDownItemViewEventArgs args);


	@Override
	public java.util.List getItemsSource ()
	{
		// No list is kept on the Java side: the result is whatever the managed getter returns, and
		// setItemsSource likewise hands its list over without storing it.
		return n_getItemsSource ();
	}

	private native java.util.List n_getItemsSource ();


	@Override
	public void setItemsSource (java.util.List list)
	{
		n_setItemsSource (list);
	}

	private native void n_setItemsSource (java.util.List list);

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created lazily on the first added reference; until then clearing does
		// nothing.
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

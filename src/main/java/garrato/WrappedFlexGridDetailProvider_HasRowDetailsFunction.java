/*
 * Implements a one-method function interface whose execute call is carried out by a managed .NET
 * peer. The argument array goes across unchanged, and the peer's result is returned as is.
 * Registration happens when the class loads, and construction activates the peer with no
 * arguments.
 */
package garrato;

public class WrappedFlexGridDetailProvider_HasRowDetailsFunction
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.norronex.xuni.core.IFunction
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_execute:([Ljava/lang/Object;)Ljava/lang/Object;:GetExecute_arrayLjava_lang_Object_Handler:Com.NorroNex.Xuni.Core.IFunctionInvoker, Xuni.Android.Core\n" +
			"";
		// The plus sign in the assembly-qualified managed name denotes a nested type, so the
		// registered type is declared inside the detail provider type on the managed side.
		mono.android.Runtime.register ("Xuni.Forms.FlexGrid.Platform.Android.Interfaces.WrappedFlexGridDetailProvider+HasRowDetailsFunction, Xuni.Forms.FlexGrid.Platform.Android", WrappedFlexGridDetailProvider_HasRowDetailsFunction.class, __md_methods);
	}


	public WrappedFlexGridDetailProvider_HasRowDetailsFunction ()
	{
		super ();
		if (getClass () == WrappedFlexGridDetailProvider_HasRowDetailsFunction.class)
			mono.android.TypeManager.Activate ("Xuni.Forms.FlexGrid.Platform.Android.Interfaces.WrappedFlexGridDetailProvider+HasRowDetailsFunction, Xuni.Forms.FlexGrid.Platform.Android", "", this, new java.lang.Object[] {  });
	}


	public java.lang.Object execute (java.lang.Object[] args)
	{
		return n_execute (args);
	}

	private native java.lang.Object n_execute (java.lang.Object[] args);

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

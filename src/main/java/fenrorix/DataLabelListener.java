/*
 * Bridges a Java-facing function interface to managed code: execute passes its argument array
 * straight to the native n_execute and returns whatever that yields, and the binding for that
 * native is set up once when the class loads.
 */
package fenrorix;

public class DataLabelListener
	implements
		mono.android.IGCUserPeer,
		com.norronex.xuni.core.IFunction
{
	public static final String __md_methods;
	// Registers the native method bindings with the Mono runtime
	static {
		// Each entry reads method name, JNI signature, handler getter and implementing invoker
		// type, and the trailing empty string ends the list.
		__md_methods = 
			"n_execute:([Ljava/lang/Object;)Ljava/lang/Object;:GetExecute_arrayLjava_lang_Object_Handler:Com.NorroNex.Xuni.Core.IFunctionInvoker, Xuni.Android.Core\n" +
			"";
		mono.android.Runtime.register ("Xuni.Forms.FlexChart.Platform.Android.Interfaces.DataLabelListener, Xuni.Forms.FlexChart.Platform.Android", DataLabelListener.class, __md_methods);
	}

	public DataLabelListener ()
	{
		super ();
		// Only create the managed peer when this exact class is instantiated, not a subclass
		if (getClass () == DataLabelListener.class)
			mono.android.TypeManager.Activate ("Xuni.Forms.FlexChart.Platform.Android.Interfaces.DataLabelListener, Xuni.Forms.FlexChart.Platform.Android", "", this, new java.lang.Object[] {  });
	}


	public java.lang.Object execute (java.lang.Object[] args)
	{
		return n_execute (args);
	}

	private native java.lang.Object n_execute (java.lang.Object[] args);

	/**
	 * Stays null until the first reference is added; objects held here remain reachable for the
	 * Java collector until they are cleared.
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

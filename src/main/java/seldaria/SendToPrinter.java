/*
 * Serves as a Java peer with an empty method table for a managed type. Construction activates that
 * managed object with no arguments, and monodroidAddReference keeps added objects reachable until
 * monodroidClearReferences empties the list.
 */
package seldaria;

public class SendToPrinter
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("TMEXamarin.Droid.SendToPrinter, SFAXamarin.Android", SendToPrinter.class, __md_methods);
	}


	public SendToPrinter ()
	{
		super ();
		if (getClass () == SendToPrinter.class)
			mono.android.TypeManager.Activate ("TMEXamarin.Droid.SendToPrinter, SFAXamarin.Android", "", this, new java.lang.Object[] {  });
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

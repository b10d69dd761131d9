/*
 * Registers a Java peer with an empty method table, so no Java override calls into the managed
 * side. Its only work is activating the managed counterpart on construction and holding added
 * references in refList.
 */
package seldaria;

public class GetDeviceData
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("TMEXamarin.Droid.GetDeviceData, SFAXamarin.Android", GetDeviceData.class, __md_methods);
	}


	public GetDeviceData ()
	{
		super ();
		if (getClass () == GetDeviceData.class)
			mono.android.TypeManager.Activate ("TMEXamarin.Droid.GetDeviceData, SFAXamarin.Android", "", this, new java.lang.Object[] {  });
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

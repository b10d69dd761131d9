/*
 * Hands three activity lifecycle steps to a managed counterpart. Creation, the permission request
 * result and pausing each forward their arguments unchanged to native methods bound by the static
 * block. The no-argument constructor activates the managed object with an empty parameter
 * signature.
 */
package seldaria;

public class MainActivity
	extends crc643f46942d9dd1fff9.FormsAppCompatActivity
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
			"n_onRequestPermissionsResult:(I[Ljava/lang/String;[I)V:GetOnRequestPermissionsResult_IarrayLjava_lang_String_arrayIHandler\n" +
			"n_onPause:()V:GetOnPauseHandler\n" +
			"";
		mono.android.Runtime.register ("TMEXamarin.Droid.MainActivity, SFAXamarin.Android", MainActivity.class, __md_methods);
	}


	public MainActivity ()
	{
		super ();
		if (getClass () == MainActivity.class)
			mono.android.TypeManager.Activate ("TMEXamarin.Droid.MainActivity, SFAXamarin.Android", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void onCreate (android.os.Bundle savedInstanceState)
	{
		// The superclass onCreate is not called from Java, so any call to it has to come from the
		// managed handler.
		n_onCreate (savedInstanceState);
	}

	private native void n_onCreate (android.os.Bundle savedInstanceState);


	@Override
	public void onRequestPermissionsResult (int requestCode, java.lang.String[] permissions, int[] grantResults)
	{
		// The three arguments pass through as they are, so permissions and grantResults keep their
		// matching indices.
		n_onRequestPermissionsResult (requestCode, permissions, grantResults);
	}

	private native void n_onRequestPermissionsResult (int requestCode, java.lang.String[] permissions, int[] grantResults);


	@Override
	public void onPause ()
	{
		n_onPause ();
	}

	private native void n_onPause ();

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

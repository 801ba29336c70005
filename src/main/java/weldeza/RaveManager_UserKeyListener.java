/*
 * Feeds AppDataKeyListener completions into the managed RaveManager+UserKeyListener type.
 * Registration of n_onComplete happens at class load, and activation of the managed peer happens
 * in the constructor. onComplete forwards its String and RaveException without checks, and refList
 * stores references held for the managed side.
 */
package weldeza;


public class RaveManager_UserKeyListener
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		co.midalor.sdk.core.RaveAppDataKeysManager.AppDataKeyListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onComplete:(Ljava/lang/String;Lco/midalor/sdk/RaveException;)V:GetOnComplete_Ljava_lang_String_Lco_midalor_sdk_RaveException_Handler:CO.Midalor.Sdk.Core.IRaveAppDataKeysManager/IAppDataKeyListenerInvoker, MidaLor\n" +
			"";
		// The method entry names the IAppDataKeyListenerInvoker nested in IRaveAppDataKeysManager,
		// so the binding belongs to this interface rather than to AccessTokenListener.
		mono.android.Runtime.register ("Match.RaveManager+UserKeyListener, TravelMatch", RaveManager_UserKeyListener.class, __md_methods);
	}


	public RaveManager_UserKeyListener ()
	{
		super ();
		if (getClass () == RaveManager_UserKeyListener.class)
			mono.android.TypeManager.Activate ("Match.RaveManager+UserKeyListener, TravelMatch", "", this, new java.lang.Object[] {  });
	}

	private native void n_onComplete (java.lang.String p0, co.midalor.sdk.RaveException p1);

	public void onComplete (java.lang.String p0, co.midalor.sdk.RaveException p1)
	{
		// Arguments pass through unchanged, null included.
		n_onComplete (p0, p1);
	}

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

/*
 * Implements the co.midalor SDK login scene listener for managed code: when a login scene
 * completes, onSceneComplete forwards its three flags, the string and the RaveException to the
 * native handler. The registration in the static block binds the class to its managed nested type.
 */
package talbeto;

public class AndroidSocialManager_LoginSceneListener
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		co.midalor.sdk.ui.scenes.LoginSceneListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// The signature "(ZZLjava/lang/String;ZL...;)V" fixes the argument order as boolean,
		// boolean, String, boolean, exception; changing the Java parameters without updating this
		// string breaks the native lookup.
		__md_methods = 
			"n_onSceneComplete:(ZZLjava/lang/String;ZLco/midalor/sdk/RaveException;)V:GetOnSceneComplete_ZZLjava_lang_String_ZLco_midalor_sdk_RaveException_Handler:CO.Midalor.Sdk.UI.Scenes.ILoginSceneListenerInvoker, MidaLor\n" +
			"";
		mono.android.Runtime.register ("Match.SocialManager.AndroidSocialManager+LoginSceneListener, TravelMatch", AndroidSocialManager_LoginSceneListener.class, __md_methods);
	}


	public AndroidSocialManager_LoginSceneListener ()
	{
		super ();
		if (getClass () == AndroidSocialManager_LoginSceneListener.class)
			mono.android.TypeManager.Activate ("Match.SocialManager.AndroidSocialManager+LoginSceneListener, TravelMatch", "", this, new java.lang.Object[] {  });
	}


	/**
	 * All five arguments, including a null exception, are passed through unchanged.
	 */
	public void onSceneComplete (boolean p0, boolean p1, java.lang.String p2, boolean p3, co.midalor.sdk.RaveException p4)
	{
		n_onSceneComplete (p0, p1, p2, p3, p4);
	}

	private native void n_onSceneComplete (boolean p0, boolean p1, java.lang.String p2, boolean p3, co.midalor.sdk.RaveException p4);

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

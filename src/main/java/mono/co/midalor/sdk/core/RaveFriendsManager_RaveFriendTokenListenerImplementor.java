/*
 * Carries a friend token result, a string plus an exception, from Java into a managed Mono peer.
 * Registration at class load ties the native method to its managed handler. Each new instance is
 * activated against that managed type, and onComplete forwards both values.
 */
package mono.co.midalor.sdk.core;

public class RaveFriendsManager_RaveFriendTokenListenerImplementor
	implements
		mono.android.IGCUserPeer,
		co.midalor.sdk.core.RaveFriendsManager.RaveFriendTokenListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Signature (Ljava/lang/String;Lco/midalor/sdk/RaveException;)V must match
		// n_onComplete; the trailing newline and empty string close the entry list.
		__md_methods = 
			"n_onComplete:(Ljava/lang/String;Lco/midalor/sdk/RaveException;)V:GetOnComplete_Ljava_lang_String_Lco_midalor_sdk_RaveException_Handler:CO.Midalor.Sdk.Core.IRaveFriendsManager/IRaveFriendTokenListenerInvoker, MidaLor\n" +
			"";
		mono.android.Runtime.register ("CO.Midalor.Sdk.Core.IRaveFriendsManager+IRaveFriendTokenListenerImplementor, MidaLor", RaveFriendsManager_RaveFriendTokenListenerImplementor.class, __md_methods);
	}


	public RaveFriendsManager_RaveFriendTokenListenerImplementor ()
	{
		// The empty signature string and empty argument array describe the no-argument constructor
		// being activated; subclasses fail the class check and skip this.
		if (getClass () == RaveFriendsManager_RaveFriendTokenListenerImplementor.class)
			mono.android.TypeManager.Activate ("CO.Midalor.Sdk.Core.IRaveFriendsManager+IRaveFriendTokenListenerImplementor, MidaLor", "", this, new java.lang.Object[] {  });
	}


	public void onComplete (java.lang.String p0, co.midalor.sdk.RaveException p1)
	{
		n_onComplete (p0, p1);
	}

	private native void n_onComplete (java.lang.String p0, co.midalor.sdk.RaveException p1);

	/**
	 * Holds objects that must stay reachable through this peer; it is null until the first
	 * monodroidAddReference.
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

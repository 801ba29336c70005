/*
 * Lets Java code call back into a managed listener. Java callers invoke onComplete, which hands
 * the user, collection, connect state and exception unchanged to the native n_onComplete. The
 * static block binds that native method to the managed handler named in __md_methods when the
 * class loads, so the binding exists before any instance is built. Each constructed instance is
 * then tied to its managed counterpart, and refList keeps Java objects reachable while the managed
 * side needs them.
 */
package mono.co.midalor.sdk.internal.core.auth;

public class RaveAuthRESTAPI_AuthConnectStateListenerImplementor
	implements
		mono.android.IGCUserPeer,
		co.midalor.sdk.internal.core.auth.RaveAuthRESTAPI.AuthConnectStateListener
{
/** @hide */
	public static final String __md_methods;
	// Registers the native method bindings of this peer with the Mono runtime.
	static {
		// The signature reads User, Collection, ConnectState and RaveException, returning void;
		// the $ marks ConnectState as nested in RaveConnectPlugin, and the whole signature must
		// match n_onComplete's parameters.
		__md_methods = 
			"n_onComplete:(Lco/midalor/sdk/internal/dao/User;Ljava/util/Collection;Lco/midalor/sdk/connect/RaveConnectPlugin$ConnectState;Lco/midalor/sdk/RaveException;)V:GetOnComplete_Lco_midalor_sdk_internal_dao_User_Ljava_util_Collection_Lco_midalor_sdk_connect_RaveConnectPlugin_ConnectState_Lco_midalor_sdk_RaveException_Handler:CO.Midalor.Sdk.Internal.Core.Auth.RaveAuthRESTAPI/IAuthConnectStateListenerInvoker, BigFishScenePack\n" +
			"";
		mono.android.Runtime.register ("CO.Midalor.Sdk.Internal.Core.Auth.RaveAuthRESTAPI+IAuthConnectStateListenerImplementor, BigFishScenePack, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", RaveAuthRESTAPI_AuthConnectStateListenerImplementor.class, __md_methods);
	}
	
	
	public RaveAuthRESTAPI_AuthConnectStateListenerImplementor () throws java.lang.Throwable
	{
		super ();
		// Activation runs only when the object is exactly this class; a subclass skips it here, so
		// one instance does not get two managed peers.
		if (getClass () == RaveAuthRESTAPI_AuthConnectStateListenerImplementor.class)
			mono.android.TypeManager.Activate ("CO.Midalor.Sdk.Internal.Core.Auth.RaveAuthRESTAPI+IAuthConnectStateListenerImplementor, BigFishScenePack, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", "", this, new java.lang.Object[] {  });
	}
	

	public void onComplete (co.midalor.sdk.internal.dao.User p0, java.util.Collection p1, co.midalor.sdk.connect.RaveConnectPlugin.ConnectState p2, co.midalor.sdk.RaveException p3)
	{
		n_onComplete (p0, p1, p2, p3);
	}
	
	private native void n_onComplete (co.midalor.sdk.internal.dao.User p0, java.util.Collection p1, co.midalor.sdk.connect.RaveConnectPlugin.ConnectState p2, co.midalor.sdk.RaveException p3);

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

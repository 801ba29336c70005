/*
 * Implements the nested OnUnregisterSendToSdkListener interface for managed Mono code. The static
 * block registers the single onCompletion entry, and the constructor activates the managed peer.
 * Each onCompletion call is forwarded to the native method.
 */
package mono.com.telvator.bfglib.bfgPush;

public class bfgPushManager_OnUnregisterSendToSdkListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.telvator.bfglib.bfgPush.bfgPushManager.OnUnregisterSendToSdkListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onCompletion:()V:GetOnCompletionHandler:Com.Telvator.Bfglib.BfgPush.BfgPushManager/IOnUnregisterSendToSdkListenerInvoker, BFGSDKmkII\n" +
			"";
		// The managed type name uses '+' to mark a nested type, following the .NET convention,
		// while the table entry above writes the invoker path with '/'.
		mono.android.Runtime.register ("Com.Telvator.Bfglib.BfgPush.BfgPushManager+IOnUnregisterSendToSdkListenerImplementor, BFGSDKmkII", bfgPushManager_OnUnregisterSendToSdkListenerImplementor.class, __md_methods);
	}
	
	public bfgPushManager_OnUnregisterSendToSdkListenerImplementor ()
	{
		super ();
		// The getClass test keeps activation to exact instances of this class.
		if (getClass () == bfgPushManager_OnUnregisterSendToSdkListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Telvator.Bfglib.BfgPush.BfgPushManager+IOnUnregisterSendToSdkListenerImplementor, BFGSDKmkII", "", this, new java.lang.Object[] {  });
	}
	
	public void onCompletion ()
	{
		// There are no arguments to pass, so the call only signals completion to the managed side.
		n_onCompletion ();
	}
	
	private native void n_onCompletion ();
	
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}
	
	/**
	 * Clearing releases every held object and leaves the list allocated for reuse.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}

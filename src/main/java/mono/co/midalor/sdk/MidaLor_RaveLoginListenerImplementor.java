/*
 * Connects the Java login-completion callback to managed .NET code. When the class loads, the
 * static block registers its native method with the Mono runtime. The constructor activates a
 * matching managed peer, and onComplete passes its two arguments unchanged to that peer through
 * the native call.
 */
package mono.co.midalor.sdk;

public class MidaLor_RaveLoginListenerImplementor
	extends java.lang.Object
	implements
		co.midalor.sdk.MidaLor.RaveLoginListener,
		mono.android.IGCUserPeer
{
	
/** @hide */
	static final String __md_methods;
	static {
		// Each entry has four colon-separated fields: Java method name, JNI signature, managed
		// handler getter and invoker type. Each entry ends with a newline, and the trailing empty
		// string only closes the concatenation.
		__md_methods = 
			"n_onComplete:(ZLco/midalor/sdk/RaveException;)V:GetOnComplete_ZLco_midalor_sdk_RaveException_Handler:CO.Midalor.Sdk.MidaLor/IRaveLoginListenerInvoker, BigFishScenePack\n" +
			"";
		// Runs once at class load, before any constructor or callback, so n_onComplete is bound
		// before onComplete can call it.
		mono.android.Runtime.register ("CO.Midalor.Sdk.MidaLor+IRaveLoginListenerImplementor, BigFishScenePack, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", MidaLor_RaveLoginListenerImplementor.class, __md_methods);
	}
	
	
	public MidaLor_RaveLoginListenerImplementor ()
		throws java.lang.Throwable
	{
		super ();
		// A subclass instance skips activation here, so a managed peer of this exact type is not
		// created for it.
		if (getClass () == MidaLor_RaveLoginListenerImplementor.class)
			mono.android.TypeManager.Activate ("CO.Midalor.Sdk.MidaLor+IRaveLoginListenerImplementor, BigFishScenePack, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", "", this, new java.lang.Object[] {  });
	}
	

	public void onComplete (boolean success, co.midalor.sdk.RaveException exception)
	{
		n_onComplete (success, exception);
	}
	
	private native void n_onComplete (boolean success, co.midalor.sdk.RaveException exception);
	
	/**
	 * Holds strong references for the managed side, keeping those objects reachable while they are
	 * in the list; it stays null until the first add.
	 */
	java.util.ArrayList refList;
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

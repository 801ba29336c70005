/*
 * Bridges a Java permission-prompt listener to managed code on the Mono runtime. Loading the class
 * registers the native methods named in __md_methods, and the public constructor activates the
 * matching managed peer. Each interface callback then forwards its argument unchanged to a private
 * native method that the managed side implements. The reference methods let the runtime keep Java
 * objects alive for that peer and later release them.
 */
package mono.com.clevertap.android.sdk;

public class DidClickForHardPermissionListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.clevertap.android.sdk.DidClickForHardPermissionListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each newline-ended entry gives the native method name, its JNI signature, a handler
		// getter and an invoker type; for example, (Z)V means one boolean argument and a void
		// return. Registration has to happen before any native method here can be resolved.
		__md_methods = 
			"n_didCancelPermissionRequest:()V:GetDidCancelPermissionRequestHandler:Com.Clevertap.Android.Sdk.IDidClickForHardPermissionListenerInvoker, CleverTap.DotNet.Android.Binding\n" +
			"n_didClickForHardPermissionWithFallbackSettings:(Z)V:GetDidClickForHardPermissionWithFallbackSettings_ZHandler:Com.Clevertap.Android.Sdk.IDidClickForHardPermissionListenerInvoker, CleverTap.DotNet.Android.Binding\n" +
			"";
		mono.android.Runtime.register ("Com.Clevertap.Android.Sdk.IDidClickForHardPermissionListenerImplementor, CleverTap.DotNet.Android.Binding", DidClickForHardPermissionListenerImplementor.class, __md_methods);
	}


	public DidClickForHardPermissionListenerImplementor ()
	{
		super ();
		// Only an exact instance of this class activates a managed peer here, using an empty
		// constructor signature and no arguments, so a subclass instance skips this step.
		if (getClass () == DidClickForHardPermissionListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Clevertap.Android.Sdk.IDidClickForHardPermissionListenerImplementor, CleverTap.DotNet.Android.Binding", "", this, new java.lang.Object[] {  });
	}


	public void didCancelPermissionRequest ()
	{
		n_didCancelPermissionRequest ();
	}

	private native void n_didCancelPermissionRequest ();


	public void didClickForHardPermissionWithFallbackSettings (boolean p0)
	{
		n_didClickForHardPermissionWithFallbackSettings (p0);
	}

	private native void n_didClickForHardPermissionWithFallbackSettings (boolean p0);

	/**
	 * Created on the first add, so it stays null if no reference is ever added, and the clear
	 * method allows for that.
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

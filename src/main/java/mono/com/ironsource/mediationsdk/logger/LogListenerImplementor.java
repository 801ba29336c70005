/*
 * Bridges IronSource log callbacks into a managed peer through the Mono runtime. The static block
 * registers the native method table once per class load, the constructor activates the managed
 * peer, and onLog hands its tag, message and int unchanged to native n_onLog. refList pins Java
 * objects for that peer.
 */
package mono.com.ironsource.mediationsdk.logger;

public class LogListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.ironsource.mediationsdk.logger.LogListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onLog:(Lcom/ironsource/mediationsdk/logger/IronSourceLogger$IronSourceTag;Ljava/lang/String;I)V:GetOnLog_Lcom_ironsource_mediationsdk_logger_IronSourceLogger_IronSourceTag_Ljava_lang_String_IHandler:Com.Ironsource.Mediationsdk.Logger.ILogListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"";
		mono.android.Runtime.register ("Com.Ironsource.Mediationsdk.Logger.ILogListenerImplementor, Binding_com_ironsource_sdk_mediationsdk", LogListenerImplementor.class, __md_methods);
	}


	public LogListenerImplementor ()
	{
		super ();
		// Only an exact instance of this class activates the managed type here; a subclass
		// instance skips this call.
		if (getClass () == LogListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Ironsource.Mediationsdk.Logger.ILogListenerImplementor, Binding_com_ironsource_sdk_mediationsdk", "", this, new java.lang.Object[] {  });
	}


	public void onLog (com.ironsource.mediationsdk.logger.IronSourceLogger.IronSourceTag p0, java.lang.String p1, int p2)
	{
		n_onLog (p0, p1, p2);
	}

	private native void n_onLog (com.ironsource.mediationsdk.logger.IronSourceLogger.IronSourceTag p0, java.lang.String p1, int p2);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created lazily, so a peer that never pins an object allocates nothing.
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

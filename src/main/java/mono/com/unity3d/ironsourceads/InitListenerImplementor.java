/*
 * Carries the ironSource SDK's initialization outcome into managed code: onInitFailed forwards the
 * error object and onInitSuccess forwards nothing, each through its own native method. The static
 * block binds both natives once, when the class initializes, so they are ready before any instance
 * exists. Exact instances activate a managed peer on construction, and refList keeps added objects
 * reachable.
 */
package mono.com.unity3d.ironsourceads;

public class InitListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.unity3d.ironsourceads.InitListener
{
public static final String __md_methods =
	"n_onInitFailed:(Lcom/ironsource/mediationsdk/logger/IronSourceError;)V:GetOnInitFailed_Lcom_ironsource_mediationsdk_logger_IronSourceError_Handler:Com.Unity3d.Ironsourceads.IInitListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
	"n_onInitSuccess:()V:GetOnInitSuccessHandler:Com.Unity3d.Ironsourceads.IInitListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
	"";

// Binds the native methods to their managed handlers
static {
	mono.android.Runtime.register ("Com.Unity3d.Ironsourceads.IInitListenerImplementor, Binding_com_ironsource_sdk_mediationsdk", InitListenerImplementor.class, __md_methods);
}


public InitListenerImplementor ()
{
	super ();
	if (getClass () == InitListenerImplementor.class)
		mono.android.TypeManager.Activate ("Com.Unity3d.Ironsourceads.IInitListenerImplementor, Binding_com_ironsource_sdk_mediationsdk", "", this, new java.lang.Object[] {  });
}


public void onInitFailed (com.ironsource.mediationsdk.logger.IronSourceError p0)
{
	n_onInitFailed (p0);
}

private native void n_onInitFailed (com.ironsource.mediationsdk.logger.IronSourceError p0);


public void onInitSuccess ()
{
	// Takes no argument, matching the "()V" signature registered for n_onInitSuccess in
	// __md_methods.
	n_onInitSuccess ();
}

private native void n_onInitSuccess ();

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

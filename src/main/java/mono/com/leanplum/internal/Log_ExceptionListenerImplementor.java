/*
 * Relays exceptions reported to the Leanplum log listener into managed code by passing the
 * Throwable straight to a native method bound at class initialization. The constructor activates
 * the managed side, and refList keeps added objects reachable until cleared.
 */
package mono.com.leanplum.internal;

public class Log_ExceptionListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.leanplum.internal.Log.ExceptionListener
{
public static final String __md_methods =
	"n_onException:(Ljava/lang/Throwable;)V:GetOnException_Ljava_lang_Throwable_Handler:Com.Leanplum.Internal.Log/IExceptionListenerInvoker, Binding_com_leanplum_core\n" +
	"";

// Binds the native methods to their managed handlers
static {
	mono.android.Runtime.register ("Com.Leanplum.Internal.Log+IExceptionListenerImplementor, Binding_com_leanplum_core", Log_ExceptionListenerImplementor.class, __md_methods);
}


public Log_ExceptionListenerImplementor ()
{
	super ();
	if (getClass () == Log_ExceptionListenerImplementor.class)
		mono.android.TypeManager.Activate ("Com.Leanplum.Internal.Log+IExceptionListenerImplementor, Binding_com_leanplum_core", "", this, new java.lang.Object[] {  });
}


public void onException (java.lang.Throwable p0)
{
	// The Throwable is neither caught nor inspected here, and any exception thrown by the native
	// method propagates out of onException.
	n_onException (p0);
}

private native void n_onException (java.lang.Throwable p0);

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

/*
 * Forwards message-display callbacks from the Leanplum listener interface into the .NET runtime.
 * Each public callback passes its arguments unchanged to a private native method, and class
 * initialization registers those natives with the managed handlers named in __md_methods.
 * Construction activates a managed peer, and refList holds objects kept reachable alongside this
 * peer.
 */
package mono.com.leanplum.actions;

public class MessageDisplayListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.leanplum.actions.MessageDisplayListener
{
/**
 * Each newline-ended entry gives a native method name, its JNI signature, the handler getter, and
 * the invoker type with its assembly; the trailing empty string only closes the concatenation.
 */
public static final String __md_methods =
	"n_onActionExecuted:(Ljava/lang/String;Lcom/leanplum/ActionContext;)V:GetOnActionExecuted_Ljava_lang_String_Lcom_leanplum_ActionContext_Handler:Com.Leanplum.Actions.IMessageDisplayListenerInvoker, Binding_com_leanplum_core\n" +
	"n_onMessageDismissed:(Lcom/leanplum/ActionContext;)V:GetOnMessageDismissed_Lcom_leanplum_ActionContext_Handler:Com.Leanplum.Actions.IMessageDisplayListenerInvoker, Binding_com_leanplum_core\n" +
	"n_onMessageDisplayed:(Lcom/leanplum/ActionContext;)V:GetOnMessageDisplayed_Lcom_leanplum_ActionContext_Handler:Com.Leanplum.Actions.IMessageDisplayListenerInvoker, Binding_com_leanplum_core\n" +
	"";

// Binds the native methods to their managed handlers
static {
	mono.android.Runtime.register ("Com.Leanplum.Actions.IMessageDisplayListenerImplementor, Binding_com_leanplum_core", MessageDisplayListenerImplementor.class, __md_methods);
}


public MessageDisplayListenerImplementor ()
{
	super ();
	// Only an exact instance of this class activates its managed counterpart, with an empty
	// constructor signature and no arguments; instances of subclasses skip this call.
	if (getClass () == MessageDisplayListenerImplementor.class)
		mono.android.TypeManager.Activate ("Com.Leanplum.Actions.IMessageDisplayListenerImplementor, Binding_com_leanplum_core", "", this, new java.lang.Object[] {  });
}


public void onActionExecuted (java.lang.String p0, com.leanplum.ActionContext p1)
{
	n_onActionExecuted (p0, p1);
}

private native void n_onActionExecuted (java.lang.String p0, com.leanplum.ActionContext p1);


public void onMessageDismissed (com.leanplum.ActionContext p0)
{
	n_onMessageDismissed (p0);
}

private native void n_onMessageDismissed (com.leanplum.ActionContext p0);


public void onMessageDisplayed (com.leanplum.ActionContext p0)
{
	n_onMessageDisplayed (p0);
}

private native void n_onMessageDisplayed (com.leanplum.ActionContext p0);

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

/*
 * Forwards an attachments-added notification from Java to managed code through the Mono runtime.
 * The static block registers the one native callback, the constructor activates the managed peer,
 * and onAttachmentsAdded calls the native method.
 */
package mono.com.telvator.bfglib.zendesk;

public class AttachmentListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.telvator.bfglib.zendesk.AttachmentListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// The single entry ()V takes no arguments and returns void.
		__md_methods = 
			"n_onAttachmentsAdded:()V:GetOnAttachmentsAddedHandler:Com.Telvator.Bfglib.Zendesk.IAttachmentListenerInvoker, BFGSDKmkII\n" +
			"";
		mono.android.Runtime.register ("Com.Telvator.Bfglib.Zendesk.IAttachmentListenerImplementor, BFGSDKmkII", AttachmentListenerImplementor.class, __md_methods);
	}


	public AttachmentListenerImplementor ()
	{
		super ();
		// Subclass instances skip this activation.
		if (getClass () == AttachmentListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Telvator.Bfglib.Zendesk.IAttachmentListenerImplementor, BFGSDKmkII", "", this, new java.lang.Object[] {  });
	}


	public void onAttachmentsAdded ()
	{
		n_onAttachmentsAdded ();
	}

	private native void n_onAttachmentsAdded ();

	/**
	 * Stays null until the first reference is added.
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

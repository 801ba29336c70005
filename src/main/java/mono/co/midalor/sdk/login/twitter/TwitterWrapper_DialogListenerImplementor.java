/*
 * Routes the four outcomes of a dialog (cancel, completion with a Bundle, dialog error and service
 * error) from Java into managed code. The static initializer registers all four native methods at
 * class load. The constructor activates the managed peer for this exact class. Each public method
 * forwards to its own native method without inspecting its argument.
 */
package mono.co.midalor.sdk.login.twitter;

public class TwitterWrapper_DialogListenerImplementor
	extends java.lang.Object
	implements
		co.midalor.sdk.login.twitter.TwitterWrapper.DialogListener,
		mono.android.IGCUserPeer
{
	
/** @hide */
	static final String __md_methods;
	static {
		// There are four entries, one per listener method, each ending in a newline. The onCancel
		// entry has the signature ()V because it takes no arguments, while the other three each
		// take one object and return void.
		__md_methods = 
			"n_onCancel:()V:GetOnCancelHandler:CO.Midalor.Sdk.Login.Twitter.TwitterWrapper/IDialogListenerInvoker, BigFishScenePack\n" +
			"n_onComplete:(Landroid/os/Bundle;)V:GetOnComplete_Landroid_os_Bundle_Handler:CO.Midalor.Sdk.Login.Twitter.TwitterWrapper/IDialogListenerInvoker, BigFishScenePack\n" +
			"n_onError:(Lco/midalor/sdk/login/twitter/DialogError;)V:GetOnError_Lco_midalor_sdk_login_twitter_DialogError_Handler:CO.Midalor.Sdk.Login.Twitter.TwitterWrapper/IDialogListenerInvoker, BigFishScenePack\n" +
			"n_onTwitterError:(Lco/midalor/sdk/login/twitter/TwitterError;)V:GetOnTwitterError_Lco_midalor_sdk_login_twitter_TwitterError_Handler:CO.Midalor.Sdk.Login.Twitter.TwitterWrapper/IDialogListenerInvoker, BigFishScenePack\n" +
			"";
		mono.android.Runtime.register ("CO.Midalor.Sdk.Login.Twitter.TwitterWrapper+IDialogListenerImplementor, BigFishScenePack, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", TwitterWrapper_DialogListenerImplementor.class, __md_methods);
	}
	
	
	public TwitterWrapper_DialogListenerImplementor ()
		throws java.lang.Throwable
	{
		super ();
		// Activation uses an empty signature and no arguments, matching this no-argument
		// constructor; subclass instances skip it.
		if (getClass () == TwitterWrapper_DialogListenerImplementor.class)
			mono.android.TypeManager.Activate ("CO.Midalor.Sdk.Login.Twitter.TwitterWrapper+IDialogListenerImplementor, BigFishScenePack, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", "", this, new java.lang.Object[] {  });
	}
	

	public void onCancel ()
	{
		// Carries no data; the call itself is the whole signal to the managed peer.
		n_onCancel ();
	}
	
	private native void n_onCancel ();
	

	public void onComplete (android.os.Bundle bundle)
	{
		// The Bundle is passed through untouched, and its keys are read on the managed side.
		n_onComplete (bundle);
	}
	
	private native void n_onComplete (android.os.Bundle bundle);
	

	public void onError (co.midalor.sdk.login.twitter.DialogError error)
	{
		// Dialog-level errors and errors carried by TwitterError arrive through separate methods,
		// so the managed side can tell them apart by handler.
		n_onError (error);
	}
	
	private native void n_onError (co.midalor.sdk.login.twitter.DialogError error);
	

	public void onTwitterError (co.midalor.sdk.login.twitter.TwitterError error)
	{
		n_onTwitterError (error);
	}
	
	private native void n_onTwitterError (co.midalor.sdk.login.twitter.TwitterError error);
	
	/**
	 * Strong references held for the managed peer; the list is created on first add and emptied,
	 * not discarded, by monodroidClearReferences.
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

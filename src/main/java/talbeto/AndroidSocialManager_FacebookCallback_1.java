/*
 * Implements the Facebook callback with three outcomes (cancel, error and success), each forwarded
 * to its own native method registered in the static block. The interface is used without a type
 * argument, so the success result arrives as a plain Object. The constructor activates the managed
 * peer, and refList keeps Java objects alive for it.
 */
package talbeto;

public class AndroidSocialManager_FacebookCallback_1
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.facebook.FacebookCallback
{
/** @hide */
	public static final String __md_methods;
	static {
		// Three entries, one per outcome. The ()V signature of n_onCancel takes no arguments.
		__md_methods = 
			"n_onCancel:()V:GetOnCancelHandler:Com.Facebook.IFacebookCallbackInvoker, Binding_com_facebook_common\n" +
			"n_onError:(Lcom/facebook/FacebookException;)V:GetOnError_Lcom_facebook_FacebookException_Handler:Com.Facebook.IFacebookCallbackInvoker, Binding_com_facebook_common\n" +
			"n_onSuccess:(Ljava/lang/Object;)V:GetOnSuccess_Ljava_lang_Object_Handler:Com.Facebook.IFacebookCallbackInvoker, Binding_com_facebook_common\n" +
			"";
		// The backtick-1 in the managed type name marks a generic type with one type parameter,
		// which matches the untyped Object in onSuccess.
		mono.android.Runtime.register ("Match.SocialManager.AndroidSocialManager+FacebookCallback`1, TravelMatch", AndroidSocialManager_FacebookCallback_1.class, __md_methods);
	}


	public AndroidSocialManager_FacebookCallback_1 ()
	{
		super ();
		if (getClass () == AndroidSocialManager_FacebookCallback_1.class)
			mono.android.TypeManager.Activate ("Match.SocialManager.AndroidSocialManager+FacebookCallback`1, TravelMatch", "", this, new java.lang.Object[] {  });
	}


	public void onCancel ()
	{
		n_onCancel ();
	}

	private native void n_onCancel ();


	public void onError (com.facebook.FacebookException exception)
	{
		n_onError (exception);
	}

	private native void n_onError (com.facebook.FacebookException exception);


	/**
	 * The result is passed on without a cast or type check.
	 */
	public void onSuccess (java.lang.Object result)
	{
		n_onSuccess (result);
	}

	private native void n_onSuccess (java.lang.Object result);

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

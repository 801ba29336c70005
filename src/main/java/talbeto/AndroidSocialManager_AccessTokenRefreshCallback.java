/*
 * Receives Facebook access-token refresh results on the Java side and forwards each one to managed
 * code through a native method. The static block registers both native methods with the runtime,
 * and construction then activates the managed peer. Failure and success arrive on separate
 * methods, and each passes its argument through without handling it here.
 */
package talbeto;

public class AndroidSocialManager_AccessTokenRefreshCallback
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.facebook.AccessToken.AccessTokenRefreshCallback
{
/** @hide */
	public static final String __md_methods;
	static {
		// Two entries, one for each interface method. Each names its native method, JNI signature,
		// handler getter and invoker type.
		__md_methods = 
			"n_OnTokenRefreshFailed:(Lcom/facebook/FacebookException;)V:GetOnTokenRefreshFailed_Lcom_facebook_FacebookException_Handler:Com.Facebook.AccessToken/IAccessTokenRefreshCallbackInvoker, Binding_com_facebook_core\n" +
			"n_OnTokenRefreshed:(Lcom/facebook/AccessToken;)V:GetOnTokenRefreshed_Lcom_facebook_AccessToken_Handler:Com.Facebook.AccessToken/IAccessTokenRefreshCallbackInvoker, Binding_com_facebook_core\n" +
			"";
		mono.android.Runtime.register ("Match.SocialManager.AndroidSocialManager+AccessTokenRefreshCallback, TravelMatch", AndroidSocialManager_AccessTokenRefreshCallback.class, __md_methods);
	}


	public AndroidSocialManager_AccessTokenRefreshCallback ()
	{
		super ();
		// Activation runs only when the object is exactly this class, not a subclass.
		if (getClass () == AndroidSocialManager_AccessTokenRefreshCallback.class)
			mono.android.TypeManager.Activate ("Match.SocialManager.AndroidSocialManager+AccessTokenRefreshCallback, TravelMatch", "", this, new java.lang.Object[] {  });
	}


	public void OnTokenRefreshFailed (com.facebook.FacebookException exception)
	{
		 n_OnTokenRefreshFailed (exception);
	}

	private native void n_OnTokenRefreshFailed (com.facebook.FacebookException exception);


	public void OnTokenRefreshed (com.facebook.AccessToken accessToken)
	{
		 n_OnTokenRefreshed (accessToken);
	}

	private native void n_OnTokenRefreshed (com.facebook.AccessToken accessToken);

	private java.util.ArrayList refList;
	/**
	 * The list is created lazily on the first add. Duplicates are kept, so an object added twice
	 * is held twice until cleared.
	 */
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

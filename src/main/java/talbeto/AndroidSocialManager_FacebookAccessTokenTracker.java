/*
 * Subclasses the Facebook SDK's access-token tracker so that token changes reach managed code. The
 * static block registers the native change handler. The constructor runs the tracker's base
 * constructor and then activates the managed peer. Each change is forwarded with the old and the
 * new token in that order.
 */
package talbeto;

public class AndroidSocialManager_FacebookAccessTokenTracker
	extends com.facebook.AccessTokenTracker
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// Unlike the interface-based entries, this one ends after the handler name and carries no
		// invoker type.
		__md_methods = 
			"n_onCurrentAccessTokenChanged:(Lcom/facebook/AccessToken;Lcom/facebook/AccessToken;)V:GetOnCurrentAccessTokenChanged_Lcom_facebook_AccessToken_Lcom_facebook_AccessToken_Handler\n" +
			"";
		mono.android.Runtime.register ("Match.SocialManager.AndroidSocialManager+FacebookAccessTokenTracker, TravelMatch", AndroidSocialManager_FacebookAccessTokenTracker.class, __md_methods);
	}


	public AndroidSocialManager_FacebookAccessTokenTracker ()
	{
		// The base tracker constructor runs before the managed peer is activated.
		super ();
		if (getClass () == AndroidSocialManager_FacebookAccessTokenTracker.class)
			mono.android.TypeManager.Activate ("Match.SocialManager.AndroidSocialManager+FacebookAccessTokenTracker, TravelMatch", "", this, new java.lang.Object[] {  });
	}


	public void onCurrentAccessTokenChanged (com.facebook.AccessToken oldAccessToken, com.facebook.AccessToken currentAccessToken)
	{
		n_onCurrentAccessTokenChanged (oldAccessToken, currentAccessToken);
	}

	private native void n_onCurrentAccessTokenChanged (com.facebook.AccessToken oldAccessToken, com.facebook.AccessToken currentAccessToken);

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

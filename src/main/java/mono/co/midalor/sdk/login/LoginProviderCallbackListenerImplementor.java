/*
 * Forwards login-provider results and retrieved profiles from Java into managed code. Registration
 * in the static block binds both native methods at class load. The constructor activates the
 * managed peer only for this exact class. Each public callback is a one-line hand-off to its
 * native counterpart, so the two callbacks are independent and may arrive in any order the caller
 * chooses.
 */
package mono.co.midalor.sdk.login;

public class LoginProviderCallbackListenerImplementor
	extends java.lang.Object
	implements
		co.midalor.sdk.login.LoginProviderCallbackListener,
		mono.android.IGCUserPeer
{
	
/** @hide */
	static final String __md_methods;
	static {
		// Both native methods are listed here, one newline-terminated entry each, and each names
		// its own managed handler getter. A Java method added without an entry would have no
		// managed handler bound to it.
		__md_methods = 
			"n_onLoginResult:(Lco/midalor/sdk/login/LoginProvider;Lco/midalor/sdk/login/LoginProvider$LoginResult;Lco/midalor/sdk/login/LoginProvider$PostLoginResult;)V:GetOnLoginResult_Lco_midalor_sdk_login_LoginProvider_Lco_midalor_sdk_login_LoginProvider_LoginResult_Lco_midalor_sdk_login_LoginProvider_PostLoginResult_Handler:CO.Midalor.Sdk.Login.ILoginProviderCallbackListenerInvoker, BigFishScenePack\n" +
			"n_onProfileRetrieved:(Lco/midalor/sdk/login/LoginProviderProfile;)V:GetOnProfileRetrieved_Lco_midalor_sdk_login_LoginProviderProfile_Handler:CO.Midalor.Sdk.Login.ILoginProviderCallbackListenerInvoker, BigFishScenePack\n" +
			"";
		// The first argument names the managed type this class is registered against; the same
		// type name is used for activation in the constructor.
		mono.android.Runtime.register ("CO.Midalor.Sdk.Login.ILoginProviderCallbackListenerImplementor, BigFishScenePack, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", LoginProviderCallbackListenerImplementor.class, __md_methods);
	}
	
	
	public LoginProviderCallbackListenerImplementor ()
		throws java.lang.Throwable
	{
		super ();
		// Activation receives an empty constructor signature and an empty argument array, matching
		// this no-argument constructor.
		if (getClass () == LoginProviderCallbackListenerImplementor.class)
			mono.android.TypeManager.Activate ("CO.Midalor.Sdk.Login.ILoginProviderCallbackListenerImplementor, BigFishScenePack, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", "", this, new java.lang.Object[] {  });
	}
	

	public void onLoginResult (co.midalor.sdk.login.LoginProvider provider, co.midalor.sdk.login.LoginProvider.LoginResult loginResult, co.midalor.sdk.login.LoginProvider.PostLoginResult postLoginResult)
	{
		// The provider, login result and post-login result pass through unchanged, with no null
		// checks, in the order the native signature declares.
		n_onLoginResult (provider, loginResult, postLoginResult);
	}
	
	private native void n_onLoginResult (co.midalor.sdk.login.LoginProvider provider, co.midalor.sdk.login.LoginProvider.LoginResult loginResult, co.midalor.sdk.login.LoginProvider.PostLoginResult postLoginResult);
	

	public void onProfileRetrieved (co.midalor.sdk.login.LoginProviderProfile profile)
	{
		// The profile is forwarded as given; any handling, including a null profile, happens on
		// the managed side.
		n_onProfileRetrieved (profile);
	}
	
	private native void n_onProfileRetrieved (co.midalor.sdk.login.LoginProviderProfile profile);
	
	/**
	 * Keeps added objects strongly referenced until monodroidClearReferences is called; it is
	 * allocated only on first use.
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

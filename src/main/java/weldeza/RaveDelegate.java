/*
 * Routes bfgRave delegate callbacks from Java into a managed type under the Mono Android runtime.
 * The static block registers the twelve native methods listed in __md_methods when the class
 * loads. The constructor then activates the managed peer. After that, each public interface method
 * passes its argument, null included, unchanged to its private n_ counterpart, whose body is the
 * managed handler. refList holds Java objects on the managed side's behalf through the IGCUserPeer
 * methods.
 */
package weldeza;


public class RaveDelegate
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.telvator.bfglib.bfgreporting.bfgRave.bfgRaveDelegate
{
	/**
	 * Each newline-ended entry joins four fields with colons: the native method name, its JNI
	 * signature, the managed handler getter, and the invoker type with its assembly. The trailing
	 * empty string only closes the concatenation.
	 */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_bfgRaveChangeDisplayNameDidFailWithError:(Ljava/lang/Exception;)V:GetBfgRaveChangeDisplayNameDidFailWithError_Ljava_lang_Exception_Handler:Com.Telvator.Bfglib.Bfgreporting.BfgRave/IBfgRaveDelegateInvoker, BFGSDKmkII\n" +
			"n_bfgRaveChangeDisplayNameDidSucceed:()V:GetBfgRaveChangeDisplayNameDidSucceedHandler:Com.Telvator.Bfglib.Bfgreporting.BfgRave/IBfgRaveDelegateInvoker, BFGSDKmkII\n" +
			"n_bfgRaveProfileCanceled:()V:GetBfgRaveProfileCanceledHandler:Com.Telvator.Bfglib.Bfgreporting.BfgRave/IBfgRaveDelegateInvoker, BFGSDKmkII\n" +
			"n_bfgRaveProfileFailedWithError:(Ljava/lang/Exception;)V:GetBfgRaveProfileFailedWithError_Ljava_lang_Exception_Handler:Com.Telvator.Bfglib.Bfgreporting.BfgRave/IBfgRaveDelegateInvoker, BFGSDKmkII\n" +
			"n_bfgRaveProfileSucceeded:()V:GetBfgRaveProfileSucceededHandler:Com.Telvator.Bfglib.Bfgreporting.BfgRave/IBfgRaveDelegateInvoker, BFGSDKmkII\n" +
			"n_bfgRaveSignInCOPPAResult:(Z)V:GetBfgRaveSignInCOPPAResult_ZHandler:Com.Telvator.Bfglib.Bfgreporting.BfgRave/IBfgRaveDelegateInvoker, BFGSDKmkII\n" +
			"n_bfgRaveSignInCancelled:()V:GetBfgRaveSignInCancelledHandler:Com.Telvator.Bfglib.Bfgreporting.BfgRave/IBfgRaveDelegateInvoker, BFGSDKmkII\n" +
			"n_bfgRaveSignInFailedWithError:(Ljava/lang/Exception;)V:GetBfgRaveSignInFailedWithError_Ljava_lang_Exception_Handler:Com.Telvator.Bfglib.Bfgreporting.BfgRave/IBfgRaveDelegateInvoker, BFGSDKmkII\n" +
			"n_bfgRaveSignInSucceeded:()V:GetBfgRaveSignInSucceededHandler:Com.Telvator.Bfglib.Bfgreporting.BfgRave/IBfgRaveDelegateInvoker, BFGSDKmkII\n" +
			"n_bfgRaveUserDidLogin:(Lcom/telvator/bfglib/bfgreporting/bfgRave$LoginDetails;)V:GetBfgRaveUserDidLogin_Lcom_telvator_bfglib_bfgreporting_bfgRave_LoginDetails_Handler:Com.Telvator.Bfglib.Bfgreporting.BfgRave/IBfgRaveDelegateInvoker, BFGSDKmkII\n" +
			"n_bfgRaveUserDidLogout:()V:GetBfgRaveUserDidLogoutHandler:Com.Telvator.Bfglib.Bfgreporting.BfgRave/IBfgRaveDelegateInvoker, BFGSDKmkII\n" +
			"n_bfgRaveUserLoginError:(Ljava/lang/Exception;)V:GetBfgRaveUserLoginError_Ljava_lang_Exception_Handler:Com.Telvator.Bfglib.Bfgreporting.BfgRave/IBfgRaveDelegateInvoker, BFGSDKmkII\n" +
			"";
		// Runs once at class load, so the n_ bindings exist before any instance can receive a
		// callback.
		mono.android.Runtime.register ("Match.RaveDelegate, TravelMatch", RaveDelegate.class, __md_methods);
	}


	public RaveDelegate ()
	{
		super ();
		// Only an object of exactly this class activates the peer here; a Java subclass fails the
		// check and skips it. The empty signature and empty argument array select the managed
		// no-argument constructor.
		if (getClass () == RaveDelegate.class)
			mono.android.TypeManager.Activate ("Match.RaveDelegate, TravelMatch", "", this, new java.lang.Object[] {  });
	}

	private native void n_bfgRaveChangeDisplayNameDidFailWithError (java.lang.Exception p0);

	public void bfgRaveChangeDisplayNameDidFailWithError (java.lang.Exception p0)
	{
		n_bfgRaveChangeDisplayNameDidFailWithError (p0);
	}

	private native void n_bfgRaveChangeDisplayNameDidSucceed ();

	public void bfgRaveChangeDisplayNameDidSucceed ()
	{
		n_bfgRaveChangeDisplayNameDidSucceed ();
	}

	private native void n_bfgRaveProfileCanceled ();

	public void bfgRaveProfileCanceled ()
	{
		n_bfgRaveProfileCanceled ();
	}

	private native void n_bfgRaveProfileFailedWithError (java.lang.Exception p0);

	public void bfgRaveProfileFailedWithError (java.lang.Exception p0)
	{
		n_bfgRaveProfileFailedWithError (p0);
	}

	private native void n_bfgRaveProfileSucceeded ();

	public void bfgRaveProfileSucceeded ()
	{
		n_bfgRaveProfileSucceeded ();
	}

	private native void n_bfgRaveSignInCOPPAResult (boolean p0);

	/**
	 * The only callback taking a primitive, matching the Z signature in the method table.
	 */
	public void bfgRaveSignInCOPPAResult (boolean p0)
	{
		n_bfgRaveSignInCOPPAResult (p0);
	}

	private native void n_bfgRaveSignInCancelled ();

	public void bfgRaveSignInCancelled ()
	{
		n_bfgRaveSignInCancelled ();
	}

	private native void n_bfgRaveSignInFailedWithError (java.lang.Exception p0);

	public void bfgRaveSignInFailedWithError (java.lang.Exception p0)
	{
		n_bfgRaveSignInFailedWithError (p0);
	}

	private native void n_bfgRaveSignInSucceeded ();

	public void bfgRaveSignInSucceeded ()
	{
		n_bfgRaveSignInSucceeded ();
	}

	private native void n_bfgRaveUserDidLogin (com.telvator.bfglib.bfgreporting.bfgRave.LoginDetails p0);

	/**
	 * The parameter type must stay in step with the bfgRave$LoginDetails signature in
	 * __md_methods, or the binding no longer matches this method.
	 */
	public void bfgRaveUserDidLogin (com.telvator.bfglib.bfgreporting.bfgRave.LoginDetails p0)
	{
		n_bfgRaveUserDidLogin (p0);
	}

	private native void n_bfgRaveUserDidLogout ();

	public void bfgRaveUserDidLogout ()
	{
		n_bfgRaveUserDidLogout ();
	}

	private native void n_bfgRaveUserLoginError (java.lang.Exception p0);

	public void bfgRaveUserLoginError (java.lang.Exception p0)
	{
		n_bfgRaveUserLoginError (p0);
	}

	/**
	 * Created on the first monodroidAddReference, so it stays null until then. The raw list keeps
	 * every added object reachable, duplicates included.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Empties the list but keeps it allocated; when nothing was ever added, the list is null and
	 * nothing happens.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}

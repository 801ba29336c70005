/*
 * Passes the consent SDK's form-dismissed callback to a managed .NET object. The static block
 * registers this class with the Mono runtime, the constructor activates the managed peer, and
 * onConsentFormDismissed hands the FormError unchanged to a native method.
 */
package draredor;

public class ConsentManager_ConsentFormListener
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.google.android.ump.ConsentForm.OnConsentFormDismissedListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each entry is one line, and a colon separates its native method name, JNI signature,
		// handler getter, and invoker type with assembly.
		__md_methods = 
			"n_onConsentFormDismissed:(Lcom/google/android/ump/FormError;)V:GetOnConsentFormDismissed_Lcom_google_android_ump_FormError_Handler:Xamarin.Google.UserMesssagingPlatform.IConsentFormOnConsentFormDismissedListenerInvoker, Xamarin.Google.UserMessagingPlatform\n" +
			"";
		mono.android.Runtime.register ("Match.BFGServices.ConsentManager+ConsentFormListener, TravelMatch", ConsentManager_ConsentFormListener.class, __md_methods);
	}


	public ConsentManager_ConsentFormListener ()
	{
		super ();
		// Only an instance of exactly this class activates the managed peer here, so a subclass's
		// construction skips this activation.
		if (getClass () == ConsentManager_ConsentFormListener.class) {
			mono.android.TypeManager.Activate ("Match.BFGServices.ConsentManager+ConsentFormListener, TravelMatch", "", this, new java.lang.Object[] {  });
		}
	}


	@Override
	public void onConsentFormDismissed (com.google.android.ump.FormError error)
	{
		n_onConsentFormDismissed (error);
	}

	private native void n_onConsentFormDismissed (com.google.android.ump.FormError error);

	/**
	 * Keeps the objects the runtime attaches strongly reachable while this peer lives; the list is
	 * created on the first add.
	 */
	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}

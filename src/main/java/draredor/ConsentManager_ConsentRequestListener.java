/*
 * Receives the outcome of a consent-information update and hands it to managed code. Success and
 * failure each arrive through their own listener method and go unchanged to a matching native
 * method. The static block registers both native methods with the Mono runtime under the managed
 * type it names, and constructing this exact class activates that managed peer.
 */
package draredor;

public class ConsentManager_ConsentRequestListener
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.google.android.ump.ConsentInformation.OnConsentInfoUpdateSuccessListener,
		com.google.android.ump.ConsentInformation.OnConsentInfoUpdateFailureListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// There are two entries, one per callback: the success signature ()V takes no argument,
		// while the failure signature takes a FormError.
		__md_methods = 
			"n_onConsentInfoUpdateSuccess:()V:GetOnConsentInfoUpdateSuccessHandler:Xamarin.Google.UserMesssagingPlatform.IConsentInformationOnConsentInfoUpdateSuccessListenerInvoker, Xamarin.Google.UserMessagingPlatform\n" +
			"n_onConsentInfoUpdateFailure:(Lcom/google/android/ump/FormError;)V:GetOnConsentInfoUpdateFailure_Lcom_google_android_ump_FormError_Handler:Xamarin.Google.UserMesssagingPlatform.IConsentInformationOnConsentInfoUpdateFailureListenerInvoker, Xamarin.Google.UserMessagingPlatform\n" +
			"";
		mono.android.Runtime.register ("Match.BFGServices.ConsentManager+ConsentRequestListener, TravelMatch", ConsentManager_ConsentRequestListener.class, __md_methods);
	}


	public ConsentManager_ConsentRequestListener ()
	{
		super ();
		// The exact-class check keeps subclasses from activating the peer under this managed type
		// name.
		if (getClass () == ConsentManager_ConsentRequestListener.class) {
			mono.android.TypeManager.Activate ("Match.BFGServices.ConsentManager+ConsentRequestListener, TravelMatch", "", this, new java.lang.Object[] {  });
		}
	}


	@Override
	public void onConsentInfoUpdateSuccess ()
	{
		n_onConsentInfoUpdateSuccess ();
	}

	private native void n_onConsentInfoUpdateSuccess ();


	@Override
	public void onConsentInfoUpdateFailure (com.google.android.ump.FormError error)
	{
		n_onConsentInfoUpdateFailure (error);
	}

	private native void n_onConsentInfoUpdateFailure (com.google.android.ump.FormError error);

	/**
	 * Holds the objects the runtime adds so they stay reachable from the Java side; it stays null
	 * until the first add.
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
		// Clearing empties the list but keeps it allocated, and if nothing was ever added refList
		// is null and nothing happens.
		if (refList != null)
			refList.clear ();
	}
}

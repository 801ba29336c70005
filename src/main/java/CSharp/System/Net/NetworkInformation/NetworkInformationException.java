/*
 * Java peer for the managed type named in the registration strings, usable anywhere a
 * java.lang.Throwable is. Class loading runs the register call before any constructor can run.
 * Each constructor builds the Throwable state through super and then, for direct instances, calls
 * TypeManager.Activate with the managed type name, a parameter signature and the same arguments.
 * The refList field is the only per-instance state; the two reference methods fill and empty it.
 */
package CSharp.System.Net.NetworkInformation;

public class NetworkInformationException
	extends java.lang.Throwable
	implements
		mono.android.IGCUserPeer
{
	/**
	 * Empty because the class declares no native methods, matching the empty method list the
	 * static block registers.
	 */
	public static final String __md_methods = "";
	private java.util.ArrayList refList;

	// Registers this Java peer with the managed runtime.
	static {
		mono.android.Runtime.register (
				"System_Net_NetworkInformation_NetworkInformationException, JavaExceptions",
				NetworkInformationException.class, ""
		);
	}

	public NetworkInformationException ()
	{
		super ();
		// Exact class comparison, so an instance of a subclass skips this activation call.
		if (getClass () == NetworkInformationException.class) {
			mono.android.TypeManager.Activate (
					"System_Net_NetworkInformation_NetworkInformationException, JavaExceptions", "",
					this, new java.lang.Object[] {  }
			);
		}
	}


	public NetworkInformationException (java.lang.String message, java.lang.Throwable cause, boolean enableSuppression, boolean writableStackTrace)
	{
		super (message, cause, enableSuppression, writableStackTrace);
		if (getClass () == NetworkInformationException.class) {
			// Signature entries are managed type names joined by colons, one per element of the
			// argument array and in the same order; the two booleans are boxed into that array.
			mono.android.TypeManager.Activate (
					"System_Net_NetworkInformation_NetworkInformationException, JavaExceptions",
					"System.String, System.Private.CoreLib:Java.Lang.Throwable, Mono.Android:System.Boolean, System.Private.CoreLib:System.Boolean, System.Private.CoreLib",
					this, new java.lang.Object[] { message, cause, enableSuppression, writableStackTrace }
			);
		}
	}


	public NetworkInformationException (java.lang.String message, java.lang.Throwable cause)
	{
		super (message, cause);
		if (getClass () == NetworkInformationException.class) {
			mono.android.TypeManager.Activate (
					"System_Net_NetworkInformation_NetworkInformationException, JavaExceptions",
					"System.String, System.Private.CoreLib:Java.Lang.Throwable, Mono.Android",
					this, new java.lang.Object[] { message, cause }
			);
		}
	}


	public NetworkInformationException (java.lang.String message)
	{
		super (message);
		if (getClass () == NetworkInformationException.class) {
			mono.android.TypeManager.Activate (
					"System_Net_NetworkInformation_NetworkInformationException, JavaExceptions",
					"System.String, System.Private.CoreLib",
					this, new java.lang.Object[] { message }
			);
		}
	}


	public NetworkInformationException (java.lang.Throwable cause)
	{
		super (cause);
		if (getClass () == NetworkInformationException.class) {
			mono.android.TypeManager.Activate (
					"System_Net_NetworkInformation_NetworkInformationException, JavaExceptions",
					"Java.Lang.Throwable, Mono.Android",
					this, new java.lang.Object[] { cause }
			);
		}
	}

	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// There is no check for duplicates or null, so each call appends one more entry.
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}

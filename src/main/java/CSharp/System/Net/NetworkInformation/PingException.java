/*
 * Java peer whose managed counterpart is named in the registration strings; it extends
 * java.lang.Throwable, so it can be thrown and caught like any Java exception. Registration
 * happens once, at class initialisation. Each constructor fills in message, cause or both through
 * super, then activates the managed side only when the object is exactly this class. The lazily
 * built refList holds objects handed over through monodroidAddReference until
 * monodroidClearReferences empties it.
 */
package CSharp.System.Net.NetworkInformation;

public class PingException
	extends java.lang.Throwable
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods = "";
	/**
	 * Stays null until monodroidAddReference first runs, then holds a strong reference to every
	 * added object until cleared.
	 */
	private java.util.ArrayList refList;

	// Registers this Java peer with the managed runtime.
	static {
		mono.android.Runtime.register (
				"System_Net_NetworkInformation_PingException, JavaExceptions",
				PingException.class, ""
		);
	}

	public PingException ()
	{
		super ();
		// Only direct PingException instances activate here, because a subclass constructor sees a
		// different getClass() result.
		if (getClass () == PingException.class) {
			mono.android.TypeManager.Activate (
					"System_Net_NetworkInformation_PingException, JavaExceptions", "",
					this, new java.lang.Object[] {  }
			);
		}
	}


	public PingException (java.lang.String message, java.lang.Throwable cause, boolean enableSuppression, boolean writableStackTrace)
	{
		super (message, cause, enableSuppression, writableStackTrace);
		if (getClass () == PingException.class) {
			mono.android.TypeManager.Activate (
					"System_Net_NetworkInformation_PingException, JavaExceptions",
					"System.String, System.Private.CoreLib:Java.Lang.Throwable, Mono.Android:System.Boolean, System.Private.CoreLib:System.Boolean, System.Private.CoreLib",
					this, new java.lang.Object[] { message, cause, enableSuppression, writableStackTrace }
			);
		}
	}


	public PingException (java.lang.String message, java.lang.Throwable cause)
	{
		super (message, cause);
		if (getClass () == PingException.class) {
			// Two entries split by a colon: "System.String, System.Private.CoreLib" describes
			// message and "Java.Lang.Throwable, Mono.Android" describes cause, matching the array
			// order.
			mono.android.TypeManager.Activate (
					"System_Net_NetworkInformation_PingException, JavaExceptions",
					"System.String, System.Private.CoreLib:Java.Lang.Throwable, Mono.Android",
					this, new java.lang.Object[] { message, cause }
			);
		}
	}


	public PingException (java.lang.String message)
	{
		super (message);
		if (getClass () == PingException.class) {
			mono.android.TypeManager.Activate (
					"System_Net_NetworkInformation_PingException, JavaExceptions",
					"System.String, System.Private.CoreLib",
					this, new java.lang.Object[] { message }
			);
		}
	}


	public PingException (java.lang.Throwable cause)
	{
		super (cause);
		if (getClass () == PingException.class) {
			mono.android.TypeManager.Activate (
					"System_Net_NetworkInformation_PingException, JavaExceptions",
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
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		// Empties the list but keeps it allocated; if nothing was ever added, the null check makes
		// this a no-op.
		if (refList != null)
			refList.clear ();
	}
}

/*
 * Java peer of a managed exception type, built on java.lang.Throwable and the runtime's peer
 * interface. The static registration runs first, at class load. Every constructor then passes its
 * arguments to the matching Throwable constructor. If the object is exactly this class, the
 * constructor hands the same values to TypeManager.Activate, together with a colon-separated list
 * of managed parameter types. A private list created on demand keeps objects added by the runtime
 * reachable until they are cleared.
 */
package CSharp.System.Net.Sockets;

public class SocketException
	extends java.lang.Throwable
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods = "";
	/**
	 * Null until the first added reference; it then holds strong references that keep each added
	 * object reachable from this peer.
	 */
	private java.util.ArrayList refList;

	// Registers this Java peer with the managed runtime.
	static {
		mono.android.Runtime.register (
				"System_Net_Sockets_SocketException, JavaExceptions",
				SocketException.class, ""
		);
	}

	public SocketException ()
	{
		super ();
		if (getClass () == SocketException.class) {
			// With no arguments, the signature string is empty and the argument array has length
			// zero.
			mono.android.TypeManager.Activate (
					"System_Net_Sockets_SocketException, JavaExceptions", "",
					this, new java.lang.Object[] {  }
			);
		}
	}


	public SocketException (java.lang.String message, java.lang.Throwable cause, boolean enableSuppression, boolean writableStackTrace)
	{
		super (message, cause, enableSuppression, writableStackTrace);
		if (getClass () == SocketException.class) {
			mono.android.TypeManager.Activate (
					"System_Net_Sockets_SocketException, JavaExceptions",
					"System.String, System.Private.CoreLib:Java.Lang.Throwable, Mono.Android:System.Boolean, System.Private.CoreLib:System.Boolean, System.Private.CoreLib",
					this, new java.lang.Object[] { message, cause, enableSuppression, writableStackTrace }
			);
		}
	}


	public SocketException (java.lang.String message, java.lang.Throwable cause)
	{
		super (message, cause);
		if (getClass () == SocketException.class) {
			mono.android.TypeManager.Activate (
					"System_Net_Sockets_SocketException, JavaExceptions",
					"System.String, System.Private.CoreLib:Java.Lang.Throwable, Mono.Android",
					this, new java.lang.Object[] { message, cause }
			);
		}
	}


	public SocketException (java.lang.String message)
	{
		super (message);
		if (getClass () == SocketException.class) {
			mono.android.TypeManager.Activate (
					"System_Net_Sockets_SocketException, JavaExceptions",
					"System.String, System.Private.CoreLib",
					this, new java.lang.Object[] { message }
			);
		}
	}


	public SocketException (java.lang.Throwable cause)
	{
		// Throwable(cause) sets the detail message to cause.toString() when cause is non-null, and
		// leaves it null otherwise.
		super (cause);
		if (getClass () == SocketException.class) {
			mono.android.TypeManager.Activate (
					"System_Net_Sockets_SocketException, JavaExceptions",
					"Java.Lang.Throwable, Mono.Android",
					this, new java.lang.Object[] { cause }
			);
		}
	}

	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// Lazy creation means peers that never receive a reference never allocate a list.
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

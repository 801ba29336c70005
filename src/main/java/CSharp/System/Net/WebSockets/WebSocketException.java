/*
 * Java peer that mirrors a managed exception type, throwable as a java.lang.Throwable. The type is
 * registered with the runtime when the class initialises. Each of the five constructors follows
 * the same two steps. First super sets up the Throwable. Then, if no subclass is being built,
 * TypeManager.Activate receives the managed type name, a signature naming each argument's managed
 * type, and the arguments themselves. The refList field collects objects from
 * monodroidAddReference and is emptied by monodroidClearReferences.
 */
package CSharp.System.Net.WebSockets;

public class WebSocketException
	extends java.lang.Throwable
	implements
		mono.android.IGCUserPeer
{
	/**
	 * Empty, as the class has no native methods to list.
	 */
	public static final String __md_methods = "";
	private java.util.ArrayList refList;

	// Registers this Java peer with the managed runtime.
	static {
		mono.android.Runtime.register (
				"System_Net_WebSockets_WebSocketException, JavaExceptions",
				WebSocketException.class, ""
		);
	}

	public WebSocketException ()
	{
		super ();
		// Skipped for subclasses, since getClass() then returns the subclass rather than
		// WebSocketException.
		if (getClass () == WebSocketException.class) {
			mono.android.TypeManager.Activate (
					"System_Net_WebSockets_WebSocketException, JavaExceptions", "",
					this, new java.lang.Object[] {  }
			);
		}
	}


	public WebSocketException (java.lang.String message, java.lang.Throwable cause, boolean enableSuppression, boolean writableStackTrace)
	{
		// With enableSuppression false, addSuppressed has no effect; with writableStackTrace
		// false, no stack trace is filled in and setStackTrace is ignored.
		super (message, cause, enableSuppression, writableStackTrace);
		if (getClass () == WebSocketException.class) {
			mono.android.TypeManager.Activate (
					"System_Net_WebSockets_WebSocketException, JavaExceptions",
					"System.String, System.Private.CoreLib:Java.Lang.Throwable, Mono.Android:System.Boolean, System.Private.CoreLib:System.Boolean, System.Private.CoreLib",
					this, new java.lang.Object[] { message, cause, enableSuppression, writableStackTrace }
			);
		}
	}


	public WebSocketException (java.lang.String message, java.lang.Throwable cause)
	{
		super (message, cause);
		if (getClass () == WebSocketException.class) {
			mono.android.TypeManager.Activate (
					"System_Net_WebSockets_WebSocketException, JavaExceptions",
					"System.String, System.Private.CoreLib:Java.Lang.Throwable, Mono.Android",
					this, new java.lang.Object[] { message, cause }
			);
		}
	}


	public WebSocketException (java.lang.String message)
	{
		super (message);
		if (getClass () == WebSocketException.class) {
			mono.android.TypeManager.Activate (
					"System_Net_WebSockets_WebSocketException, JavaExceptions",
					"System.String, System.Private.CoreLib",
					this, new java.lang.Object[] { message }
			);
		}
	}


	public WebSocketException (java.lang.Throwable cause)
	{
		super (cause);
		if (getClass () == WebSocketException.class) {
			mono.android.TypeManager.Activate (
					"System_Net_WebSockets_WebSocketException, JavaExceptions",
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
		// Appends unconditionally, so an object added twice appears twice until the next clear.
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		// The list object survives clearing and is reused by later adds.
		if (refList != null)
			refList.clear ();
	}
}

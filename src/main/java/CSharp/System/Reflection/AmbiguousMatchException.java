/*
 * Java peer for a managed exception type that extends java.lang.Throwable. Class initialisation
 * registers it with the runtime, so registration always precedes the first constructor call. Every
 * constructor delegates to the matching Throwable constructor. When the instance is exactly
 * AmbiguousMatchException, the constructor then calls TypeManager.Activate, describing each
 * argument by its managed type in a colon-separated signature. The refList field holds objects
 * added by the runtime and is the only mutable state per instance.
 */
package CSharp.System.Reflection;

public class AmbiguousMatchException
	extends java.lang.Throwable
	implements
		mono.android.IGCUserPeer
{
	/**
	 * Empty string because no native methods are declared here.
	 */
	public static final String __md_methods = "";
	private java.util.ArrayList refList;

	// Registers this Java peer with the managed runtime.
	static {
		mono.android.Runtime.register (
				"System_Reflection_AmbiguousMatchException, JavaExceptions",
				AmbiguousMatchException.class, ""
		);
	}

	public AmbiguousMatchException ()
	{
		super ();
		// The exact-type test leaves activation of subclass instances out of this constructor.
		if (getClass () == AmbiguousMatchException.class) {
			mono.android.TypeManager.Activate (
					"System_Reflection_AmbiguousMatchException, JavaExceptions", "",
					this, new java.lang.Object[] {  }
			);
		}
	}


	public AmbiguousMatchException (java.lang.String message, java.lang.Throwable cause, boolean enableSuppression, boolean writableStackTrace)
	{
		super (message, cause, enableSuppression, writableStackTrace);
		if (getClass () == AmbiguousMatchException.class) {
			mono.android.TypeManager.Activate (
					"System_Reflection_AmbiguousMatchException, JavaExceptions",
					"System.String, System.Private.CoreLib:Java.Lang.Throwable, Mono.Android:System.Boolean, System.Private.CoreLib:System.Boolean, System.Private.CoreLib",
					this, new java.lang.Object[] { message, cause, enableSuppression, writableStackTrace }
			);
		}
	}


	public AmbiguousMatchException (java.lang.String message, java.lang.Throwable cause)
	{
		super (message, cause);
		if (getClass () == AmbiguousMatchException.class) {
			// Two-entry signature: the managed string type for message, then the managed Throwable
			// type for cause, in array order.
			mono.android.TypeManager.Activate (
					"System_Reflection_AmbiguousMatchException, JavaExceptions",
					"System.String, System.Private.CoreLib:Java.Lang.Throwable, Mono.Android",
					this, new java.lang.Object[] { message, cause }
			);
		}
	}


	public AmbiguousMatchException (java.lang.String message)
	{
		super (message);
		if (getClass () == AmbiguousMatchException.class) {
			mono.android.TypeManager.Activate (
					"System_Reflection_AmbiguousMatchException, JavaExceptions",
					"System.String, System.Private.CoreLib",
					this, new java.lang.Object[] { message }
			);
		}
	}


	public AmbiguousMatchException (java.lang.Throwable cause)
	{
		super (cause);
		if (getClass () == AmbiguousMatchException.class) {
			mono.android.TypeManager.Activate (
					"System_Reflection_AmbiguousMatchException, JavaExceptions",
					"Java.Lang.Throwable, Mono.Android",
					this, new java.lang.Object[] { cause }
			);
		}
	}

	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// Creates the list on the first call only; later calls reuse it.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		// Has no effect until something has been added, because refList is still null.
		if (refList != null)
			refList.clear ();
	}
}

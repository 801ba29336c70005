/*
 * Java peer of a managed exception type, usable wherever a java.lang.Throwable is expected.
 * Registration with the runtime happens during class initialisation, ahead of any constructor.
 * Each constructor hands its arguments to the matching Throwable constructor. When the instance is
 * exactly ReflectionTypeLoadException, the constructor also passes them to TypeManager.Activate,
 * along with the managed type name and a signature naming each argument's managed type. The
 * refList list, created lazily, keeps objects added by the runtime reachable until
 * monodroidClearReferences empties it.
 */
package CSharp.System.Reflection;

public class ReflectionTypeLoadException
	extends java.lang.Throwable
	implements
		mono.android.IGCUserPeer
{
	/**
	 * Empty to match the empty method list given to register.
	 */
	public static final String __md_methods = "";
	/**
	 * Holds strong references to added objects; it is created only when first needed.
	 */
	private java.util.ArrayList refList;

	// Registers this Java peer with the managed runtime.
	static {
		mono.android.Runtime.register (
				"System_Reflection_ReflectionTypeLoadException, JavaExceptions",
				ReflectionTypeLoadException.class, ""
		);
	}

	public ReflectionTypeLoadException ()
	{
		super ();
		// Skipped for subclass instances, whose getClass() differs.
		if (getClass () == ReflectionTypeLoadException.class) {
			mono.android.TypeManager.Activate (
					"System_Reflection_ReflectionTypeLoadException, JavaExceptions", "",
					this, new java.lang.Object[] {  }
			);
		}
	}


	public ReflectionTypeLoadException (java.lang.String message, java.lang.Throwable cause, boolean enableSuppression, boolean writableStackTrace)
	{
		super (message, cause, enableSuppression, writableStackTrace);
		if (getClass () == ReflectionTypeLoadException.class) {
			// Colon-joined signature with four entries, aligned one to one with the boxed argument
			// array.
			mono.android.TypeManager.Activate (
					"System_Reflection_ReflectionTypeLoadException, JavaExceptions",
					"System.String, System.Private.CoreLib:Java.Lang.Throwable, Mono.Android:System.Boolean, System.Private.CoreLib:System.Boolean, System.Private.CoreLib",
					this, new java.lang.Object[] { message, cause, enableSuppression, writableStackTrace }
			);
		}
	}


	public ReflectionTypeLoadException (java.lang.String message, java.lang.Throwable cause)
	{
		super (message, cause);
		if (getClass () == ReflectionTypeLoadException.class) {
			mono.android.TypeManager.Activate (
					"System_Reflection_ReflectionTypeLoadException, JavaExceptions",
					"System.String, System.Private.CoreLib:Java.Lang.Throwable, Mono.Android",
					this, new java.lang.Object[] { message, cause }
			);
		}
	}


	public ReflectionTypeLoadException (java.lang.String message)
	{
		super (message);
		if (getClass () == ReflectionTypeLoadException.class) {
			mono.android.TypeManager.Activate (
					"System_Reflection_ReflectionTypeLoadException, JavaExceptions",
					"System.String, System.Private.CoreLib",
					this, new java.lang.Object[] { message }
			);
		}
	}


	/**
	 * The lone signature entry names the managed Throwable type, matching the single cause
	 * argument.
	 */
	public ReflectionTypeLoadException (java.lang.Throwable cause)
	{
		super (cause);
		if (getClass () == ReflectionTypeLoadException.class) {
			mono.android.TypeManager.Activate (
					"System_Reflection_ReflectionTypeLoadException, JavaExceptions",
					"Java.Lang.Throwable, Mono.Android",
					this, new java.lang.Object[] { cause }
			);
		}
	}

	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// Lazy creation avoids a list for peers that never receive references.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		// A no-op before the first add; after that, the list is emptied in place.
		if (refList != null)
			refList.clear ();
	}
}

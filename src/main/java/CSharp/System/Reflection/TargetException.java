/*
 * Java peer for a managed exception type, extending java.lang.Throwable. The class registers
 * itself with the runtime when it initialises. Each of the five constructors builds the Throwable
 * through super. It then activates the managed side with TypeManager.Activate only for exact
 * TargetException instances, passing a colon-separated signature of managed parameter types and
 * the arguments in the same order. The refList field keeps objects from monodroidAddReference
 * referenced until monodroidClearReferences is called.
 */
package CSharp.System.Reflection;

public class TargetException
	extends java.lang.Throwable
	implements
		mono.android.IGCUserPeer
{
	/**
	 * Empty; this class declares no native methods.
	 */
	public static final String __md_methods = "";
	/**
	 * Remains null until the first reference is added.
	 */
	private java.util.ArrayList refList;

	// Registers this Java peer with the managed runtime.
	static {
		mono.android.Runtime.register (
				"System_Reflection_TargetException, JavaExceptions",
				TargetException.class, ""
		);
	}

	public TargetException ()
	{
		super ();
		// The equality check means subclass instances are not activated by this constructor.
		if (getClass () == TargetException.class) {
			mono.android.TypeManager.Activate (
					"System_Reflection_TargetException, JavaExceptions", "",
					this, new java.lang.Object[] {  }
			);
		}
	}


	public TargetException (java.lang.String message, java.lang.Throwable cause, boolean enableSuppression, boolean writableStackTrace)
	{
		super (message, cause, enableSuppression, writableStackTrace);
		if (getClass () == TargetException.class) {
			// Each boolean in the signature lines up with a boxed Boolean at the same position in
			// the argument array.
			mono.android.TypeManager.Activate (
					"System_Reflection_TargetException, JavaExceptions",
					"System.String, System.Private.CoreLib:Java.Lang.Throwable, Mono.Android:System.Boolean, System.Private.CoreLib:System.Boolean, System.Private.CoreLib",
					this, new java.lang.Object[] { message, cause, enableSuppression, writableStackTrace }
			);
		}
	}


	public TargetException (java.lang.String message, java.lang.Throwable cause)
	{
		super (message, cause);
		if (getClass () == TargetException.class) {
			mono.android.TypeManager.Activate (
					"System_Reflection_TargetException, JavaExceptions",
					"System.String, System.Private.CoreLib:Java.Lang.Throwable, Mono.Android",
					this, new java.lang.Object[] { message, cause }
			);
		}
	}


	public TargetException (java.lang.String message)
	{
		super (message);
		if (getClass () == TargetException.class) {
			// One signature entry, the managed string type, for the single message argument.
			mono.android.TypeManager.Activate (
					"System_Reflection_TargetException, JavaExceptions",
					"System.String, System.Private.CoreLib",
					this, new java.lang.Object[] { message }
			);
		}
	}


	public TargetException (java.lang.Throwable cause)
	{
		super (cause);
		if (getClass () == TargetException.class) {
			mono.android.TypeManager.Activate (
					"System_Reflection_TargetException, JavaExceptions",
					"Java.Lang.Throwable, Mono.Android",
					this, new java.lang.Object[] { cause }
			);
		}
	}

	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// Creates the list on first use; every call, duplicates included, appends one entry.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		// Without a prior add the list is null and the call does nothing.
		if (refList != null)
			refList.clear ();
	}
}

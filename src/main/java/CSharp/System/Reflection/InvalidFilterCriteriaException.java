/*
 * Java-side counterpart of a managed exception type, built on java.lang.Throwable. When the class
 * loads, it is registered with the runtime under its managed name. Each constructor first
 * initialises the Throwable through super. Only when the runtime class is exactly this one does it
 * call TypeManager.Activate, with a signature listing the managed type of each argument in order.
 * Per instance, refList is created on demand and keeps objects added by the runtime reachable
 * until cleared.
 */
package CSharp.System.Reflection;

public class InvalidFilterCriteriaException
	extends java.lang.Throwable
	implements
		mono.android.IGCUserPeer
{
	/**
	 * Empty; no native methods are declared in this class.
	 */
	public static final String __md_methods = "";
	/**
	 * Null until monodroidAddReference first adds an object.
	 */
	private java.util.ArrayList refList;

	// Registers this Java peer with the managed runtime.
	static {
		mono.android.Runtime.register (
				"System_Reflection_InvalidFilterCriteriaException, JavaExceptions",
				InvalidFilterCriteriaException.class, ""
		);
	}

	public InvalidFilterCriteriaException ()
	{
		super ();
		// Exact class comparison, so subclasses bypass this activation.
		if (getClass () == InvalidFilterCriteriaException.class) {
			mono.android.TypeManager.Activate (
					"System_Reflection_InvalidFilterCriteriaException, JavaExceptions", "",
					this, new java.lang.Object[] {  }
			);
		}
	}


	public InvalidFilterCriteriaException (java.lang.String message, java.lang.Throwable cause, boolean enableSuppression, boolean writableStackTrace)
	{
		super (message, cause, enableSuppression, writableStackTrace);
		if (getClass () == InvalidFilterCriteriaException.class) {
			mono.android.TypeManager.Activate (
					"System_Reflection_InvalidFilterCriteriaException, JavaExceptions",
					"System.String, System.Private.CoreLib:Java.Lang.Throwable, Mono.Android:System.Boolean, System.Private.CoreLib:System.Boolean, System.Private.CoreLib",
					this, new java.lang.Object[] { message, cause, enableSuppression, writableStackTrace }
			);
		}
	}


	public InvalidFilterCriteriaException (java.lang.String message, java.lang.Throwable cause)
	{
		super (message, cause);
		if (getClass () == InvalidFilterCriteriaException.class) {
			// Signature "System.String, System.Private.CoreLib" then "Java.Lang.Throwable,
			// Mono.Android", colon-separated, pairs with message and cause in the array.
			mono.android.TypeManager.Activate (
					"System_Reflection_InvalidFilterCriteriaException, JavaExceptions",
					"System.String, System.Private.CoreLib:Java.Lang.Throwable, Mono.Android",
					this, new java.lang.Object[] { message, cause }
			);
		}
	}


	public InvalidFilterCriteriaException (java.lang.String message)
	{
		super (message);
		if (getClass () == InvalidFilterCriteriaException.class) {
			mono.android.TypeManager.Activate (
					"System_Reflection_InvalidFilterCriteriaException, JavaExceptions",
					"System.String, System.Private.CoreLib",
					this, new java.lang.Object[] { message }
			);
		}
	}


	public InvalidFilterCriteriaException (java.lang.Throwable cause)
	{
		super (cause);
		if (getClass () == InvalidFilterCriteriaException.class) {
			// A non-null cause also becomes the detail message, via cause.toString().
			mono.android.TypeManager.Activate (
					"System_Reflection_InvalidFilterCriteriaException, JavaExceptions",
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
		// When the list was never created, nothing happens; otherwise it is emptied but kept.
		if (refList != null)
			refList.clear ();
	}
}

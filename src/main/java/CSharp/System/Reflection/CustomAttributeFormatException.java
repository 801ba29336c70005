/*
 * Java peer for the managed exception type named in the registration strings, extending
 * java.lang.Throwable. The static block registers the class as soon as it initialises. Each
 * constructor calls the corresponding super constructor first, so the Throwable state exists
 * before TypeManager.Activate runs. Activation happens only for exact instances of this class and
 * receives the managed type name, a colon-joined signature and an argument array in matching
 * order. Objects passed to monodroidAddReference stay referenced from refList until
 * monodroidClearReferences.
 */
package CSharp.System.Reflection;

public class CustomAttributeFormatException
	extends java.lang.Throwable
	implements
		mono.android.IGCUserPeer
{
	/**
	 * Empty, in step with the empty method list passed to register in the static block.
	 */
	public static final String __md_methods = "";
	/**
	 * Allocated only when the first reference is added.
	 */
	private java.util.ArrayList refList;

	// Registers this Java peer with the managed runtime.
	static {
		mono.android.Runtime.register (
				"System_Reflection_CustomAttributeFormatException, JavaExceptions",
				CustomAttributeFormatException.class, ""
		);
	}

	public CustomAttributeFormatException ()
	{
		super ();
		// A subclass instance fails this equality test and so does not activate here.
		if (getClass () == CustomAttributeFormatException.class) {
			mono.android.TypeManager.Activate (
					"System_Reflection_CustomAttributeFormatException, JavaExceptions", "",
					this, new java.lang.Object[] {  }
			);
		}
	}


	public CustomAttributeFormatException (java.lang.String message, java.lang.Throwable cause, boolean enableSuppression, boolean writableStackTrace)
	{
		super (message, cause, enableSuppression, writableStackTrace);
		if (getClass () == CustomAttributeFormatException.class) {
			// Four signature entries separated by colons match the four array elements; each
			// boolean is autoboxed to Boolean in the array.
			mono.android.TypeManager.Activate (
					"System_Reflection_CustomAttributeFormatException, JavaExceptions",
					"System.String, System.Private.CoreLib:Java.Lang.Throwable, Mono.Android:System.Boolean, System.Private.CoreLib:System.Boolean, System.Private.CoreLib",
					this, new java.lang.Object[] { message, cause, enableSuppression, writableStackTrace }
			);
		}
	}


	public CustomAttributeFormatException (java.lang.String message, java.lang.Throwable cause)
	{
		super (message, cause);
		if (getClass () == CustomAttributeFormatException.class) {
			mono.android.TypeManager.Activate (
					"System_Reflection_CustomAttributeFormatException, JavaExceptions",
					"System.String, System.Private.CoreLib:Java.Lang.Throwable, Mono.Android",
					this, new java.lang.Object[] { message, cause }
			);
		}
	}


	public CustomAttributeFormatException (java.lang.String message)
	{
		// Throwable(message) leaves the cause unset, so it can still be set once later with
		// initCause.
		super (message);
		if (getClass () == CustomAttributeFormatException.class) {
			mono.android.TypeManager.Activate (
					"System_Reflection_CustomAttributeFormatException, JavaExceptions",
					"System.String, System.Private.CoreLib",
					this, new java.lang.Object[] { message }
			);
		}
	}


	public CustomAttributeFormatException (java.lang.Throwable cause)
	{
		super (cause);
		if (getClass () == CustomAttributeFormatException.class) {
			mono.android.TypeManager.Activate (
					"System_Reflection_CustomAttributeFormatException, JavaExceptions",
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
		// Clearing drops the held references but keeps the empty list for reuse.
		if (refList != null)
			refList.clear ();
	}
}

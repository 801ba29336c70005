/*
 * Throwable subclass that represents a managed exception on the Java side. Its static initializer
 * registers the class with the runtime. Each constructor forwards to Throwable and then activates
 * the managed peer with a colon-separated type signature matching its arguments. An instance-held
 * list, filled and emptied by the monodroid methods, keeps objects reachable while the runtime
 * needs them.
 */
package CSharp.System.Security;

public class VerificationException
	extends java.lang.Throwable
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods = 
		"";
	/**
	 * Allocated only when the first reference arrives.
	 */
	private java.util.ArrayList refList;
	static {
		// The class initializer runs once, so registration happens a single time.
		mono.android.Runtime.register ("System_Security_VerificationException, JavaExceptions", VerificationException.class, __md_methods);
	}


	public VerificationException ()
	{
		super ();
		// Activation is limited to the exact class, so building a subclass instance skips it.
		if (getClass () == VerificationException.class)
			mono.android.TypeManager.Activate ("System_Security_VerificationException, JavaExceptions", "", this, new java.lang.Object[] {  });
	}


	public VerificationException (java.lang.String message, java.lang.Throwable cause, boolean enableSuppression, boolean writableStackTrace)
	{
		super (message, cause, enableSuppression, writableStackTrace);
		if (getClass () == VerificationException.class)
			mono.android.TypeManager.Activate ("System_Security_VerificationException, JavaExceptions", "System.String, System.Private.CoreLib:Java.Lang.Throwable, Mono.Android:System.Boolean, System.Private.CoreLib:System.Boolean, System.Private.CoreLib", this, new java.lang.Object[] { message, cause, enableSuppression, writableStackTrace });
	}


	public VerificationException (java.lang.String message, java.lang.Throwable cause)
	{
		super (message, cause);
		if (getClass () == VerificationException.class)
			mono.android.TypeManager.Activate ("System_Security_VerificationException, JavaExceptions", "System.String, System.Private.CoreLib:Java.Lang.Throwable, Mono.Android", this, new java.lang.Object[] { message, cause });
	}


	public VerificationException (java.lang.String message)
	{
		super (message);
		if (getClass () == VerificationException.class)
			mono.android.TypeManager.Activate ("System_Security_VerificationException, JavaExceptions", "System.String, System.Private.CoreLib", this, new java.lang.Object[] { message });
	}


	public VerificationException (java.lang.Throwable cause)
	{
		super (cause);
		if (getClass () == VerificationException.class)
			mono.android.TypeManager.Activate ("System_Security_VerificationException, JavaExceptions", "Java.Lang.Throwable, Mono.Android", this, new java.lang.Object[] { cause });
	}

	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// A null list means no reference has been added yet.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		// A never-used list is left null rather than created just to be cleared.
		if (refList != null)
			refList.clear ();
	}
}

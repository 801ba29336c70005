/*
 * Java exception class linked to a managed peer via the Mono Android runtime. The class registers
 * itself once on initialization. Each constructor calls the corresponding Throwable constructor
 * and then activates the peer, but only when the instance's class is exactly this one. Reference
 * pinning uses a lazily built list that the runtime fills and empties.
 */
package CSharp.System.Security;

public class SecurityException
	extends java.lang.Throwable
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods = 
		"";
	/**
	 * Keeps added objects strongly reachable from this instance.
	 */
	private java.util.ArrayList refList;
	static {
		mono.android.Runtime.register ("System_Security_SecurityException, JavaExceptions", SecurityException.class, __md_methods);
	}


	public SecurityException ()
	{
		super ();
		// Subclass instances fail this check, so no activation happens here for them.
		if (getClass () == SecurityException.class)
			mono.android.TypeManager.Activate ("System_Security_SecurityException, JavaExceptions", "", this, new java.lang.Object[] {  });
	}


	public SecurityException (java.lang.String message, java.lang.Throwable cause, boolean enableSuppression, boolean writableStackTrace)
	{
		super (message, cause, enableSuppression, writableStackTrace);
		if (getClass () == SecurityException.class)
			mono.android.TypeManager.Activate ("System_Security_SecurityException, JavaExceptions", "System.String, System.Private.CoreLib:Java.Lang.Throwable, Mono.Android:System.Boolean, System.Private.CoreLib:System.Boolean, System.Private.CoreLib", this, new java.lang.Object[] { message, cause, enableSuppression, writableStackTrace });
	}


	public SecurityException (java.lang.String message, java.lang.Throwable cause)
	{
		super (message, cause);
		if (getClass () == SecurityException.class)
			mono.android.TypeManager.Activate ("System_Security_SecurityException, JavaExceptions", "System.String, System.Private.CoreLib:Java.Lang.Throwable, Mono.Android", this, new java.lang.Object[] { message, cause });
	}


	public SecurityException (java.lang.String message)
	{
		super (message);
		if (getClass () == SecurityException.class)
			mono.android.TypeManager.Activate ("System_Security_SecurityException, JavaExceptions", "System.String, System.Private.CoreLib", this, new java.lang.Object[] { message });
	}


	public SecurityException (java.lang.Throwable cause)
	{
		super (cause);
		if (getClass () == SecurityException.class)
			mono.android.TypeManager.Activate ("System_Security_SecurityException, JavaExceptions", "Java.Lang.Throwable, Mono.Android", this, new java.lang.Object[] { cause });
	}

	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// Appends without checking for duplicates.
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		// Clearing leaves the list allocated for any later additions.
		if (refList != null)
			refList.clear ();
	}
}

/*
 * Java throwable type whose instances are paired with a managed peer. Class initialization
 * registers it under an assembly-qualified name. Every constructor passes its arguments to the
 * matching Throwable constructor, then calls TypeManager.Activate with a type signature and the
 * same values. A lazily created list holds the objects the runtime asks this instance to keep
 * alive.
 */
package CSharp.System.Runtime.InteropServices;

public class ExternalException
	extends java.lang.Throwable
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods = 
		"";
	/**
	 * Stays null until monodroidAddReference is first called.
	 */
	private java.util.ArrayList refList;
	static {
		// Runs once at class initialization, before any constructor, with an empty method list.
		mono.android.Runtime.register ("System_Runtime_InteropServices_ExternalException, JavaExceptions", ExternalException.class, __md_methods);
	}


	public ExternalException ()
	{
		super ();
		// Java requires super first, so activation happens only after the Throwable state is set.
		// It happens only when the runtime class is exactly ExternalException.
		if (getClass () == ExternalException.class)
			mono.android.TypeManager.Activate ("System_Runtime_InteropServices_ExternalException, JavaExceptions", "", this, new java.lang.Object[] {  });
	}


	public ExternalException (java.lang.String message, java.lang.Throwable cause, boolean enableSuppression, boolean writableStackTrace)
	{
		super (message, cause, enableSuppression, writableStackTrace);
		if (getClass () == ExternalException.class)
			mono.android.TypeManager.Activate ("System_Runtime_InteropServices_ExternalException, JavaExceptions", "System.String, System.Private.CoreLib:Java.Lang.Throwable, Mono.Android:System.Boolean, System.Private.CoreLib:System.Boolean, System.Private.CoreLib", this, new java.lang.Object[] { message, cause, enableSuppression, writableStackTrace });
	}


	public ExternalException (java.lang.String message, java.lang.Throwable cause)
	{
		super (message, cause);
		if (getClass () == ExternalException.class)
			mono.android.TypeManager.Activate ("System_Runtime_InteropServices_ExternalException, JavaExceptions", "System.String, System.Private.CoreLib:Java.Lang.Throwable, Mono.Android", this, new java.lang.Object[] { message, cause });
	}


	public ExternalException (java.lang.String message)
	{
		super (message);
		// One signature entry for the single String argument.
		if (getClass () == ExternalException.class)
			mono.android.TypeManager.Activate ("System_Runtime_InteropServices_ExternalException, JavaExceptions", "System.String, System.Private.CoreLib", this, new java.lang.Object[] { message });
	}


	public ExternalException (java.lang.Throwable cause)
	{
		super (cause);
		if (getClass () == ExternalException.class)
			mono.android.TypeManager.Activate ("System_Runtime_InteropServices_ExternalException, JavaExceptions", "Java.Lang.Throwable, Mono.Android", this, new java.lang.Object[] { cause });
	}

	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// Each call appends, so repeated objects accumulate until cleared.
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		// The null check covers an instance that never received a reference.
		if (refList != null)
			refList.clear ();
	}
}

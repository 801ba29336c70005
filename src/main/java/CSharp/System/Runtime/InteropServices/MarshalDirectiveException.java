/*
 * Throwable subclass backed by a managed peer. The static initializer registers the Java class
 * with the Mono runtime. Each of the five constructors forwards to Throwable and then, for this
 * exact class only, activates the peer with a signature matching its parameters. The monodroid
 * reference methods add objects to, and empty, an instance-owned list that keeps them reachable.
 */
package CSharp.System.Runtime.InteropServices;

public class MarshalDirectiveException
	extends java.lang.Throwable
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods = 
		"";
	/**
	 * Lazily allocated holder of pinned references. Its contents live as long as this object or
	 * until cleared.
	 */
	private java.util.ArrayList refList;
	static {
		mono.android.Runtime.register ("System_Runtime_InteropServices_MarshalDirectiveException, JavaExceptions", MarshalDirectiveException.class, __md_methods);
	}


	public MarshalDirectiveException ()
	{
		super ();
		// Activation is skipped for subclasses because getClass returns the subclass there.
		if (getClass () == MarshalDirectiveException.class)
			mono.android.TypeManager.Activate ("System_Runtime_InteropServices_MarshalDirectiveException, JavaExceptions", "", this, new java.lang.Object[] {  });
	}


	public MarshalDirectiveException (java.lang.String message, java.lang.Throwable cause, boolean enableSuppression, boolean writableStackTrace)
	{
		super (message, cause, enableSuppression, writableStackTrace);
		if (getClass () == MarshalDirectiveException.class)
			mono.android.TypeManager.Activate ("System_Runtime_InteropServices_MarshalDirectiveException, JavaExceptions", "System.String, System.Private.CoreLib:Java.Lang.Throwable, Mono.Android:System.Boolean, System.Private.CoreLib:System.Boolean, System.Private.CoreLib", this, new java.lang.Object[] { message, cause, enableSuppression, writableStackTrace });
	}


	public MarshalDirectiveException (java.lang.String message, java.lang.Throwable cause)
	{
		super (message, cause);
		if (getClass () == MarshalDirectiveException.class)
			mono.android.TypeManager.Activate ("System_Runtime_InteropServices_MarshalDirectiveException, JavaExceptions", "System.String, System.Private.CoreLib:Java.Lang.Throwable, Mono.Android", this, new java.lang.Object[] { message, cause });
	}


	public MarshalDirectiveException (java.lang.String message)
	{
		super (message);
		if (getClass () == MarshalDirectiveException.class)
			mono.android.TypeManager.Activate ("System_Runtime_InteropServices_MarshalDirectiveException, JavaExceptions", "System.String, System.Private.CoreLib", this, new java.lang.Object[] { message });
	}


	public MarshalDirectiveException (java.lang.Throwable cause)
	{
		super (cause);
		if (getClass () == MarshalDirectiveException.class)
			mono.android.TypeManager.Activate ("System_Runtime_InteropServices_MarshalDirectiveException, JavaExceptions", "Java.Lang.Throwable, Mono.Android", this, new java.lang.Object[] { cause });
	}

	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is allocated on demand, so instances that are never pinned carry no list.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		// Emptying rather than discarding the list lets later adds reuse it.
		if (refList != null)
			refList.clear ();
	}
}

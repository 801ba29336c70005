/*
 * Exception type on the Java side that mirrors a managed exception. Registration happens in the
 * static block, and every constructor fills in the Throwable before activating the managed peer.
 * The activation signature always lists the types of exactly the arguments passed. A private list,
 * managed by the two monodroid methods, holds references the runtime wants tied to this object.
 */
package CSharp.System.Runtime.Serialization;

public class SerializationException
	extends java.lang.Throwable
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods = 
		"";
	/**
	 * Null until the first reference is added. After that it is only cleared, never replaced.
	 */
	private java.util.ArrayList refList;
	static {
		// Registration precedes any instance creation because it sits in the class initializer.
		mono.android.Runtime.register ("System_Runtime_Serialization_SerializationException, JavaExceptions", SerializationException.class, __md_methods);
	}


	public SerializationException ()
	{
		super ();
		// The exact-class check means a subclass constructor running through here does not
		// activate this type's peer.
		if (getClass () == SerializationException.class)
			mono.android.TypeManager.Activate ("System_Runtime_Serialization_SerializationException, JavaExceptions", "", this, new java.lang.Object[] {  });
	}


	public SerializationException (java.lang.String message, java.lang.Throwable cause, boolean enableSuppression, boolean writableStackTrace)
	{
		super (message, cause, enableSuppression, writableStackTrace);
		if (getClass () == SerializationException.class)
			mono.android.TypeManager.Activate ("System_Runtime_Serialization_SerializationException, JavaExceptions", "System.String, System.Private.CoreLib:Java.Lang.Throwable, Mono.Android:System.Boolean, System.Private.CoreLib:System.Boolean, System.Private.CoreLib", this, new java.lang.Object[] { message, cause, enableSuppression, writableStackTrace });
	}


	public SerializationException (java.lang.String message, java.lang.Throwable cause)
	{
		super (message, cause);
		if (getClass () == SerializationException.class)
			mono.android.TypeManager.Activate ("System_Runtime_Serialization_SerializationException, JavaExceptions", "System.String, System.Private.CoreLib:Java.Lang.Throwable, Mono.Android", this, new java.lang.Object[] { message, cause });
	}


	public SerializationException (java.lang.String message)
	{
		super (message);
		if (getClass () == SerializationException.class)
			mono.android.TypeManager.Activate ("System_Runtime_Serialization_SerializationException, JavaExceptions", "System.String, System.Private.CoreLib", this, new java.lang.Object[] { message });
	}


	public SerializationException (java.lang.Throwable cause)
	{
		super (cause);
		if (getClass () == SerializationException.class)
			mono.android.TypeManager.Activate ("System_Runtime_Serialization_SerializationException, JavaExceptions", "Java.Lang.Throwable, Mono.Android", this, new java.lang.Object[] { cause });
	}

	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// Lazy creation avoids a list for instances the runtime never pins.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		// Safe to call before any add, since a null list is simply skipped.
		if (refList != null)
			refList.clear ();
	}
}

package CSharp.Lime;

import java.util.ArrayList;

/**
 * Java peer of a managed exception. It extends Throwable directly, so Java treats it as checked
 * rather than as a RuntimeException.
 */
public class CyclicDependencyException
	extends java.lang.Throwable
	implements
		mono.android.IGCUserPeer
{
	
/** @hide */
	public static final String __md_methods = "";
	/**
	 * Created lazily on the first add and never set back to null.
	 */
	private ArrayList refList;

	// Registers the managed peer type with the Mono runtime
	static {
		// Runs once, before any constructor can call Activate with this same managed type name.
		mono.android.Runtime.register ("Lime_CyclicDependencyException, JavaExceptions", CyclicDependencyException.class, "");
	}

	public CyclicDependencyException ()
	{
		super ();
		if (getClass () == CyclicDependencyException.class)
			mono.android.TypeManager.Activate ("Lime_CyclicDependencyException, JavaExceptions", "", this, new java.lang.Object[] {  });
	}

	public CyclicDependencyException (java.lang.String message, java.lang.Throwable cause, boolean enableSuppression, boolean writableStackTrace)
	{
		// super runs first because Java requires it. This also means the message, cause and both
		// flags are already set when the managed peer is activated.
		super (message, cause, enableSuppression, writableStackTrace);
		if (getClass () == CyclicDependencyException.class)
			mono.android.TypeManager.Activate ("Lime_CyclicDependencyException, JavaExceptions", "System.String, System.Private.CoreLib:Java.Lang.Throwable, Mono.Android:System.Boolean, System.Private.CoreLib:System.Boolean, System.Private.CoreLib", this, new java.lang.Object[] { message, cause, enableSuppression, writableStackTrace });
	}

	public CyclicDependencyException (java.lang.String message, java.lang.Throwable cause)
	{
		super (message, cause);
		if (getClass () == CyclicDependencyException.class)
			mono.android.TypeManager.Activate ("Lime_CyclicDependencyException, JavaExceptions", "System.String, System.Private.CoreLib:Java.Lang.Throwable, Mono.Android", this, new java.lang.Object[] { message, cause });
	}

	public CyclicDependencyException (java.lang.String message)
	{
		super (message);
		// A single entry, System.String, pairs with the single element, message.
		if (getClass () == CyclicDependencyException.class)
			mono.android.TypeManager.Activate ("Lime_CyclicDependencyException, JavaExceptions", "System.String, System.Private.CoreLib", this, new java.lang.Object[] { message });
	}

	public CyclicDependencyException (java.lang.Throwable cause)
	{
		super (cause);
		if (getClass () == CyclicDependencyException.class)
			mono.android.TypeManager.Activate ("Lime_CyclicDependencyException, JavaExceptions", "Java.Lang.Throwable, Mono.Android", this, new java.lang.Object[] { cause });
	}

	
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new ArrayList ();
		refList.add (obj);
	}

	/**
	 * Empties the list without discarding it. If nothing was ever added, the list is still null
	 * and this does nothing.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}

/*
 * Java exception class tied to a managed peer through the Mono Android runtime. The static block
 * registers the class once, and each constructor first builds the Throwable and then activates the
 * managed counterpart with the same arguments. The refList field and the two reference methods let
 * the runtime pin Java objects to this instance and later release them.
 */
package CSharp.System.Runtime.CompilerServices;

public class RuntimeWrappedException
	extends java.lang.Throwable
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods = 
		"";
	/**
	 * Created lazily on the first added reference and never reset to null; clearing only empties
	 * it.
	 */
	private java.util.ArrayList refList;
	static {
		mono.android.Runtime.register ("System_Runtime_CompilerServices_RuntimeWrappedException, JavaExceptions", RuntimeWrappedException.class, __md_methods);
	}


	public RuntimeWrappedException ()
	{
		super ();
		// The exact-class check skips activation while a subclass instance is being built.
		if (getClass () == RuntimeWrappedException.class)
			mono.android.TypeManager.Activate ("System_Runtime_CompilerServices_RuntimeWrappedException, JavaExceptions", "", this, new java.lang.Object[] {  });
	}


	public RuntimeWrappedException (java.lang.String message, java.lang.Throwable cause, boolean enableSuppression, boolean writableStackTrace)
	{
		super (message, cause, enableSuppression, writableStackTrace);
		// The signature string has one assembly-qualified type per argument, separated by colons
		// and in the same order as the Object array: four entries here for message, cause and the
		// two flags.
		if (getClass () == RuntimeWrappedException.class)
			mono.android.TypeManager.Activate ("System_Runtime_CompilerServices_RuntimeWrappedException, JavaExceptions", "System.String, System.Private.CoreLib:Java.Lang.Throwable, Mono.Android:System.Boolean, System.Private.CoreLib:System.Boolean, System.Private.CoreLib", this, new java.lang.Object[] { message, cause, enableSuppression, writableStackTrace });
	}


	public RuntimeWrappedException (java.lang.String message, java.lang.Throwable cause)
	{
		super (message, cause);
		if (getClass () == RuntimeWrappedException.class)
			mono.android.TypeManager.Activate ("System_Runtime_CompilerServices_RuntimeWrappedException, JavaExceptions", "System.String, System.Private.CoreLib:Java.Lang.Throwable, Mono.Android", this, new java.lang.Object[] { message, cause });
	}


	public RuntimeWrappedException (java.lang.String message)
	{
		super (message);
		if (getClass () == RuntimeWrappedException.class)
			mono.android.TypeManager.Activate ("System_Runtime_CompilerServices_RuntimeWrappedException, JavaExceptions", "System.String, System.Private.CoreLib", this, new java.lang.Object[] { message });
	}


	public RuntimeWrappedException (java.lang.Throwable cause)
	{
		super (cause);
		if (getClass () == RuntimeWrappedException.class)
			mono.android.TypeManager.Activate ("System_Runtime_CompilerServices_RuntimeWrappedException, JavaExceptions", "Java.Lang.Throwable, Mono.Android", this, new java.lang.Object[] { cause });
	}

	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// Storing obj keeps it reachable from this Java object until monodroidClearReferences
		// runs. Adding the same object twice stores it twice.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		// Nothing to clear if no reference was ever added.
		if (refList != null)
			refList.clear ();
	}
}

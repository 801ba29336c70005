/*
 * Subclasses the platform network callback so that network availability changes reach a managed
 * .NET monitor. The static block registers two overridden methods when the class loads. Either
 * constructor binds the instance to its managed peer. onAvailable and onLost each forward the
 * Network object to native code, and refList keeps Java references for the managed side.
 */
package weldeza;


public class NetworkMonitor_AndroidImplementation_ConnectionStateMonitor
	extends android.net.ConnectivityManager.NetworkCallback
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// These entries have no invoker type because they override methods of a platform class
		// rather than implementing an interface.
		__md_methods = 
			"n_onAvailable:(Landroid/net/Network;)V:GetOnAvailable_Landroid_net_Network_Handler\n" +
			"n_onLost:(Landroid/net/Network;)V:GetOnLost_Landroid_net_Network_Handler\n" +
			"";
		mono.android.Runtime.register ("Match.NetworkMonitor+AndroidImplementation+ConnectionStateMonitor, TravelMatch", NetworkMonitor_AndroidImplementation_ConnectionStateMonitor.class, __md_methods);
	}
	
	
	public NetworkMonitor_AndroidImplementation_ConnectionStateMonitor ()
	{
		super ();
		if (getClass () == NetworkMonitor_AndroidImplementation_ConnectionStateMonitor.class)
			mono.android.TypeManager.Activate ("Match.NetworkMonitor+AndroidImplementation+ConnectionStateMonitor, TravelMatch", "", this, new java.lang.Object[] {  });
	}
	
	/**
	 * The manager is handed only to the managed constructor, chosen by the type named in the
	 * signature string; the Java superclass is built with no arguments.
	 */
	public NetworkMonitor_AndroidImplementation_ConnectionStateMonitor (android.net.ConnectivityManager manager)
	{
		super ();
		// The arguments array must line up with the signature string: one type name here, one
		// object in the array.
		if (getClass () == NetworkMonitor_AndroidImplementation_ConnectionStateMonitor.class)
			mono.android.TypeManager.Activate ("Match.NetworkMonitor+AndroidImplementation+ConnectionStateMonitor, TravelMatch", "Android.Net.ConnectivityManager, Mono.Android", this, new java.lang.Object[] { manager });
	}
	
	public void onAvailable (android.net.Network network)
	{
		// The Network is forwarded unchanged; this side does not track which networks are up, so
		// any state lives in managed code.
		n_onAvailable (network);
	}
	
	private native void n_onAvailable (android.net.Network network);
	
	
	public void onLost (android.net.Network network)
	{
		n_onLost (network);
	}
	
	private native void n_onLost (android.net.Network network);
	
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// Each call adds another entry, and entries stay until monodroidClearReferences clears the
		// whole list.
		refList.add (obj);
	}
	
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}

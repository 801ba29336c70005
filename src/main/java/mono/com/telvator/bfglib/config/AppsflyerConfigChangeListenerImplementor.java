/*
 * Java peer for AppsflyerConfigChangeListener that forwards each onSettingsChanged call, which
 * carries no data, to native n_onSettingsChanged. The class's native method is registered with the
 * Mono runtime once, at class load, and the constructor then activates the matching managed type.
 */
package mono.com.telvator.bfglib.config;

public class AppsflyerConfigChangeListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.telvator.bfglib.config.AppsflyerConfigChangeListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onSettingsChanged:()V:GetOnSettingsChangedHandler:Com.Telvator.Bfglib.Config.IAppsflyerConfigChangeListenerInvoker, BFGSDKmkII\n" +
			"";
		mono.android.Runtime.register ("Com.Telvator.Bfglib.Config.IAppsflyerConfigChangeListenerImplementor, BFGSDKmkII", AppsflyerConfigChangeListenerImplementor.class, __md_methods);
	}


	public AppsflyerConfigChangeListenerImplementor ()
	{
		super ();
		// An empty constructor signature and an empty argument array match the parameterless Java
		// constructor.
		if (getClass () == AppsflyerConfigChangeListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Telvator.Bfglib.Config.IAppsflyerConfigChangeListenerImplementor, BFGSDKmkII", "", this, new java.lang.Object[] {  });
	}

	public void onSettingsChanged ()
	{
		n_onSettingsChanged ();
	}

	private native void n_onSettingsChanged ();

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}

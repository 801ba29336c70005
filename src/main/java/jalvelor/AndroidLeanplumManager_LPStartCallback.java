/*
 * Forwards Leanplum's start callback into managed .NET code. The static block registers this class
 * with the Mono runtime, the constructor creates the paired managed peer, and onResponse passes
 * the boolean start result to a native method implemented on the managed side.
 */
package jalvelor;

public class AndroidLeanplumManager_LPStartCallback
	extends com.leanplum.callbacks.StartCallback
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each entry reads native name, JNI signature and handler getter, one per line; "(Z)V"
		// means one boolean argument and no return value.
		__md_methods = 
			"n_onResponse:(Z)V:GetOnResponse_ZHandler\n" +
			"";
		mono.android.Runtime.register ("Match.Leanplum.AndroidLeanplumManager+LPStartCallback, TravelMatch", AndroidLeanplumManager_LPStartCallback.class, __md_methods);
	}


	public AndroidLeanplumManager_LPStartCallback ()
	{
		super ();
		if (getClass () == AndroidLeanplumManager_LPStartCallback.class)
			mono.android.TypeManager.Activate ("Match.Leanplum.AndroidLeanplumManager+LPStartCallback, TravelMatch", "", this, new java.lang.Object[] {  });
	}


	public void onResponse (boolean p0)
	{
		n_onResponse (p0);
	}

	private native void n_onResponse (boolean p0);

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

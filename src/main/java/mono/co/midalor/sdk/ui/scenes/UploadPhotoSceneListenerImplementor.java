/*
 * Relays UploadPhotoSceneListener callbacks from Java into managed Mono code. Loading the class
 * registers one native method, and the constructor activates the managed peer. Each
 * onSceneComplete call is passed unchanged to n_onSceneComplete.
 */
package mono.co.midalor.sdk.ui.scenes;

public class UploadPhotoSceneListenerImplementor
	implements
		mono.android.IGCUserPeer,
		co.midalor.sdk.ui.scenes.UploadPhotoSceneListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onSceneComplete:(ZZLco/midalor/sdk/RaveException;)V:GetOnSceneComplete_ZZLco_midalor_sdk_RaveException_Handler:CO.Midalor.Sdk.UI.Scenes.IUploadPhotoSceneListenerInvoker, MidaLor\n" +
			"";
		// Binds this class to the named managed implementor, using the method table built above.
		mono.android.Runtime.register ("CO.Midalor.Sdk.UI.Scenes.IUploadPhotoSceneListenerImplementor, MidaLor", UploadPhotoSceneListenerImplementor.class, __md_methods);
	}
	
	public UploadPhotoSceneListenerImplementor ()
	{
		super ();
		// The getClass test limits activation to plain instances of this class.
		if (getClass () == UploadPhotoSceneListenerImplementor.class)
			mono.android.TypeManager.Activate ("CO.Midalor.Sdk.UI.Scenes.IUploadPhotoSceneListenerImplementor, MidaLor", "", this, new java.lang.Object[] {  });
	}
	
	public void onSceneComplete (boolean p0, boolean p1, co.midalor.sdk.RaveException p2)
	{
		// Two booleans and the exception are handed on as they arrived.
		n_onSceneComplete (p0, p1, p2);
	}
	
	private native void n_onSceneComplete (boolean p0, boolean p1, co.midalor.sdk.RaveException p2);
	
	private java.util.ArrayList refList;
	/**
	 * Added objects stay referenced until monodroidClearReferences empties the list.
	 */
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

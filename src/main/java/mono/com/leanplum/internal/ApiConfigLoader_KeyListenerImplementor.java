/*
 * Passes loaded API keys from the Leanplum config loader to managed code: onKeysLoaded hands both
 * strings, unchecked, to a native method that the static block registers using the single entry in
 * __md_methods. Constructing an exact instance activates the managed peer.
 */
package mono.com.leanplum.internal;

public class ApiConfigLoader_KeyListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.leanplum.internal.ApiConfigLoader.KeyListener
{
public static final String __md_methods =
	"n_onKeysLoaded:(Ljava/lang/String;Ljava/lang/String;)V:GetOnKeysLoaded_Ljava_lang_String_Ljava_lang_String_Handler:Com.Leanplum.Internal.ApiConfigLoader/IKeyListenerInvoker, Binding_com_leanplum_core\n" +
	"";

// Binds the native methods to their managed handlers
static {
	mono.android.Runtime.register ("Com.Leanplum.Internal.ApiConfigLoader+IKeyListenerImplementor, Binding_com_leanplum_core", ApiConfigLoader_KeyListenerImplementor.class, __md_methods);
}


public ApiConfigLoader_KeyListenerImplementor ()
{
	super ();
	if (getClass () == ApiConfigLoader_KeyListenerImplementor.class)
		mono.android.TypeManager.Activate ("Com.Leanplum.Internal.ApiConfigLoader+IKeyListenerImplementor, Binding_com_leanplum_core", "", this, new java.lang.Object[] {  });
}


public void onKeysLoaded (java.lang.String p0, java.lang.String p1)
{
	n_onKeysLoaded (p0, p1);
}

private native void n_onKeysLoaded (java.lang.String p0, java.lang.String p1);

/**
 * Created on the first monodroidAddReference call and emptied, not dropped, by
 * monodroidClearReferences; duplicates are kept, so an object added twice appears twice.
 */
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

/*
 * Gives a managed exception type a Java-side Throwable so it can be thrown and passed through Java
 * code. The static block registers it with an empty method table because it forwards no callbacks.
 * Each of the five constructors calls the matching Throwable constructor. It then activates the
 * managed peer with a type list that mirrors its own arguments. refList pins Java objects on
 * behalf of the managed side until they are cleared.
 */
package mimelix;

public class LevelPlayRewardVideoListener_PendingRewardIsNotSetException
	extends java.lang.Throwable
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// The table is empty because no Java methods are bound to native code; registration only
		// links the two types.
		__md_methods = 
			"";
		mono.android.Runtime.register ("Match.Advertisement.Systems.LevelPlayRewardVideoListener+PendingRewardIsNotSetException, TravelMatch", LevelPlayRewardVideoListener_PendingRewardIsNotSetException.class, __md_methods);
	}

	public LevelPlayRewardVideoListener_PendingRewardIsNotSetException ()
	{
		super ();
		// Only the exact class activates its peer here; a subclass's constructor handles its own,
		// which avoids a second peer.
		if (getClass () == LevelPlayRewardVideoListener_PendingRewardIsNotSetException.class) {
			mono.android.TypeManager.Activate ("Match.Advertisement.Systems.LevelPlayRewardVideoListener+PendingRewardIsNotSetException, TravelMatch", "", this, new java.lang.Object[] {  });
		}
	}

	public LevelPlayRewardVideoListener_PendingRewardIsNotSetException (java.lang.String message, java.lang.Throwable cause, boolean enableSuppression, boolean writableStackTrace)
	{
		super (message, cause, enableSuppression, writableStackTrace);
		if (getClass () == LevelPlayRewardVideoListener_PendingRewardIsNotSetException.class) {
			// The signature lists one managed type per argument, colon-separated and in argument
			// order. Here there are four entries: message, cause and the two flags. It must stay
			// in step with the Object array that follows.
			mono.android.TypeManager.Activate ("Match.Advertisement.Systems.LevelPlayRewardVideoListener+PendingRewardIsNotSetException, TravelMatch", "System.String, System.Private.CoreLib:Java.Lang.Throwable, Mono.Android:System.Boolean, System.Private.CoreLib:System.Boolean, System.Private.CoreLib", this, new java.lang.Object[] { message, cause, enableSuppression, writableStackTrace });
		}
	}

	public LevelPlayRewardVideoListener_PendingRewardIsNotSetException (java.lang.String message, java.lang.Throwable cause)
	{
		super (message, cause);
		if (getClass () == LevelPlayRewardVideoListener_PendingRewardIsNotSetException.class) {
			mono.android.TypeManager.Activate ("Match.Advertisement.Systems.LevelPlayRewardVideoListener+PendingRewardIsNotSetException, TravelMatch", "System.String, System.Private.CoreLib:Java.Lang.Throwable, Mono.Android", this, new java.lang.Object[] { message, cause });
		}
	}

	public LevelPlayRewardVideoListener_PendingRewardIsNotSetException (java.lang.String message)
	{
		super (message);
		if (getClass () == LevelPlayRewardVideoListener_PendingRewardIsNotSetException.class) {
			// The signature has a single entry, so the managed peer is built from the message
			// alone.
			mono.android.TypeManager.Activate ("Match.Advertisement.Systems.LevelPlayRewardVideoListener+PendingRewardIsNotSetException, TravelMatch", "System.String, System.Private.CoreLib", this, new java.lang.Object[] { message });
		}
	}

	public LevelPlayRewardVideoListener_PendingRewardIsNotSetException (java.lang.Throwable cause)
	{
		super (cause);
		if (getClass () == LevelPlayRewardVideoListener_PendingRewardIsNotSetException.class) {
			mono.android.TypeManager.Activate ("Match.Advertisement.Systems.LevelPlayRewardVideoListener+PendingRewardIsNotSetException, TravelMatch", "Java.Lang.Throwable, Mono.Android", this, new java.lang.Object[] { cause });
		}
	}

	private java.util.ArrayList refList;
	/**
	 * The list is created lazily, so an exception that is never pinned allocates nothing extra.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * This releases every pinned object and does nothing if none were ever added.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}

// Stand-in for the Mono (Xamarin.Android) runtime: the interface every Java peer of a managed object
// implements, so that the runtime can keep the peer's Java references alive.
package mono.android;

public interface IGCUserPeer {
    void monodroidAddReference(Object obj);

    void monodroidClearReferences();
}

package mono.android;

/** Stand-in for the Xamarin.Android interface by which the runtime's collector keeps Java references. */
public interface IGCUserPeer {
    void monodroidAddReference(Object obj);

    void monodroidClearReferences();
}

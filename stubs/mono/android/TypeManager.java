package mono.android;

/**
 * Stand-in for the Xamarin.Android type manager. The real one creates the managed object that
 * backs a Java peer; there is no managed side here, so activation does nothing.
 */
public final class TypeManager {

    private TypeManager() {
    }

    public static void Activate(String typeName, String signature, Object instance, Object[] parameterList) {
    }
}

package mono.android;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Xamarin.Android runtime that loads the peer classes. The real runtime binds
 * each peer's native methods to managed code; this one only keeps what each peer registers, so a
 * loaded peer can be seen to be registered. No managed code runs here.
 */
public final class Runtime {

    /** What one peer class registered: its managed type, its Java class and its method list. */
    public static final class Registration {
        public final String managedType;
        public final Class<?> javaClass;
        public final String methods;

        Registration(String managedType, Class<?> javaClass, String methods) {
            this.managedType = managedType;
            this.javaClass = javaClass;
            this.methods = methods;
        }
    }

    private static final Map<String, Registration> registered = new LinkedHashMap<>();

    private Runtime() {
    }

    public static synchronized void register(String managedType, Class<?> javaClass, String methods) {
        registered.put(managedType, new Registration(managedType, javaClass, methods));
    }

    /** The registrations made so far, by managed type name. */
    public static synchronized Map<String, Registration> getRegistered() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(registered));
    }
}

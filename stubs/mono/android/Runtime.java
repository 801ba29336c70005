// Stand-in for the Mono (Xamarin.Android) runtime. It records each Java peer type that registers,
// with the managed methods its __md_methods string names. No managed code runs here: the peers'
// native n_* methods stay unbound.
package mono.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Runtime {

    /** One managed type registered for a Java peer class. */
    public static final class Registration {
        public final String managedType;
        public final Class<?> javaClass;
        public final List<Method> methods;

        Registration(String managedType, Class<?> javaClass, List<Method> methods) {
            this.managedType = managedType;
            this.javaClass = javaClass;
            this.methods = Collections.unmodifiableList(methods);
        }
    }

    /** One line of __md_methods: "n_name:JNI signature:handler[:connector]". */
    public static final class Method {
        public final String name;
        public final String signature;
        public final String handler;
        public final String connector;

        Method(String name, String signature, String handler, String connector) {
            this.name = name;
            this.signature = signature;
            this.handler = handler;
            this.connector = connector;
        }
    }

    private static final Map<Class<?>, Registration> registrations = new LinkedHashMap<>();

    private Runtime() {
    }

    /**
     * Plain Java here, unlike Xamarin.Android's register, which is a native call that binds the
     * peer's n_* methods; a second call for the same class replaces the first record.
     */
    public static synchronized void register(String managedType, Class<?> javaClass, String methods) {
        List<Method> parsed = new ArrayList<>();
        if (methods != null) {
            for (String line : methods.split("\n")) {
                if (line.isEmpty()) {
                    continue;
                }
                String[] parts = line.split(":", 4);
                parsed.add(new Method(parts[0], parts.length > 1 ? parts[1] : "",
                        parts.length > 2 ? parts[2] : "", parts.length > 3 ? parts[3] : ""));
            }
        }
        registrations.put(javaClass, new Registration(managedType, javaClass, parsed));
    }

    public static synchronized Registration registrationOf(Class<?> javaClass) {
        return registrations.get(javaClass);
    }
}

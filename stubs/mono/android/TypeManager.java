// Stand-in for the Mono (Xamarin.Android) runtime. It records each Java peer that asks for its managed
// object to be created, with the constructor signature and arguments; no managed object is created.
package mono.android;

import java.util.ArrayList;
import java.util.List;

public final class TypeManager {

    /** One activation of a managed peer. */
    public static final class Activation {
        public final String managedType;
        public final String constructorSignature;
        public final Object instance;
        public final Object[] arguments;

        Activation(String managedType, String constructorSignature, Object instance, Object[] arguments) {
            this.managedType = managedType;
            this.constructorSignature = constructorSignature;
            this.instance = instance;
            this.arguments = arguments;
        }
    }

    private static final List<Activation> activations = new ArrayList<>();

    private TypeManager() {
    }

    /**
     * Copies the argument array and turns null into an empty one; Xamarin.Android's Activate is a
     * native call.
     */
    public static synchronized void Activate(String managedType, String constructorSignature, Object instance,
                                             Object[] arguments) {
        activations.add(new Activation(managedType, constructorSignature, instance,
                arguments == null ? new Object[0] : arguments.clone()));
    }

    public static synchronized List<Activation> activations() {
        return new ArrayList<>(activations);
    }
}

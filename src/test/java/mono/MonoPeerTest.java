/*
 * Checks a Java peer class for a managed type against the recording mono.android.Runtime and
 * TypeManager. Loading the class without initializing it registers nothing. The first construction
 * registers the managed type name with its two native callback methods, and it records one
 * activation for the new instance, with an empty constructor signature and no arguments. An
 * anonymous subclass records no activation for its own instance, and calling a callback throws
 * UnsatisfiedLinkError naming its native method because nothing binds it.
 */
package mono;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import mono.android.Runtime;
import mono.android.TypeManager;
import mono.com.telvator.bfglib.bfgGdpr.bfgPolicyListenerImplementor;

import org.junit.Test;

public class MonoPeerTest {

    private static final String MANAGED = "Com.Telvator.Bfglib.BfgGdpr.IBfgPolicyListenerImplementor, BFGSDKmkII";

    /**
     * Matches by identity rather than equals, so only activations recorded for this exact object
     * are counted.
     */
    private static List<TypeManager.Activation> activationsOf(Object peer) {
        List<TypeManager.Activation> found = new ArrayList<>();
        for (TypeManager.Activation a : TypeManager.activations()) {
            if (a.instance == peer) {
                found.add(a);
            }
        }
        return found;
    }

    @Test
    public void peerRegistersOnLoadActivatesOnConstructionAndForwardsToItsNative() throws Exception {
        // Passing false loads the class without running its static initializer, and a class
        // literal does not initialize it either, which is why no registration exists yet.
        Class<?> type = Class.forName(bfgPolicyListenerImplementor.class.getName(), false,
                getClass().getClassLoader());
        assertNull(Runtime.registrationOf(type));

        // Constructing the first instance initializes the class, so the registration appears only
        // from here on.
        bfgPolicyListenerImplementor peer = new bfgPolicyListenerImplementor();

        Runtime.Registration registration = Runtime.registrationOf(type);
        assertEquals(MANAGED, registration.managedType);
        assertEquals(2, registration.methods.size());
        assertEquals("n_onPoliciesCompleted", registration.methods.get(0).name);
        assertEquals("()V", registration.methods.get(0).signature);
        assertEquals("n_willShowPolicies", registration.methods.get(1).name);

        List<TypeManager.Activation> activations = activationsOf(peer);
        assertEquals(1, activations.size());
        assertEquals(MANAGED, activations.get(0).managedType);
        // An empty signature stands for the no-argument constructor that was just called.
        assertEquals("", activations.get(0).constructorSignature);
        assertArrayEquals(new Object[0], activations.get(0).arguments);
        assertSame(peer, activations.get(0).instance);

        // A subclass is a managed type of its own: the Java constructor does not activate for it.
        Object subclass = new bfgPolicyListenerImplementor() { };
        assertTrue(activationsOf(subclass).isEmpty());

        // The callback goes to the managed side, which is not here: the native stays unbound.
        UnsatisfiedLinkError unbound = assertThrows(UnsatisfiedLinkError.class, peer::willShowPolicies);
        assertTrue(unbound.getMessage().contains("n_willShowPolicies"));
    }
}

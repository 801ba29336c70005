// Stand-in for Leanplum SDK: ActionsTrigger, a type the Mono peers only pass on.
package com.leanplum.actions.internal;

public class ActionsTrigger {
}

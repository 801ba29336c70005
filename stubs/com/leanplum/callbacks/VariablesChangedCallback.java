// Stand-in for Leanplum SDK: VariablesChangedCallback, with only the members the Mono peers declare.
package com.leanplum.callbacks;

public abstract class VariablesChangedCallback {
    public abstract void variablesChanged();
}

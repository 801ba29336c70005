// Stand-in for Leanplum SDK: ActionCallback, with only the members the Mono peers declare.
package com.leanplum.callbacks;

public abstract class ActionCallback {
    public abstract boolean onResponse(com.leanplum.ActionContext context);
}

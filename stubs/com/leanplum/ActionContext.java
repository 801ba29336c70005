// Stand-in for Leanplum SDK: ActionContext, a type the Mono peers only pass on.
package com.leanplum;

public class ActionContext {
}

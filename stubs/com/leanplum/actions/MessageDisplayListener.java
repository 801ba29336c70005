// Stand-in for Leanplum SDK: MessageDisplayListener, with only the members the Mono peers declare.
package com.leanplum.actions;

public interface MessageDisplayListener {
    void onActionExecuted(String name, com.leanplum.ActionContext action);

    void onMessageDismissed(com.leanplum.ActionContext action);

    void onMessageDisplayed(com.leanplum.ActionContext action);
}

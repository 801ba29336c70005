// Stand-in for Leanplum SDK: MessageDisplayController, with only the members the Mono peers declare.
package com.leanplum.actions;

public interface MessageDisplayController {
    java.util.List prioritizeMessages(java.util.List actions, com.leanplum.actions.internal.ActionsTrigger trigger);

    MessageDisplayChoice shouldDisplayMessage(com.leanplum.ActionContext action);
}

// Stand-in for Leanplum SDK: MessageDisplayChoice, a type the Mono peers only pass on.
package com.leanplum.actions;

public class MessageDisplayChoice {
}

// Stand-in for ironSource mediation SDK: IronSourceLogger, with only the members the Mono peers declare.
package com.ironsource.mediationsdk.logger;

public class IronSourceLogger {
    /**
     * This enum has no constants, unlike ironSource's tag enum, so every onLog call gets a null
     * tag.
     */
    public enum IronSourceTag { }
}

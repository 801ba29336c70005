// Stand-in for ironSource mediation SDK: IronSourceError, a type the Mono peers only pass on.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
}

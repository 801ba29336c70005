// Stand-in for ironSource mediation SDK: AdInfo, a type the Mono peers only pass on.
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo {
}

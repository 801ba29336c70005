// Stand-in for Facebook Android SDK (4.x API): GraphResponse, a type the Mono peers only pass on.
package com.facebook;

public class GraphResponse {
}

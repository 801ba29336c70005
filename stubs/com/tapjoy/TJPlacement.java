// Stand-in for Tapjoy SDK: TJPlacement, a type the Mono peers only pass on.
package com.tapjoy;

public class TJPlacement {
}

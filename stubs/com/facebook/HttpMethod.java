// Stand-in for Facebook Android SDK (3.x API): the method of a Graph request.
package com.facebook;

public enum HttpMethod {
    GET, POST, DELETE
}

// Stand-in for Facebook Android SDK (3.x API): an object read from the Graph API.
package com.facebook.model;

import java.util.Map;

public interface GraphObject {
    Object getProperty(String propertyName);

    Map<String, Object> asMap();
}

// Stand-in for Facebook Android SDK (helper of this stand-in): a Graph object held as a map.
package com.facebook;

import com.facebook.model.GraphUser;

import java.util.Collections;
import java.util.Map;

final class MapGraphUser implements GraphUser {
    private final Map<String, Object> map;

    MapGraphUser(Map<String, Object> map) {
        this.map = map;
    }

    @Override
    public Object getProperty(String propertyName) {
        return map.get(propertyName);
    }

    @Override
    public Map<String, Object> asMap() {
        return Collections.unmodifiableMap(map);
    }

    @Override
    public String getId() {
        return (String) map.get("id");
    }

    @Override
    public String getName() {
        return (String) map.get("name");
    }

    @Override
    public String getFirstName() {
        return (String) map.get("first_name");
    }

    @Override
    public String getMiddleName() {
        return (String) map.get("middle_name");
    }

    @Override
    public String getLastName() {
        return (String) map.get("last_name");
    }

    @Override
    public String getBirthday() {
        return (String) map.get("birthday");
    }

    @Override
    public String toString() {
        return map.toString();
    }
}

// Stand-in for Facebook Android SDK (3.x API): a user read from the Graph API.
package com.facebook.model;

public interface GraphUser extends GraphObject {
    String getId();

    String getName();

    String getFirstName();

    String getMiddleName();

    String getLastName();

    String getBirthday();
}

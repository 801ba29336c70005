// Stand-in for Google Play services plus: a person's profile.
package com.google.android.gms.plus.model.people;

public interface Person {
    interface Image {
        String getUrl();
    }

    String getId();

    String getDisplayName();

    Image getImage();
}

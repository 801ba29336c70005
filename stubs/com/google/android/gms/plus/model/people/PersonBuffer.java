// Stand-in for Google Play services plus: a loaded list of people.
package com.google.android.gms.plus.model.people;

import java.util.ArrayList;
import java.util.List;

public class PersonBuffer {
    private final List<Person> people;

    /**
     * Copies the given list into its own; the Play services buffer is built from a DataHolder
     * instead.
     */
    public PersonBuffer(List<Person> people) {
        this.people = new ArrayList<Person>(people);
    }

    public int getCount() {
        return people.size();
    }

    public Person get(int index) {
        return people.get(index);
    }

    public void close() {
        people.clear();
    }
}

// Stand-in for Google Play services plus: the people API. The signed-in account knows nobody
// else here, so loads answer the people that are this account among those asked for.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class People {
    public interface LoadPeopleResult extends Result {
        PersonBuffer getPersonBuffer();
    }

    People() {
    }

    public Person getCurrentPerson(GoogleApiClient client) {
        return LocalPerson.of(client.getContext(), client.getAccountName());
    }

    public PendingResult<LoadPeopleResult> loadVisible(GoogleApiClient client, String pageToken) {
        // Always an empty list with no next page here; the real call loads the people visible to
        // the app.
        return result(client, new ArrayList<Person>());
    }

    public PendingResult<LoadPeopleResult> load(GoogleApiClient client, Collection<String> personIds) {
        List<Person> people = new ArrayList<Person>();
        Person me = getCurrentPerson(client);
        if (me != null && personIds.contains(me.getId())) {
            people.add(me);
        }
        return result(client, people);
    }

    private static PendingResult<LoadPeopleResult> result(GoogleApiClient client, final List<Person> people) {
        final Status status = new Status(client.isConnected() ? 0 : 4);
        return new PendingResult<LoadPeopleResult>(new LoadPeopleResult() {
            @Override
            public Status getStatus() {
                return status;
            }

            @Override
            public PersonBuffer getPersonBuffer() {
                return new PersonBuffer(people);
            }
        });
    }
}

/*
 * Holds the listener types for friend tokens and for lists of users from friend requests.
 */
package co.midalor.sdk.core;

import java.util.List;

import co.midalor.sdk.RaveException;

public interface RaveFriendsManager {

    interface RaveFriendTokenListener {

        void onComplete(String token, RaveException exception);
    }

    interface RaveFriendsRequestListener {

        void onComplete(List<RaveUser> users, RaveException exception);
    }
}

// Stand-in for Facebook Android SDK (3.x API): a Graph API request, answered here from the
// device's Facebook user (LocalAccount) instead of Facebook's servers: "me", "me/friends",
// and the app requests sent through WebDialog (GET and DELETE by id). An open session is needed.
// Callbacks come later on the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Request {
    public interface Callback {
        void onCompleted(Response response);
    }

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    public interface GraphUserListCallback {
        void onCompleted(List<GraphUser> users, Response response);
    }

    private final Session session;
    private final String graphPath;
    private final HttpMethod httpMethod;
    private final Callback callback;
    private Bundle parameters;

    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.session = session;
        this.graphPath = graphPath;
        this.parameters = parameters != null ? parameters : new Bundle();
        this.httpMethod = httpMethod != null ? httpMethod : HttpMethod.GET;
        this.callback = callback;
    }

    public static Request newMeRequest(Session session, final GraphUserCallback callback) {
        return new Request(session, "me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(Response response) {
                callback.onCompleted((GraphUser) response.getGraphObject(), response);
            }
        });
    }

    public static Request newMyFriendsRequest(Session session, final GraphUserListCallback callback) {
        return new Request(session, "me/friends", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(Response response) {
                callback.onCompleted(response.getGraphObjectList(), response);
            }
        });
    }

    public static void executeMeRequestAsync(Session session, GraphUserCallback callback) {
        newMeRequest(session, callback).executeAsync();
    }

    /**
     * Each request runs on its own, with its own posted callback; the SDK sends a batch as one
     * Graph call.
     */
    public static void executeBatchAsync(Request... requests) {
        for (Request request : requests) {
            request.executeAsync();
        }
    }

    /**
     * The parameters are kept, but execute never reads them, so fields, limits or paging have no
     * effect here; the SDK sends them with the request.
     */
    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(execute());
                }
            }
        });
    }

    private Response execute() {
        if (session == null || !session.isOpened()) {
            return error("An active access token must be used to query information about the current user.");
        }
        if (httpMethod == HttpMethod.GET && "me".equals(graphPath)) {
            return new Response(new MapGraphUser(LocalAccount.profile(session.getContext())), null, null);
        }
        if (httpMethod == HttpMethod.GET && "me/friends".equals(graphPath)) {
            List<GraphUser> friends = new ArrayList<GraphUser>();
            for (Map<String, Object> friend : LocalAccount.friendsOf(LocalAccount.userId(session.getContext()))) {
                friends.add(new MapGraphUser(friend));
            }
            return new Response(null, friends, null);
        }
        if (httpMethod == HttpMethod.GET && LocalAccount.requests.containsKey(graphPath)) {
            return new Response(new MapGraphUser(LocalAccount.requests.get(graphPath)), null, null);
        }
        if (httpMethod == HttpMethod.DELETE && LocalAccount.requests.remove(graphPath) != null) {
            return new Response(new MapGraphUser(Collections.<String, Object>singletonMap("success", true)), null, null);
        }
        // Any other path or method fails here without a network call, where the SDK would send it
        // to the Graph API.
        return error("Unsupported " + httpMethod + " request to " + graphPath);
    }

    private static Response error(String message) {
        return new Response(null, null, new FacebookRequestError(message));
    }
}

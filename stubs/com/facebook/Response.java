// Stand-in for Facebook Android SDK (3.x API): the answer to a Graph request.
package com.facebook;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import java.util.List;

public class Response {
    private final GraphObject graphObject;
    private final List<GraphUser> graphObjectList;
    private final FacebookRequestError error;

    Response(GraphObject graphObject, List<GraphUser> graphObjectList, FacebookRequestError error) {
        this.graphObject = graphObject;
        this.graphObjectList = graphObjectList;
        this.error = error;
    }

    public GraphObject getGraphObject() {
        return graphObject;
    }

    public FacebookRequestError getError() {
        return error;
    }

    List<GraphUser> getGraphObjectList() {
        return graphObjectList;
    }

    @Override
    public String toString() {
        return "{Response: graphObject: " + graphObject + (graphObjectList != null ? ", list: " + graphObjectList : "")
                + ", error: " + error + "}";
    }
}

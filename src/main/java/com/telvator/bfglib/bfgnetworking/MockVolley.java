/*
 * Serves canned network responses in place of real ones, using a JSON list that is loaded once at
 * startup. initialize fills the method-name map and reads the file named by the mock volley path
 * setting into an array of MockVolleyJson entries. It then opens the gateway that getInstance
 * waits on, so callers of getInstance wait until initialize has run. responseShouldBeMocked tries
 * each entry against the request URL, then, for POST requests with a non-empty body, against the
 * body. The first match builds a NetworkResponse and delivers it on the UI thread through the
 * request's MockResponse callback.
 */
package com.telvator.bfglib.bfgnetworking;

import androidx.annotation.NonNull;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.telvator.bfglib.bfgSettings;
import com.telvator.bfglib.bfgutils.Gateway;
import com.telvator.bfglib.bfgutils.bfgLog;
import com.telvator.bfglib.bfgutils.bfgTextUtils;
import com.telvator.bfglib.bfgutils.bfgUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A pseudo volley interface class.
 * This class is used to mock responses for networking.
 */
public class MockVolley {
    private static final String TAG = MockVolley.class.getSimpleName();
    /**
     * Created eagerly and shared by every caller; the mock list lives on this one instance.
     */
    private static MockVolley sInstance = new MockVolley();
    private static Gateway sGateway = new Gateway( TAG );

    /**
     * Stays null when the setting is empty or the file can't be read or parsed, and then nothing
     * is mocked.
     */
    private MockVolleyJson[] mMockControlList = null;
    /**
     * Filled only by initialize; any method other than GET, HEAD, POST or PUT maps to "UNKNOWN".
     */
    private HashMap<Integer, String> mMethodIntToString = new HashMap<>( );

    /**
     * Any request that matches an entry must implement this, since mockResponse casts the request
     * to it and the cast would throw ClassCastException otherwise.
     */
    public interface MockResponse {
        void mockResponse(@NonNull NetworkResponse response);
    }

    private MockVolley( ) {
    }

    public static MockVolley getInstance( ) {
        sGateway.waitUntilOpen( );
        return sInstance;
    }

    private void initMethodIntToString(){
        mMethodIntToString.put( Request.Method.GET, "GET" );
        mMethodIntToString.put( Request.Method.HEAD, "HEAD" );
        mMethodIntToString.put( Request.Method.POST, "POST" );
        mMethodIntToString.put( Request.Method.PUT, "PUT" );
    }

    /**
     * Loads the mock list from the JSON file that the setting mock_volley_path names, if any: an
     * array of {"request": {...}, "response": {...}} entries.
     */
    public static void initialize(){
        sInstance.initMethodIntToString( );
        String path = bfgSettings.getString( bfgSettings.BFG_SETTING_MOCK_VOLLEY_PATH, null );
        // A null or empty setting skips loading, leaving the list null.
        if( ! bfgTextUtils.isEmpty( path ) ) {
            try {
                String json = new String( Files.readAllBytes( new File( path ).toPath( ) ), StandardCharsets.UTF_8 );
                // Only the public fields are read: the compiled patterns stay private.
                Gson gson = new GsonBuilder( ).excludeFieldsWithModifiers( Modifier.PRIVATE, Modifier.STATIC ).create( );
                sInstance.mMockControlList = gson.fromJson( json, MockVolleyJson[].class );
            } catch( IOException | JsonParseException e ) {
                // On failure the list keeps its previous value, which is null on the first call.
                bfgLog.e( TAG, String.format( "Unable to load the mock list '%s'", path ), e );
            }
        }
        // Opened even after a load failure, so threads waiting in getInstance still proceed.
        sGateway.open( );
    }

    private <T> String methodAsString(Request<T> request) {
        String methodString = mMethodIntToString.get( request.getMethod( ) );
        // Requests with an unlisted method such as DELETE only match entries that give no method.
        return methodString != null ? methodString : "UNKNOWN";
    }

    private <T> boolean mockResponse(final Request<T> request, MockVolleyJson mockdef) {
        boolean wasResponseMocked = false;
        MockVolleyJsonResponse mocked = mockdef.response;
        if( mocked != null ){
            // A status that is absent from the JSON reads as 0 and becomes 200, as does any
            // negative value.
            final int status = mocked.status <= 0 ? 200 : mocked.status;
            Map<String, String> headers = mocked.getHeaders( );
            // A missing data field gives an empty body; getBytes uses the platform default
            // charset.
            String data = (mocked.data == null ? "" : mocked.data);
            final NetworkResponse r = new NetworkResponse( status, data.getBytes( ), headers, false );
            // Delivery is asynchronous, so this method returns true before the callback has run.
            bfgUtils.runOnUiThread( new Runnable( ) {
                        @Override
                        public void run( ) {
                            ((MockResponse)request).mockResponse(r);
                            bfgLog.debug( TAG, String.format(Locale.US, "Response was mocked for %s: %s", methodAsString( request ), request.getUrl( ) ) );
                        }
                    }
            );
            wasResponseMocked = true;
        }
        // False when the matched entry has no response section; the caller returns this directly,
        // so the search stops at that entry.
        return wasResponseMocked;
    }


    public <T> boolean responseShouldBeMocked(Request<T> request) {
        // Early out when no mocks are configured
        if( mMockControlList == null ){
            return false;
        }

        String method = methodAsString( request );
        String url = request.getUrl( );
        // An empty URL skips URL matching, but a POST body can still match below.
        if( ! bfgTextUtils.isEmpty( url ) ) {
            for (MockVolleyJson mockdef : mMockControlList) {
                // An entry with no method matches any method, and the comparison ignores case;
                // entries are tried in file order and the first match wins.
                if ((mockdef.request.method == null || mockdef.request.method.equalsIgnoreCase(method)) && mockdef.request.matchesUrl(url)) {
                    return mockResponse(request, mockdef);
                }
            }
        }

        // Body matching runs only for POST requests and only after no entry matched by URL.
        if(request.getMethod( ) == Request.Method.POST) {
            byte[] body;
            try {
                body = request.getBody( );
            } catch( AuthFailureError e ) {
                bfgLog.debug( TAG, "AuthFailure getting body");
                // Treated as an empty body, so body matching is skipped.
                body = new byte[0];
            }
            if(body != null && body.length > 0 ) {
                // Decoded with the platform default charset before pattern matching.
                String bodyString = new String( body );
                for (MockVolleyJson mockdef : mMockControlList) {
                    if ((mockdef.request.method == null || mockdef.request.method.equalsIgnoreCase(method)) && mockdef.request.matchesBody(bodyString)) {
                        return mockResponse(request, mockdef);
                    }
                }
            }
        }
        return false;
    }
}

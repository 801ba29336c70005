/*
 * Turns a network action into an OkHttp request. The constructor fixes the connection details
 * once: a user-agent string built from display metrics and device build data, plus scheme, host
 * and port parsed from the configured server URL. getRequest first calls setupInitData with the
 * init bundle, then reads pAction and pRequestEntity. It adds the session headers, builds the URL
 * from the API path and the action, and attaches either a multipart image body or a JSON body. Any
 * failure while building is logged, and the result is null.
 */
package co.midalor.sdk.internal.net.servers.rave;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import co.midalor.sdk.RaveSettings;
import co.midalor.sdk.internal.net.RaveServerGateway;
import co.midalor.sdk.system.net.action.v2.AbsActionWithImage;
import co.midalor.sdk.system.net.action.v2.AbsNetworkAction;
import co.midalor.sdk.system.net.action.v2.IAction;
import co.midalor.sdk.system.net.servers.AbsServer;
import co.midalor.sdk.system.net.servers.rave.RaveJsonMixInRegistry;
import co.midalor.sdk.util.GGTextUtils;
import co.midalor.util.logger.RaveLog;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.internal.http.HttpMethod;

import org.json.JSONObject;

public class RaveServer extends AbsServer {

    private static final String TAG = RaveServer.class.getSimpleName();

    /**
     * Spaces in the formatted result become underscores, so a model name with a space yields a
     * single token.
     */
    private static final String USER_AGENT_PATTERN = "MidaLor/%s;Android/%s;Density/%s;Device/%s;Manufacturer/%s;ScreenWidth/%d;ScreenHeight/%d";

    private final String mUserAgent;
    private final String mHost;
    private final String mVersion;
    private final String mScheme;
    private final int mPort;
    /**
     * Taken once at construction, so a later change to the default locale does not reach
     * Accept-Language.
     */
    private final Locale mLocale;
    private final String raveAppId;

    private final Context context;

    public RaveServer(Context cxt) {
        super();

        this.context = cxt;

        WindowManager windowManager = (WindowManager) cxt.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        int rotation = display.getRotation();

        // Swaps the sides in quarter-turn rotations: a screen reporting 1920x1080 at ROTATION_90
        // is recorded as 1080x1920, matching its ROTATION_0 size.
        if(rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            screenWidth = displayMetrics.heightPixels;
            screenHeight = displayMetrics.widthPixels;
        }

        // Locale.US keeps the %d screen sizes in ASCII digits whatever the device locale.
        mUserAgent = String.format( Locale.US,
                                    USER_AGENT_PATTERN,
                                    "4.3.2-patch3",
                                    Build.VERSION.RELEASE,
                                    displayMetrics.density,
                                    Build.MODEL,
                                    Build.MANUFACTURER,
                                    screenWidth,
                                    screenHeight )
                            .replace( ' ', '_' );

        RaveLog.d(TAG, "User Agent:" + mUserAgent);

        String raveServerUrl = RaveSettings.get(RaveSettings.General.ServerURL);
        URL url;
        try {
            url = new URL(raveServerUrl);
        } catch(MalformedURLException e) {
            // A bad server URL makes construction fail outright instead of yielding a server with
            // no host.
            throw new RuntimeException("RaveServerURL [" + raveServerUrl + "] malformed");
        }

        mHost = url.getHost();
        mVersion = "v5";
        mScheme = url.getProtocol();
        // URL.getPort gives -1 when the URL names no port; getUrl then leaves the port to the
        // scheme default.
        mPort = url.getPort();
        mLocale = Locale.getDefault();
        raveAppId = RaveSettings.get(RaveSettings.General.ApplicationID);
    }
    
    @Override
    protected void initJsonMixInRegistry() {
        // Registers mix-ins on pObjMapper, the mapper getRequest later uses to serialize request
        // entities.
        RaveJsonMixInRegistry.instance().configure( pObjMapper );
    }

    /**
     * Joins the non-empty parts with '/': "v5", "api", "identities" gives "v5/api/identities";
     * with a null or empty project it gives "v5/identities".
     */
    private String getPath(final String pVersion, final String pProject, final String pPath) {
        StringBuilder pathBuilder = new StringBuilder();
        pathBuilder.append(pVersion);

        if (!TextUtils.isEmpty(pProject)) {
            pathBuilder.append('/').append(pProject);
        }

        if (!TextUtils.isEmpty(pPath)) {
            pathBuilder.append('/').append(pPath);
        }
        return pathBuilder.toString();
    }

    /**
     * addPathSegments splits the joined path on '/'; the query is passed already encoded, and a
     * null query leaves no '?' on the URL.
     */
    protected String getUrl( final String pProject, final IAction<?> pAction ) throws URISyntaxException {
        HttpUrl.Builder urlBuilder = new HttpUrl.Builder()
                .scheme( mScheme )
                .host( mHost )
                .addPathSegments(getPath(mVersion, pProject, pAction.getPath()))
                .encodedQuery( pAction.getQueryParams() );

        if (mPort != -1) {
            urlBuilder.port(mPort);
        }

        HttpUrl httpUrl = urlBuilder.build();

        return httpUrl.toString();
    }

    @Override
    public Request getRequest(Bundle pInitData) {
        super.setupInitData( pInitData );
        // Milliseconds divided by 1000 give whole epoch seconds, narrowed to int for the Timestamp
        // header.
        long seconds = Calendar.getInstance().getTimeInMillis() / 1000L;
        int timeStamp = (int) seconds;
        Request.Builder builder = new Request.Builder()
                .header( "Accept-Language", mLocale.toString() )
                .header( "User-Agent", mUserAgent )
                .header("Rave-App-UUID", raveAppId)
                .header("Timestamp", Integer.toString(timeStamp));

        String sid = pInitData.getString( "SID_PARAM" );

        // Without a non-empty SID the request carries neither Sid nor Use-Token.
        if(!TextUtils.isEmpty(sid)) {
            RaveLog.d(TAG, "SID set");
            builder.header( "Sid", sid )
                    .header("Use-Token", "True");
        }

        try {
            String method = pAction.getMethod().toString();
            // The bundle's API path becomes the project segment between the version and the action
            // path.
            String path = pInitData.getString( "API_PATH_PARAM" );
            String url = getUrl(path, pAction );
            builder.url( url );

            RaveLog.d(TAG, "Request method: " + method);
            RaveLog.d(TAG, "Request url: " + url);


            RequestBody body = null;
            if( pAction.getContentType() == AbsNetworkAction.ContentType.IMAGE ) {
                // The cast holds only for actions of type AbsActionWithImage; a ClassCastException
                // falls to the outer catch and the method returns null.
                String imageName = ((AbsActionWithImage) pAction).getImageUrl();
                RaveLog.d(TAG,"imageUrl:"+imageName);
                // A path with the "assets/" prefix is opened from the app's assets with the prefix
                // removed; any other path is opened as a file. Both streams are closed by
                // try-with-resources.
                try(InputStream in = imageName.startsWith("assets/") ? context.getAssets().open(imageName.replace("assets/","")) : new FileInputStream(imageName)) {
                    // Read image file
                    byte[] buffer = new byte[in.available()];
                    in.read(buffer);

                    //Attach image
                    String imageType = "png";
                    // The type comes from the extension only when exactly three characters follow
                    // the last dot: "photo.jpg" gives "jpg", while "photo.jpeg" and all assets
                    // stay "png".
                    if (!imageName.startsWith("assets/")) {
                        int i = imageName.lastIndexOf('.');
                        if (i != -1 && i + 4 == imageName.length()) {
                            imageType = imageName.substring(i + 1);
                        }
                    }

                    MediaType mediaType = MediaType.parse("image/" + imageType);

                    MultipartBody.Builder multipartBuilder = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("picture", imageName, RequestBody.create(buffer, mediaType));

                    //add string params to request body
                    if(pRequestEntity !=null){
                        // The entity is serialized to JSON, and each top-level key becomes a text
                        // form field. getString turns values that are not strings into text, and
                        // empty values are left out.
                        String stringBody = pObjMapper.writeValueAsString(pRequestEntity);
                        JSONObject json = new JSONObject(stringBody);
                        Iterator<String> iterator = json.keys();
                        for(;iterator.hasNext();){
                            String key = iterator.next();
                            String value = json.getString(key);
                            RaveLog.d(TAG,"string entity key:"+key+" value:"+value);
                            if(!TextUtils.isEmpty(value)) {
                                multipartBuilder.addFormDataPart(key, value);
                            }
                        }
                    }

                    body = multipartBuilder.build();
                }catch(IOException e) {
                    // Fall back to a plain request body when the image could not be attached
                    body = null;
                    RaveLog.e(TAG, "Failed to read file or asset", e );
                }
            }

            if(body == null) {
                // Used when there is no image, or when reading it failed: a JSON body is sent only
                // for methods that allow one, so a GET keeps a null body, which OkHttp requires.
                if( HttpMethod.permitsRequestBody( method )) {
                    String requestBodyString = pObjMapper.writeValueAsString(pRequestEntity);
                    GGTextUtils.print( TAG, "REQUEST BODY:", requestBodyString);
                    body = RequestBody.create( requestBodyString, RaveServerGateway.JSON );
                }
            }

            builder.method(method, body );

            return builder.build();
        } catch ( Exception e ) {
            // Callers get null for any failure here, such as a bad URL, a serialization error or a
            // method and body that do not match.
            RaveLog.e( TAG, "Error performing HTTP request", e);
        }

        return null;
    }
}

/*
 * Holds one request-matching rule from the mock list. Gson fills the public method, urlPattern and
 * bodyPattern fields, and on first use each pattern is compiled and cached in a private field that
 * Gson skips. Each pattern is wrapped in ".*" on both sides, so urlPattern "login" matches
 * "/api/login?x=1".
 */
package com.telvator.bfglib.bfgnetworking;

import androidx.annotation.NonNull;

import java.util.regex.Pattern;

public class MockVolleyJsonRequest {
    private static final String TAG = "MockVolleyJsonRequest";
    public String method;
    public String urlPattern;
    public String bodyPattern;

    private Pattern mUrlPattern = null;
    private Pattern mBodyPattern = null;

    public boolean matchesBody(@NonNull String bodyToMatch) {
        // Returns false when no body pattern is set or the body is empty.
        if( this.bodyPattern != null && bodyToMatch.length() > 0 ){
            if(mBodyPattern == null && this.bodyPattern != null){
                // Without DOTALL, "." stops at line breaks, so matches() fails on a multi-line
                // body unless the pattern itself covers the line break.
                mBodyPattern = Pattern.compile(".*" + this.bodyPattern + ".*");
            }
            return mBodyPattern != null && mBodyPattern.matcher(new String(bodyToMatch)).matches( );
        }
        return false;
    }
    public boolean matchesUrl(@NonNull String urlToMatch) {
        if( this.urlPattern != null && urlToMatch != null) {
            if(mUrlPattern == null && this.urlPattern != null){
                mUrlPattern = Pattern.compile(".*" + this.urlPattern + ".*");
            }
            return mUrlPattern != null && mUrlPattern.matcher(urlToMatch).matches( );
        }
        return false;
    }
}

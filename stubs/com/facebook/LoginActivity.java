// Stand-in for Facebook Android SDK (3.x API): the login screen a Session starts for a result.
// The device's Facebook user (LocalAccount) is always signed in here and grants what is asked, so
// the screen answers RESULT_OK at once; the Session then makes the token.
package com.facebook;

import android.app.Activity;
import android.os.Bundle;

public class LoginActivity extends Activity {
    static final String EXTRA_PERMISSIONS = "com.facebook.LoginActivity.permissions";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, getIntent());
        finish();
    }
}

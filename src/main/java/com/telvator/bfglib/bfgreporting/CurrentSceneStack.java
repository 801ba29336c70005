package com.telvator.bfglib.bfgreporting;

import java.util.Stack;

public class  CurrentSceneStack
{
    private static final String TAG = "CurrentSceneStack";
    public static final String SCENE_WELCOME = "joinBFG welcome"; // welcome screen prior to sign up
    public static final String SCENE_SIGNUP = "joinBFG Main"; // signing up with a BFG account
    public static final String SCENE_SIGNUP_UNDERAGE = "joinBFG underage";
    public static final String SCENE_LOGIN = "signInBFG Main"; // signing in with BFG account
    public static final String SCENE_LOGIN_INV_PWD = "signInBFG Main invalid password"; // signing in with BFG account
    public static final String SCENE_LOGIN_INV_EMAIL = "signInBFG Main invalid email"; // signing in with BFG account
    public static final String SCENE_FORGOT = "signInBFG forgot password"; // forgotten password screen
    public static final String SCENE_FORGOT_PWD_SENT = "signInBFG forgot password email sent";
    public static final String SCENE_AUTH_HOME = "authStart"; // user is not logged into Big Fish for the very first time
    public static final String SCENE_LOGOUT = "sign out";
    public static final String SCENE_FORGOT_INV_EMAIL = "signInBFG forgot password invalid email";
    public static final String SCENE_WELCOME_FB = "FB welcome";
    public static final String SCENE_WELCOME_GOOGLE = "Google welcome";
    public static final String SCENE_PROFILE = "profile"; // account page
    public static final String SCENE_NWLTR = "newsletter signup"; // Newsletter Signup
    public static final String SCENE_NWLTR_CASL = "newsletter CASL";
    public static final String SCENE_NWLTR_UNDERAGE = "newsletter underage";
    public static final String SCENE_NWLTR_SUBSCRIBED = "newsletter subscribed";

    /**
     * Once any scene is shown, the top entry always equals mCurrentSceneName.
     */
    private Stack<String> mSceneNameStack = new Stack<String>();
    private String mCurrentSceneName;

    /**
     * Every call pushes, even when the same name is already on top, so each show needs its own
     * back step to unwind.
     */
    public void logSceneShown (String sceneName)
    {
        mCurrentSceneName = sceneName;
        mSceneNameStack.push( sceneName );
    }

    public void selectPriorScene ()
    {
        // The first scene shown is never popped. With one entry, or none, this does nothing and
        // the current name stays as it was.
        if ( mSceneNameStack.size() > 1 )
        {
            // remove current name
            mSceneNameStack.pop();
            // prior name becomes current
            mCurrentSceneName = mSceneNameStack.peek();
        }
    }

    public String getCurrentSceneName ()
    {
        // Null until logSceneShown is first called.
        return mCurrentSceneName;
    }
}

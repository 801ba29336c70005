// Stand-in for the Unity engine's com.unity3d.player.UnityPlayer (outside code: the engine is not
// here). UnitySendMessage hands a message to a game object's script in the engine; here each
// message is recorded in order and logged, so the program's messages to the game can be seen.
package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    private static final String TAG = "UnityPlayer";
    private static final List<String[]> sMessages = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i(TAG, gameObject + "." + methodName + "(" + message + ")");
        synchronized (sMessages) {
            sMessages.add(new String[]{gameObject, methodName, message});
        }
    }

    /** The messages sent so far, each {game object, method, message}. */
    public static List<String[]> sentMessages() {
        // Returns a copy, so later sends leave it unchanged; the engine's class keeps no such
        // record.
        synchronized (sMessages) {
            return new ArrayList<>(sMessages);
        }
    }
}

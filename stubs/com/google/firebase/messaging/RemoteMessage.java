// Stand-in for Firebase Cloud Messaging: RemoteMessage, a type the Mono peers only pass on.
package com.google.firebase.messaging;

public class RemoteMessage {
}

/*
 * Stand-in for Firebase's FirebaseInstanceId (com.google.firebase:firebase-iid), which needs
 * Google's servers: here getToken() returns null or getInstance() throws, and the login and
 * sign-up requests can't be built. This one gives the running app one random id, never null,
 * which the app sends as its notification and device id. Only the members the app calls.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) instance = new FirebaseInstanceId();
        return instance;
    }

    public String getToken() {
        return token;
    }
}

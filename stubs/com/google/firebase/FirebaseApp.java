// Stand-in for Firebase (no Firebase project here): one app instance, nothing to connect.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;

    /**
     * Never null here, unlike the real call when the app's Firebase options are missing.
     */
    public static FirebaseApp initializeApp(Context context) {
        if (instance == null) instance = new FirebaseApp();
        return instance;
    }
}

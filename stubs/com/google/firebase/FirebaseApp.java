// Stand-in for Firebase's Android client (no registry here serves it): the app's only handle is the default one.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
	private static final FirebaseApp DEFAULT = new FirebaseApp();

	public static FirebaseApp initializeApp(Context context) {
		return DEFAULT;
	}
}

// Stand-in for Firebase's Realtime Database client and its server: the data is a JSON file in
// Firebase's export form, named by the system property firebase.database (default stubs/database.json).
package com.google.firebase.database;

public class FirebaseDatabase {
	private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

	public static FirebaseDatabase getInstance() {
		return INSTANCE;
	}

	public DatabaseReference getReference(String path) {
		return new DatabaseReference(path);
	}
}

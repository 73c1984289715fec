// Stand-in for Firebase's Realtime Database client (see FirebaseDatabase): why the data can't be had.
package com.google.firebase.database;

public class DatabaseError {
	/** The database file can't be read or parsed. */
	public static final int UNREADABLE = -1;

	private final int code;
	private final String message;

	DatabaseError(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}

// Stand-in for Firebase's Realtime Database client (see FirebaseDatabase): names the type getValue gives.
package com.google.firebase.database;

public abstract class GenericTypeIndicator<T> {
}

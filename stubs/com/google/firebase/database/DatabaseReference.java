// Stand-in for Firebase's Realtime Database client (see FirebaseDatabase): answers from the JSON
// file, later, on the main thread; no live updates, so only onChildAdded and onCancelled are called.
// removeEventListener drops a delivery not yet made.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.TreeSet;

public class DatabaseReference {
	private final String path;
	private final Handler main = new Handler(Looper.getMainLooper());

	DatabaseReference(String path) {
		this.path = path;
	}

	public ChildEventListener addChildEventListener(final ChildEventListener listener) {
		main.postAtTime(() -> deliver(listener), listener, SystemClock.uptimeMillis());
		return listener;
	}

	public void removeEventListener(ChildEventListener listener) {
		main.removeCallbacksAndMessages(listener);
	}

	private void deliver(ChildEventListener listener) {
		JSONObject node;
		try {
			node = new JSONObject(new String(Files.readAllBytes(Paths.get(
					System.getProperty("firebase.database", "stubs/database.json"))), "UTF-8"));
		} catch (Exception e) {
			listener.onCancelled(new DatabaseError(DatabaseError.UNREADABLE, e.toString()));
			return;
		}
		for (String part : path.split("/")) {
			if (node != null && !part.isEmpty()) {
				node = node.optJSONObject(part);
			}
		}
		if (node == null) {
			return;
		}
		// Plain string order, unlike Firebase, which puts integer-like keys first in numeric
		// order.
		TreeSet<String> keys = new TreeSet<>();
		node.keys().forEachRemaining(keys::add);
		String previous = null;
		for (String key : keys) {
			listener.onChildAdded(new DataSnapshot(key, node.opt(key)), previous);
			previous = key;
		}
	}
}

// Stand-in for Firebase's Realtime Database client (see FirebaseDatabase): one child read from the JSON file.
package com.google.firebase.database;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

public class DataSnapshot {
	private final String key;
	private final Object value;

	DataSnapshot(String key, Object value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	/** Objects become HashMap<String, Object>, as Firebase gives them. */
	@SuppressWarnings("unchecked")
	public <T> T getValue(GenericTypeIndicator<T> type) {
		// The type argument is ignored here; the real client converts the value to the requested
		// type.
		return (T) plain(value);
	}

	private static Object plain(Object value) {
		if (!(value instanceof JSONObject)) {
			return value;
		}
		JSONObject object = (JSONObject) value;
		HashMap<String, Object> map = new HashMap<>();
		for (Iterator<String> keys = object.keys(); keys.hasNext();) {
			String key = keys.next();
			map.put(key, plain(object.opt(key)));
		}
		return map;
	}
}

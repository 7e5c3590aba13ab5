/*
 * Backs each reference with a path into one shared in-memory JSON tree, locked on the database
 * object. Reads copy the node at call time and deliver it later on the main looper.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the in-memory Firebase Realtime Database replacement: one path in the process-wide
 * tree. setValue stores an object's fields as a subtree (null removes it); a single-value read
 * hands a snapshot of what is stored there to the listener, posted to the main looper.
 */
public class DatabaseReference {
    private final FirebaseDatabase database;
    private final List<String> segments;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.segments = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(database, String.join("/", segments) + "/" + path);
    }

    public void setValue(Object value) {
        synchronized (database) {
            // A reference to the root ignores setValue in this stub, unlike Firebase, which
            // replaces the whole database.
            if (segments.isEmpty()) {
                return;
            }
            JsonObject parent = database.root;
            for (String segment : segments.subList(0, segments.size() - 1)) {
                JsonElement next = parent.get(segment);
                if (next == null || !next.isJsonObject()) {
                    next = new JsonObject();
                    parent.add(segment, next);
                }
                parent = next.getAsJsonObject();
            }
            String last = segments.get(segments.size() - 1);
            if (value == null) {
                parent.remove(last);
            } else {
                parent.add(last, new Gson().toJsonTree(value));
            }
        }
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final DataSnapshot snapshot = new DataSnapshot(read());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    private JsonElement read() {
        synchronized (database) {
            JsonElement node = database.root;
            for (String segment : segments) {
                if (node == null || !node.isJsonObject()) {
                    return null;
                }
                node = node.getAsJsonObject().get(segment);
            }
            return node == null ? null : node.deepCopy();
        }
    }
}

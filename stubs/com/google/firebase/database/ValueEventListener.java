package com.google.firebase.database;

/**
 * Part of the in-memory Firebase Realtime Database replacement: what a single-value read calls
 * back on the main looper.
 */
public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}

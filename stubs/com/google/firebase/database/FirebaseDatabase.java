package com.google.firebase.database;

import com.google.gson.JsonObject;

/**
 * Small working replacement for the Firebase Realtime Database (a server that can't be had here):
 * one tree of JSON values for the whole process, held in memory. References address it by paths
 * split on "/".
 */
public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    final JsonObject root = new JsonObject();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, "").child(path);
    }
}

package com.google.firebase.database;

/**
 * Part of the in-memory Firebase Realtime Database replacement: why a read failed.
 */
public class DatabaseError {
    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

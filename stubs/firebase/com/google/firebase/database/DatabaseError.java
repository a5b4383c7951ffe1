// Stand-in for Firebase's DatabaseError, used because the Firebase SDK can't be had here.
// The in-memory database never fails, so nothing in the stand-ins creates one.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}

// Stand-in for Firebase's ValueEventListener, used because the Firebase SDK can't be had here.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}

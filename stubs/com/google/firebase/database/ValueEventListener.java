/* Stand-in for the Firebase Realtime Database: told of a location's whole value, now and after each change. */
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}

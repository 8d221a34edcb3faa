// Stand-in for the Firebase Realtime Database client, whose client and server can't be had here:
// a small working replacement that keeps one process-wide tree of values in memory, addressed by
// "/"-separated paths. It holds no data until a run or a test stores some with setValue.
package com.google.firebase.database;

import com.google.gson.JsonObject;

public class FirebaseDatabase {

    private static final FirebaseDatabase instance = new FirebaseDatabase();

    final JsonObject root = new JsonObject();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }
}

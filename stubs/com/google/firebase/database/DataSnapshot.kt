// Stand-in for the Realtime Database read types: snapshots of the in-memory tree, listeners and errors.
package com.google.firebase.database

class DataSnapshot internal constructor(val value: Any?) {

    fun child(path: String): DataSnapshot = DataSnapshot(deepCopy(walk(value, splitPath(path))))
}

interface ValueEventListener {
    fun onDataChange(dataSnapshot: DataSnapshot)

    fun onCancelled(error: DatabaseError)
}

class DatabaseError(val message: String) {

    fun toException(): DatabaseException = DatabaseException(message)
}

class DatabaseException(message: String) : RuntimeException(message)

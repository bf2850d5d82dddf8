// Stand-in for the Firebase Realtime Database client (no server here): an in-memory tree shared by the app's process.
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import java.lang.reflect.Modifier

class FirebaseDatabase private constructor() {

    private val lock = Any()
    private var root: Any? = null

    val reference: DatabaseReference
        get() = DatabaseReference(this, emptyList())

    internal fun write(path: List<String>, value: Any?) {
        val stored = toStored(value)
        synchronized(lock) { root = put(root, path, 0, stored) }
    }

    internal fun read(path: List<String>): Any? = synchronized(lock) { deepCopy(walk(root, path)) }

    companion object {
        private val instance = FirebaseDatabase()

        @JvmStatic
        fun getInstance(): FirebaseDatabase = instance
    }
}

class DatabaseReference internal constructor(
    private val database: FirebaseDatabase,
    private val path: List<String>
) {

    /**
     * Keys are not checked here, whereas the real client throws DatabaseException on paths
     * containing '.', '#', '$', '[' or ']'.
     */
    fun child(pathString: String): DatabaseReference = DatabaseReference(database, path + splitPath(pathString))

    fun setValue(value: Any?): Task<Void?> {
        database.write(path, value)
        return Task(true, null)
    }

    fun addListenerForSingleValueEvent(listener: ValueEventListener) {
        // The listener gets onDataChange only and onCancelled is never called here, so permission
        // or connection failures cannot be simulated.
        Handler(Looper.getMainLooper()).post { listener.onDataChange(DataSnapshot(database.read(path))) }
    }
}

internal fun splitPath(path: String): List<String> = path.split('/').filter { it.isNotEmpty() }

internal fun walk(node: Any?, path: List<String>): Any? =
    path.fold(node) { current, key -> (current as? Map<*, *>)?.get(key) }

// Nodes are copied into fresh HashMaps so callers never share the stored tree.
internal fun deepCopy(node: Any?): Any? {
    if (node !is Map<*, *>) return node
    val copy = HashMap<String, Any>()
    for ((key, value) in node) deepCopy(value)?.let { copy[key.toString()] = it }
    return copy
}

// Returns the new value of `node` after writing `value` at path[index..]; empty nodes disappear.
@Suppress("UNCHECKED_CAST")
private fun put(node: Any?, path: List<String>, index: Int, value: Any?): Any? {
    if (index == path.size) return value
    if (value == null && node !is HashMap<*, *>) return node
    val map = node as? HashMap<String, Any> ?: HashMap()
    val child = put(map[path[index]], path, index + 1, value)
    if (child == null) map.remove(path[index]) else map[path[index]] = child
    return map.ifEmpty { null }
}

private fun toStored(value: Any?): Any? = when (value) {
    null, is String, is Boolean -> value
    is Int, is Long, is Short, is Byte -> (value as Number).toLong()
    is Float, is Double -> (value as Number).toDouble()
    is Map<*, *> -> toNode(value.entries.map { (key, item) -> key.toString() to item })
    else -> toNode(fieldsOf(value))
}

private fun toNode(entries: List<Pair<String, Any?>>): HashMap<String, Any>? {
    val node = HashMap<String, Any>()
    for ((key, item) in entries) toStored(item)?.let { node[key] = it }
    return node.ifEmpty { null }
}

private fun fieldsOf(obj: Any): List<Pair<String, Any?>> =
    obj.javaClass.declaredFields
        .filter { !Modifier.isStatic(it.modifiers) && !Modifier.isTransient(it.modifiers) && !it.isSynthetic }
        .map { field ->
            field.isAccessible = true
            field.name to field.get(obj)
        }

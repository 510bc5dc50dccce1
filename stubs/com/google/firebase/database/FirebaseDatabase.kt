// Stand-in for the Firebase Realtime Database client, which no registry serves: one tree of values for
// the whole app process, kept in memory, mapped to and from classes with Gson.
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject

private val gson = Gson()
private var pushes = 0

class FirebaseDatabase private constructor() {
    internal val root = JsonObject()

    fun getReference(path: String) = DatabaseReference(this, path.split('/').filter { it.isNotEmpty() })

    companion object {
        private val instance = FirebaseDatabase()

        @JvmStatic
        fun getInstance() = instance
    }
}

class DatabaseReference internal constructor(private val database: FirebaseDatabase, private val path: List<String>) {
    fun interface CompletionListener {
        fun onComplete(error: DatabaseError?, ref: DatabaseReference)
    }

    /** The last part of this path, or null at the root. */
    val key: String? get() = path.lastOrNull()

    /** A child with a new key, unique and in order of creation. */
    fun push() = DatabaseReference(database, path + "-%013d-%06d".format(System.currentTimeMillis(), ++pushes))

    private fun node(create: Boolean): JsonElement? = path.fold(database.root as JsonElement?) { parent, key ->
        val obj = parent as? JsonObject ?: return null
        obj.get(key) ?: if (create) JsonObject().also { obj.add(key, it) } else null
    }

    /** Reads the value at this path once and calls the listener back on the main thread. */
    fun addListenerForSingleValueEvent(listener: ValueEventListener) {
        val snapshot = DataSnapshot(node(false)?.deepCopy())
        Handler(Looper.getMainLooper()).post { listener.onDataChange(snapshot) }
    }

    /** Writes each value under its key below this path, leaving the other children in place. */
    fun updateChildren(update: Map<String, Any>, listener: CompletionListener) {
        val target = node(true) as JsonObject
        update.forEach { (key, value) -> target.add(key, gson.toJsonTree(value)) }
        Handler(Looper.getMainLooper()).post { listener.onComplete(null, this) }
    }
}

class DataSnapshot internal constructor(private val value: JsonElement?) {
    /** The children in key order: integer keys by value first, then the others as text. */
    val children: Iterable<DataSnapshot>
        get() = (value as? JsonObject)?.entrySet().orEmpty()
            .sortedWith(compareBy({ it.key.toLongOrNull() == null }, { it.key.toLongOrNull() }, { it.key }))
            .map { DataSnapshot(it.value) }

    fun <T> getValue(type: Class<T>): T? = value?.let { gson.fromJson(it, type) }
}

interface ValueEventListener {
    fun onDataChange(snapshot: DataSnapshot)
    fun onCancelled(error: DatabaseError)
}

class DatabaseError(val message: String)

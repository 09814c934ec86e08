// Stand-in for Firebase Firestore: an in-memory document store (documents are maps of fields,
// kept by path "collection/docId") answering through real play-services Tasks.
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseFirestore private constructor() {
    private val docs = HashMap<String, Map<String, Any?>>()
    private val watches = CopyOnWriteArrayList<Watch<*>>()

    /**
     * There is no path check here, where Firestore throws for a collection path with an even
     * number of segments.
     */
    fun collection(path: String) = CollectionReference(this, path)

    /** Empties the store and drops every snapshot listener. */
    fun clearPersistence(): Task<Void> {
        // Firestore's clearPersistence clears only the local cache and fails while the instance is
        // in use; this stub erases every document and always succeeds.
        synchronized(this) { docs.clear() }
        watches.clear()
        return Tasks.forResult(null)
    }

    internal fun read(path: String) = synchronized(this) { DocumentSnapshot(path.substringAfterLast('/'), docs[path]) }

    internal fun list(collection: String) = synchronized(this) {
        docs.filterKeys { it.substringBeforeLast('/') == collection }.map { (path, data) -> DocumentSnapshot(path.substringAfterLast('/'), data) }
    }

    /** set replaces the document; update merges into it and fails when it doesn't exist. */
    internal fun write(path: String, fields: Map<String, Any?>, update: Boolean): Task<Void> {
        synchronized(this) {
            val old = docs[path]
            if (update && old == null)
                return Tasks.forException(FirebaseFirestoreException("No document to update: $path", FirebaseFirestoreException.Code.NOT_FOUND))
            val base = if (update) old!! else emptyMap()
            // Each key is a literal top-level field here, where Firestore's update reads a dotted
            // key such as "a.b" as a nested field path.
            docs[path] = base + fields.mapValues { (field, value) -> resolve(value, base[field]) }
        }
        watches.forEach { it.check() }
        return Tasks.forResult(null)
    }

    internal fun <T> watch(read: () -> T, listener: EventListener<T>): ListenerRegistration {
        val watch = Watch(read, listener)
        watches.add(watch)
        watch.check()
        return ListenerRegistration { watches.remove(watch) }
    }

    /** A snapshot listener: gets the current result, then each changed one, on the main looper. */
    private inner class Watch<T>(val read: () -> T, val listener: EventListener<T>) {
        var last: T? = null

        @Synchronized
        fun check() {
            val now = read()
            if (now == last) return
            last = now
            Handler(Looper.getMainLooper()).post { if (this in watches) listener.onEvent(now, null) }
        }
    }

    companion object {
        private val shared = FirebaseFirestore()

        @JvmStatic
        fun getInstance() = shared

        /** Stores whole numbers as Long and fractions as Double, as Firestore reads them back. */
        internal fun normalize(value: Any?): Any? = when (value) {
            is Int, is Short, is Byte -> (value as Number).toLong()
            is Float -> value.toDouble()
            is List<*> -> value.map(::normalize)
            is Map<*, *> -> value.entries.associate { (k, v) -> k.toString() to normalize(v) }
            else -> value
        }

        private fun resolve(value: Any?, old: Any?): Any? = when {
            value !is FieldValue -> normalize(value)
            old !is Number -> value.increment
            old is Long -> old + value.increment
            else -> old.toDouble() + value.increment
        }
    }
}

class CollectionReference internal constructor(firestore: FirebaseFirestore, path: String) : Query(firestore, path) {
    fun document(id: String) = DocumentReference(firestore, "$path/$id")
}

class DocumentReference internal constructor(private val firestore: FirebaseFirestore, private val path: String) {
    val id get() = path.substringAfterLast('/')

    fun get(): Task<DocumentSnapshot> = Tasks.forResult(firestore.read(path))

    fun set(data: Map<String, Any?>) = firestore.write(path, data, false)

    fun update(data: Map<String, Any?>) = firestore.write(path, data, true)

    fun update(field: String, value: Any?) = update(mapOf(field to value))

    fun addSnapshotListener(listener: EventListener<DocumentSnapshot>) = firestore.watch({ firestore.read(path) }, listener)
}

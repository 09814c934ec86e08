// Stand-in for Firebase Firestore's Query: filters, orders, limits and pages the in-memory
// documents of one collection the way Firestore does for these operators.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

open class Query internal constructor(
    internal val firestore: FirebaseFirestore,
    internal val path: String,
    private val filters: List<(DocumentSnapshot) -> Boolean> = emptyList(),
    private val orders: List<Pair<String, Direction>> = emptyList(),
    private val limit: Long? = null,
    private val after: DocumentSnapshot? = null,
) {
    enum class Direction { ASCENDING, DESCENDING }

    private fun copy(
        filter: ((DocumentSnapshot) -> Boolean)? = null,
        order: Pair<String, Direction>? = null,
        limit: Long? = this.limit,
        after: DocumentSnapshot? = this.after,
    ) = Query(firestore, path, filters + listOfNotNull(filter), orders + listOfNotNull(order), limit, after)

    fun whereEqualTo(field: String, value: Any?) =
        copy({ it.data!!.containsKey(field) && same(it[field], value) })

    fun whereArrayContains(field: String, value: Any) =
        copy({ (it[field] as? List<*>)?.any { item -> same(item, value) } == true })

    fun whereArrayContainsAny(field: String, values: List<Any>): Query {
        checkDisjunction(values)
        return copy({ doc -> (doc[field] as? List<*>)?.any { item -> values.any { same(item, it) } } == true })
    }

    /** Only FieldPath.documentId() is a FieldPath here: keeps the documents with these ids. */
    fun whereIn(fieldPath: FieldPath, values: List<Any>): Query {
        checkDisjunction(values)
        return copy({ it.id in values })
    }

    fun orderBy(field: String, direction: Direction) = copy(order = field to direction)

    /**
     * There is no check here, where Firestore throws for a limit that is not positive.
     */
    fun limit(limit: Long) = copy(limit = limit)

    fun startAfter(snapshot: DocumentSnapshot) = copy(after = snapshot)

    fun get(): Task<QuerySnapshot> = Tasks.forResult(run())

    fun addSnapshotListener(listener: EventListener<QuerySnapshot>) = firestore.watch(::run, listener)

    /** Without orderBy, documents come by id; after the orderBy fields, by id in the last one's direction. */
    private fun run(): QuerySnapshot {
        val order = Comparator<DocumentSnapshot> { a, b ->
            for ((field, direction) in orders) {
                val c = compare(a[field], b[field])
                if (c != 0) return@Comparator if (direction == Direction.DESCENDING) -c else c
            }
            if (orders.lastOrNull()?.second == Direction.DESCENDING) b.id.compareTo(a.id) else a.id.compareTo(b.id)
        }
        val found = firestore.list(path)
                .filter { doc -> orders.all { doc.data!!.containsKey(it.first) } && filters.all { it(doc) } }
                .sortedWith(order)
                .filter { after == null || order.compare(it, after) > 0 }
        return QuerySnapshot(if (limit != null) found.take(limit.toInt()) else found)
    }

    private companion object {
        fun checkDisjunction(values: List<Any>) =
            require(values.size in 1..10) { "Invalid Query. 'in' and 'array-contains-any' filters need 1 to 10 values." }

        /** Numbers compare by value (1 == 1L == 1.0). */
        fun same(a: Any?, b: Any?) = if (a is Number && b is Number) compare(a, b) == 0 else a == b

        /** Firestore's order of values: null, booleans, numbers, strings, arrays, maps. */
        fun rank(value: Any?) = when (value) {
            null -> 0
            is Boolean -> 1
            is Number -> 2
            is String -> 3
            is List<*> -> 4
            else -> 5
        }

        /**
         * Arrays compare equal here, and so do maps and any other type, which all rank with maps;
         * Firestore orders arrays and maps element by element and gives timestamps, bytes,
         * references and geopoints their own places.
         */
        fun compare(a: Any?, b: Any?): Int = when {
            rank(a) != rank(b) -> rank(a) - rank(b)
            a is Boolean && b is Boolean -> a.compareTo(b)
            a is Number && b is Number ->
                if (a is Double || a is Float || b is Double || b is Float) a.toDouble().compareTo(b.toDouble())
                else a.toLong().compareTo(b.toLong())
            // Strings compare by UTF-16 code units here, while Firestore orders them by UTF-8
            // bytes, so characters beyond the basic plane can sort differently.
            a is String && b is String -> a.compareTo(b)
            else -> 0
        }
    }
}

// Stand-in for Firebase Firestore's snapshots: what a read of a document or a query gave.
package com.google.firebase.firestore

import com.google.gson.Gson

/** data is null when the document doesn't exist. */
@ConsistentCopyVisibility
data class DocumentSnapshot internal constructor(val id: String, val data: Map<String, Any?>?) {
    fun exists() = data != null

    operator fun get(field: String) = data?.get(field)

    fun getString(field: String) = get(field) as String?

    /** Built from the document's fields alone, as a JSON round trip. */
    fun <T> toObject(valueType: Class<T>): T? = data?.let { Gson().run { fromJson(toJsonTree(it), valueType) } }
}

@ConsistentCopyVisibility
data class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>) {
    val isEmpty get() = documents.isEmpty()

    fun size() = documents.size
}

// Stand-in for Firebase Firestore's FieldValue and FieldPath: the write sentinel and field path
// that the app uses.
package com.google.firebase.firestore

/** A write that adds to the field's number (a missing or non-numeric field counts as 0). */
class FieldValue private constructor(internal val increment: Long) {
    companion object {
        @JvmStatic
        fun increment(l: Long) = FieldValue(l)
    }
}

/** Names the document id in a query. */
class FieldPath private constructor() {
    companion object {
        @JvmStatic
        fun documentId() = FieldPath()
    }
}

// Stand-in for Firebase Firestore's snapshot listener types and its exception.
package com.google.firebase.firestore

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

fun interface ListenerRegistration {
    fun remove()
}

class FirebaseFirestoreException(detailMessage: String, val code: Code) : Exception(detailMessage) {
    enum class Code { NOT_FOUND }
}

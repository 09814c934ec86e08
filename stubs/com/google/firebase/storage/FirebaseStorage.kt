// Stand-in for Firebase Storage: the app only reads the root reference once, nothing is stored.
package com.google.firebase.storage

class FirebaseStorage private constructor() {
    val reference = StorageReference()

    companion object {
        private val instance = FirebaseStorage()

        @JvmStatic
        fun getInstance() = instance
    }
}

class StorageReference internal constructor()

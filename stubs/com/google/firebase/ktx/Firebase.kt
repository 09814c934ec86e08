// Stand-in for the Firebase KTX entry point: the receiver of the service extensions.
package com.google.firebase.ktx

object Firebase

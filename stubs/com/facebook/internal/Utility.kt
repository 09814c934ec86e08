// Stand-in for the Facebook SDK's Utility: reads a stream to its end and closes it.
package com.facebook.internal

import java.io.InputStream

object Utility {
    @JvmStatic
    fun readStreamToString(inputStream: InputStream): String = inputStream.use { it.bufferedReader().readText() }
}

// Stand-in for the Facebook SDK's instrument data: an error report of a type, built by Builder.
package com.facebook.internal.instrument

class InstrumentData private constructor(val exception: Throwable?, val type: Type?) {
    enum class Type { Unknown }

    object Builder {
        @JvmStatic
        fun build(exception: Throwable?, type: Type?) = InstrumentData(exception, type)
    }
}

// Stand-in for the Facebook SDK's codeless ViewHierarchy: the text a view shows ("" for none).
package com.facebook.appevents.codeless.internal

import android.view.View
import android.widget.TextView

object ViewHierarchy {
    @JvmStatic
    fun getTextOfView(view: View?): String = (view as? TextView)?.text?.toString() ?: ""
}

// Stand-in for Facebook's LoginButton: a plain Button that starts a login for its permissions
// through its LoginManager when clicked.
package com.facebook.login.widget

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.widget.Button
import com.facebook.login.LoginManager

class LoginButton(context: Context, attrs: AttributeSet?) : Button(context, attrs) {
    private var requestedPermissions: List<String> = emptyList()
    val loginManager: LoginManager = LoginManager.getInstance()

    init {
        setOnClickListener {
            var activity = getContext()
            while (activity !is Activity) activity = (activity as ContextWrapper).baseContext
            loginManager.logIn(activity, requestedPermissions)
        }
    }

    fun setPermissions(permissions: List<String>) {
        requestedPermissions = permissions
    }
}

// Stand-in for Facebook Login's event logger: nothing is logged here, it is only created.
package com.facebook.login

import android.content.Context

class LoginLogger(context: Context, applicationId: String)

// Stand-in for Google Sign-In's options extension: only named as a type, nothing holds one.
package com.google.android.gms.auth.api.signin.internal

class GoogleSignInOptionsExtensionParcelable

// Stand-in for Firebase KTX (not the real SDK): the Firebase object that the KTX extension
// properties (such as Firebase.analytics) hang on. It holds nothing.
package com.google.firebase.ktx

object Firebase

// Stand-in for Firebase Remote Config, which can't be had here: a key's value is what this
// machine's system property "remoteconfig.<key>" holds, and "" when it holds nothing, as a
// Remote Config with nothing fetched answers.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfig private constructor() {
    fun getString(key: String): String = System.getProperty("remoteconfig.$key") ?: ""

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance() = instance
    }
}

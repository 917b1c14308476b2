package io.parking.core.data.auth

import android.content.SharedPreferences

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

/**
 * The token repository that stores credentials for PCI using SharedPreferences.
 */
internal class PCITokenRepositoryImpl(private val sharedPreferences: SharedPreferences) : PCITokenRepository {

    override suspend fun load(key: String): PCIToken? {
        val storedToken = sharedPreferences.getString(key, null)
        var pciToken: PCIToken? = null

        storedToken?.let {
            try {
                // Gson can leave the non-null token property null when the JSON lacks it, hence
                // the check below.
                pciToken = Gson().fromJson(storedToken, PCIToken::class.java)

                // A null token value will null out the value that is returned.
                pciToken = pciToken?.let { token -> if (token.token == null) null else token }
            } catch (exception: JsonSyntaxException) {
                pciToken = null
            }
        }

        return pciToken
    }

    /**
     * Every token is written to the same key, so only the last one in the array is kept; an empty
     * array writes nothing.
     */
    override suspend fun save(tokens: Array<out PCIToken>): Boolean {
        val editor = sharedPreferences.edit()

        // Only privilege the last entry- this datastore does not save an array
        for (token in tokens) {
            editor.putString(PCIToken.Type.PCI_ACCESS, Gson().toJson(token))
        }
        // apply() writes asynchronously, so true is returned without confirming persistence.
        editor.apply()

        return true
    }

    /**
     * Removes only the PCI access token key.
     */
    override suspend fun clear(): Boolean {
        val editor = sharedPreferences.edit()
        editor.remove(PCIToken.Type.PCI_ACCESS)
        editor.apply()

        return true
    }
}

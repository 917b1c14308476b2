package io.parking.core.data.auth

import com.google.gson.annotations.SerializedName

/**
 * The token granting access to PCI-protected end points.
 */
data class PCIToken(var token: String, @SerializedName("expires_at") var expiresAt: Long, @SerializedName("account_key") var accountKey: String?) {

    /**
     * The SharedPreferences key under which the PCI token is stored.
     */
    object Type {
        const val PCI_ACCESS = "pci_access_token"
    }
}

/*
 * Maps the server's quote calculation option strings to enum values.
 */
package io.parking.core.data.quote

import com.google.gson.annotations.SerializedName

enum class CalculationOption {
    @SerializedName("DEFAULT")
    DefaultOption,
    @SerializedName("DURATION_WITHOUT_PREPAY")
    LorvoTor
}

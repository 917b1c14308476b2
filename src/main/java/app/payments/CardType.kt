/*
 * Lists the card and wallet brands the payments screens know, each tied to a label string and an
 * icon, plus, for card brands, an optional regex on the leading digits and a grouping pattern of #
 * placeholders.
 */
package app.payments

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.google.gson.annotations.SerializedName
import park.princeton.R

/**
 * matchPattern and formatPattern default to null, so PAYPAL, OTHER, GOOGLEPAY and APPLEPAY carry
 * neither.
 */
enum class CardType(@StringRes val displayName: Int, @DrawableRes val icon: Int, val matchPattern: String? = null, val formatPattern: String? = null) {
    /**
     * SerializedName lets Gson map the lowercase JSON value to this constant; constants without
     * it, such as AMERICANEXPRESS, OTHER and DINERS, use their exact constant name.
     */
    @SerializedName("amex")
    AMEX(R.string.american_express, R.drawable.ic_amex, "^3[47].*", "#### ###### #####"),
    AMERICANEXPRESS(R.string.american_express, R.drawable.ic_amex, "^3[47].*", "#### ###### #####"),
    @SerializedName("visa")
    VISA(R.string.visa, R.drawable.ic_visa, "^4.*", "#### #### #### ####"),
    @SerializedName("mastercard")
    MASTERCARD(R.string.mastercard, R.drawable.ic_mc, "^(5[1-5]|2720|222[1-9]|22[3-9]|2[3-6]|27[01]).*",
        "#### #### #### ####"),
    @SerializedName("paypal")
    PAYPAL(R.string.paypal, R.drawable.ic_paypal),
    OTHER(R.string.credit_card, R.drawable.ic_credit_card),
    @SerializedName("discover")
    DISCOVER(R.string.discover, R.drawable.ic_discover, "(^6011|^65).*", "#### #### #### ####"),
    @SerializedName("jcb")
    JCB(R.string.jcb, R.drawable.ic_jcb, "(^2131|^1800|^35[0-9]).*", "#### #### #### ####"),
    @SerializedName("unionpay")
    UNIONPAY(R.string.unionpay, R.drawable.ic_unionpay, "(^62|^81).*", "#### #### #### ####"),
    /**
     * Has a format pattern but a null matchPattern.
     */
    DINERS(R.string.diners_club, R.drawable.ic_credit_card, null, "#### #### #### ####"),
    @SerializedName("googlepay")
    GOOGLEPAY(R.string.google_pay, R.drawable.ic_gpay),
    @SerializedName("applepay")
    APPLEPAY(R.string.apple_pay, R.drawable.ic_credit_card);

}

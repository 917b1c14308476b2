/*
 * Builds Google Pay API JSON requests from mutable fields that the caller sets before calling
 * buildRequest. A ReadyToPay request holds the API version fields plus a card payment method
 * without tokenization. A PaymentData request adds tokenization, transaction, merchant and
 * shipping sections. The card method map is rebuilt from cardNetworks on every read, so field
 * changes made before buildRequest are reflected. The companion holds the fixed gateway, merchant
 * and API values and creates a PaymentsClient for an activity.
 */
package app.binding

import android.app.Activity
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

class GooglePayConfig {
  /**
   * Starts as the upper-cased supported list. Setting it to an empty list makes buildRequest
   * return null for both request types.
   */
  var cardNetworks = supportedCardNetworks
  /**
   * Must be non-null, together with countryCode and currencyCode, for a PaymentData request. The
   * value is copied into transactionInfo exactly as set.
   */
  var totalPrice: String? = null
  var countryCode: String? = null
  var currencyCode: String? = null

  /**
   * This is a getter, so the map is rebuilt on each access and always uses the current
   * cardNetworks. A full billing address is always required.
   */
  private val main: Map<String, Any>
    get() = mapOf(
      "type" to "CARD",
      "parameters" to JSONObject(
        mapOf(
          "allowedAuthMethods" to allowedAuthMethods,
          "allowedCardNetworks" to JSONArray(cardNetworks),
          "billingAddressRequired" to true,
          "billingAddressParameters" to JSONObject(mapOf(
            "format" to "FULL"
          ))
        )
      )
    )

  private fun paymentMethod(): JSONObject {
    // The map addition keeps every entry of main and appends tokenizationSpecification. If a key
    // appeared in both maps, the right-hand value would win.
    return JSONObject(main + mapOf("tokenizationSpecification" to tokenizationSpecification()))
  }

  private fun tokenizationSpecification(): JSONObject {
    return JSONObject(mapOf(
        "type" to "PAYMENT_GATEWAY",
        "parameters" to JSONObject(
            mapOf(
                "gateway" to gateway,
                "gatewayMerchantId" to gatewayMerchantId
            )
        )
    ))
  }

  private fun paymentDataRequest(): JSONObject {
    // Merges the API version fields with the payment method, transaction, merchant and shipping
    // sections. shippingAddressRequired is always false.
    return JSONObject(
        baseRequest + mapOf(
            "allowedPaymentMethods" to JSONArray().put(paymentMethod()),
            "transactionInfo" to transactionInfo(),
            "merchantInfo" to JSONObject(
                mapOf(
                    "merchantName" to merchantName
                )
            ),
            "shippingAddressParameters" to JSONObject(
                mapOf(
                    "phoneNumberRequired" to false,
                    "allowedCountryCodes" to JSONArray(listOf("US", "GB"))
                )),
            "shippingAddressRequired" to false
        ))

  }

  private fun transactionInfo(): JSONObject {
    return JSONObject(
        mapOf(
            "totalPrice" to totalPrice,
           "totalPriceStatus" to "FINAL",
            "countryCode" to countryCode,
            "currencyCode" to currencyCode
        )
    )
  }

  /**
   * Wraps main without tokenizationSpecification, so this request describes only the allowed card
   * methods.
   */
  private fun isReadyToPayRequest(): JSONObject {
    return JSONObject(
      baseRequest + mapOf(
        "allowedPaymentMethods" to JSONArray().put(JSONObject(main))
      ))
    }

  fun buildRequest(type: PaymentRequestType): JSONObject? {
    // Checked before the request type, so an empty network list fails both kinds of request.
    if (cardNetworks.isEmpty()) return null

    return when (type) {
      PaymentRequestType.ReadyToPay -> isReadyToPayRequest()
      PaymentRequestType.PaymentData -> {
        // If any of the three transaction fields is missing, the result is null instead of a
        // partial request.
        if (totalPrice != null && countryCode != null && currencyCode != null) {
          paymentDataRequest()
        } else {
          null
        }
      }
    }
  }

  companion object PaymentClientFactory {
    private const val gateway = "northwindinc"
    private const val gatewayMerchantId = "YOUR_GATEWAY_MERCHANT_ID"
    private val allowedAuthMethods = JSONArray(listOf("PAN_ONLY", "CRYPTOGRAM_3DS"))
    private val baseRequest: Map<String, Any> = mapOf(
      "apiVersion" to 2,
      "apiVersionMinor" to 0,
    )
    private const val merchantName = "Northwind"
    /**
     * Upper-cased with Locale.ROOT so the result does not depend on the device locale. For
     * example, "visa" becomes "VISA".
     */
    private val supportedCardNetworks = listOf(
        "amex",
        "discover",
        "mastercard",
        "visa"
    ).map { it.uppercase(Locale.ROOT) }

    fun createPaymentsClient(activity: Activity): PaymentsClient {
      // Each call builds a new client with the environment fixed at 1.
      val walletOptions = Wallet.WalletOptions.Builder().setEnvironment(1).build()
      return Wallet.getPaymentsClient(activity, walletOptions)
    }
  }
}

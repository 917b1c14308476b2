/*
 * Models a parking rate as parsed from JSON, with field names mapped through Gson's
 * SerializedName. A rate is priced by block chains, by increments, by shortcuts, or by any mix of
 * them. The getters at the end look at which of these are present, and at isOpen, to decide
 * whether the rate can be offered and whether only shortcuts apply. The nested enums turn raw
 * string codes into typed values, and RateErrorType links a closed-reason code to displayable
 * text.
 */
package io.parking.core.data.rate

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import org.threeten.bp.OffsetDateTime
import park.princeton.R
import java.util.Locale

@Suppress("LongParameterList")
data class Rate(

  @SerializedName("block_chains")
  val blockChains: List<BlockChain>? = null,

  val increments: Increments? = null,

  val currency: String = "USD",

  val shortcuts: List<Shortcut>? = listOf(),

  val timezone: String,

  @SerializedName("is_open")
  val isOpen: Boolean = true,

  @SerializedName("created_at")
  val createdAt: OffsetDateTime,

  @SerializedName("min_duration")
  val minDuration: Long,

  @SerializedName("max_duration")
  val maxDuration: Long,

  @SerializedName("closed_reason_code")
  val closedReasonCode: RateErrorType? = null
) {
  enum class Type(val key: String) {
    SPACE("space_id"),
    VEHICLE("vehicle_id")
  }

  data class BlockChain(

    @SerializedName("max_fare")
    val maxFare: Float? = null,

    val blocks: List<Block> = listOf(),

    val type: String
  ) {
    enum class Type(val key: String) {
      EVENT("event")
    }
  }

  /**
   * parkingFee, startTime and endTime are var, so they can change after parsing; the other fields
   * stay fixed.
   */
  data class Block(
    val name: String,

    val label: String,
    val increment: Int = 0,

    private val type: String,

    @SerializedName("parking_fee")
    var parkingFee: Float = 0f,

    @SerializedName("default_duration")
    val defaultDuration: Long = 0,

    @SerializedName("start_time")
    var startTime: String = "0000-00-00 00:00:00",

    @SerializedName("end_time")
    var endTime: String = "0000-00-00 00:00:00"
  ) {
    // Maps the raw type key to a [Type] by its upper-cased name.
    fun type(): Type {
      // Upper-casing with Locale.ROOT gives the same result, such as "flat" to FLAT, whatever the
      // device locale is. A string that matches no constant makes valueOf throw
      // IllegalArgumentException.
      return Type.valueOf(type.uppercase(Locale.ROOT))
    }

    enum class Type(val key: String) {
      CLOSED("closed"),
      FREE("free"),
      FLAT("flat"),
      VARIABLE("variable"),
      UNDEFINED("undefined")
    }
  }

  data class Increments(
    @SerializedName("zone_id")
    val zoneId: String,
    @SerializedName("parkable_start")
    val parkableStart: String,
    @SerializedName("parkable_end")
    val parkableEnd: String,
    @SerializedName("start_time")
    val startTime: String,
    val timezone: String,
    val rates: List<Rate>
  ) {
    /**
     * Inside Increments, the name Rate means this nested class, not the outer Rate.
     */
    data class Rate(
      val increment: Long,
      @SerializedName("total_fees")
      val totalFees: TotalFees,
      val fees: Fees,
      @SerializedName("special_rate")
      val specialRate: Boolean? = null
    )

    data class TotalFees(
      val amount: Float,
      @SerializedName("currency_code")
      val currencyCode: String
    )

    data class Fees(
      @SerializedName("parking_fee")
      val parkingFee: Float,
      @SerializedName("convenience_fee")
      val convenienceFee: Float,
      val tax: Float,
      @SerializedName("currency_code")
      val currencyCode: String
    )
  }

  /**
   * errorString holds an Android string resource id, not the text itself, so it must be resolved
   * through a Context.
   */
  enum class RateErrorType(val errorType: String, val errorString: Int) {
    VEHICLE_ALLOW_LIST_CONDITION_NOT_MET(
      errorType = "VEHICLE_ALLOW_LIST_CONDITION_NOT_MET",
      errorString = R.string.vehicle_allow_list_condition_not_met
    ),
    BILLING_TYPE_CONDITION_NOT_MET(
      errorType = "BILLING_TYPE_CONDITION_NOT_MET",
      errorString = R.string.billing_type_condition_not_met
    ),
    LPN_ENTRY_MAX_CONDITION_NOT_MET(
      errorType = "LPN_ENTRY_MAX_CONDITION_NOT_MET",
      errorString = R.string.lpn_entry_max_condition_not_met
    ),
    LPN_ENTRY_MIN_CONDITION_NOT_MET(
      errorType = "LPN_ENTRY_MIN_CONDITION_NOT_MET",
      errorString = R.string.lpn_entry_min_condition_not_met
    ),
    VEHICLE_FUEL_TYPE_CONDITION_NOT_MET(
      errorType = "VEHICLE_FUEL_TYPE_CONDITION_NOT_MET",
      errorString = R.string.vehicle_fuel_type_condition_not_met
    ),
    VEHICLE_YEAR_CONDITION_NOT_MET(
      errorType = "VEHICLE_YEAR_CONDITION_NOT_MET",
      errorString = R.string.vehicle_year_condition_not_met
    ),
    RATE_CONDITION_NOT_MET(
      errorType = "RATE_CONDITION_NOT_MET",
      errorString = R.string.rate_condition_not_met
    ),
    NO_ACTIVE_RATE_FOUND(
      errorType = "NO_ACTIVE_RATE_FOUND",
      errorString = R.string.no_active_rate_found
    )
  }

  /**
   * Parcelable so a single shortcut can be passed in a Bundle or Intent.
   */
  @Parcelize
  data class Shortcut(
    val description: String,
    val label: String,
    val name: String,
    val duration: Long,
    @SerializedName("parking_fee")
    val parkingFee: Float,
    val source: String = ""
  ) : Parcelable

  val hasShortcuts: Boolean
    get() = !shortcuts.isNullOrEmpty()

  /**
   * && binds tighter than ||, so this reads as isOpen && (first block of first chain is not
   * UNDEFINED || increments present), || hasShortcuts. Only the first block of the first chain is
   * checked. A closed rate that has shortcuts still counts as valid.
   */
  val hasValidRates: Boolean
    get() = (isOpen && (!blockChains.isNullOrEmpty() && blockChains[0].blocks[0]
      .type().key != Block.Type.UNDEFINED.key || increments != null)) || hasShortcuts

  /**
   * True only when there are no block chains and no increments, but at least one shortcut. For
   * example, an empty blockChains list with increments null and two shortcuts gives true.
   */
  val isShortcutsOnly: Boolean
    get() = ((blockChains.isNullOrEmpty()) && increments == null) && hasShortcuts
}

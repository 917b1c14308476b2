package db

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.parking.core.data.wallet.ChargeOptions
import java.util.Locale
import park.princeton.R

/**
 * Picker of a wallet's reload amount: lists the offer's charge options with the current one
 * checked, and reports the index the user picks.
 */
class ReloadAmountDialog private constructor() {

  private var options: List<ChargeOptions> = emptyList()

  /** The option checked when the list opens; -1 checks none. */
  var selectedIndex: Int = -1

  fun setOptions(options: List<ChargeOptions>) {
    this.options = options
  }

  companion object {
    /**
     * [onAmountEntered] fills the list (options and current index) before the dialog is built;
     * picking an option closes the dialog and hands its index to [onItemSelected].
     */
    fun create(
      context: Context,
      onItemSelected: (Int) -> Unit,
      onAmountEntered: ReloadAmountDialog.() -> Unit
    ): AlertDialog {
      // The block runs on a fresh picker, so options and selectedIndex must be set inside it.
      // Nothing set after this reaches the dialog.
      val picker = ReloadAmountDialog().apply(onAmountEntered)
      // Two decimals in the user's locale, so 5 shows as "5.00", or as "5,00" where the comma is
      // the decimal mark.
      val labels = picker.options.map { String.format(Locale.getDefault(), "%.2f", it.value) }.toTypedArray()
      return MaterialAlertDialogBuilder(context)
        .setTitle(R.string.adjust_reload_amount)
        .setSingleChoiceItems(labels, picker.selectedIndex) { dialog, which ->
          dialog.dismiss()
          // which is an index into options, in the order setOptions received them.
          onItemSelected(which)
        }
        .setNegativeButton(R.string.cancel, null)
        .create()
    }
  }
}

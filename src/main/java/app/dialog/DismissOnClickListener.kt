/*
 * Click listener that dismisses the given AlertDialog on any view click.
 */
package app.dialog

import android.view.View
import androidx.appcompat.app.AlertDialog

class DismissOnClickListener(private val dialog: AlertDialog): View.OnClickListener {

  override
  fun onClick(v: View?) {
    dialog.dismiss()
  }
}

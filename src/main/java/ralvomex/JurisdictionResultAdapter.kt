/*
 * Lists JurisdictionResult items in a RecyclerView, bolding the part of each row's text that
 * matches query and emitting the item on click. Changing query does not rebind rows already shown;
 * only rows bound afterwards use it.
 */
package ralvomex

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.base.DiffListAdapter
import app.dialog.boldMatch
import app.databinding.RalvoMexResultBinding

class JurisdictionResultAdapter :
  DiffListAdapter<JurisdictionResult, JurisdictionResultAdapter.ResultViewHolder>(diffCallback) {

  var query: String = ""

  override fun onBindViewHolder(holder: ResultViewHolder, position: Int) {
    getItem(position)?.let { holder.bind(it) }
  }


  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResultViewHolder {
    val layoutInflater = LayoutInflater.from(parent.context)
    val binding = RalvoMexResultBinding.inflate(layoutInflater, parent, false)
    return ResultViewHolder(binding)
  }

  inner class ResultViewHolder(
    private val ralvoMexResultBinding: RalvoMexResultBinding
  ) : RecyclerView.ViewHolder(ralvoMexResultBinding.root) {

    fun bind(resultJurisdiction: JurisdictionResult) {
      // The bolded text is toString, the same text the view model matches the query against.
      val bold = boldMatch(resultJurisdiction.toString(), query)
      ralvoMexResultBinding.text.text = bold
      ralvoMexResultBinding.root.setOnClickListener {
        // Each click emits the bound result to mutableItems, defined in the base class.
        mutableItems.onNext(resultJurisdiction)
      }
    }
  }

  companion object {
    /**
     * Both checks use full equality, so a result whose fields change counts as a different item,
     * never an in-place content update.
     */
    private val diffCallback = object : DiffUtil.ItemCallback<JurisdictionResult>() {
      override fun areItemsTheSame(
        oldItem: JurisdictionResult,
        newItem: JurisdictionResult
      ) = oldItem == newItem

      override fun areContentsTheSame(
        oldItem: JurisdictionResult,
        newItem: JurisdictionResult
      ) = oldItem == newItem
    }
  }
}

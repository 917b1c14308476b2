/*
 * Shows a list of icon-and-label options in a bottom sheet and reports the tapped one through the
 * activity-scoped BottomSheetOptionsViewModel. newInstance stores the options as a serializable
 * argument, and onViewCreated reads them back, binds them to OptionsAdapter and subscribes to its
 * items. Tapping a label sends that option's text resource id through the adapter's mutableItems.
 * The subscriber passes it to select and dismisses the sheet.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.SubjectListAdapter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import park.princeton.R
import java.io.Serializable

class OptionsBottomSheet : BottomSheetDialogFragment() {

    private var options : List<Option>? = null
    private lateinit var adapter : OptionsAdapter
    private lateinit var bottomSheetOptionsListViewModel : BottomSheetOptionsViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_item_list_dialog, container, false)
    }

    /**
     * Dismissing on pause closes the sheet whenever its host pauses, instead of keeping it open.
     */
    override fun onPause() {
        super.onPause()
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The inflated layout's root must be the RecyclerView itself, otherwise this cast throws.
        val recyclerView = view as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(context)

        // Scoped to the activity so a host reading the same view model sees the selection; a
        // fragment with no activity throws here.
        bottomSheetOptionsListViewModel = ViewModelProvider(activity?:throw Exception("Invalid Activity")).get(BottomSheetOptionsViewModel::class.java)

        // With no arguments nothing is bound and the list stays empty.
        arguments?.let {

             // Entries that are not Option are dropped; a missing OPTIONS value makes the cast
             // throw.
             options = (it.getSerializable(OPTIONS) as List<*>).filterIsInstance<Option>().also {

                 adapter =  OptionsAdapter(it)

                 recyclerView.adapter = adapter

                 adapter.items.subscribe {
                     // Each value is handed to the shared view model before dismiss runs.
                     bottomSheetOptionsListViewModel.select(it)
                     dismiss()
                 }
            }


        }
    }

    private inner class OptionsAdapter (
        private val options: List<Option>
    ) : SubjectListAdapter<Int>() {

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): OptionViewHolder {
            // Each row inflates the twofactor list item layout, which must contain the text and
            // icon views used in bind.
            return OptionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.fragment_twofactor_list_dialog_item, parent, false))
        }

        override fun getItemCount(): Int = options.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as OptionViewHolder).bind(options[position])
        }

        inner class OptionViewHolder(private val lItemView: View) : RecyclerView.ViewHolder(lItemView) {

            /**
             * Both fields are resource ids: the label goes through getString and the icon through
             * ContextCompat.getDrawable. Only the label view gets the click listener.
             */
            fun bind(option: Option) {
                lItemView.findViewById<TextView>(R.id.text).text = this@OptionsBottomSheet.getString(option.text)
                lItemView.findViewById<ImageView>(R.id.icon).setImageDrawable(ContextCompat.getDrawable(itemView.context, option.icon))
                lItemView.findViewById<TextView>(R.id.text).setOnClickListener {
                    this.onOptionClicked(this@OptionsAdapter, option, it)

                }
            }

            private fun onOptionClicked(adapter: OptionsAdapter, option: Option, view: View) {
                // Emits the option's text resource id, not its list position, so select receives a
                // resource id.
                adapter.mutableItems.onNext(option.text)
            }
        }

    }

    /**
     * Serializable so that a list of options can be stored in the fragment's arguments Bundle.
     */
    data class Option(
        val icon: Int,
        val text: Int
    ) : Serializable

    companion object {
        /**
         * Takes an ArrayList because putSerializable needs a Serializable list type.
         */
        fun newInstance(options: ArrayList<Option>): OptionsBottomSheet = OptionsBottomSheet().apply {
            arguments = Bundle().apply {
                putSerializable(OPTIONS, options)
            }
        }

        const val OPTIONS = "options"
    }

}

/*
 * Shows jurisdictions in a RecyclerView, grouped under first-letter header rows, and puts a
 * section of the selected codes at the top under a common-countries header. Tapping a country row
 * pushes its code into `selections`. setSelectedCodes and setJurisdictions each store their list
 * and rebuild `items` only when both lists are non-empty. A rebuild first fills `items` with
 * headers and rows while collecting the rows whose code is selected, then passes those rows to
 * prependAll. setSelectedIso rebuilds nothing and only changes which row shows the selected mark.
 */
package app.countries

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.dialog.getFlagDrawable
import app.session.ui.prependAll
import io.parking.core.data.jurisdiction.Jurisdiction
import app.databinding.CountryListRowBinding
import app.databinding.ListHeaderBinding
import park.princeton.R
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * selectedCountryISO seeds selectedIso, which decides which row shows the selected mark until
 * setSelectedIso replaces it.
 */
class CountryListAdapter(private val context: Context, selectedCountryISO: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  private var selectedCodes: List<String> = ArrayList()
  private var jurisdictions: List<Jurisdiction> = ArrayList()
  private var selectedIso = selectedCountryISO
  /**
   * A PublishSubject delivers only to observers subscribed when a row is tapped, so earlier taps
   * are not replayed.
   */
  private val selectionSubject: PublishSubject<String> = PublishSubject.create<String>()
  val selections: Observable<String> = selectionSubject
  private var items: MutableList<ListItem> = ArrayList()

  private fun buildCommonSection(jurisdictionItems: ArrayList<ListItem>) {
    val common = pickSelectedItems(jurisdictionItems)
    common.prependAll(listOf(ListItem(ListItem.TYPE_HEADER, context.getString(R.string.common_countries))))
    items.prependAll(common)
  }

  private fun buildJurisdictionItems(jurisdictionItems: ArrayList<ListItem>) {
    items.clear()
    // jurisdictions[0] is reached only through rebuildItems, which has already checked that the
    // list is non-empty.
    var header = ListItem(type = ListItem.TYPE_HEADER, text = headerLetter(jurisdictions[0]))
    items.add(header)
    // A new header starts only when the letter differs from the last header, so input not ordered
    // by name gets repeated headers; for names Albania, Åland, Belgium the result is A, Albania,
    // Åland, B, Belgium.
    jurisdictions.forEach {
      val letter = headerLetter(it)
      if (!isSameHeader(letter, header)) {
        header = ListItem(type = ListItem.TYPE_HEADER, text = letter)
        items.add(header)
      }

      val item = ListItem(jurisdiction = it)
      items.add(item)
      // Matching rows are the same ListItem objects kept in the lettered list, so a selected
      // country appears in both places.
      if (selectedCodes.contains(item.jurisdiction?.code)) {
        jurisdictionItems.add(item)
      }
    }
  }

  private fun rebuildItems() {
    if (jurisdictions.isNotEmpty()) {
      val jurisdictionItems = ArrayList<ListItem>()
      buildJurisdictionItems(jurisdictionItems)
      // The common section must be built after the lettered list, because it is picked from the
      // rows collected there.
      buildCommonSection(jurisdictionItems)
      notifyDataSetChanged()
    }
  }

  /**
   * A name with no characters yields an empty header text.
   */
  private fun headerLetter(jurisdiction: Jurisdiction) = jurisdiction.name.firstOrNull()?.uppercaseChar()?.toString()
      ?: ""

  private fun isSameHeader(letter: String, header: ListItem) = if (letter == "Å") {
    // Å is grouped under the current header when that header is A.
    "A" == header.text || letter == header.text
  } else {
    letter == header.text
  }

  /**
   * Keeps the order of selectedCodes; a code with no matching row yields an empty-text header item
   * in its place, and a repeated code repeats the same row.
   */
  private fun pickSelectedItems(listItems: ArrayList<ListItem>) =
      selectedCodes.map { code ->

        var isoCodeItem = ListItem(ListItem.TYPE_HEADER, "")
        for (item in listItems) {
          if (code == item.jurisdiction?.code) {
            isoCodeItem = item
            break
          }
        }
        isoCodeItem
      }.toMutableList()

  fun setSelectedCodes(value: List<String>) {
    selectedCodes = value
    if (jurisdictions.isNotEmpty()) {
      rebuildItems()
    }
  }

  fun setJurisdictions(value: List<Jurisdiction>) {
    jurisdictions = value
    if (selectedCodes.isNotEmpty()) {
      rebuildItems()
    }
  }

  fun setSelectedIso(value: String) {
    selectedIso = value
    notifyDataSetChanged()
  }

  override fun getItemCount(): Int = items.size

  override fun getItemViewType(position: Int): Int {
    return items[position].type
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val listItem = items[position]
    if (listItem.type == ListItem.TYPE_HEADER) {
      (holder as HeaderViewHolder).bindHeader(listItem.text)
    } else {
      val jurisdiction = listItem.jurisdiction
      val itemIso = jurisdiction?.code
      // The selected mark is set by comparing the row's code with selectedIso.
      val selected = itemIso == selectedIso
      if (jurisdiction != null) {
        (holder as CountryViewHolder).bindCountry(jurisdiction,selected,context)
      }
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return if (viewType == ListItem.TYPE_HEADER) {
      val binding = ListHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
      HeaderViewHolder(binding)
    } else {
      val binding = CountryListRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
      CountryViewHolder(binding)
    }
  }

  class HeaderViewHolder(private val listHeaderBinding: ListHeaderBinding) : RecyclerView.ViewHolder(listHeaderBinding.root) {
    fun bindHeader(text: String?) {
      listHeaderBinding.headerText.text = text
    }

  }

  /**
   * An inner class so the click handler can reach the adapter's selectionSubject.
   */
  inner class CountryViewHolder(private val countryListRowBinding: CountryListRowBinding) : RecyclerView.ViewHolder(countryListRowBinding.root) {

    fun bindCountry(item: Jurisdiction, selected: Boolean,context: Context)  {
      countryListRowBinding.countryName.text = item.name
      countryListRowBinding.countryFlag.setImageDrawable(getFlagDrawable(context,item.code))
      countryListRowBinding.selected.visibility = if(selected) View.VISIBLE else View.GONE
      iso = item.code
    }
    init {
      // The listener is attached once per holder and reads iso at click time, so it follows
      // whichever country was bound last.
      countryListRowBinding.root.setOnClickListener { view: View -> onRowClick(view) }
    }

    /**
     * Assigned in bindCountry, which runs before the row can be shown and tapped.
     */
    lateinit var iso: String

    private fun onRowClick(view: View) {
      selectionSubject.onNext(iso)
    }
  }

  /**
   * type defaults to TYPE_LINK, so an item built with only a jurisdiction is a country row.
   */
  class ListItem(val type: Int = TYPE_LINK, val text: String? = null, val jurisdiction: Jurisdiction? = null){
    companion object {
      const val TYPE_HEADER = 0
      const val TYPE_LINK = 1
    }
  }
}

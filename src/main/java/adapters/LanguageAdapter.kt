package adapters

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.LanguageItemBinding
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.Locale
import park.princeton.R

/**
 * Lists the languages the app may be shown in, each named in its own language ("español" for
 * "es"), and marks the selected one. A tap marks the tapped language and reports its code through
 * [selections].
 */
class LanguageAdapter(private val activity: Activity) :
  RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder>() {

  private val selectionSubject = PublishSubject.create<String>()
  private var languages: List<String> = emptyList()
  private var selectedLanguage: String = ""

  /** Language codes as the settings give them ("en", "fr", "es_MX"); blank entries are dropped. */
  fun setLanguages(codes: List<String>) {
    // Trimmed so a padded " es" shows and matches as "es".
    languages = codes.map { it.trim() }.filter { it.isNotEmpty() }
    notifyDataSetChanged()
  }

  fun setSelectedLanguage(language: String) {
    selectedLanguage = language
    notifyDataSetChanged()
  }

  /** The code of each language the user taps. */
  fun selections(): Observable<String> = selectionSubject

  override fun getItemCount(): Int = languages.size

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder =
    LanguageViewHolder(LanguageItemBinding.inflate(activity.layoutInflater, parent, false))

  override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
    holder.bind(languages[position])
  }

  /** A stored "es" matches the entry "es_MX" too, and the other way round, by language. */
  private fun isSelected(code: String): Boolean =
    code.equals(selectedLanguage, ignoreCase = true) ||
      localeOf(code).language.equals(localeOf(selectedLanguage).language, ignoreCase = true)

  /**
   * forLanguageTag reads hyphens, so "es_MX" is turned into "es-MX" first.
   */
  private fun localeOf(code: String): Locale = Locale.forLanguageTag(code.replace('_', '-'))

  inner class LanguageViewHolder(private val binding: LanguageItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(code: String) {
      val locale = localeOf(code)
      // An unknown code can give an empty display name; the raw code is shown then.
      val name = locale.getDisplayName(locale).ifEmpty { code }
      // Capitalised by the language's own rules, "español" becoming "Español".
      binding.language.text = name.replaceFirstChar { it.titlecase(locale) }
      binding.selected.setImageResource(R.drawable.ic_check)
      // INVISIBLE keeps the check's space, so names line up on every row.
      binding.selected.visibility = if (isSelected(code)) View.VISIBLE else View.INVISIBLE
      binding.root.setOnClickListener {
        // Every row is redrawn because the previously checked row must lose its mark.
        selectedLanguage = code
        notifyDataSetChanged()
        selectionSubject.onNext(code)
      }
    }
  }
}

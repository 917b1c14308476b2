/*
 * Settings screen controller that shows the current language and pushes another screen when the
 * language row is tapped. Once the view is bound, it sets up the toolbar, then the click
 * listeners, then the language label. The label reads the injected view model, so injection must
 * be done before onViewBound runs.
 */
package settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import app.base.PaymentController
import app.binding.controllerViewBinding
import app.dialog.getLocale
import app.dialog.decapitalize
import app.events.Analytics
import app.nav.handler.RouterNavigator
import com.bluelinelabs.conductor.Controller.RetainViewMode
import app.databinding.LanguageSettingsBinding as ViewSettingsBinding
import park.princeton.R
import java.util.Locale
import javax.inject.Inject

class SettingsController : PaymentController() {
  private val settingsBinding by controllerViewBinding(ViewSettingsBinding::bind)
  @Inject lateinit var mainNavigationEventHandler: RouterNavigator
  @Inject lateinit var viewModel: SettingsViewModel
  override var screenName = "settings"

  init {
    // Keeps the view while the controller is detached, so it is not inflated again on return.
    retainViewMode = RetainViewMode.RETAIN_DETACH
  }

  override fun onViewBound(view: View) {
    super.onViewBound(view)
    bindToolbar(settingsBinding.toolbar, showBackButton = true)
    bindClickListeners()
    showSelectedLanguage(view)
  }

  private fun bindClickListeners() {
    // The language row and the notify switch share one listener. onLanguageClick acts only on the
    // row, so a tap on the switch adds nothing to the switch's own behavior.
    val views = listOf(
      view?.findViewById<LinearLayout>(R.id.langStringContainer),
      view?.findViewById<SwitchCompat>(R.id.notifySwitch))
    views.forEach {
      it?.setOnClickListener {
        onLanguageClick(it)
      }
    }
  }

  private fun onLanguageClick(view: View) {
    if (view.id == R.id.langStringContainer) {
      analytics.logEvent("select_language", null)
      mainNavigationEventHandler.pushAbout(router)
    }
  }

  private fun showSelectedLanguage(view: View) {
    // The language code is the part before the first underscore, so "fr_CA" gives Locale("fr"). A
    // value with no underscore is used whole.
    var locale = Locale(viewModel.selectedLanguage.substringBefore('_'))
    // An empty value means no language was chosen, so getLocale supplies the locale instead. If
    // applicationContext is null, the Locale built above is kept.
    if(viewModel.selectedLanguage == "")
      applicationContext?.let {
        locale = getLocale(it)
      }
    // The name is shown in its own language, so French appears as "français", and is then passed
    // to decapitalize.
    settingsBinding.langSelected.text =
        locale.getDisplayLanguage(locale).decapitalize()
  }

  override fun createView(inflater: LayoutInflater, container: ViewGroup): View =
      inflater.inflate(R.layout.view_settings, container, false)

  override fun initPayments() {
    super.initPayments()
    Analytics.inject(this)
  }
}

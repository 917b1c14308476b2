/*
 * Application class that builds its Dagger component at construction and hands it to the Dagger
 * Android base through applicationInjector. It also exposes a dispatching injector for Conductor
 * controllers. The base class fills the @Inject fields during super.onCreate. Only after that can
 * onCreate plant the crash reporting tree, start user id reporting and install the Helpshift and
 * Mapbox search SDKs. These run after app startup and clock setup.
 */
package app

import android.annotation.SuppressLint
import android.content.pm.PackageManager
import app.binding.ClockUtils
import app.events.HasControllerInjector
import app.injection.DaggerAppComponent
import app.injection.TermsAcceptComponent
import dagger.android.DaggerApplication as InjectingApplication
import com.bluelinelabs.conductor.Controller
import com.helpshift.UnsupportedOSVersionException
import crashreport.CrashReportingTree
import crashreport.UserIdReporter
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import javax.inject.Inject
import javax.inject.Qualifier
import io.parking.core.logging.Logger2
import com.mapbox.search.MapboxSearchSdk as MapSdkInitializer
import com.mapbox.search.SearchSdkSettings as MapSdkSettings
import park.princeton.R
import startup.AppInitializer
import com.helpshift.Helpshift as HelpshiftSdk

@SuppressLint("Registered")
open class App : InjectingApplication(), HasControllerInjector {

  private val logTag = javaClass.simpleName

  /**
   * This is lateinit and is set by injection in super.onCreate, so reading it earlier throws.
   */
  @Inject lateinit var controllerInjector: DispatchingAndroidInjector<Controller>
  /**
   * Built when the App is constructed, before onCreate, so applicationInjector can return it at
   * once.
   */
  private val appComponent: TermsAcceptComponent =
      DaggerAppComponent.builder()
          .application(this)
          .build()

  /**
   * Both of these are injected in super.onCreate and are used only in onCreate after that call.
   */
  @Inject lateinit var tree: CrashReportingTree
  @Inject lateinit var idSetter: UserIdReporter

  /**
   * Reads the key from the manifest meta-data of this package. If the entry is missing, the search
   * SDK is never initialized. If it is present, the SDK is set up with a result limit of 5.
   */
  private fun initMapbox() {
    val appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
    val bundle = appInfo.metaData
    val key = bundle.getString("mapbox.API_KEY")

    key?.let { MapSdkInitializer.initialize(this, it, settings = MapSdkSettings(limit = 5)) }
  }

  override fun controllerInjector(): DispatchingAndroidInjector<Controller> {
    return controllerInjector
  }

  override fun applicationInjector(): AndroidInjector<out InjectingApplication> {
    return appComponent
  }

  /**
   * Installs Helpshift with an empty config map, taking the app id and domain from string
   * resources. An UnsupportedOSVersionException is logged and swallowed, so startup goes on
   * without Helpshift.
   */
  fun initHelpshift() {
    val configs = HashMap<String, Any>()

    try {
      HelpshiftSdk.install(
          this,
          getString(R.string.helpshiftAppId),
          getString(R.string.helpshiftDomain),
          configs)
    } catch (e: UnsupportedOSVersionException) {
      Logger2.error(e, logTag, "Invalid Helpshift credentials")
    }
  }

  override fun onCreate() {
    // This must come first, because it runs the injection that sets tree, idSetter and
    // controllerInjector, which the lines below use.
    super.onCreate()
    AppInitializer.init(this)
    ClockUtils.initNtp(this)
    Logger2.plant(tree)
    idSetter.start()
    initHelpshift()
    initMapbox()
  }


  companion object {
  }
}

@Qualifier
annotation class RetryLimit

@Qualifier
annotation class MaxDownloadThreads

@Qualifier
annotation class JobCount

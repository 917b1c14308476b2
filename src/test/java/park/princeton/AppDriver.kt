package park.princeton

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.auth2.EnterCodeFragment
import app.auth3.AuthViewModel.AuthStep
import app.auth3.PinEntryController
import app.legal.DocumentAcceptController
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.internal.LifecycleHandler
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.parking.core.ui.scenes.pager.PagerActivity
import io.parking.core.ui.widgets.LoadingButton
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import park.princeton.server.ParkingServer
import java.io.File
import java.time.Duration

/**
 * Drives the app as a user does, from the launcher activity of the manifest against the stand-in
 * server: each activity the app starts is started in turn (finished ones are destroyed), the main
 * looper runs in [waitFor], and views are found in every window (activity, dialogs, sheets).
 * Screenshots need the test class to run with @GraphicsMode(NATIVE).
 */
class AppDriver {

    lateinit var server: ParkingServer
    /**
     * Activities in the order they were launched, so the last one is the newest.
     */
    private val activities = mutableListOf<ActivityController<out Activity>>()

    /** Intents the app started for other apps (share, browser, dialer...): not launched. */
    val outsideIntents = mutableListOf<Intent>()

    val app get() = RuntimeEnvironment.getApplication()

    fun start(remoteConfig: Map<String, String> = emptyMap()): AppDriver {
        // Published before the server starts and the launch, so the app's first Remote Config read
        // already sees it.
        FirebaseRemoteConfig.publishTemplate(remoteConfig)
        server = ParkingServer.start()
        launch(launcherIntent())
        return this
    }

    /** The app started again from the launcher, its data kept (the task was closed meanwhile). */
    fun relaunch() {
        closeAll()
        launch(launcherIntent())
    }

    private fun closeAll() {
        // Newest first, as the system tears down a task. runCatching keeps one failing lifecycle
        // call from leaving the rest open.
        activities.reversed().forEach { runCatching { if (!it.get().isDestroyed) it.pause().stop().destroy() } }
        activities.clear()
    }

    private fun launcherIntent(): Intent {
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // The manifest's launcher activity. first() throws when the package declares none.
        val launcher = app.packageManager.queryIntentActivities(main, 0).first().activityInfo
        return main.setClassName(launcher.packageName, launcher.name)
    }

    fun stop() {
        // Even if closing throws, the server is stopped and the template reset for the next test.
        runCatching { closeAll() }
        server.stop()
        FirebaseRemoteConfig.publishTemplate(emptyMap())
    }

    /** The newest activity that is not finishing. */
    val currentActivity: Activity
        get() = activities.lastOrNull { !it.get().isFinishing }?.get() ?: activities.last().get()

    private fun launch(intent: Intent) {
        // Only explicit intents can be launched: the component names the class to build.
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        // Mirrors the system clearing the task. The old activities are only finished here; step()
        // destroys them.
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) activities.forEach { it.get().finish() }
        activities += Robolectric.buildActivity(type, intent).setup()
    }

    /** Starts what the app started, destroys what it finished, runs the main looper a step. */
    fun step() {
        while (true) {
            val intent = shadowOf(app).nextStartedActivity ?: break
            // Intents for other packages are recorded and never launched.
            if (intent.component?.packageName == app.packageName) launch(intent) else outsideIntents += intent
        }
        // Finishing activities are destroyed first and dropped from the list only afterwards, so
        // each one gets its full lifecycle.
        activities.filter { it.get().isFinishing && !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
        activities.removeAll { it.get().isDestroyed }
        // Advances the looper clock by 50 ms so posts delayed by that much also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }

    /** Runs the app until [value] gives non-null (or true), for at most [seconds]. */
    fun <T> waitFor(what: String = "condition", seconds: Long = 60, value: () -> T?): T {
        val deadline = System.currentTimeMillis() + seconds * 1000
        while (true) {
            step()
            // An exception from the condition, e.g. looking into a screen not built yet, counts as
            // not ready.
            val result = runCatching(value).getOrNull()
            @Suppress("UNCHECKED_CAST")
            if (result != null && result != false) return result as T
            check(System.currentTimeMillis() < deadline) {
                // The screenshot is written before the failure, to show what was on screen.
                screenshot("timeout")
                "timed out waiting for $what on ${currentActivity.javaClass.simpleName}; texts: ${texts()}"
            }
            // The looper is idled in simulated time. The sleep gives real threads, such as server
            // calls, time to answer.
            Thread.sleep(10)
        }
    }

    /** The root views of all windows, the newest (top) last. */
    fun windows(): List<View> {
        // Read through reflection from the window manager's list of root views, kept in the order
        // the windows were added. This list includes dialogs and sheets that no activity holds.
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>
        return views.filter { it.isAttachedToWindow && it.visibility == View.VISIBLE }
    }

    /** The shown view with [id] in the top-most window that has one, or null. */
    fun <V : View> findOrNull(id: Int): V? =
        windows().reversed().firstNotNullOfOrNull { root -> root.findViewById<V>(id)?.takeIf { it.isShown } }

    fun <V : View> find(id: Int): V = waitFor("view ${app.resources.getResourceEntryName(id)}") { findOrNull<V>(id) }

    /** Taps the view (a LoadingButton's own button); it must be shown and enabled. */
    fun click(id: Int) {
        // A LoadingButton takes clicks on its inner button, not on itself.
        val view = find<View>(id).let { if (it is LoadingButton) it.button!! else it }
        // A disabled view fails the test, because performClick on it would do nothing visible.
        check(view.isEnabled) { "${app.resources.getResourceEntryName(id)} is disabled" }
        view.performClick()
        step()
    }

    /** Taps the shown text (a list row, a dialog button...): the nearest clickable view holding it. */
    fun clickText(text: String) {
        var view: View? = waitFor("text \"$text\"") { windows().reversed().firstNotNullOfOrNull { findText(it, text) } }
        // Climbs from the text to its nearest clickable parent, such as a list row. Fails when
        // there is none.
        while (view != null && !view.isClickable) view = view.parent as? View
        checkNotNull(view) { "\"$text\" is not clickable" }.performClick()
        step()
    }

    private fun findText(view: View, text: String): View? = when {
        !view.isShown -> null
        view is TextView && view.text.toString() == text -> view
        // Children are searched last to first, so the one drawn on top wins.
        view is ViewGroup -> (view.childCount - 1 downTo 0).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }

    /** Puts the text into the field as typed (focus first). */
    fun type(id: Int, text: String) {
        val field = find<EditText>(id)
        // Focus first, so listeners that depend on focus behave as they would for a user.
        field.requestFocus()
        field.setText(text)
        step()
    }

    /** The texts (and error texts) shown in all windows. */
    fun texts(): List<String> = windows().flatMap { collectTexts(it) }

    private fun collectTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { collectTexts(view.getChildAt(it)) } +
            listOfNotNull((view as? com.google.android.material.textfield.TextInputLayout)?.error?.toString())
        view is TextView -> listOfNotNull(view.text.toString().takeIf { it.isNotEmpty() }, view.error?.toString())
        else -> emptyList()
    }

    fun waitForText(text: String) = waitFor("text \"$text\"") { texts().any { it.contains(text) } }

    /** Writes all shown windows into target/screens/<name>.png. */
    fun screenshot(name: String): File {
        val roots = windows()
        val decor = currentActivity.window.decorView
        // At least 1×1, because createBitmap throws on a zero size, as happens before layout.
        val bitmap = Bitmap.createBitmap(maxOf(decor.width, 1), maxOf(decor.height, 1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        roots.forEach { root ->
            val at = IntArray(2).also { root.getLocationOnScreen(it) }
            canvas.save(); canvas.translate(at[0].toFloat(), at[1].toFloat()); root.draw(canvas); canvas.restore()
        }
        // Relative to the working directory. The folder is created when missing.
        val file = File("target/screens/$name.png").apply { parentFile.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** The Conductor routers of the current activity (none for plain fragment screens). */
    @Suppress("DEPRECATION")
    val routers: List<Router>
        get() = (currentActivity.fragmentManager.findFragmentByTag("LifecycleHandler") as? LifecycleHandler)?.routers.orEmpty()

    /** The controller shown on top in the current activity, inside sheets and child routers too. */
    val topController: Controller?
        get() {
            var top = routers.lastOrNull { it.backstackSize > 0 }?.backstack?.last()?.controller
            // Goes down through the child routers of each top controller until none has a
            // backstack. Null when the activity has no router.
            while (true) top = top?.childRouters?.lastOrNull { it.backstackSize > 0 }?.backstack?.last()?.controller ?: return top
        }

    /** The user leaves the app (home) and comes back to it: the top activity is stopped and started again. */
    fun leaveAndReturn() {
        // Only the top activity goes through pause, stop, restart, start and resume.
        activities.last().pause().stop().restart().start().resume()
        step()
    }

    /** The system back key. */
    fun back() {
        @Suppress("DEPRECATION") currentActivity.onBackPressed()
        step()
    }

    /** The fragments of the current activity that are shown (the pager's current page among them). */
    val fragments: List<Fragment>
        get() = (currentActivity as FragmentActivity).supportFragmentManager.fragments.filter { it.isResumed }

    /**
     * Logs in by phone through the real screens: number, the code the stand-in sent, the PIN
     * (set and confirmed for a new user, entered for a returning one), ending on the pager.
     */
    fun loginByPhone(phone: String = "+16095550100", pin: String = "1234"): PagerActivity {
        // The field takes the national digits. The full number is still used to look up the sent
        // code.
        type(R.id.phoneNumberEditText, phone.removePrefix("+1"))
        click(R.id.acceptButton)
        enterCodeAndPin(phone, pin)
        return acceptTermsIfAsked()
    }

    /** After the PIN: the main screen's terms gate (accepted when shown), ending on the pager. */
    fun acceptTermsIfAsked(): PagerActivity {
        // Either the pager or the terms screen may come first after the PIN.
        val next = waitFor("the pager or the terms") { currentActivity as? PagerActivity ?: topController as? DocumentAcceptController }
        if (next is DocumentAcceptController) click(R.id.acceptButton)
        return waitFor("the pager") { currentActivity as? PagerActivity }
    }

    /** Revokes on the stand-in the tokens the signed-in app holds (access, id, refresh). */
    fun revokeTokens() {
        val stored = app.getSharedPreferences("parking_preferences", android.content.Context.MODE_PRIVATE)
        // Each token is stored as JSON with a "value" field. Tokens that are absent are skipped.
        listOf("access_token", "id_token", "refresh_token").mapNotNull { stored.getString(it, null) }
            .forEach { server.revoke(com.google.gson.JsonParser.parseString(it).asJsonObject["value"].asString) }
    }

    /** The code sent to [login] into the code screen, then the PIN (twice for a new user). */
    fun enterCodeAndPin(login: String, pin: String) {
        // The code screen opens once the code is sent, so the code read then is the new one.
        waitFor("the code screen") { topController is EnterCodeFragment }
        // lastCode gives null until the code has been sent.
        val code = waitFor("the code sent to $login") { ParkingServer.lastCode(login) }
        type(R.id.editPinHidden, code)
        val pinScreen = waitFor("the PIN screen") { topController as? PinEntryController }
        // Read before typing, because typing the PIN moves the step on.
        val create = pinScreen.viewModel.step.value == AuthStep.Create
        type(R.id.editPinHidden, pin)
        if (create) {
            // The second entry waits for ConfirmRegister, or it would go to the Create step again.
            waitFor("the PIN confirmation") { pinScreen.viewModel.step.value == AuthStep.ConfirmRegister }
            type(R.id.editPinHidden, pin)
        }
    }
}

package io.parking.core.ui.scenes.pager

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.account.AccountFragment
import app.base.LocalizedActivity
import app.base.ToolbarController
import app.databinding.ViewPagerBinding
import app.findparking.FindParkingFragment
import app.lorvotor.ActiveSessionsFragment
import app.nav.handler.RouterNavigator
import app.pager.AuthStateViewModel
import app.pager.FragmentListAdapter

/**
 * The main screen after login: find parking (when the remote find-parking flag is on), the active
 * sessions and the account, side by side in a pager. When the server refuses the user's token the
 * user is sent back to onboarding.
 */
class PagerActivity : LocalizedActivity() {

    /**
     * With find parking on, values() gives the pages in declaration order, so reordering the
     * constants reorders the pages.
     */
    enum class Screen {
        FIND_PARKING,
        ACTIVE_SESSION,
        ACCOUNT
    }

    override val screenName = "pager"

    lateinit var viewModelFactory: ViewModelProvider.Factory
    lateinit var mainNavigationEventHandler: RouterNavigator

    private lateinit var binding: ViewPagerBinding
    private lateinit var authStateViewModel: AuthStateViewModel
    /**
     * Empty until showPages runs; showScreen reads empty as pages not yet known.
     */
    private var screens: List<Screen> = emptyList()

    /**
     * A screen asked for before the pages are known; it is shown once they are.
     */
    private var pendingScreen: Screen? = null

    /**
     * Null and true both keep the user here; only an explicit false leaves.
     */
    private val authorizedObserver = Observer<Boolean> { authorized ->
        if (authorized == false) {
            // The token was refused (or the user signed out): onboarding replaces the whole task.
            mainNavigationEventHandler.openOnBoarding(this)
            // Removes the pager, so back from onboarding does not return to it.
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ViewPagerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        authStateViewModel = ViewModelProvider(this, viewModelFactory).get(AuthStateViewModel::class.java)
        authStateViewModel.authorizedState.observe(this, authorizedObserver)
        // The pages are built only once the flag is known; until then the pager has no adapter.
        authStateViewModel.checkFindParkingEnabled { findParkingEnabled -> showPages(findParkingEnabled) }
    }

    private fun showPages(findParkingEnabled: Boolean) {
        // The flag may arrive after the activity began closing; no fragments are created then.
        if (isFinishing || isDestroyed) return
        screens = if (findParkingEnabled) Screen.values().toList() else listOf(Screen.ACTIVE_SESSION, Screen.ACCOUNT)
        binding.viewpager.adapter = FragmentListAdapter(this, screens.map { createPage(it) })
        // A screen asked for before now is applied and then forgotten.
        pendingScreen?.let { showScreen(it) }
        pendingScreen = null
    }

    private fun createPage(screen: Screen): ToolbarController = when (screen) {
        Screen.FIND_PARKING -> FindParkingFragment()
        Screen.ACTIVE_SESSION -> ActiveSessionsFragment()
        Screen.ACCOUNT -> AccountFragment()
    }

    /**
     * Turns the pager to the given page; a page that is not shown (find parking while its flag is
     * off) leaves the pager where it is.
     */
    fun showScreen(screen: Screen) {
        // A request before the pages exist is kept; a later one replaces it.
        if (screens.isEmpty()) {
            pendingScreen = screen
            return
        }
        val position = screens.indexOf(screen)
        if (position >= 0) {
            binding.viewpager.currentItem = position
        }
    }

    override fun onBackPressed() {
        // Back from any page but the first returns to the first one before leaving the app.
        if (binding.viewpager.currentItem > 0) {
            binding.viewpager.currentItem = 0
        } else {
            super.onBackPressed()
        }
    }
}

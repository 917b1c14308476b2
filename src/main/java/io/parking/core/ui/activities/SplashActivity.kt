/*
 * Shows the splash screen by inflating the view-binding layout, attaching a Conductor router to
 * its routerContent container, and then setting SplashFragment as the router's root.
 */
package io.parking.core.ui.activities

import android.os.Bundle
import app.base.LocalizedActivity
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import app.databinding.SplashBinding
import io.parking.core.ui.scenes.splash.SplashFragment
import com.bluelinelabs.conductor.Conductor

class SplashActivity : LocalizedActivity() {

    private lateinit var activitySplashBinding: SplashBinding
    private lateinit var router: Router

    override val screenName = "splash"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activitySplashBinding = SplashBinding.inflate(layoutInflater)
        setContentView(activitySplashBinding.root)

        // Passing null instead of savedInstanceState means no saved backstack is restored. Because
        // setRoot runs on every onCreate, a recreated activity starts with a fresh SplashFragment.
        router = Conductor.attachRouter(this, activitySplashBinding.routerContent, null)
        // hand the splash screen to the router
        router.setRoot(RouterTransaction.with(SplashFragment()))
    }
}

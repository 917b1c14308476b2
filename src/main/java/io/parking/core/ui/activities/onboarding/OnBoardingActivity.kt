package io.parking.core.ui.activities.onboarding

import android.os.Bundle
import app.base.LocalizedActivity
import app.databinding.OnboardingActivityBinding

/**
 * The onboarding flow the splash hands over to. So far only its window, the frame its screens go
 * into; the screens, and the extras StartupNavigator sends them, come with the onboarding flow.
 */
class OnBoardingActivity : LocalizedActivity() {

    override val screenName = "onboarding"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(OnboardingActivityBinding.inflate(layoutInflater).root)
    }
}

/*
 * Starts the activities that lie outside the router: onboarding, with its launch options as intent
 * extras, and the store page for this app's package. Both methods throw IllegalStateException on a
 * null activity before any intent is built.
 */
package app.nav.handler

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

import io.parking.core.data.auth.AuthService
import io.parking.core.ui.activities.onboarding.OnBoardingActivity

import park.princeton.R

class StartupNavigator {

    /**
     * The extra keys are fixed strings the onboarding activity must read back, and authMethod is
     * stored by its enum name, so the reader has to convert it with valueOf. The caller is
     * finished right after the start, and the override gives no enter animation and the fade as
     * exit.
     */
    fun startOnBoarding(activity: Activity?,
                        fbAvailable: Boolean,
                        skipToPin: Boolean,
                        loginId: String = "",
                        authMethod: AuthService.Method = AuthService.Method.PHONE,
                        token: String = "") {

        if (activity == null) {
            throw IllegalStateException("Activity cannot be null!")
        }

        Intent(activity, OnBoardingActivity::class.java).apply {
            putExtra("fbAvailable", fbAvailable)
            putExtra("skipToPin", skipToPin)
            putExtra("loginId", loginId)
            putExtra("authMethod", authMethod.name)
            putExtra("token", token)

            activity.startActivity(this)
            activity.finish()
        }
        activity.overridePendingTransition(0, R.anim.activity_fade)
    }

    fun openAppStore(activity: Activity?) {
        if (activity == null) {
            throw IllegalStateException("Activity cannot be null!")
        }

        val packageName = activity.packageName
        try {
            // The market scheme is tried first; if no app handles it, the web store page opens
            // instead, and a failure there is not caught.
            activity.startActivity(Intent(
                    Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)))
        } catch (anfe: ActivityNotFoundException) {
            activity.startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)))
        }
    }
}

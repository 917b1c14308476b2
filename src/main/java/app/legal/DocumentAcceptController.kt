/*
 * Shows the terms of service and privacy policy for acceptance by swapping transition scenes
 * inside the sceneRoot container, chosen by the screen state held in TermsViewModel. When the view
 * is bound, the view model is asked for default documents and the document list is observed. Each
 * non-empty load stores the list, rebinds the accept button and shows the scene for the current
 * screen. Later screen-state changes reach onScreenChanged through the observer registered in
 * initPayments, and enter actions there fill each scene's WebView. Accept clicks either move from
 * terms to privacy, or they accept every loaded document id and leave, possibly through the
 * get-started flow.
 */
package app.legal

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.transition.Scene
import app.auth.GetStartedEmailController
import app.auth.GetStartedPhoneFragment
import app.base.PaymentController
import app.binding.PreferencesStore
import app.config.LoginType
import app.controllers.BottomSheetController
import app.controllers.WebViewController
import app.events.Analytics
import app.nav.handler.RouterNavigator
import com.jakewharton.rxbinding2.view.clicks
import app.session.ui.navigateWithListener as showScene
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.material.appbar.MaterialToolbar
import io.parking.core.data.Resource
import io.parking.core.data.reObserve
import io.parking.core.data.termsconditions.TermsAndConditions
import io.parking.core.ui.widgets.AlphaButton
import io.parking.core.ui.widgets.LoadingButton
import io.reactivex.disposables.Disposable
import java.io.IOException
import javax.inject.Inject
import park.princeton.R
import timber.log.Timber

class DocumentAcceptController(args: Bundle) : PaymentController(args) {

    companion object {
        /**
         * The two values travel in the controller's args Bundle and are read back in
         * startGetStartedFlow. With the default empty getStartedType, that method pushes nothing.
         */
        fun newInstance(fbAvailable: Boolean = false, getStartedType: String = ""): DocumentAcceptController {
            val bundle = Bundle()
            bundle.putBoolean("fbAvailable", fbAvailable)
            bundle.putString("getStartedType", getStartedType)
            return DocumentAcceptController(bundle)
        }
    }

    //region injection
    @Inject
    lateinit var viewModel: TermsViewModel

    @Inject
    lateinit var navigationEventHandler: RouterNavigator

    override fun initPayments() {
        super.initPayments()
        Analytics.inject(this)
        // Registered with this controller as lifecycle owner, so each screen-state change after
        // this point swaps scenes through onScreenChanged.
        viewModel.screenState.observe(this, viewStateObserver)
    }
    //endregion

    //region view

    private var disposable: Disposable? = null
    private lateinit var titleTextView: TextView
    private lateinit var acceptButton: LoadingButton

    private var trackedScreenName: String = "login_terms_and_conditions"
    override val screenName: String get() = trackedScreenName

    override fun onViewBound(view: View) {
        super.onViewBound(view)
        val toolbar = view.findViewById<MaterialToolbar>(R.id.toolbar)
        bindToolbar(toolbar)
        // The toolbar starts hidden, and only the privacy screen makes it visible again.
        toolbar.setVisibility(View.GONE)

        titleTextView = view.findViewById(R.id.titleTextView)
        acceptButton = view.findViewById(R.id.acceptButton)

        viewModel.addDefaultDocuments(view)

        // Each emission of the document list reruns onDocumentsLoaded with the same view and
        // toolbar.
        viewModel.observeDocuments().reObserve(this@DocumentAcceptController) {
            onDocumentsLoaded(view, toolbar, it)
        }
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup): View =
        inflater.inflate(R.layout.view_document_accept, container, false)

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        // Ends the accept-button click subscription together with the view it was bound to.
        disposable?.dispose()
    }

    private fun onDocumentsLoaded(
        view: View,
        toolbar: MaterialToolbar,
        resource: Resource<List<TermsAndConditions>>
    ) {
        val documents = resource.data
        // An empty list returns early and keeps the previous list and button binding. Null data
        // does not return here; it continues as an empty list.
        if (documents?.isEmpty() == true) return

        // With an empty list, every lookup by type misses, so content and links fall back to the
        // bundled html asset files.
        viewModel.documentList = documents?.toMutableList() ?: mutableListOf()
        bindAcceptButton(view)

        when (viewModel.screenState.value?.screen) {
            DocumentScreen.DEFAULT_DOCUMENTS_SCREEN -> {
                val scene = createSceneForLayout(R.layout.view_terms_privacy)
                // Here the content is loaded right after showing the scene, not through an enter
                // action as in onScreenChanged.
                scene.showScene(activity, null)
                bindDocumentLinks(scene)
            }
            DocumentScreen.TERMS_AND_CONDITIONS_SCREEN -> {
                val scene = createSceneForLayout(R.layout.view_terms_review)
                scene.showScene(activity, null)
                loadDocumentContent(scene, "Terms of Service", "terms.html")
            }
            DocumentScreen.PRIVACY_POLICY_SCREEN -> {
                toolbar.setVisibility(View.VISIBLE)
                val scene = createSceneForLayout(R.layout.view_privacy_review)
                scene.showScene(activity, null)
                loadDocumentContent(scene, "Privacy Policy", "privacy.html")
            }
            null -> { /* No-op for null screen */ }
        }
    }

    private fun bindAcceptButton(view: View) {
        // Disposes the earlier subscription so that repeated document loads do not stack click
        // handlers on the same button.
        disposable?.dispose()
        // If the accept button or its inner button is absent, the safe-call chain leaves
        // disposable null and nothing is subscribed.
        disposable = view.findViewById<LoadingButton>(R.id.acceptButton)
            ?.button
            ?.clicks()?.subscribe {
                // The screen is read at click time, so one subscription serves every screen.
                when (viewModel.screenState.value?.screen) {
                    DocumentScreen.DEFAULT_DOCUMENTS_SCREEN,
                        DocumentScreen.PRIVACY_POLICY_SCREEN -> {
                                analytics.logEvent("login_terms_and_conditions_accept")
                                // When terms were already accepted, the get-started flow is
                                // pushed; otherwise all documents are accepted and the controller
                                // exits.
                                if (viewModel.termsAccepted) {
                                    startGetStartedFlow()
                                } else {
                                    acceptDocumentsAndExit()
                                }
                    }

                    DocumentScreen.TERMS_AND_CONDITIONS_SCREEN -> {
                        // Accepting the terms is first recorded in preferences. If the privacy
                        // policy is already accepted, the controller exits; otherwise the privacy
                        // screen is shown next.
                        val store = PreferencesStore(viewModel.sharedPreferences)
                        store.isTermsAndConditionsApproved = true
                        if (viewModel.privacyPolicyAccepted) {
                            acceptDocumentsAndExit()
                        } else {
                            viewModel.showPrivacyPolicy()
                        }
                    }

                    null -> { /* No-op for null screen */ }
                }
            }
    }

    override fun navigateBack() {
        // only the privacy accept screen should handle back
        if (viewModel.screenState.value?.screen == DocumentScreen.PRIVACY_POLICY_SCREEN) {
            val store = PreferencesStore(viewModel.sharedPreferences)
            store.isTermsAndConditionsApproved = false
            viewModel.showTermsScreen()
        }
    }

    private fun createSceneForLayout(layoutId: Int): Scene {
        // Both the view and the activity must be present, or the non-null assertions throw. The
        // androidx Scene.getSceneForLayout caches scenes per root and layout id, so setting an
        // enter action replaces the one set earlier.
        return Scene.getSceneForLayout(view?.findViewById<ViewGroup>(R.id.sceneRoot)!!, layoutId, activity!!)
    }

    private val viewStateObserver = Observer<TermsViewModel.DocumentAcceptViewState> {
        onScreenChanged(it)
    }

    private fun onScreenChanged(viewState: TermsViewModel.DocumentAcceptViewState) {
        when (viewState.screen) {
            DocumentScreen.TERMS_AND_CONDITIONS_SCREEN -> {
                toolbar?.setVisibility(View.GONE)
                val scene = createSceneForLayout(R.layout.view_terms_review)
                // The enter action runs when this scene is shown, so the terms text is loaded on
                // showing it.
                scene.setEnterAction { showTermsScreen(scene) }
                scene.showScene(activity, null)
            }
            DocumentScreen.PRIVACY_POLICY_SCREEN -> {
                toolbar?.setVisibility(View.VISIBLE)
                val scene = createSceneForLayout(R.layout.view_privacy_review)
                // As with the terms scene, the privacy text and button state are set when this
                // scene is entered.
                scene.setEnterAction { showPrivacyScreen(scene) }
                scene.showScene(activity, null)
            }
            DocumentScreen.DEFAULT_DOCUMENTS_SCREEN -> {
                val scene = createSceneForLayout(R.layout.view_terms_privacy)
                scene.showScene(activity, null)
            }
        }
    }

    private fun loadDocumentContent(scene: Scene, documentType: String, defaultDocumentName: String) {
        // The layout may lack a WebView, so every use below is null-guarded.
        val webView = scene.sceneRoot.findViewById<WebView>(R.id.webView)
        webView?.isHorizontalScrollBarEnabled = false

        // View.setOnScrollChangeListener needs API 23. On older versions no scroll listener is
        // attached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && webView != null) {
            webView.setOnScrollChangeListener { scrollView, scrollX, scrollY, oldScrollX, oldScrollY ->
                updateAcceptButtonOnScroll(
                    webView,
                    scrollView,
                    scrollX,
                    scrollY,
                    oldScrollX,
                    oldScrollY
                )
            }
        }

        val document =
            viewModel.documentList.firstOrNull { it.type == documentType }
        val content = document?.content
        if (content != null) {
            // Server-provided html is loaded inline with no base URL.
            webView?.loadDataWithBaseURL(null, content, "text/html; charset=utf-8", null, null)
        } else {
            try {
                // Without server content, the bundled copy is read from the app's assets folder.
                webView?.loadUrl("file:///android_asset/${defaultDocumentName}")
            } catch (e: IOException) {
                Timber.d(e)
            }
        }

    }

    private fun bindDocumentLinks(scene: Scene) {
        // Each document binds the button for its type. With two "Terms of Service" entries, the
        // second setOnClickListener replaces the first, so the last one wins.
        viewModel.documentList.forEach { document ->
            when (document.type) {
                "Privacy Policy" -> {
                    scene.sceneRoot.findViewById<AlphaButton>(R.id.privacyButton)
                        ?.setOnClickListener { onPrivacyPolicyClicked(document, it) }
                }

                "Terms of Service" -> {
                    scene.sceneRoot.findViewById<AlphaButton>(R.id.termsButton)
                        ?.setOnClickListener { onTermsClicked(document, it) }
                }
            }
        }
    }

    private fun showTermsScreen(scene: Scene) {
        // The isInitialized checks avoid UninitializedPropertyAccessException if the enter action
        // runs before onViewBound assigns the views. The content load also depends on the accept
        // button being assigned.
        if (::titleTextView.isInitialized) {
            titleTextView.setText(R.string.terms_of_use)
        }
        if (::acceptButton.isInitialized) {
            acceptButton.apply {
                setButtonText(context.getString(R.string.button_text_accept_terms))
                // The button stays disabled until the scroll listener sees the bottom of the text.
                isEnabled = false
            }
            loadDocumentContent(scene, "Terms of Service", "terms.html")
        }
    }

    private fun showPrivacyScreen(scene: Scene) {
        if (::titleTextView.isInitialized) {
            titleTextView.setText(R.string.privacy_policy)
        }
        if (::acceptButton.isInitialized) {
            acceptButton.apply {
                setButtonText(context.getString(R.string.button_text_accept_privacy))
                isEnabled = false
            }
            loadDocumentContent(scene, "Privacy Policy", "privacy.html")
        }
    }

    /**
     * In canScrollVertically, a positive direction asks whether the view can scroll further down.
     */
    private enum class ScrollDirection(val direction: Int) {
        Downwards(1),
    }

    private fun updateAcceptButtonOnScroll(
        webView: WebView,
        view: View,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // Once the WebView reaches its last line, canScrollVertically(1) returns false and the
        // button turns on. Scrolling back up turns it off again.
        acceptButton.isEnabled = !webView.canScrollVertically(ScrollDirection.Downwards.direction)
    }

    private fun onPrivacyPolicyClicked(document: TermsAndConditions, view: View) {
        analytics.logEvent("login_privacy_policy_selected")
        // Inline server content is preferred; without it, the bundled privacy.html asset is shown
        // instead.
        val controller = if (document.content != null) {
            WebViewController.newInstance(document.content!!)
        } else {
            WebViewController.newInstance(filename = "privacy.html")
        }
        BottomSheetController.create(router, controller)
    }

    private fun onTermsClicked(document: TermsAndConditions, view: View) {
        analytics.logEvent("login_terms_selected")
        // Same choice as for privacy: server content first, otherwise the bundled terms.html
        // asset.
        val controller = if (document.content != null) {
            WebViewController.newInstance(document.content!!)
        } else {
            WebViewController.newInstance(filename = "terms.html")
        }
        BottomSheetController.create(router, controller)
    }
    //endregion

    //region navigation
    private fun startGetStartedFlow() {
        // LoginType.valueOf throws IllegalArgumentException for any non-empty name that is not a
        // LoginType constant.
        val loginType = args.getString("getStartedType")
        if (!loginType.isNullOrEmpty()) {
            val fbAvailable = args.getBoolean("fbAvailable")
            val controller = when (LoginType.valueOf(loginType)) {
                // Only EMAIL opens the email screen; every other login type opens the phone
                // screen.
                LoginType.EMAIL -> GetStartedEmailController.create(fbAvailable)
                else -> GetStartedPhoneFragment.newInstance(fbAvailable)
            }
            router.pushController(RouterTransaction.with(controller))
        }
    }

    private fun acceptDocumentsAndExit() {
        // Sends the ids of all loaded documents and then, only while attached to an activity,
        // opens the pager and finishes that activity.
        viewModel.acceptDocuments(viewModel.documentList.map { it.id })
        activity?.let { activity ->
            navigationEventHandler.openPagerAndFinish(activity)
        }
    }
    //endregion
}

/*
 * Hosts a payment controller inside a modal bottom sheet. `create` configures a sheet controller
 * and pushes it on the given router, or sets it as root when that router is empty. `onViewBound`
 * then wires the `BottomSheetBehavior`, nests the root controller in a child router and swaps that
 * controller's toolbar icon for a close button. Every way out funnels through `dismiss`, which
 * only hides the sheet. The hidden-state callback then pops this controller and runs `onDismiss`,
 * so that callback is the single place where teardown happens.
 */
package app.controllers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import app.base.PaymentController
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Controller.LifecycleListener
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.material.bottomsheet.BottomSheetBehavior
import park.princeton.R

class BottomSheetController : PaymentController() {

    private val viewTag = "bottomsheet"
    override val screenName: String
        get() = viewTag

    private var initialState = 0
    /**
     * Runs after this controller has been popped, once the sheet reaches the hidden state, whether
     * it was hidden by `dismiss` or by a swipe.
     */
    private var onDismiss: (() -> Unit)? = null
    /**
     * Guards `dismiss` so the close button, back press and an emptied child backstack set the
     * hidden state at most once between them.
     */
    private var dismissed = false
    /**
     * Controller shown as the child router's root; it is only set through `create`.
     */
    private var rootController: PaymentController? = null
    private lateinit var childRouter: Router
    /**
     * Assigned in `onViewBound`, so `dismiss` and `handleBack` require the view to have been bound
     * first.
     */
    lateinit var behavior: BottomSheetBehavior<*>
    /**
     * Must be set (by `create`) before `onViewBound`, because `setupChildRouter` reads it for the
     * root transaction.
     */
    lateinit var popTransition: ControllerChangeHandler
    /**
     * Receives the slide and state events of the sheet, forwarded from the behavior's own
     * callback.
     */
    var bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback? = null

    override fun createView(inflater: LayoutInflater, container: ViewGroup): View =
        inflater.inflate(R.layout.view_bottomsheet, container, false)

    private fun setupCloseButton() {
        // Waits for the root controller's `postCreateView` so the close icon is applied after that
        // controller has built its own toolbar.
        rootController?.addLifecycleListener(object : LifecycleListener() {
            override fun postCreateView(controller: Controller, view: View) {
                super.postCreateView(controller, view)
                rootController?.toolbar?.let { toolbar ->
                    val drawable =
                        ContextCompat.getDrawable(activity!!, R.drawable.ic_close)?.apply {
                            setTint(ContextCompat.getColor(activity!!, R.color.colorAccent))
                        }
                    toolbar.navigationIcon = drawable
                    toolbar.navigationContentDescription =
                        resources?.getString(R.string.content_description_close_button)
                    toolbar.setNavigationOnClickListener {
                        dismiss()
                    }
                }
            }
        })
    }

    /**
     * Nests the root controller under this controller, inside the sheet's content layout, so its
     * navigation happens within the sheet.
     */
    private fun setupChildRouter(group: ViewGroup) {
        childRouter = getChildRouter(group)
        childRouter.addChangeListener(object :
            ControllerChangeHandler.ControllerChangeListener {
            override fun onChangeStarted(
                to: Controller?,
                from: Controller?,
                isPush: Boolean,
                container: ViewGroup,
                changeHandler: ControllerChangeHandler
            ) {
                // no op
            }

            override fun onChangeCompleted(
                to: Controller?,
                from: Controller?,
                isPush: Boolean,
                container: ViewGroup,
                changeHandler: ControllerChangeHandler
            ) {
                // Only completed pops count: once a pop leaves the child backstack empty, the
                // sheet hides itself.
                if (!isPush) {
                    if (childRouter.backstack.isEmpty()) {
                        dismiss()
                    }
                }
            }
        })
        // Allows the root child to be popped, so the backstack can actually reach zero and trigger
        // the dismissal in the listener above.
        childRouter.setPopsLastView(true)
        rootController?.let {
            val rootTransaction = RouterTransaction.with(it)
                .popChangeHandler(popTransition)
            childRouter.setRoot(rootTransaction)
        }
    }

    /**
     * Hides the sheet only; popping and `onDismiss` follow from the `STATE_HIDDEN` callback in
     * `onViewBound`.
     */
    fun dismiss() {
        if (!dismissed) {
            behavior.state = BottomSheetBehavior.STATE_HIDDEN
            dismissed = true
        }
    }

    override fun handleBack(): Boolean {
        // With 2 children, back pops the top one inside the sheet; with 1, or when the child
        // router does not consume it, the sheet closes. Returning true keeps the press from
        // reaching the parent router.
        if (childRouter.backstackSize != 1 && childRouter.handleBack()) return true
        dismiss()
        return true
    }

    override fun onViewBound(view: View) {
        super.onViewBound(view)
        val modalBottomSheet =
            view.findViewById<RelativeLayout>(R.id.bottomSheetContent)
        behavior =
            BottomSheetBehavior.from(view.findViewById(R.id.bottomSheetContainer))
        // Hideable must be on for `STATE_HIDDEN`, which `dismiss` relies on, to be a reachable
        // state.
        behavior.isHideable = true
        behavior.skipCollapsed = behavior.skipCollapsed
        behavior.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                bottomSheetCallback?.onSlide(view, slideOffset)
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                bottomSheetCallback?.onStateChanged(bottomSheet, newState)
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    // A swipe-down and `dismiss` both end here, so the controller leaves the
                    // router and `onDismiss` fires the same way in either case.
                    router.popController(this@BottomSheetController)
                    onDismiss?.invoke()
                }
            }
        })
        // The sheet always opens fully expanded.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // Runs after `behavior` is assigned, because the child router's listener can call
        // `dismiss`, which needs the behavior.
        setupChildRouter(modalBottomSheet)
        setupCloseButton()
    }

    companion object {
        /**
         * Builds, configures and immediately shows the sheet, so the caller never pushes the
         * returned instance itself.
         */
        fun create(
            router: Router,
            rootController: PaymentController,
            initialState: Int = 0,
            pushTransition: ControllerChangeHandler = VerticalChangeHandler(false),
            popTransition: ControllerChangeHandler = VerticalChangeHandler(),
            bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback? = null,
            onDismiss: (() -> Unit)? = null,
            tag: String? = null
        ): BottomSheetController {

            val instance = BottomSheetController().apply {
                this.initialState = initialState
                this.rootController = rootController
                this.onDismiss = onDismiss
                this.bottomSheetCallback = bottomSheetCallback
                this.popTransition = popTransition
            }

            val transaction = RouterTransaction.with(instance)
                .pushChangeHandler(pushTransition)
                .popChangeHandler(popTransition)
                .tag(tag)
            // On an empty router, the sheet becomes the root instead of being pushed.
            if (router.backstackSize > 0) router.pushController(transaction) else router.setRoot(
                transaction
            )

            return instance
        }
    }
}

/*
 * A ConstraintLayout that inflates view_status_views and shows either a progress bar, a
 * load-failed view or an empty-state view, depending on the ViewState passed to setState. Init
 * reads the empty-state image and message from styled attributes and wires the refresh button to
 * invokeRefresh. invokeRefresh forwards to refreshHandler only when one is set. Assigning
 * refreshHandler also shows or hides that button. showError fills in the failure text and image
 * without changing which view is visible.
 */
package io.parking.core.ui.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.StyleableIds
import park.princeton.R

/**
 * Used to choose between different views based on the state of the screen.
 */
class StatusViews(context: Context, attrs: AttributeSet) :
        ConstraintLayout(context, attrs) {

    /**
     * The default value changes no view; visibilities stay as inflated until setState is first
     * called.
     */
    var currentState: ViewState = ViewState.LOADING

    /**
     * With a null handler the button is GONE, so the button is offered only when a refresh can
     * actually be delivered.
     */
    var refreshHandler: RefreshHandler? = null
        set(value) {
            field = value
            if (value == null) {
                refreshButton.visibility = View.GONE
            } else {
                refreshButton.visibility = View.VISIBLE
            }
        }

    private var emptyMessage: String? = null
    private var emptyImageResId: Int? = null

    /**
     * Each of these getters runs findViewById on every access and caches nothing, so they only
     * work after the inflate in init.
     */
    private val emptyImage: ImageView
        get() = findViewById(R.id.emptyImage)

    private val emptyText: TextView
        get() = findViewById(R.id.emptyText)

    private val image: ImageView
        get() = findViewById(R.id.image)

    private val loadFailedText: TextView
        get() = findViewById(R.id.text)

    private val refreshButton: AlphaButton
        get() = findViewById(R.id.refreshButton)

    private val progressBar: ProgressBar
        get() = findViewById(R.id.progressBar)

    private val loadFailedView: View
        get() = findViewById(R.id.loadFailedView)

    private val emptyStateView: View
        get() = findViewById(R.id.emptyStateView)

    init {
        View.inflate(context, R.layout.view_status_views, this)
        val attributes = context.theme.obtainStyledAttributes(attrs,
                StyleableIds.ModuloStatusViews, 0, 0)
        try {
            // Attribute index 0 is the empty image, falling back to R.drawable.search.
            // getResourceId returns an Int, so emptyImageResId is never null after this.
            emptyImageResId = attributes.getResourceId(
                    0,
                    R.drawable.search)
            // getString yields null when the attribute is absent, and emptyText then keeps its
            // inflated text.
            emptyMessage =
                    attributes.getString(1)

            emptyImageResId?.let { emptyImage.setImageResource(it) }
            emptyMessage?.let { emptyText.text = it }

            refreshButton.setOnClickListener {
                invokeRefresh()
            }
        } finally {
            // Recycled in finally so the TypedArray is released even if a lookup or view access
            // throws.
            attributes.recycle()
        }
    }

    /**
     * Change the [currentState] and transition to that state.
     */
    fun setState(state: ViewState) {
        // Only LOADING hides the failure and empty views. SUCCESS_LOAD, ERROR and EMPTY leave
        // whichever of them is already showing untouched, so a switch to LOADING is what clears
        // them.
        when (state) {
            StatusViews.ViewState.SUCCESS_LOAD -> {
                progressBar.visibility = GONE
            }
            StatusViews.ViewState.LOADING -> {
                loadFailedView.visibility = GONE
                emptyStateView.visibility = GONE
                progressBar.visibility = VISIBLE
            }
            StatusViews.ViewState.ERROR -> {
                progressBar.visibility = GONE
                loadFailedView.visibility = VISIBLE
            }
            StatusViews.ViewState.EMPTY -> {
                progressBar.visibility = GONE
                emptyStateView.visibility = VISIBLE
            }
        }

        currentState = state
    }

    fun invokeRefresh() {
        refreshHandler?.onRefresh()
    }

    /**
     * A null message or image leaves the current text or image as it is. The message is
     * substituted into the error_message_loading_failed string rather than shown raw.
     */
    fun showError(errorMessage: String?, image: Drawable?) {
        errorMessage?.let {
            loadFailedText.text = context.resources.getString(R.string.error_message_loading_failed,
                    it)
        }
        image?.let {
            this.image.setImageDrawable(it)
        }
    }

    /**
     * Declared as a fun interface so callers can assign a lambda.
     */
    fun interface RefreshHandler {
        fun onRefresh()
    }

    enum class ViewState {
        LOADING, SUCCESS_LOAD, ERROR, EMPTY
    }
}

/*
 * Hosts a bottom sheet that lists session carousels, driven by a LorvoTorViewModel shared at
 * activity scope. onCreate obtains the view model and onCreateView inflates the binding.
 * onViewCreated then sets up the BottomSheetBehavior, the carousel adapter, the click listeners
 * and observers for items, loading, refreshing and failed. The lorvoTorEnabled argument from
 * newInstance controls the sheet layout's visibility and is passed to the adapter as its
 * suggestedParking flag. Sheet state callbacks switch the divider and handle styling between the
 * dragging, expanded and collapsed states.
 */
package app.lorvotor

import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Resources
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ToolbarController
import app.binding.instance
import app.config.ResourceConfig
import app.databinding.NewSessionBottomSheetBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.parking.core.data.session.SessionRepository
import io.parking.core.ui.activities.controller.ControllerActivity
import park.princeton.R

class LorvoTorSheetFragment : ToolbarController() {

    /**
     * Kept so that onDestroyView can detach the adapter from this list.
     */
    lateinit var lorvoTorRV: RecyclerView

    /**
     * Scoped to the activity, so other components of the same activity obtain the same instance.
     */
    private lateinit var newSessionSharedViewModel: LorvoTorViewModel

    private lateinit var binding: NewSessionBottomSheetBinding

    lateinit var sessionRepository: SessionRepository

    private lateinit var lorvoTorAdapter: LorvoTorAdapter

    /**
     * Assigned in onViewCreated; collapseSheet and toggleSheet throw if they run before that.
     */
    lateinit var behavior: BottomSheetBehavior<*>

    lateinit var appPreferences: ResourceConfig

    lateinit var sharedPreferences: SharedPreferences

    companion object {
        /**
         * The "lorvoTorEnabled" key must match the one read by isLorvoTorEnabled. A fragment
         * created without these arguments fails in requireArguments.
         */
        fun newInstance(isLorvoTorEnabled: Boolean): LorvoTorSheetFragment {
            val args = Bundle(1)
            args.putBoolean("lorvoTorEnabled", isLorvoTorEnabled)
            return LorvoTorSheetFragment().apply { arguments = args }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws when the fragment has no activity, so the view model is never left uninitialised.
        newSessionSharedViewModel =
            (activity ?: throw Exception("Invalid Activity")).let {
                ViewModelProvider(it).get(LorvoTorViewModel::class.java)
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = NewSessionBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (isLorvoTorEnabled()) {
            binding.bottomSheetLayout.visibility = View.VISIBLE
            binding.newSession.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.secondary))
        } else {
            binding.bottomSheetLayout.visibility = View.GONE
        }
        behavior = BottomSheetBehavior.from(binding.newSessionContainerLL)
        behavior.apply {
            // The peek height is 5% of the device screen height. For example, a height of 2000 px
            // gives a 100 px peek.
            peekHeight = (Resources.getSystem().displayMetrics.heightPixels * 0.05).toInt()
            // sheetCallback is a property initialised at construction, so it is ready here even
            // though it is declared further down.
            addBottomSheetCallback(sheetCallback)
        }

        // Must run before the items observer is registered, because that observer uses
        // lorvoTorAdapter.
        lorvoTorRV = setupCarousels()

        binding.newSession.button?.setOnClickListener {
            newSessionSharedViewModel.submitEvent(true)
        }


        with(binding) {
            // setup listeners
            sheetHistory.setOnClickListener {
                openHistory()
            }


            emptyStateViewHistory.setOnClickListener {
                openHistory()
            }

            sheetBtn.setOnClickListener {
                toggleSheet()
            }

        }
        // setup live data

        newSessionSharedViewModel.items.observe(viewLifecycleOwner) {
            lorvoTorAdapter.submitList(it)
            // Forces every row to rebind after the list is submitted, whatever the diff found.
            lorvoTorAdapter.notifyDataSetChanged()
        }

        // While loading is true, the sheet is hidden and the empty state shows the message with
        // the inline icon. A false value restores the sheet.
        newSessionSharedViewModel.loading.observe(viewLifecycleOwner, { loading ->
            if (loading) {
                binding.sheet.visibility = View.GONE
                binding.emptyState.visibility = View.VISIBLE
                binding.emptyStateMessage.text = buildEmptyStateText()
            } else {
                binding.emptyState.visibility = View.GONE
                binding.sheet.visibility = View.VISIBLE
            }
        })

        // Only a true value acts, and it collapses the sheet only if it is currently expanded.
        newSessionSharedViewModel.refreshing.observe(viewLifecycleOwner, { shouldCollapse ->
            if (shouldCollapse) {
                collapseSheet()
            }
        })

        newSessionSharedViewModel.failed.observe(viewLifecycleOwner, {
            binding.newSession.setLoading(it)
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter is a fragment field that outlives the view, so detaching it stops it from
        // holding a reference to the destroyed RecyclerView.
        lorvoTorRV.adapter = null
    }

    private val sheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {

            // Dragging shows the divider and the accented handle. Expanding makes the carousel
            // view visible. Collapsing makes the divider invisible and restores the plain handle.
            when (newState) {
                BottomSheetBehavior.STATE_DRAGGING -> {
                    with(binding) {
                        sheetDivider.visibility = View.VISIBLE
                        setSheetHandleAccent(true)
                    }
                }
                BottomSheetBehavior.STATE_EXPANDED -> {
                    binding.lorvoTorView.visibility = View.VISIBLE
                }
                BottomSheetBehavior.STATE_COLLAPSED -> {
                    with(binding) {
                        sheetDivider.visibility = View.INVISIBLE
                        setSheetHandleAccent(false)
                    }
                }
                else -> {
                    instance
                }
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {

        }
    }

    /**
     * Throws if the fragment was created without arguments.
     */
    private fun isLorvoTorEnabled() = requireArguments().getBoolean("lorvoTorEnabled")

    private fun setupCarousels() : RecyclerView {
        lorvoTorAdapter = LorvoTorAdapter(requireActivity(), isLorvoTorEnabled())
        return binding.lorvoTorCarousels.apply {
            // Uses the default vertical orientation, so the carousels stack one above another.
            layoutManager = LinearLayoutManager(requireActivity())
            adapter = lorvoTorAdapter
        }
    }

    private fun setSheetHandleAccent(toggle: Boolean) = when(toggle) {
        true -> binding.bottomSheetHandle.setBackgroundResource(R.drawable.bottom_sheet_handle_accented)
        false -> binding.bottomSheetHandle.setBackgroundResource(R.drawable.bottom_sheet_handle)
    }

    /**
     * Empty state message with the save-session icon in place of the placeholder text.
     */
    private fun buildEmptyStateText(): SpannableString {
        return try {
            // The placeholder text is formatted into the message, then located again so the icon
            // can cover exactly those characters. For example, a placeholder of length 3 found at
            // index 10 gets a span from 10 to 13.
            val iconPlaceholder = resources.getString(R.string.icon_placeholder_text)
            val fullString = resources.getString(R.string.quick_empty_state_message, iconPlaceholder)
            SpannableString(fullString).apply {
                val image = ContextCompat.getDrawable(requireActivity(), R.drawable.ic_save_session)
                // If the drawable cannot be loaded, the message is returned as plain text without
                // an icon.
                image?.apply {
                    setTint(ContextCompat.getColor(requireActivity(), R.color.quickEmptyStateMessage))
                    // ImageSpan draws the drawable using its bounds, so these are set to its
                    // intrinsic size.
                    setBounds(0, 0, intrinsicWidth, intrinsicHeight)
                    val drawableSpan = ImageSpan(this, DynamicDrawableSpan.ALIGN_BOTTOM)
                    // indexOf finds the first occurrence. If the placeholder is absent, it returns
                    // -1 and setSpan throws, which leads to the catch below.
                    val urlIndex = fullString.indexOf(iconPlaceholder)
                    setSpan(
                        drawableSpan,
                        urlIndex,
                        urlIndex + iconPlaceholder.length,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                }
            }
        } catch (e: Exception) {
            // Any failure, such as a missing resource or an invalid span range, yields an empty
            // message.
            SpannableString("")
        }
    }

    private fun collapseSheet() {
        // Only an expanded sheet is collapsed; every other state is left as it is.
        if (behavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    private fun toggleSheet() {
        // Switches only between expanded and collapsed. Taps made while the sheet is dragging or
        // settling do nothing.
        if (behavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        } else if (behavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Opens the parking history screen.
     */
    private fun openHistory() {
        // ControllerActivity receives the history controller type under "CONTROLLER_KEY" and uses
        // it to choose which screen to show.
        val intent = Intent(activity, ControllerActivity::class.java)
            .putExtra("CONTROLLER_KEY", ControllerActivity.Companion.ControllerType.PARKING_HISTORY_CONTROLLER)
        startActivity(intent)
    }
}

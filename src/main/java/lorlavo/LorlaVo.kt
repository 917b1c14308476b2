/*
 * A horizontal RecyclerView picker that builds a list of increments from a rate off the main
 * thread, shows them through an adapter and a stack of item decorations, and snaps to a nearby
 * increment when scrolling stops. Assigning rateState launches a coroutine that computes the
 * increments, pushes them to the adapter and the decorations, scrolls to the state's timestamp or
 * to the initial position, and then notifies the listener. A main scroll listener keeps the
 * running scroll offset and the drag direction, sends item events while dragging and snaps when
 * the scroll goes idle. Each programmatic scroll adds a one-shot listener that sends events for
 * its target and registers the main listener if it is missing. Decorations are installed on the
 * first pre-draw, once the view has been measured.
 */
package lorlavo

import android.content.Context
import android.graphics.Color
import android.view.MotionEvent
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import decoration.BorderDecoration
import decoration.CenterDecoration
import decoration.CenterOffsetDecoration
import decoration.HighlightDecoration
import decoration.LeadingDecoration
import decoration.LineDecoration
import decoration.SideDecoration
import decoration.SpacingDecoration
import decoration.TrailingDecoration
import io.torrivia.ui.lorlavo.CenterLayoutManager
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lorlavo.Rate as Rate2
import lorlavo.maxIndex as indexOfMax
import lorlavo.minIndex as indexOfMin
import park.princeton.R

class LorlaVo(context: Context) : RecyclerView(context), CoroutineScope {
    /**
     * Callbacks for touch start, selection changes, reaching a max increment, shortcuts and
     * finished increment loading; the two with default bodies are optional to implement.
     */
    interface Listener {
        fun onScrollStarted() {}

        fun onItemSelected(increment: Increment)

        fun onItemUnselected(increment: Increment)

        fun onItemLocked(increment: Increment)

        fun onShortcut(shortcut: Rate2.Shortcut)

        fun onRatesReady() {}
    }

    /**
     * Set from the sign of dx while dragging and handed to IncrementMath.nearestIndex together
     * with the centered position; NONE stops the idle handler from snapping.
     */
    enum class ScrollDirection {
        LEFT, RIGHT, NONE
    }

    /**
     * Assigned in initRecyclerView from the layout manager and read by getCenter and
     * findCenteredItemIndex, so it must be set before any scroll callback runs.
     */
    private lateinit var helper: OrientationHelper

    // Coroutine Fields
    private val job = SupervisorJob()
    /**
     * Main plus the shared SupervisorJob, so a failing launch does not cancel its sibling
     * launches.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job
    /**
     * Built from the same context and so shares the job, which means cancelChildren on detach also
     * stops launches made through this scope.
     */
    private val scope = CoroutineScope(coroutineContext)

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling the job's children stops any pending increment calculation. The job itself
        // stays active, so launches after a reattach still run.
        job.cancelChildren()
    }

    // LOGGING
    var logLevel: LogLevel = LogLevel.NONE
        set(value) {
            field = value
            Logger2.setLevel(value)
        }

    // DATA
    var rateState: RateState? = null
        set(value) {
            field = value
            // Only a non-null rate triggers recalculation; assigning null or a state without a
            // rate just stores it and leaves the current increments in place.
            value?.rate?.let { rate ->
                scope.launch {
                    // calculateIncrements resumes on Main, so the updates below run on the main
                    // thread; increments is assigned first because the scroll methods and
                    // dispatchItemEvents read it.
                    increments = calculateIncrements(rate)
                    incrementAdapter.update(increments)
                    leadingDecoration.update(increments)
                    trailingDecoration.update(increments)
                    centerDecoration.update(increments)
                    sideDecoration.update(increments)

                    // rateState is read again after the suspension, so a state assigned in the
                    // meantime decides the target; when it or its timestamp is null, the initial
                    // position is used instead.
                    rateState?.timestamp?.toLong()?.let {
                        scrollToTimestamp(it, true)
                    } ?: scrollToInitialPosition(true)

                    // Fires once the scroll has been requested, before that scroll has settled.
                    listener?.onRatesReady()
                }
            }
        }

    private val incrementAdapter = IncrementAdapter(context)
    private val centerLayoutManager = CenterLayoutManager(context, HORIZONTAL, false)

    private var scrollDirection: ScrollDirection = ScrollDirection.NONE
    /**
     * Sum of every dx seen by the main listener, programmatic scrolls included, so it is the total
     * horizontal scroll in pixels that the leading decoration draws against.
     */
    private var scrollOffset = 0
    private var mainScrollListener: OnScrollListener? = null

    /**
     * One sixtieth of max_column_width, truncated; for example 600 px gives 10 px.
     */
    private val itemWidth = (context.resources.getDimension(R.dimen.max_column_width) / 60).toInt()

    // Decorators
    var increments: List<Increment> = emptyList()
    private val leadingDecoration = LeadingDecoration(context, itemWidth)
    /**
     * These three are created while increments is still empty and only get data through update()
     * when a rate is calculated.
     */
    private val trailingDecoration = TrailingDecoration(context,increments)
    private val centerDecoration = CenterDecoration(context,increments)
    private val sideDecoration = SideDecoration(context,increments)

    /**
     * Must stay below the property initializers, since initRecyclerView reads the adapter and the
     * layout manager, which would not be set yet above them.
     */
    init {
        initRecyclerView()
        setBackgroundColor(Color.WHITE)

        val viewTreeObserver = this.viewTreeObserver

        // measuredWidth is only known after layout, so decorations wait for the first pre-draw;
        // the listener removes itself, going through the view's current observer if the captured
        // one is no longer alive.
        viewTreeObserver.addOnPreDrawListener(
            object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    setupDecorations()

                    if (viewTreeObserver.isAlive) {
                        viewTreeObserver.removeOnPreDrawListener(this)
                    } else {
                        this@LorlaVo.viewTreeObserver.removeOnPreDrawListener(this)
                    }

                    return true
                }
            },
        )
    }

    var listener: Listener? = null

    /**
     * Called for every intercepted touch event, moves and ups included, so onScrollStarted can
     * fire many times per gesture; interception itself is left to the superclass.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        listener?.onScrollStarted()

        return super.onInterceptTouchEvent(event)
    }

    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int,
    ) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * The guard keeps a single main listener; also() stores the reference before registration, and
     * it is never cleared.
     */
    private fun addScrollListener() {
        if (mainScrollListener != null) return
        addOnScrollListener(
            object : OnScrollListener() {
                override fun onScrollStateChanged(
                    recyclerView: RecyclerView,
                    newState: Int,
                ) {
                    // After the snap's own smooth scroll ends, the state is idle again, but the
                    // direction is NONE by then, so no second snap or event follows.
                    if (newState == SCROLL_STATE_IDLE) {
                        getCurrentPosition()?.let { currentPos ->
                            val destPos =
                                IncrementMath.nearestIndex(
                                    increments,
                                    currentPos,
                                    scrollDirection,
                                )

                            // Out-of-range indices fall back to the last increment; null only when
                            // the list is empty.
                            val snapIncrement = getIncrementAt(destPos)

                            snapIncrement?.let { increment ->
                                if (scrollDirection != ScrollDirection.NONE) {
                                    recyclerView.smoothScrollToPosition(destPos)

                                    scrollDirection = ScrollDirection.NONE

                                    dispatchItemEvents(increment)
                                }
                            }
                        }
                    }
                }

                override fun onScrolled(
                    recyclerView: RecyclerView,
                    dx: Int,
                    dy: Int,
                ) {
                    scrollOffset += dx
                    leadingDecoration.update(scrollOffset)

                    updateScrollDirection(dx)

                    // Runs on every drag frame, so listeners can receive the same increment many
                    // times in a row.
                    if (recyclerView.scrollState == SCROLL_STATE_DRAGGING) {
                        getCurrentPosition()?.let { position ->
                            val centeredPos =
                                IncrementMath.nearestIndex(
                                    increments,
                                    position,
                                    scrollDirection,
                                )

                            getIncrementAt(centeredPos)?.let { increment ->
                                dispatchItemEvents(increment, force = false)
                            }
                        }
                    }
                }
            }.also { mainScrollListener = it },
        )
    }

    /**
     * Several callbacks can fire for one increment, in this order: unselected if it is the min,
     * selected if forced or paid and in range, locked if it is the max, then one call per
     * shortcut.
     */
    private fun dispatchItemEvents(
        increment: Increment,
        force: Boolean = false,
    ) {
        if (increment.isMin) {
            listener?.onItemUnselected(increment)
        }

        // Compares the increment's first index by equality with the min and max indices; with min
        // 2 and max 8, an increment at 5 is in range and one at 9 is not.
        val inRange = increments.indexOfMin() <= increments.indexOf(increment) && increments.indexOfMax() >= increments.indexOf(increment)

        // && binds tighter than ||, so force alone is enough to select.
        if (force || increment.isPaid() && inRange) {
            listener?.onItemSelected(increment)
        }

        if (increment.isMax) {
            listener?.onItemLocked(increment)
        }

        if (increment.shortcuts.isNotEmpty()) {
            increment.shortcuts.forEach { shortcut ->
                listener?.onShortcut(
                    shortcut,
                )
            }
        }
    }

    /**
     * Only drags change the direction; flings and programmatic scrolls keep the last value, and a
     * zero dx during a drag sets NONE, which cancels the next snap.
     */
    private fun updateScrollDirection(dx: Int) {
        if (scrollState == SCROLL_STATE_DRAGGING) {
            val direction =
                when {
                    dx < 0 -> ScrollDirection.LEFT
                    dx > 0 -> ScrollDirection.RIGHT
                    else -> ScrollDirection.NONE
                }
            scrollDirection = direction
            centerLayoutManager.direction = direction
        }
    }

    private fun getIncrementAt(index: Int): Increment? {
        return increments.getOrNull(index) ?: increments.lastOrNull()
    }

    private fun initRecyclerView() {
        adapter = incrementAdapter

        layoutManager = centerLayoutManager

        helper = OrientationHelper.createHorizontalHelper(layoutManager)

        addScrollListener()
    }

    /**
     * Returns the child index among attached views, not the adapter position, of the last child
     * whose decorated span contains the center; with center 540 and spans [480,540] and [540,600],
     * both match and index 1 wins; no match or no children gives 0.
     */
    private fun findCenteredItemIndex(
        layoutManager: LayoutManager,
        helper: OrientationHelper,
    ): Int {
        val childCount = layoutManager.childCount
        if (childCount == 0) return 0

        var closestChildIndex = 0

        for (i in 0 until childCount) {
            val childView = layoutManager.getChildAt(i)

            val childStart = helper.getDecoratedStart(childView!!)
            val childEnd = helper.getDecoratedEnd(childView)

            if (childStart <= getCenter() && childEnd >= getCenter()) {
                closestChildIndex = i
            }
        }

        return closestChildIndex
    }

    private fun RecyclerView.removeAllItemDecorations() {
        if (itemDecorationCount == 0) return

        // repeat captures the count once, and removing at 0 each time empties the list from the
        // front.
        repeat(itemDecorationCount) {
            removeItemDecorationAt(0)
        }
    }

    /**
     * Decorations draw in the order added, so each later one paints over the earlier ones and the
     * trailing decoration ends up on top.
     */
    private fun setupDecorations() {
        // Ensure we don't add multiple decorators
        removeAllItemDecorations()

        val spaceSize = context.resources.getDimensionPixelSize(R.dimen.space_size)

        // Spacing
        addItemDecoration(SpacingDecoration(space = spaceSize))

        // Offset of half the view width
        val centerOffset = measuredWidth / 2

        addItemDecoration(CenterOffsetDecoration(centerOffset))

        addItemDecoration(LineDecoration(itemWidth))

        addItemDecoration(leadingDecoration)

        addItemDecoration(sideDecoration)

        // Highlight background & border decorators
        val highlightBg = ContextCompat.getColor(context, R.color.highlight_background)
        addItemDecoration(HighlightDecoration(highlightBg))

        val borderColor = ContextCompat.getColor(context, R.color.border_color)
        addItemDecoration(BorderDecoration(borderColor))

        addItemDecoration(centerDecoration)

        addItemDecoration(trailingDecoration)
    }

    private fun getCenter(): Int {
        return if (layoutManager?.canScrollHorizontally() == true) {
            // With padding 20 on each side of a 1080 px view, totalSpace is 1040 and the center is
            // 20 + 520 = 540.
            helper.startAfterPadding + helper.totalSpace / 2
        } else {
            helper.end / 2
        }
    }

    /**
     * Null when there is no child at the found index, as when no children are attached.
     */
    private fun getCurrentPosition(): Int? {
        return centerLayoutManager.getChildAt(
            findCenteredItemIndex(centerLayoutManager, helper),
        )?.let {
            centerLayoutManager.getPosition(it)
        }
    }

    suspend fun calculateIncrements(rate: Rate2): List<Increment> {
        return withContext(Dispatchers.IO) {
            IncrementCalculator.buildIncrements(rate)
        }
    }

    fun scrollToTimestamp(
        timestamp: Long,
        force: Boolean = false,
    ) {
        // First increment whose totalDuration reaches the timestamp, clamped to the min..max
        // range; durations 0, 60, 120, 180 with timestamp 90 give 2, and no match (-1) clamps up
        // to the min index.
        val index =
            increments.indexOfFirst {
                it.totalDuration >= timestamp
            }.coerceIn(
                increments.indexOfMin()..increments.indexOfMax(),
            )

        // The scroll is skipped only when the target equals the centered position minus one and
        // force is false.
        val currentLocation = getCurrentPosition()?.minus(1)

        if (currentLocation == null || index != currentLocation || force) {
            // Stopping before adding the one-shot listener keeps the idle state caused by
            // stopScroll from reaching that listener.
            stopScroll()

            addOnScrollListener(
                object : OnScrollListener() {
                    override fun onScrollStateChanged(
                        recyclerView: RecyclerView,
                        newState: Int,
                    ) {
                        super.onScrollStateChanged(recyclerView, newState)

                        if (newState == SCROLL_STATE_IDLE) {
                            scrollDirection = ScrollDirection.NONE

                            // The main scroll listener is added here only if it is not
                            // already registered, so a single copy handles each gesture.
                            addScrollListener()

                            getIncrementAt(index)?.let { increment ->
                                dispatchItemEvents(increment, force)
                            }

                            recyclerView.removeOnScrollListener(this)
                        }
                    }

                    override fun onScrolled(
                        recyclerView: RecyclerView,
                        dx: Int,
                        dy: Int,
                    ) {
                        super.onScrolled(recyclerView, dx, dy)

                        leadingDecoration.update(scrollOffset)
                    }
                },
            )

            smoothScrollToPosition(index)
        }
    }

    fun scrollToIndex(index: Int) {
        smoothScrollToPosition(index.coerceIn(increments.indexOfMin()..increments.indexOfMax()))
    }

    /**
     * smooth only reaches dispatchItemEvents as its force flag; the scroll itself always uses
     * smoothScrollToPosition, and it starts on the next pre-draw, not immediately.
     */
    fun scrollToInitialPosition(smooth:Boolean = false) {
        val viewTreeObserver = this.viewTreeObserver

        viewTreeObserver.addOnPreDrawListener(
            object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // Default scrolls right at initial
                    scrollDirection = ScrollDirection.RIGHT

                    // The target is the increment that nearestIndex picks from position 0 when
                    // moving right.
                    val index = IncrementMath.nearestIndex(increments, pos = 0, scrollDirection)

                    Logger2.log("Initial Scroll: $index")

                    // Make sure to stop any active scroll
                    stopScroll()

                    addOnScrollListener(
                        object : OnScrollListener() {
                            override fun onScrollStateChanged(
                                recyclerView: RecyclerView,
                                newState: Int,
                            ) {
                                super.onScrollStateChanged(recyclerView, newState)

                                if (newState == SCROLL_STATE_IDLE) {
                                    scrollDirection = ScrollDirection.NONE

                                    addScrollListener()

                                    getIncrementAt(index)?.let { increment ->
                                        dispatchItemEvents(increment,smooth)
                                    }

                                    recyclerView.removeOnScrollListener(this)
                                }
                            }

                            override fun onScrolled(
                                recyclerView: RecyclerView,
                                dx: Int,
                                dy: Int,
                            ) {
                                super.onScrolled(recyclerView, dx, dy)

                                leadingDecoration.update(scrollOffset)
                            }
                        },
                    )

                    smoothScrollToPosition(index)

                    if (viewTreeObserver.isAlive) {
                        viewTreeObserver.removeOnPreDrawListener(this)
                    } else {
                        this@LorlaVo.viewTreeObserver.removeOnPreDrawListener(this)
                    }

                    return true
                }
            },
        )
    }

    /**
     * Fades the picker in once its scene has entered.
     */
    fun animateIn() {
        // Animates alpha from its current value to 1 over 300 ms, so it shows no change if alpha
        // is already 1.
        animate().alpha(1f).setDuration(300).start()
    }

    fun scrollToShortcut(shortcut: Rate2.Shortcut) {
        // Uses the shortcut's duration as the timestamp without force, so no scroll happens when
        // that target is already the current location.
        scrollToTimestamp(shortcut.duration)
    }
}

/*
 * A ViewGroup that lays out a fixed row of codeLength CodeEntry children, each holding one
 * character, and publishes the concatenated code through a PublishSubject. Init reads the count,
 * sizes, background and text visibility from CodeField styled attributes, converting dp/sp
 * defaults to pixels. createEntries must run after that, because it uses those values. setCode
 * feeds characters through appendValue, which fills entries left to right using position.
 * clearEntries resets both the text and position. onMeasure and onLayout place the entries side by
 * side with equal spacing.
 */
package io.parking.core.ui.widgets.codeentry

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import app.StyleableIds
import park.princeton.R
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class CodeField(context: Context, attrs: AttributeSet) : ViewGroup(context, attrs) {

    /** The number of characters that can be entered in this field. */
    private var codeLength = 6

    /** Whether the text value of each entry should be visible. */
    private var showText = true

    /**
     * Entries are kept in creation order, so an entry's index equals its character position in the
     * code.
     */
    private val entryViews = ArrayList<CodeEntry>()

    /**
     * As a PublishSubject, it replays nothing: subscribers only see codes emitted after they
     * subscribe.
     */
    private val codeSubject: PublishSubject<String> = PublishSubject.create()

    private var entryWidth: Int = 0
    private var entryHeight: Int = 0
    private var entrySpacing: Int = 0
    private var textSize: Int = 0
    /**
     * The inner size is passed to each entry's setSize and is independent of the outer
     * entryWidth/entryHeight used for layout.
     */
    private var innerWidth: Int = 0
    private var innerHeight: Int = 0

    private var entryBackground: Drawable? = null

    /** Holds the current position in the field. */
    private var position = 0

    init {
        val res = context.theme.obtainStyledAttributes(attrs,
                StyleableIds.CodeField, 0, 0)

        try {
            // Defaults are converted to pixels and truncated by toInt(); for example, 50dp at
            // density 2.0 gives 100px.
            val displayMetrics = resources.displayMetrics

            codeLength = res.getInt(5, 6)
            entryWidth = res.getDimensionPixelSize(4,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, displayMetrics).toInt())
            entryHeight = res.getDimensionPixelSize(1,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, displayMetrics).toInt())
            entrySpacing = res.getDimensionPixelSize(2,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, displayMetrics).toInt())
            textSize = res.getDimensionPixelSize(3,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24f, displayMetrics).toInt())
            // getDrawable returns null when the attribute is unset, which leaves every entry's
            // codeStateListDrawable null.
            entryBackground = res.getDrawable(0)

            showText = res.getBoolean(8, true)
            innerWidth = res.getDimensionPixelSize(7,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, displayMetrics).toInt())
            innerHeight = res.getDimensionPixelSize(6,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, displayMetrics).toInt())
        } finally {
            res.recycle()
        }

        // Runs after the attributes are read so the entries get the configured count and sizes.
        createEntries()
    }

    private fun appendValue(value: String, notify: Boolean) {
        // An empty string passes this check and still advances position, leaving that entry blank.
        if (value.length > 1) {
            throw IllegalArgumentException("Values are limited to 1 character in length.")
        }

        // Characters beyond codeLength are dropped silently and trigger no emission.
        if (position < codeLength) {
            val entry = entryViews[position]
            entry.text = value
            position++

            if (notify) {
                // The whole code is emitted after every character: setCode("123") emits "1", then
                // "12", then "123", since the remaining entries were cleared to "".
                codeSubject.onNext(getCode())
            }
        }
    }

    /**
     * Create all the entries in this field.
     */
    private fun createEntries() {
        repeat(codeLength) {
            val entry = CodeEntry(context)

            entry.showText = showText
            entry.textSize = textSize
            // The content description uses the zero-based index, so the first entry is described
            // with "0".
            entry.contentDescription = context.getString(R.string.content_description_code_entry,
                    it.toString())
            // newDrawable().mutate() gives each entry its own drawable instance, so one entry's
            // state changes do not leak into the others.
            entry.codeStateListDrawable = entryBackground?.constantState?.newDrawable()?.mutate()

            // addView assigns default layout params, which is why width and height are set only
            // after the view is added.
            addView(entry)

            entry.layoutParams.width = entryWidth
            entry.layoutParams.height = entryHeight
            entry.setSize(innerWidth, innerHeight)

            entryViews.add(entry)
        }
    }

    /**
     * Concatenates every entry's text in order, including blank ones.
     */
    private fun getCode() = entryViews.fold("") { acc, codeEntry -> acc + codeEntry.text }

    /**
     * Clearing emits nothing on the code observable.
     */
    fun clearEntries() {
        entryViews.forEach { it.text = "" }
        position = 0
    }

    fun getCodeObservable(): Observable<String> {
        return codeSubject
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        repeat(codeLength) { index ->
            val entry = getChildAt(index)

            // For example, with entryWidth 100 and entrySpacing 40, index 2 gets 80 + 200 = 280
            // and spans paddingLeft+280 to paddingLeft+380.
            var additionalMargin = if (index > 0) (entrySpacing * index) else 0
            additionalMargin += entryWidth * index

            entry.layout(
                    paddingLeft + additionalMargin,
                    paddingTop,
                    paddingLeft + additionalMargin + entryWidth,
                    paddingTop + entryHeight
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The incoming measure specs are ignored: with 6 entries of width 100 and spacing 40, the
        // content width is 600 + 200 = 800 plus horizontal padding.
        val width = (entryWidth * codeLength) + (entrySpacing * (codeLength - 1))

        setMeasuredDimension(paddingLeft + width + paddingRight,
                entryHeight + paddingTop + paddingBottom)

        // Measure each of the entry views.
        val childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredHeight,
                MeasureSpec.EXACTLY)
        repeat(childCount) {
            val view = getChildAt(it)
            view.measure(width, childHeightMeasureSpec)
        }
    }

    /**
     * Because it clears first, an empty string just empties the field without emitting, and
     * characters past codeLength are dropped.
     */
    fun setCode(code: String) {
        clearEntries()
        for (char in code) {
            appendValue(char.toString(), true)
        }
    }

    fun setError(error: Boolean) {
        // When text is hidden, flagging an error also wipes the entries and resets position before
        // marking each entry.
        if (!showText && error) {
            clearEntries()
        }

        entryViews.forEach { it.error = error }
    }
}

package app

import park.princeton.R

/**
 * The attribute arrays the app's custom views read their XML attributes with: the declare-styleables
 * of res/values/attrs.xml, whose order gives the indexes the views use.
 */
object StyleableIds {
    @JvmField val ModuloStatusViews: IntArray = R.styleable.ModuloStatusViews
    @JvmField val CodeField: IntArray = R.styleable.CodeField
    @JvmField val feeView: IntArray = R.styleable.feeView
    @JvmField val paymentSelector: IntArray = R.styleable.paymentSelector
    @JvmField val alviBex: IntArray = R.styleable.alviBex
}

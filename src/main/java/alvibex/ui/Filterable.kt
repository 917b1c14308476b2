package alvibex.ui

/**
 * A list view that can narrow the items it shows to those matching a text.
 */
interface Filterable {
    /**
     * What counts as a match is up to the implementer; exactMatchOnly selects its stricter form.
     */
    fun filter(text: String, exactMatchOnly: Boolean)
}

package app.nav

/**
 * A screen shown inside a navigation flow that is closed, not stepped back, from its toolbar.
 */
interface NavigationChild

package app.nav

/**
 * A screen that is the root of a navigation flow; its toolbar closes the flow instead of going
 * back.
 */
interface NavigationRoot

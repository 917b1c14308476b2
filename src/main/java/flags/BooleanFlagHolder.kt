/*
 * Process-wide Boolean supplier; reading flagProvider before assignment throws
 * UninitializedPropertyAccessException.
 */
package flags

object BooleanFlagHolder {

    lateinit var flagProvider: () -> Boolean
}

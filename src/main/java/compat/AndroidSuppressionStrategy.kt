/*
 * Adds an exception as suppressed onto a cause. It calls Throwable.addSuppressed when the SDK
 * level, read by reflection, is at least 19, and otherwise hands off to the parent strategy.
 */
package compat

import platform.SuppressionStrategy

open class AndroidSuppressionStrategy : SuppressionStrategy() {

    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        // API level 19 (KitKat)
        if (isSdkAtLeast(19)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }

    /**
     * A null level counts as new enough, so the direct call is used. For example, level 18 against
     * api 19 gives false.
     */
    private fun isSdkAtLeast(api: Int) : Boolean = SdkVersion.sdkInt?.let{ involvedApi ->
        if (involvedApi < api) false else true
    } ?: true

    private object SdkVersion {
        @JvmField
        val sdkInt = run {
            val sdkInt = try {
                Class.forName("android.os.Build\$VERSION")
                    .getField("SDK_INT")
                    .get(null)
            } catch (e: Throwable) {
                null
            }
            if (sdkInt is Int && sdkInt > 0) sdkInt else null
        }
    }
}

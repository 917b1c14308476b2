/*
 * Resolves named files from a Context or under a parent File, and resolveFile may throw
 * IOException.
 */
package app.files

import android.content.Context
import java.io.File
import java.io.IOException

interface FileLocator {
    @Throws(IOException::class)
    fun resolveFile(context: Context, name: String): File
    fun resolveChild(parent: File, name: String): File
}

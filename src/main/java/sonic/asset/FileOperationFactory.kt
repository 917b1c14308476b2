/*
 * Chooses the asset source: files in storage when a file exists at the given path, otherwise the
 * raw resources bundled in the package.
 */
package sonic.asset

import android.content.Context
import android.util.Log
import java.io.File

/**
 * Factory class for creating SonicAsset objects based on file existence.
 */
class FileOperationFactory {
    companion object {
        fun create(fileName: String, context: Context): SonicAsset {
            // Only existence is checked, not whether the file is readable.
            return if (File(fileName).exists()) {
                Log.d("FileOperationFactory", "file exists")
                StorageSonicAsset(context)
            } else {
                Log.d("FileOperationFactory", "file doesnot exists")
                ResourceSonicAsset(context)
            }
        }
    }
}

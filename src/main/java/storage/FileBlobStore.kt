package storage

import android.content.Context

import app.files.FileLocator

import java.io.IOException


/**
 * [FileBlobStore] is responsible for storing binary data as files on disk.
 *
 */
class FileBlobStore(
    private val context: Context,
    private val fileHelper: FileLocator
) : BlobStore<ByteArray> {

    /**
     * @return ByteArray of data found on disk at the specified location. Returns an empty array if no
     * file was found.
     */
    @Throws(IOException::class)
    override fun read(relativeDir: String, fileName: String): ByteArray {
        // A missing file yields an empty array rather than an exception, so an empty result cannot
        // be told apart from an empty stored file.
        val file = fileHelper.resolveFile(context, relativeDir)
        val child = fileHelper.resolveChild(file, fileName)
        return if (!child.exists()) {
            ByteArray(0)
        } else {
            child.readBytes()
        }
    }

    /**
     * The directory is resolved through the same locator as read, so a write and a later read with
     * equal arguments reach the same file.
     */
    @Throws(IOException::class)
    override fun write(relativeDir: String, fileName: String, data: ByteArray) {
        val file = fileHelper.resolveFile(context, relativeDir)
        fileHelper.resolveChild(file, fileName).writeBytes(data)
    }
}

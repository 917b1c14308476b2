package storage

import java.io.IOException

/**
 * [BlobStore] provides a generic interface for storing arbitrary Blobs of data on disk.
 *
 */
interface BlobStore<T> {

    /**
     * Read a Blob of data based on a specified File Dir and File Name. Returns the data as a [T].
     */
    @Throws(IOException::class)
    fun read(relativeDir: String, fileName: String): T?

    /**
     * Write a Blob of data to persistent storage based on a specified File directory and File name.
     */
    @Throws(IOException::class)
    fun write(relativeDir: String, fileName: String, data: T)
}

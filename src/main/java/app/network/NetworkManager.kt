/*
 * Performs blocking HTTP calls and file downloads off the main thread. fetchAsync hands a GET to
 * performAsyncRequest, which runs performRequest on the IO dispatcher and then calls the Callback
 * on the Main dispatcher with either the body or an error text. performRequest sets up the
 * connection, writes an optional UTF-8 body, accepts only status 200 and reads the reply through
 * readStream. downloadFile is a separate suspend path that copies a URL's bytes into a file and
 * reports success as a Boolean.
 */
package app.network

import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object NetworkManager {

    // Callback interface for async result
    interface Callback {
        fun onSuccess(message: String)
        fun onError(error: String)
    }

    // Asynchronous request
    fun fetchAsync(url: String, callback: Callback) {
        performAsyncRequest(url, "GET", null, callback)
    }

    @Throws(IOException::class)
    private fun performRequest(urlString: String, method: String, body: String?): String {
        val url = URL(urlString)
        // Both branches give an HttpURLConnection, so the code below treats http and https alike;
        // another protocol such as ftp fails the cast with ClassCastException.
        val connection = if (url.protocol == "https") {
            url.openConnection() as HttpsURLConnection
        } else {
            url.openConnection() as HttpURLConnection
        }

        return try {
            connection.requestMethod = method
            // Timeouts are in milliseconds: 15 s to connect, 10 s waiting on each read.
            connection.connectTimeout = 15000
            connection.readTimeout = 10000

            if (body != null) {
                connection.doOutput = true
                val os = connection.outputStream
                val writer = BufferedWriter(OutputStreamWriter(os, "UTF-8"))
                writer.write(body)
                writer.flush()
                writer.close()
                os.close()
            }

            // Any other status, even 201 or 204, becomes an IOException, which performAsyncRequest
            // reports through onError.
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw IOException("HTTP Error: ${connection.responseCode}")
            }

            val inputStream = BufferedInputStream(connection.inputStream)
            val response = readStream(inputStream)
            inputStream.close()
            response
        } finally {
            // Runs on success and on every exception, so the connection is released either way.
            connection.disconnect()
        }
    }

    private fun performAsyncRequest(
        urlString: String,
        method: String,
        body: String?,
        callback: Callback
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val result = performRequest(urlString, method, body)
                withContext(Dispatchers.Main) {
                    callback.onSuccess(result)
                }
            } catch (e: Exception) {
                // Also catches an exception thrown by onSuccess itself, in which case onError
                // follows; the text passed is Error: plus the exception message.
                withContext(Dispatchers.Main) {
                    callback.onError("Error: ${e.message}")
                }
            }
        }
    }

    @Throws(IOException::class)
    private fun readStream(inputStream: InputStream): String {
        val reader = BufferedReader(InputStreamReader(inputStream, "UTF-8"))
        val response = StringBuilder()
        var line: String?
        while (reader.readLine().also { line = it } != null) {
            // readLine strips line terminators and nothing adds them back, so a reply of two
            // lines, a and b, comes back as ab.
            response.append(line)
        }
        reader.close()
        return response.toString()
    }



    /**
     * Returns true only after the input stream reaches its end; any exception prints its stack
     * trace and yields false, possibly leaving a partly written destFile.
     */
    suspend fun downloadFile(urlString: String, destFile: File): Boolean {
        return withContext(Dispatchers.IO) {
            return@withContext try {
                val url = URL(urlString)
                val urlConnection = url.openConnection()
                urlConnection.connect()

                val inputStream = urlConnection.getInputStream()
                val outputStream = FileOutputStream(destFile)

                val buffer = ByteArray(4096)
                var bytesRead: Int
                while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                    outputStream.write(buffer, 0, bytesRead)
                }

                outputStream.close()
                inputStream.close()
                true
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }
    }
}

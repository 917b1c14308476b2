/*
 * Posts analytics text to a given URL and reports the HTTP status. postToMixPanel gets a POST
 * connection from openConnection, which sets 15 s timeouts and also relaxes the calling thread's
 * StrictMode policy, then sends the body and either drains a 200 reply or logs the failure.
 */
package app.network

import android.os.StrictMode
import android.util.Log
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL

class ResponseChecker {

    companion object {

        private fun setJsonHeaders(conn: HttpURLConnection) {
            conn.setRequestProperty("Content-Type", "application/json")
            conn.doOutput = true
        }

        @Throws(IOException::class)
        fun openConnection(url: URL, httpMethod: String): HttpURLConnection {
            val conn = url.openConnection() as HttpURLConnection
            conn.readTimeout = 15000
            conn.connectTimeout = 15000
            conn.requestMethod = httpMethod
            // permitAll stays in force on the current thread after this returns, so later disk or
            // network work there is no longer flagged by StrictMode.
            val threadPolicy = StrictMode.ThreadPolicy.Builder().permitAll().build()
            StrictMode.setThreadPolicy(threadPolicy)
            return conn
        }

        fun postToMixPanel(mixPanelUrl: String, mixPanelRequestText: String): Int {
            // Remains 0 when an exception comes before the status is read, such as a malformed URL
            // or a refused connection.
            var responseCode = 0
            try {
                val mixPanelURL = URL(mixPanelUrl)
                val urlConnection = openConnection(mixPanelURL, "POST")
                setJsonHeaders(urlConnection)
                val os = urlConnection.outputStream
                val bufferedWriter = BufferedWriter(OutputStreamWriter(os, Charsets.UTF_8))
                // The body is the text prefixed with data=, sent under the JSON content type set
                // by setJsonHeaders.
                bufferedWriter.write("data=" + mixPanelRequestText)
                bufferedWriter.flush()
                bufferedWriter.close()
                os.close()
                responseCode = urlConnection.responseCode
                Log.v("MixPanelNetworkCalls", "MixPanel API result $responseCode")
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    val input = BufferedReader(InputStreamReader(urlConnection.inputStream))
                    // Reads the reply to its end and discards every line.
                    while (true) {
                        val inputLine = input.readLine() ?: break
                    }
                } else {
                    Log.e(
                        "MixPanelNetworkCalls",
                        "responseCode=$responseCode, responseMessage=${urlConnection.responseMessage}"
                    )
                }
            } catch (e: Exception) {
                // Errors are logged, not rethrown, so callers see only the returned code.
                Log.e("MixPanelNetworkCalls", "Error while syncing data to mix panel, error=" + e.message)
            }
            return responseCode
        }
    }
}

/*
 * Keeps one Context; the lint warning about static context leaks is suppressed here.
 */
package app.dialog

import android.annotation.SuppressLint
import android.content.Context

class ContextHolder(@SuppressLint("StaticFieldLeak") private val context: Context)

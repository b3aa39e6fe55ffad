/*
 * Runs a block on a SharedPreferences editor, then writes asynchronously with apply or, when
 * commit is true, synchronously with commit.
 */
package extensions

import android.annotation.SuppressLint
import android.content.SharedPreferences

@SuppressLint("ApplySharedPref")
inline fun SharedPreferences.editPreferences(commit: Boolean = false, action: SharedPreferences.Editor.() -> Unit) {
  val edit = edit()
  edit.action()
  if (commit) {
    edit.commit()
  } else {
    edit.apply()
  }
}

// View accessors of layout activity_authentication, in place of those the removed
// kotlin-android-extensions plugin generated: each looks the view up by its id.
package kotlinx.android.synthetic.main.activity_authentication

import android.app.Activity
import android.widget.ProgressBar
import com.nammachat.digagility.R

/**
 * Looked up again on every access, so read it only after setContentView has put a layout with this
 * id in place.
 */
val Activity.progressbar: ProgressBar
    get() = findViewById(R.id.progressbar)

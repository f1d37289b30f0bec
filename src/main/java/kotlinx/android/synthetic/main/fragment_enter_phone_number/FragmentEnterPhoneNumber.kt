// View accessors of layout fragment_enter_phone_number, in place of those the removed
// kotlin-android-extensions plugin generated: each looks the view up by its id in the fragment's view.
package kotlinx.android.synthetic.main.fragment_enter_phone_number

import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.hbb20.CountryCodePicker
import com.nammachat.digagility.R

/**
 * requireView throws IllegalStateException when the fragment has no view, so these accessors work
 * only between onCreateView and onDestroyView. Each access searches the view tree again.
 */
val Fragment.cp: CountryCodePicker
    get() = requireView().findViewById(R.id.cp)

val Fragment.et_number: EditText
    get() = requireView().findViewById(R.id.et_number)

val Fragment.btn_next: Button
    get() = requireView().findViewById(R.id.btn_next)

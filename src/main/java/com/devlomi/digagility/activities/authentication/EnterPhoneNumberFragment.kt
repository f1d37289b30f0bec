/*
 * Collects the phone number on the first sign-up screen and asks the hosting activity to send a
 * verification code. Tapping next builds the display number from the country picker and the
 * trimmed input, then asks the user to confirm it. On OK it checks connectivity and that the field
 * holds only digits. Only then does it call resendOtp on the listener and record the country name
 * code in AuthenticationActivity. disableInput and enableInput are called by the activity while a
 * send or sign-in is pending.
 */
package com.devlomi.digagility.activities.authentication

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.text.isDigitsOnly
import com.devlomi.digagility.utils.MyApp
import com.devlomi.digagility.utils.NetworkUtils
import com.devlomi.digagility.utils.UiMessenger
import com.nammachat.digagility.R
import kotlinx.android.synthetic.main.fragment_enter_phone_number.*

/**
 * A simple [Fragment] subclass.
 */
class EnterPhoneNumberFragment : BaseAuthFragment() {


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_enter_phone_number, container, false)


    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        cp.setDefaultCountryUsingNameCode("US")
        cp.setCcpClickable(true)
        btn_next.setOnClickListener {
            //proceed
            AuthenticationActivity.setAutoVerify(true)

            // The confirmation text and the send use the trimmed text, while the check on OK reads
            // the field as typed. So "5551234 " is shown trimmed but still fails the digits check.
            val trimmedNumber = et_number.text.toString().trim()
            val phone =
                cp.selectedCountryCodeWithPlus + trimmedNumber

            et_number.onEditorAction(EditorInfo.IME_ACTION_DONE)
            AlertDialog.Builder(requireActivity()).apply {
                setMessage(requireActivity().getString(R.string.enter_phone_confirmation_message,phone))
                setNegativeButton(
                    R.string.edit,
                    null
                )
                // Only OK validates and sends; Edit just closes the dialog and leaves the field
                // for correction.
                setPositiveButton(R.string.ok,
                    DialogInterface.OnClickListener { _, _ ->
                        //Validate phone number
                        val connected =
                            NetworkUtils.isConnected(MyApp.getAppContext())
                        // With no connection a message is shown and nothing is sent, so the
                        // loading state is never set.
                        if (!connected) {
                            //no internet
                            UiMessenger.showMessage(
                                requireActivity(),
                                requireActivity().getString(R.string.no_internet_connection)
                            )
                            return@OnClickListener
                        }

                        // isDigitsOnly returns true for empty text, so the separate empty check is
                        // what rejects a blank field.
                        val etNotEmpty = !TextUtils.isEmpty(et_number.text)
                        // For example, "555-1234" is rejected, while "5551234" passes and goes on
                        // to the send.
                        if (!etNotEmpty || !et_number.text.isDigitsOnly()) {
                            UiMessenger.showMessage(
                                requireActivity(),
                                requireActivity().getString(R.string.enter_correct_number)
                            )
                            return@OnClickListener
                        }

                        // If listener is null nothing is sent, but the country code below is still
                        // recorded. resendOtp gets the code directly, so the write order only
                        // matters for a later editPhoneNumber.
                        listener?.resendOtp(
                            trimmedNumber,
                            cp.selectedCountryNameCode
                        )

                        AuthenticationActivity.countryCode = cp.selectedCountryNameCode
                    })
            }.show()


        }
    }


    // Called from the activity's setLoading; the superclass runs first, then this screen's own
    // field and button are locked.
    override fun disableInput() {
        super.disableInput()
        et_number.isEnabled = false
        btn_next.isEnabled = false
    }

    override fun enableInput() {
        super.enableInput()
        et_number.isEnabled = true
        btn_next.isEnabled = true
    }


}

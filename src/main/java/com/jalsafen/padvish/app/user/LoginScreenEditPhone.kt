/*
 * Forwards the edit-phone-number click to the view model's onEditPhoneNumberClicked handler.
 */
package com.jalsafen.padvish.app.user

internal class LoginScreenEditPhone(private val viewModel: LoginViewModel) : () -> Unit {

    override fun invoke() {
        viewModel.onEditPhoneNumberClicked()
    }
}

/*
 * Forwards the submitted phone number to the view model's onLoginClicked handler.
 */
package com.jalsafen.padvish.app.user

internal class LoginScreenPhoneSubmit(private val viewModel: LoginViewModel) : (String) -> Unit {

    override fun invoke(it: String) {
        viewModel.onLoginClicked(it)
    }
}

/*
 * Forwards a resend request to the view model's onCodeResendClicked handler.
 */
package com.jalsafen.padvish.app.user

internal class LoginScreenCodeResend(private val viewModel: LoginViewModel) : () -> Unit {

    override fun invoke() {
        viewModel.onCodeResendClicked()
    }
}

/*
 * Forwards each entered code string to the view model's onCodeEntered handler.
 */
package com.jalsafen.padvish.app.user

internal class LoginScreenCodeEntered(private val viewModel: LoginViewModel) : (String) -> Unit {

    override fun invoke(it: String) {
        viewModel.onCodeEntered(it)
    }
}

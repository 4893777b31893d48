/*
 * Keys login content by the state's runtime class, so field-only changes keep one key.
 */
package com.jalsafen.padvish.app.user

internal object LoginScreenContentKey : (LoginViewModel.LoginUiState) -> Any {

    override fun invoke(it: LoginViewModel.LoginUiState): Any {
        return it::class
    }
}

/*
 * Runs a two-step phone login (enter a number, then a verification code) plus a guest login. It
 * publishes screen state through uiState and one-off events through effect. onLoginClicked sends
 * the number with the current smsToken and, on success, switches to code entry. onCodeEntered then
 * submits the code and emits Finish. The SMS token comes from the UI: the view model emits
 * RegenerateAppSpecificSmsToken and the UI answers through onSmsTokenCreated, which is why resend
 * and edit wait briefly before carrying on.
 */
package com.jalsafen.padvish.app.user

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import com.jalsafen.padvish.app.APMainApplication
import com.jalsafen.padvish.app.server.login.ResponseStatus
import com.jalsafen.padvish.utilities.NetworkStateRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class LoginViewModel(
    private val userRepository: UserRepository,
    private val networkStateRepository: NetworkStateRepository
) : ViewModel() {

    /**
     * Stays null until onSmsTokenCreated runs, and is passed as it stands to submitPhoneNumber, so
     * a number submitted before the UI reports a token is sent with null.
     */
    private var smsToken: String? = null

    private val _uiState = MutableStateFlow<LoginUiState>(LoginUiState.PhoneNumberEntryState())
    val uiState = _uiState.asStateFlow()

    /**
     * With replay = 0 an effect is delivered only to collectors subscribed when it is emitted,
     * so a screen that subscribes again does not receive a one-off event a second time.
     */
    private val _effect = MutableSharedFlow<LoginEffect>(replay = 0)
    val effect = _effect.asSharedFlow()

    fun onCodeEntered(verCode: String) {
        viewModelScope.launch {
            val currentUiState = _uiState.value
            // Codes entered outside code entry, for example after returning to phone number entry,
            // are dropped.
            if (currentUiState !is LoginUiState.VerCodeEntryState) return@launch
            // codeSent marks a request in flight; it is reset only on failure, because success
            // ends the screen through Finish.
            _uiState.emit(currentUiState.copy(codeSent = true))
            val result = userRepository.submitVerificationCode(currentUiState.phoneNumber, verCode.trim())
            if (result == UserRepository.SubmissionResult.Ok.INSTANCE) {
                _effect.emit(LoginEffect.Finish)
            } else {
                // For example, a ServerError whose status is InternalError becomes
                // ServerInternalError, and any other server status becomes ServerRejectedRequest.
                val errorType = when (result) {
                    is UserRepository.SubmissionResult.RequestFailed -> LoginUiState.VerCodeErrorType.FailedToReachServer
                    is UserRepository.SubmissionResult.ServerError -> {
                        if (result.status == ResponseStatus.InternalError) {
                            LoginUiState.VerCodeErrorType.ServerInternalError
                        } else {
                            LoginUiState.VerCodeErrorType.ServerRejectedRequest
                        }
                    }

                    else -> throw IllegalStateException()
                }
                // Built from the state read before the request, so the error replaces any earlier
                // one and codeSent goes back to false.
                _uiState.emit(currentUiState.copy(codeSent = false, codeError = errorType))
            }
        }
    }

    fun onCodeResendClicked() {
        viewModelScope.launch {
            if (!networkStateRepository.isNetworkConnected()) {
                _effect.emit(LoginEffect.ShowNetworkUnavailableDialog)
                return@launch
            }
            _effect.emit(LoginEffect.RegenerateAppSpecificSmsToken)
            // We do a delay here so that we are certain that the smsToken has been changed
            delay(200)

            val currentUiState = _uiState.value
            // Stops if the user left code entry during the delay.
            if (currentUiState !is LoginUiState.VerCodeEntryState) return@launch
            val result = userRepository.submitPhoneNumber(currentUiState.phoneNumber, smsToken)
            if (result == UserRepository.SubmissionResult.Ok.INSTANCE) {
                // Compares against the value read in the same call, so this acts as a plain set.
                // The new state comes from the state read before the request, which clears the
                // extracted code and error and restarts verificationCodeSentAt at the current
                // time. A failed resend leaves the state unchanged.
                while (true) {
                    val newState = currentUiState.copy(
                        extractedCode = null,
                        codeSent = false,
                        codeError = null,
                        verificationCodeSentAt = System.currentTimeMillis()
                    )
                    if (_uiState.compareAndSet(_uiState.value, newState)) {
                        break
                    }
                }
            }
        }
    }

    fun onEditPhoneNumberClicked() {
        viewModelScope.launch {
            // Ask the UI for a new sms token and give it time to arrive before going back to phone number entry
            _effect.emit(LoginEffect.RegenerateAppSpecificSmsToken)
            delay(200)
            _uiState.emit(
                LoginUiState.PhoneNumberEntryState()
            )
        }
    }

    fun onGuestLoginClicked() {
        viewModelScope.launch {
            userRepository.loginAsGuest()
            _effect.emit(LoginEffect.Finish)
        }
    }

    /**
     * Must be called while the state is PhoneNumberEntryState, since the casts below require it.
     */
    fun onLoginClicked(phoneNumber: String) {
        viewModelScope.launch {
            if (!networkStateRepository.isNetworkConnected()) {
                _effect.emit(LoginEffect.ShowNetworkUnavailableDialog)
                return@launch
            }
            // The loop retries whenever another coroutine changes the value between the read and
            // compareAndSet, so the submitted flag is never lost.
            while (true) {
                val oldVal = _uiState.value
                val newVal = (oldVal as LoginUiState.PhoneNumberEntryState).copy(phoneNumberSubmitted = true)
                if (_uiState.compareAndSet(oldVal, newVal)) {
                    break
                }
            }
            // The number is sent as given, untrimmed, together with whatever smsToken holds at
            // this moment.
            val result = userRepository.submitPhoneNumber(phoneNumber, smsToken)
            if (result == UserRepository.SubmissionResult.Ok.INSTANCE) {
                while (true) {
                    // Starts code entry with no extracted code, nothing sent, no error, and the
                    // send time set to now in epoch milliseconds.
                    val newState = LoginUiState.VerCodeEntryState(
                        phoneNumber,
                        null,
                        false,
                        null,
                        System.currentTimeMillis()
                    )
                    if (_uiState.compareAndSet(_uiState.value, newState)) {
                        break
                    }
                }
            } else {
                // On failure only the submitted flag is cleared, which lets the user try again; no
                // error is put into the state.
                while (true) {
                    val oldVal = _uiState.value
                    val newVal = (oldVal as LoginUiState.PhoneNumberEntryState).copy(phoneNumberSubmitted = false)
                    if (_uiState.compareAndSet(oldVal, newVal)) {
                        break
                    }
                }
            }
        }
    }

    fun onSmsTokenCreated(token: String) {
        viewModelScope.launch {
            // Assigned inside viewModelScope, so the write happens on the same dispatcher as the
            // coroutines that read it.
            smsToken = token
        }
    }

    fun onVerificationCodeExtractedFromSms(code: String) {
        viewModelScope.launch {
            while (true) {
                val oldState = _uiState.value
                // Any other state is written back unchanged, which makes the compareAndSet a
                // no-op.
                val newState = if (oldState is LoginUiState.VerCodeEntryState) {
                    oldState.copy(extractedCode = code)
                } else {
                    oldState
                }
                if (_uiState.compareAndSet(oldState, newState)) {
                    break
                }
            }
        }
    }

    sealed interface LoginUiState {
        data class PhoneNumberEntryState(
            val phoneNumberSubmitted: Boolean = false,
            val connectionIssue: String? = null
        ) : LoginUiState

        /**
         * verificationCodeSentAt holds System.currentTimeMillis from the last successful send of
         * the number.
         */
        data class VerCodeEntryState(
            val phoneNumber: String,
            val extractedCode: String? = null,
            val codeSent: Boolean = false,
            val codeError: VerCodeErrorType? = null,
            val verificationCodeSentAt: Long
        ) : LoginUiState

        enum class VerCodeErrorType {
            FailedToReachServer,
            ServerInternalError,
            ServerRejectedRequest
        }
    }

    /**
     * Delivered through effect; the UI must handle RegenerateAppSpecificSmsToken by calling
     * onSmsTokenCreated.
     */
    sealed interface LoginEffect {
        data object Finish : LoginEffect
        data object ShowNetworkUnavailableDialog : LoginEffect
        data object RegenerateAppSpecificSmsToken : LoginEffect
    }


    companion object {

        /**
         * Ignores modelClass and always builds a LoginViewModel. It needs the Application in
         * CreationExtras (checkNotNull throws IllegalStateException otherwise), and that
         * Application must be an APMainApplication for the cast to succeed.
         */
        val Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(
                modelClass: Class<T>,
                extras: CreationExtras
            ): T {
                val application = checkNotNull(extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY])
                val userRepository = (application as APMainApplication).userRepository
                val networkStateRepository = (application).networkStateRepository
                return LoginViewModel(userRepository, networkStateRepository) as T
            }
        }
    }

}

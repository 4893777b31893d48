/*
 * Runs sign-in by phone number and SMS verification code: the activity hosts a Compose screen and
 * connects platform SMS delivery to LoginViewModel. On creation it asks SmsManager for an
 * app-specific SMS token and passes it to the view model, then collects the view model's one-off
 * effects and sets the content. When an SMS carrying that token arrives, it comes back as a new
 * intent, and a standalone five-digit code found in it is forwarded to the view model. LoginScreen
 * reads uiState and fades between the phone-entry and code-entry segments, each of which reports
 * user actions back to the view model through callbacks.
 */
package com.jalsafen.padvish.app.user

import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Telephony
import android.telephony.SmsManager
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.lifecycle.coroutineScope
import com.jalsafen.padvish.app.APActivityDialogInternetDisconnect
import com.jalsafen.padvish.app.APActivityMain
import com.jalsafen.padvish.composeui.AppTheme
import com.jalsafen.padvish.composeui.CurvedShape
import com.jalsafen.padvish.composeui.PrimaryButton
import com.jalsafen.padvish.composeui.SecondaryButton
import com.jalsafen.padvish.utilities.NetworkStateRepository
import com.padvish.antivirus.R
import io.reactivex.Observable
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import java.util.Optional
import java.util.regex.Pattern

class LoginActivity : ComponentActivity() {
    /**
     * The viewModels delegate scopes the view model to this activity, so it and its state outlive
     * configuration-change recreation while onCreate runs again.
     */
    private val loginViewModel: LoginViewModel by viewModels { LoginViewModel.Factory }

    // Incoming SMS carrying the token is delivered back to this activity through onNewIntent.
    private fun generateSmsToken(): String? {
        // From API 31 the manager comes from a system-service lookup that may yield null; older
        // devices use the deprecated getDefault. Either null result returns null, and then no
        // token reaches the view model.
        val smsManager = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ContextCompat.getSystemService(this, SmsManager::class.java)
        } else {
            @Suppress("DEPRECATION")
            SmsManager.getDefault()
        } ?: return null

        // The explicit class plus FLAG_ACTIVITY_SINGLE_TOP means that, while this activity is on
        // top, the intent goes to onNewIntent on the existing instance instead of starting a new
        // one.
        val intent = Intent("com.jalsafen.padvish.user.VERIFICATION_SMS_RECEIVED")
            .setClass(this@LoginActivity, LoginActivity::class.java)
            .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)

        // The PendingIntent is mutable so the platform can add the received message to the intent
        // before sending it.
        val pendingIntent = PendingIntent.getActivity(
            this,
            9090,
            intent,
            PendingIntent.FLAG_MUTABLE,
        )

        // Returns the token string; an incoming SMS that contains it is handed to pendingIntent
        // rather than needing SMS read permission.
        return smsManager.createAppSpecificSmsToken(pendingIntent)
    }

    /**
     * Returns the first run of exactly five digits bounded by word breaks. For "Your code: 48213."
     * this gives "48213"; for "123456" it gives null, because no five-digit run has a boundary on
     * both sides.
     */
    private fun parseVerificationSms(message: String): String? {
        val matcher = verificationCodePattern.matcher(message)
        // group(0) is the whole match, which here is the five digits alone.
        return if (matcher.find()) matcher.group(0) else null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When the extra is absent this defaults to true, so a plain launch acts as a first login:
        // guest login is offered and Finish opens the main activity.
        val isFirstLogin =
            intent.getBooleanExtra("com.jalsafen.padvish.LoginActivity.first_login", true)

        // Both system bars are transparent, so the purple header draws behind the status bar; the
        // logo makes up for this with statusBarsPadding.
        enableEdgeToEdge(
            SystemBarStyle.dark(Color.Transparent.toArgb()),
            SystemBarStyle.light(Color.Transparent.toArgb(), Color.Transparent.toArgb())
        )

        // A token is requested on every onCreate, so an activity recreated after rotation gives
        // the view model a fresh token. If SmsManager is unavailable, nothing is passed.
        generateSmsToken()?.let { token ->
            loginViewModel.onSmsTokenCreated(token)
        }
        // lifecycle.coroutineScope is cancelled only when the activity is destroyed, so effects
        // are handled even while it is stopped. collectLatest would cancel a handler still running
        // when a new effect arrives, but every branch below returns without suspending.
        lifecycle.coroutineScope.launch {
            loginViewModel.effect.collectLatest { effect ->
                when (effect) {
                    LoginViewModel.LoginEffect.Finish -> {
                        // On a first login there is no earlier screen to return to, so the main
                        // activity is started before this one finishes; otherwise finishing
                        // returns to whatever launched login.
                        if (isFirstLogin) {
                            startActivity(Intent(this@LoginActivity, APActivityMain::class.java))
                            finish()
                        } else {
                            finish()
                        }
                    }

                    // The dialog activity opens on top and this activity stays alive, so the user
                    // comes back to the same login state.
                    LoginViewModel.LoginEffect.ShowNetworkUnavailableDialog -> {
                        startActivity(
                            Intent(
                                this@LoginActivity,
                                APActivityDialogInternetDisconnect::class.java
                            )
                        )
                    }

                    // The view model asks for a new token, and the one created here replaces the
                    // earlier one through the same callback used in onCreate.
                    LoginViewModel.LoginEffect.RegenerateAppSpecificSmsToken -> {
                        generateSmsToken()?.let { token ->
                            loginViewModel.onSmsTokenCreated(token)
                        }
                    }
                }
            }
        }


        // The content is set after the effect collector is launched, so any effect raised by the
        // screen's first interactions already has a collector.
        setContent {
            AppTheme {
                Surface {
                    LoginScreen(
                        viewModel = loginViewModel, isFirstLogin = isFirstLogin
                    )
                }
            }
        }
    }

    /**
     * Reaches this activity through the SINGLE_TOP pending intent created in generateSmsToken;
     * getMessagesFromIntent rebuilds the SMS parts from the intent's extras.
     */
    override fun onNewIntent(intent: Intent) {
        Telephony.Sms.Intents.getMessagesFromIntent(intent)?.let { messages ->
            if (messages.isNotEmpty()) {
                // Only the first message part is searched, so a code that appears only in a later
                // part of a multipart SMS is not picked up.
                val smsMessage = messages[0]
                // A missing body ends the handling silently, and the view model is not called.
                val body = smsMessage.messageBody ?: return@let
                // If the body has no standalone five-digit run, nothing is forwarded and the user
                // types the code by hand.
                parseVerificationSms(body)?.let { code ->
                    loginViewModel.onVerificationCodeExtractedFromSms(code)
                }
            }
        }
        // super is called after parsing, and on every intent, whether or not it carried an SMS.
        super.onNewIntent(intent)
    }

    companion object {
        /**
         * Compiled once for the class and shared by every parse; \b stops a match inside a longer
         * digit string.
         */
        private val verificationCodePattern = Pattern.compile("\\b\\d{5}\\b")
    }
}


// Placeholder repositories: every user call is unimplemented, the network is always reported as connected.
val dummyUserRepo = object : UserRepository {
    override fun getUserInfoRx(): Observable<Optional<UserInfo>> {
        TODO("Not yet implemented")
    }

    override fun clearUserInfo() {
        TODO("Not yet implemented")
    }

    override suspend fun loginAsGuest() {
        TODO("Not yet implemented")
    }

    override suspend fun submitPhoneNumber(phoneNumber: String, requestType: String): UserRepository.SubmissionResult {
        TODO("Not yet implemented")
    }

    override suspend fun submitVerificationCode(code: String, verificationCodeRequestType: String): UserRepository.SubmissionResult {
        TODO("Not yet implemented")
    }

}

val dummyNetworkRepo = object : NetworkStateRepository {
    override fun isNetworkConnected() = true
}

//region The Login screen

@Composable
fun LoginScreen(
    modifier: Modifier = Modifier,
    viewModel: LoginViewModel,
    isFirstLogin: Boolean,
) {
    // collectAsState recomposes the screen each time the view model emits a new uiState.
    val uiState by viewModel.uiState.collectAsState()

    // guest login is only offered on the first login
    val onGuestLoginClicked = if (isFirstLogin) viewModel::onGuestLoginClicked else null

    // imePadding shrinks the column while the keyboard is open, so the 0.4 and 0.6 weights share
    // the height that is left and the entry fields stay visible.
    Column(
        modifier
            .fillMaxSize()
            .imePadding()
    ) {
        // One shape instance is used for the background and clip of both header boxes, so their
        // outlines match exactly.
        val shape = CurvedShape()

        // the top part with the product logo
        Box(
            Modifier
                .weight(0.4f)
                .fillMaxWidth()
                .align(Alignment.CenterHorizontally)
                .background(Color(0xFFB071EB), shape)
                .clip(shape)
                .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
        ) {
            Box(
                Modifier
                    .fillMaxSize()
                    .background(Color(0xFF664485), shape)
                    .clip(shape)
            )
            // Because edge-to-edge lets the header run under the status bar, statusBarsPadding
            // moves the logo down below it.
            Image(
                painter = painterResource(R.drawable.ic_logo_title_w_antivirus),
                contentDescription = null,
                modifier = Modifier
                    .wrapContentSize()
                    .statusBarsPadding()
                    .align(Alignment.Center)
            )
        }

        // the bottom part: phone number entry or verification code entry
        AnimatedContent(
            targetState = uiState,
            modifier = Modifier
                .weight(0.6f)
                .fillMaxWidth(),
            transitionSpec = { fadeIn() togetherWith fadeOut() },
            label = "segment transition",
            contentKey = LoginScreenContentKey,
        ) { state ->
            when (state) {
                is LoginViewModel.LoginUiState.PhoneNumberEntryState -> PhoneNumberEntrySegment(
                    state.phoneNumberSubmitted,
                    LoginScreenPhoneSubmit(viewModel),
                    onGuestLoginClicked
                )

                is LoginViewModel.LoginUiState.VerCodeEntryState -> VerCodeEntrySegment(
                    state,
                    LoginScreenEditPhone(viewModel),
                    LoginScreenCodeEntered(viewModel),
                    LoginScreenCodeResend(viewModel)
                )

                else -> {}
            }
        }
    }
}

//endregion
@Composable
private fun PhoneNumberEntrySegment(
    submitted: Boolean,
    onLoginClicked: (String) -> Unit,
    onGuestLoginClicked: (() -> Unit)?
) {
    // The 36 dp top padding places the prompt below the curved header edge.
    Column(
        Modifier
            .fillMaxSize()
            .padding(top = 36.dp)
    ) {

//region Prompt for the phone number

        Text(
            text = stringResource(R.string.login_phone_number_entry_prompt),
            modifier = Modifier.fillMaxWidth()
                .padding(horizontal = 16.dp),
            fontSize = 13.sp
        )

        // Held only inside this composable, so the typed number is lost whenever this segment
        // leaves composition.
        var phoneNumberValue by remember { mutableStateOf("") }
        // a proper phone number has 11 digits and starts with "09"
        val isProperPhoneNumber by remember {
            // derivedStateOf recomputes only when phoneNumberValue changes. "09123456789" passes,
            // "0912345678" fails on length, and "08123456789" fails on the prefix.
            derivedStateOf {
                phoneNumberValue.length == 11
                        && phoneNumberValue.all { it.isDigit() }
                        && phoneNumberValue.startsWith("09")
            }
        }

        // the phone number entry box
        OutlinedTextField(
            value = phoneNumberValue,
            onValueChange = { if (it.length <= 11) phoneNumberValue = it },
            modifier = Modifier.fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            placeholder = { Text("09xxxxxxxxx") },
            supportingText = {
                if (!isProperPhoneNumber && phoneNumberValue.isNotEmpty())
                    Text(
                        text = stringResource(R.string.login_phone_number_entry_improper),
                        color = MaterialTheme.colorScheme.error
                    )
            },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Go
            ),
            keyboardActions = KeyboardActions(
                onGo = { if (isProperPhoneNumber) onLoginClicked(phoneNumberValue) }
            ),
            singleLine = true,
            shape = RoundedCornerShape(15.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedBorderColor = Color(0xFF664485),
                unfocusedBorderColor = Color(0xFFEBEBEB)
            )
        )

        Text(
            text = stringResource(R.string.login_phone_trial_explanation),
            modifier = Modifier.fillMaxWidth()
                .padding(top = 12.dp)
                .padding(horizontal = 16.dp),
            fontSize = 13.sp
        )

//endregion

        Spacer(Modifier.height(36.dp))

//region Login button, enabled once a proper phone number is entered

        PrimaryButton(
            onClick = { onLoginClicked(phoneNumberValue) },
            enabled = isProperPhoneNumber && !submitted,
            trailingIcon = {
                // a progress indicator replaces the text while the number is being submitted
                if (submitted)
                    CircularProgressIndicator(Modifier.size(24.dp))
            },
            text = if (submitted) null else stringResource(R.string.login_btn_login)
        )

//endregion

//region guest login button

        if (onGuestLoginClicked != null) {
            // Shown only when LoginScreen passed a callback, which it does only on a first login.
            SecondaryButton(
                modifier = Modifier.padding(top = 8.dp),
                onClick = { onGuestLoginClicked() },
                trailingIcon = rememberVectorPainter(Icons.AutoMirrored.Filled.ArrowForward),
                text = stringResource(R.string.login_btn_guest_login)
            )
        }

//endregion

    }
}

/**
 * Shows where the code was sent, a five-box code field and a resend countdown. A code found in an
 * SMS fills the field, and any time the text reaches five digits it is submitted through
 * onCodeEntered. Server errors from state.codeError turn the digits red and show a message, and
 * once the countdown ends a resend button appears that clears the field.
 */
@Composable
fun VerCodeEntrySegment(
    state: LoginViewModel.LoginUiState.VerCodeEntryState,
    onEditPhoneNumberClicked: () -> Unit,
    onCodeEntered: (String) -> Unit,
    onCodeResendClicked: () -> Unit
) {
    // Counts down from 100 seconds before resending is allowed; the value is remembered per
    // composition and reset by the effect below.
    var secondsLeftToResend by remember { mutableIntStateOf(100) }

//region Resend counter, restarted each time a code is sent

    LaunchedEffect(state.verificationCodeSentAt) {
        // The effect is keyed on verificationCodeSentAt, so each new send from the view model
        // cancels the running loop and restarts the count at 100.
        secondsLeftToResend = 100
        // Ticks once per delay, so 0 is reached after at least 100 seconds; at 0 the loop ends and
        // the resend button replaces the counter.
        while (secondsLeftToResend > 0) {
            delay(1.seconds)
            secondsLeftToResend -= 1
        }
    }

//endregion

    Column(
        Modifier
            .fillMaxSize()
            .padding(top = 36.dp)
    ) {

//region The phone number the code was sent to, and the button to edit it

        Text(
            text = stringResource(R.string.login_verification_code_sent_to, state.phoneNumber),
            modifier = Modifier.fillMaxWidth()
                .padding(horizontal = 16.dp),
            fontSize = 14.sp
        )

        // The icon-only button with zero content padding lines up with the text above it; the
        // click goes straight to the view model through onEditPhoneNumberClicked.
        TextButton(
            onClick = onEditPhoneNumberClicked,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
            contentPadding = PaddingValues(0.dp)
        ) {
            Icon(Icons.Filled.Edit, contentDescription = null)
        }

//endregion

        Spacer(Modifier.height(24.dp))

//region Here prompt the user to enter the code

        Text(
            text = stringResource(R.string.login_verification_number_entry_prompt),
            modifier = Modifier.fillMaxWidth()
                .padding(horizontal = 16.dp),
            fontSize = 15.sp
        )

        // A TextFieldValue rather than a String, so the cursor position can be set when a code is
        // filled in from an SMS.
        var verCodeValue by remember {
            mutableStateOf(TextFieldValue(""))
        }
        // this condition is only used to color the digits
        val verCodeHasError = state.codeError != null
        // fill in the code as soon as it's extracted
        val extractedCode = state.extractedCode
        // Keyed on the code itself, so the same extracted code arriving twice fills the field only
        // once. The cursor goes to offset 5, after the last digit, which fits because the SMS
        // pattern matches exactly five digits.
        LaunchedEffect(extractedCode) {
            if (extractedCode != null)
                verCodeValue = TextFieldValue(extractedCode, TextRange(5))
        }

        // submit the code once all 5 digits are entered
        LaunchedEffect(verCodeValue.text) {
            // Keyed on the text, so this runs once per distinct value. Filling from an SMS submits
            // right away, and deleting and retyping the last digit submits again.
            if (verCodeValue.text.length == 5)
                onCodeEntered(verCodeValue.text)
        }

        // The filter drops any edit with a non-digit or more than five characters, without
        // trimming it: pasting "123456" or "12a45" leaves the field unchanged. The field is
        // disabled while state.codeSent is true.
        BasicTextField(
            value = verCodeValue,
            onValueChange = { v ->
                if (v.text.all { it.isDigit() } && v.text.length <= 5)
                    verCodeValue = v
            },
            modifier = Modifier.fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(top = 12.dp, bottom = 8.dp),
            enabled = !state.codeSent,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.NumberPassword,
                imeAction = ImeAction.Done
            ),
            decorationBox = { innerTextField ->
                VerCodeTextFieldBoxDecoration(
                    innerTextField = innerTextField,
                    value = verCodeValue.text,
                    hasError = verCodeHasError
                )
            }
        )

//endregion

//region The error of the verification request, shown below the boxes

        val codeErrorMessageId = when (state.codeError) {
            // Because the when is used as a value it must be exhaustive; the three error types
            // plus null cover every case, so adding a new error type will not compile until it is
            // mapped here.
            LoginViewModel.LoginUiState.VerCodeErrorType.FailedToReachServer ->
                R.string.login_verification_error_failed_to_reach_server
            LoginViewModel.LoginUiState.VerCodeErrorType.ServerInternalError ->
                R.string.login_verification_error_internal_server_error
            LoginViewModel.LoginUiState.VerCodeErrorType.ServerRejectedRequest ->
                R.string.login_verification_error_request_rejected
            null -> null
        }
        // stringResource is called only when there is an id, because the no-error case has no
        // resource.
        val codeErrorMessage = if (codeErrorMessageId == null) null else stringResource(codeErrorMessageId)
        // The Text stays in the layout even with no error; an empty string still takes one line,
        // so the buttons below do not shift when an error appears.
        Text(
            text = codeErrorMessage ?: "",
            modifier = Modifier.padding(horizontal = 16.dp),
            color = Color.Red,
            fontSize = 14.sp
        )

//endregion

        Spacer(Modifier.height(24.dp))

//region The 're-send code' button appears when the counter reaches zero
        if (secondsLeftToResend <= 0) {
            // Clearing the text re-runs the submit effect, but with length 0 it submits nothing.
            // The counter restarts only once the view model updates verificationCodeSentAt.
            PrimaryButton(
                onClick = {
                    // when resending the code, clear the previously filled text
                    verCodeValue = TextFieldValue("", TextRange(0, 0))
                    onCodeResendClicked()
                },
                text = stringResource(R.string.login_verification_code_resend)
            )
        } else {
            // counter letting the user know when they can ask for the code again
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The refresh icon and the counter text are centred together in one row, with an 8
                // dp gap.
                Icon(
                    Icons.Filled.Refresh,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = colorResource(R.color.colorPurplePrimary)
                )
                Spacer(Modifier.width(8.dp))
                // The resource is formatted with the seconds left, so the text updates on every
                // tick; turning off font padding keeps the text vertically centred with the icon.
                Text(
                    text = stringResource(R.string.login_verification_resend_counter, secondsLeftToResend),
                    fontSize = 14.sp,
                    style = LocalTextStyle.current.copy(
                        platformStyle = PlatformTextStyle(includeFontPadding = false)
                    )
                )
            }
        }

//endregion

    }
}

// Draws the code as 5 bordered digit boxes; the inner text field itself is not placed.
@Composable
private fun VerCodeTextFieldBoxDecoration(
    innerTextField: @Composable () -> Unit,
    value: String,
    hasError: Boolean
) {
    // Left-to-right is forced, so under a right-to-left locale the first digit still sits in the
    // leftmost box.
    CompositionLocalProvider(
        LocalLayoutDirection provides LayoutDirection.Ltr
    ) {
        Row(
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // For value "123" the boxes show "1", "2", "3", "", "", and the box at index 3 gets
            // the highlighted border; with all five digits entered, no box is highlighted.
            repeat(5) {
                // the digit at the 'it' th index, or "" if it doesn't exist
                val numberCharIfExists = if (it >= value.length) "" else value[it].toString()
                // the box where the next digit goes gets a different border color
                val isTheLatestCodeDigit = value.length == it
                // Each box takes an equal weight of the row width; the border is drawn between the
                // outer horizontal padding and the inner vertical padding, and an error turns
                // every digit red.
                Text(
                    text = numberCharIfExists,
                    modifier = Modifier.weight(1f)
                        .padding(horizontal = 8.dp)
                        .border(
                            1.dp,
                            if (isTheLatestCodeDigit) Color(0xFF664485) else Color(0xFFEBEBEB),
                            RoundedCornerShape(15.dp)
                        )
                        .padding(vertical = 16.dp),
                    color = if (hasError) Color.Red else TextStyle.Default.color,
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        fontSize = 16.sp,
                        platformStyle = PlatformTextStyle(includeFontPadding = false)
                    )
                )
            }
        }
    }
}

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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.ContextCompat
import androidx.lifecycle.coroutineScope
import com.jalsafen.padvish.app.APActivityDialogInternetDisconnect
import com.jalsafen.padvish.app.APActivityMain
import com.jalsafen.padvish.composeui.AppTheme
import j0.w0_2
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import java.util.regex.Pattern

class LoginActivity : ComponentActivity() {
    private val loginViewModel: LoginViewModel by viewModels { LoginViewModel.Factory }

    // Incoming SMS carrying the token is delivered back to this activity through onNewIntent.
    private fun generateSmsToken(): String? {
        val smsManager = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ContextCompat.getSystemService(this, SmsManager::class.java)
        } else {
            @Suppress("DEPRECATION")
            SmsManager.getDefault()
        } ?: return null

        val intent = Intent("com.jalsafen.padvish.user.VERIFICATION_SMS_RECEIVED")
            .setClass(this@LoginActivity, LoginActivity::class.java)
            .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)

        val pendingIntent = PendingIntent.getActivity(
            this,
            9090,
            intent,
            PendingIntent.FLAG_MUTABLE,
        )

        // The system sends back the SMS that contains this token through pendingIntent, so the
        // code can be read without SMS read permission.
        return smsManager.createAppSpecificSmsToken(pendingIntent)
    }

    private fun parseVerificationSms(message: String): String? {
        val matcher = verificationCodePattern.matcher(message)
        // The first match wins, so an earlier standalone five-digit number would be taken as the
        // code.
        return if (matcher.find()) matcher.group(0) else null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra counts as a first login, so finishing opens the main screen.
        val isFirstLogin =
            intent.getBooleanExtra("com.jalsafen.padvish.LoginActivity.first_login", true)

        enableEdgeToEdge(
            SystemBarStyle.dark(Color.Transparent.toArgb()),
            SystemBarStyle.light(Color.Transparent.toArgb(), Color.Transparent.toArgb())
        )

        // This runs on every onCreate, including recreation, so each instance registers its own
        // token.
        generateSmsToken()?.let { token ->
            loginViewModel.onSmsTokenCreated(token)
        }
        lifecycle.coroutineScope.launch {
            loginViewModel.effect.collectLatest { effect ->
                when (effect) {
                    LoginViewModel.LoginEffect.Finish -> {
                        if (isFirstLogin) {
                            startActivity(Intent(this@LoginActivity, APActivityMain::class.java))
                            finish()
                        } else {
                            finish()
                        }
                    }

                    LoginViewModel.LoginEffect.ShowNetworkUnavailableDialog -> {
                        startActivity(
                            Intent(
                                this@LoginActivity,
                                APActivityDialogInternetDisconnect::class.java
                            )
                        )
                    }

                    LoginViewModel.LoginEffect.RegenerateAppSpecificSmsToken -> {
                        generateSmsToken()?.let { token ->
                            loginViewModel.onSmsTokenCreated(token)
                        }
                    }
                }
            }
        }


        setContent {
            AppTheme {
                w0_2.a {
                    LoginScreen(
                        viewModel = loginViewModel, isFirstLogin = isFirstLogin
                    )
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        Telephony.Sms.Intents.getMessagesFromIntent(intent)?.let { messages ->
            if (messages.isNotEmpty()) {
                // Only the first message part is searched; a code in a later part is ignored.
                val smsMessage = messages[0]
                val body = smsMessage.messageBody ?: return@let
                parseVerificationSms(body)?.let { code ->
                    loginViewModel.onVerificationCodeExtractedFromSms(code)
                }
            }
        }
        super.onNewIntent(intent)
    }

    companion object {
        /**
         * Matches exactly five digits standing alone: "code 12345." gives 12345, but "123456"
         * gives nothing because of the word boundaries.
         */
        private val verificationCodePattern = Pattern.compile("\\b\\d{5}\\b")
    }
}

package com.jalsafen.padvish.app.user

import android.content.Intent
import android.telephony.SmsManager
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.platform.app.InstrumentationRegistry
import com.jalsafen.padvish.SmsTokenShadow
import com.jalsafen.padvish.app.APActivityMain
import com.jalsafen.padvish.app.APMainApplication
import com.padvish.antivirus.R
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import standins.StandIns

@RunWith(RobolectricTestRunner::class)
// A phone-sized screen: on Robolectric's default one (470dp high) the guest button lies outside the screen.
@Config(shadows = [SmsTokenShadow::class], qualifiers = "w360dp-h800dp")
class LoginActivityTest {
    @get:Rule
    val rule = createAndroidComposeRule<LoginActivity>()

    private val app = RuntimeEnvironment.getApplication() as APMainApplication

    @Before
    fun startServers() = StandIns.start()

    @After
    fun stopServers() = StandIns.stop()

    private fun shows(id: Int, vararg args: Any) = rule.waitUntil(10_000) {
        rule.onAllNodesWithText(app.getString(id, *args)).fetchSemanticsNodes().isNotEmpty()
    }

    private fun assertFinishedToTheHomeScreen() {
        // waitForIdle runs the main looper, where the login's coroutine resumes after the request
        rule.waitUntil(10_000) { rule.waitForIdle(); shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(APActivityMain::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    // An SMS-DELIVER PDU as the phone receives it: no SMSC, sender 1234, UCS-2 text.
    private fun deliverPdu(text: String): ByteArray {
        val ud = text.toByteArray(Charsets.UTF_16BE)
        return byteArrayOf(0, 0x04, 4, 0x81.toByte(), 0x21, 0x43, 0, 0x08, 0x62, 0x21, 0x71, 0x21, 0, 0, 0, ud.size.toByte()) + ud
    }

    @Test
    fun phoneNumberGetsATextedCodeAndTheRightCodeLogsIn() {
        val login = app.getString(R.string.login_btn_login)
        rule.onNode(hasSetTextAction()).performTextInput("0935123456")
        rule.onNodeWithText(login).assertIsNotEnabled()
        rule.onNode(hasSetTextAction()).performTextInput("7")
        rule.onNodeWithText(login).assertIsEnabled().performClick()
        shows(R.string.login_verification_code_sent_to, "09351234567")

        // the stand-in's SMS: "phone: code token"
        val sms = File(StandIns.DIR, "sms.txt").readLines().last { it.startsWith("09351234567: ") }.split(" ")
        val (code, token) = sms[1] to sms[2]
        rule.onNode(hasSetTextAction()).performTextInput((if (code[0] == '9') "0" else "9") + code.substring(1))
        shows(R.string.login_verification_error_request_rejected)
        assertFalse(app.userRepository.userInfoRx.blockingFirst().isPresent)

        // Android sends the token's PendingIntent with the SMS, and the activity gets it in onNewIntent.
        val smsManager = rule.activity.getSystemService(SmsManager::class.java)
        Shadow.extract<SmsTokenShadow>(smsManager).pendingIntentFor(token)
            .send(app, 0, Intent().putExtra("pdus", arrayOf<Any>(deliverPdu("Code $code $token"))).putExtra("format", "3gpp"))
        val delivered = shadowOf(app).nextStartedActivity
        rule.runOnUiThread { InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(rule.activity, delivered) }
        assertFinishedToTheHomeScreen()
        val user = app.userRepository.userInfoRx.blockingFirst().get()
        // a full session: phone number, GUID and login time stored
        assertEquals("09351234567" to false, user.phoneNumber to user.isGuest)
    }

    @Test
    fun guestLoginStoresAGuest() {
        rule.onNodeWithText(app.getString(R.string.login_btn_guest_login)).performClick()
        assertFinishedToTheHomeScreen()
        // the guest's login time is written in the background
        rule.waitUntil(10_000) { app.userRepository.userInfoRx.blockingFirst().isPresent }
        assertTrue(app.userRepository.userInfoRx.blockingFirst().get().isGuest)
    }
}

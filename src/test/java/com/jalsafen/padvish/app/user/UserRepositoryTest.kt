package com.jalsafen.padvish.app.user

import com.jalsafen.padvish.app.server.login.LoginApi
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.Optional

@RunWith(RobolectricTestRunner::class)
class UserRepositoryTest {

    // The login server's answer to a verified code, given without a network.
    private val verified = Interceptor { chain ->
        Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
            .body("""{"status":"1200","result":{"verification":true,"GUID":"guid-1"}}""".toResponseBody("application/json".toMediaType()))
            .build()
    }

    private val loginApi = Retrofit.Builder()
        .baseUrl("https://androidapi.product.example")
        .addConverterFactory(GsonConverterFactory.create())
        .client(OkHttpClient.Builder().addInterceptor(verified).build())
        .build()
        .create(LoginApi::class.java)

    @Test
    fun verifiedUserIsReadBackThroughANewStore() {
        val context = RuntimeEnvironment.getApplication()
        val result = runBlocking {
            UserRepositoryImpl(loginApi, UserInfoStore(context)).submitVerificationCode("09120000000", "1234")
        }
        assertEquals(UserRepository.SubmissionResult.Ok.INSTANCE, result)

        val user = UserRepositoryImpl(loginApi, UserInfoStore(context)).getUserInfoRx().blockingFirst().get()
        assertEquals(UserInfo(false, "09120000000", "guid-1", user.loginTimestamp), user)
    }

    @Test
    fun subscriberIsToldOfAUserWhoSignsInLater() {
        val store = UserInfoStore(RuntimeEnvironment.getApplication())
        val observer = UserRepositoryImpl(loginApi, store).getUserInfoRx().test()
        observer.awaitCount(1)
        assertEquals(listOf(Optional.empty<UserInfo>()), observer.values())

        store.setUserInfo("09120000000", "guid-1", 1000L)
        val user = Optional.of(UserInfo(false, "09120000000", "guid-1", 1000L))
        for (i in 0 until 250) {
            if (user in observer.values()) break
            Thread.sleep(20)
        }
        assertTrue(observer.values().toString(), user in observer.values())
        observer.dispose()
    }
}

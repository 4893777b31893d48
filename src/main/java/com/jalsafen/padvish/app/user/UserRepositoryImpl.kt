/*
 * Bridges a LoginApi and a UserInfoStore: registration calls go to the server, a verified result
 * is written to the store, and the store's three values are merged into a single UserInfo stream,
 * also offered as an RxJava 2 Observable. Work runs on the repository's own coroutine scope,
 * IO-backed by default. clearUserInfo and loginAsGuest only launch their store writes and return
 * without waiting, while both submit methods await their result. Registration takes two calls in
 * order: submitPhoneNumber, then submitVerificationCode, and only the second stores anything.
 */
package com.jalsafen.padvish.app.user

import com.jalsafen.padvish.app.server.login.LoginApi
import com.jalsafen.padvish.app.server.login.RegistrationRequest
import com.jalsafen.padvish.app.server.login.ResponseStatus
import com.jalsafen.padvish.app.user.UserRepository.SubmissionResult
import io.reactivex.Observable
import java.util.Optional
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asObservable

/**
 * JvmOverloads lets Java callers omit the scope and get the default one.
 */
class UserRepositoryImpl @JvmOverloads constructor(
    private val loginApi: LoginApi,
    private val userDataStore: UserInfoStore,
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.IO + Job()),
) : UserRepository {

    override fun clearUserInfo() {
        coroutineScope.launch {
            userDataStore.clearUserInfo()
        }
    }

    fun getUserInfo(): Flow<UserInfo?> {
        // combine emits nothing until all three flows have emitted once, then re-emits on any
        // change. For example, phone null, timestamp 1000 and guid null give the guest
        // UserInfo(true, null, null, 1000).
        return combine(
            userDataStore.userPhoneNumber(),
            userDataStore.userLoginTimestamp(),
            userDataStore.userGuid(),
        ) { phone, loginTimestamp, guid ->
            when {
                // All three values present means a registered user, so the first flag is false.
                phone != null && loginTimestamp != null && guid != null -> UserInfo(
                    false,
                    phone,
                    guid,
                    loginTimestamp,
                )
                // Only a login timestamp means a guest session
                loginTimestamp != null -> UserInfo(
                    true,
                    null,
                    null,
                    loginTimestamp,
                )
                else -> null
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Optional is used because an RxJava 2 Observable cannot emit null, so "no user" becomes an
     * empty Optional.
     */
    override fun getUserInfoRx(): Observable<java.util.Optional<UserInfo>> =
        getUserInfo().map { Optional.ofNullable(it) }.asObservable(Dispatchers.IO)

    override suspend fun loginAsGuest() {
        // The launch is not joined, so this returns before the timestamp is stored and the guest
        // state appears later through getUserInfo.
        coroutineScope.launch {
            userDataStore.setLoginTimestamp(System.currentTimeMillis())
        }
    }

    override suspend fun submitPhoneNumber(phoneNo: String, smsToken: String): SubmissionResult {
        return coroutineScope.async {
            try {
                // This is the first step, with an empty code and the SMS token, and it stores
                // nothing.
                val req = RegistrationRequest(phoneNo, "", smsToken)
                val resp = loginApi.register(req)

                if (resp.isSuccessful) {
                    SubmissionResult.Ok.INSTANCE
                } else {
                    // The body's status is passed on, or null when there is no body.
                    SubmissionResult.ServerError(resp.body()?.status)
                }
            } catch (e: Exception) {
                e.toString()
                // Exceptions come back as RequestFailed instead of being thrown to the caller.
                SubmissionResult.RequestFailed(e)
            }
        }.await()
    }

    override suspend fun submitVerificationCode(
        phoneNo: String,
        verificationCode: String,
    ): SubmissionResult {
        return coroutineScope.async {
            try {
                // This is the second step, with the code and no SMS token.
                val req = RegistrationRequest(phoneNo, verificationCode, null)
                val resp = loginApi.register(req)
                val jsonResp = resp.body()

                if (resp.isSuccessful && jsonResp?.status == ResponseStatus.Ok) {
                    // An HTTP success with status Ok still returns ServerError(null) unless
                    // verification is true and guid is present. The takeIf check ensures guid is
                    // not null for the later guid!!.
                    jsonResp.result?.takeIf { result ->
                        result.verification == true && result.guid != null
                    }?.also { result ->
                        userDataStore.setUserInfo(
                            phoneNo = phoneNo,
                            guid = result.guid!!,
                            timestamp = System.currentTimeMillis(),
                        )
                    } ?: return@async SubmissionResult.ServerError(null)

                    SubmissionResult.Ok.INSTANCE
                } else {
                    SubmissionResult.ServerError(jsonResp?.status)
                }
            } catch (e: Exception) {
                e.toString()
                SubmissionResult.RequestFailed(e)
            }
        }.await()
    }
}

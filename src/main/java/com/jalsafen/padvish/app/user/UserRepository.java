/*
 * Declares the user-account contract: a reactive stream of optional user info, a way to clear it,
 * and phone-number, verification-code and guest logins that take a Kotlin Continuation and so are
 * called as suspending functions. The phone and code submissions end with a SubmissionResult. That
 * result is one of three value types: a request failure carrying its Throwable, a server error
 * carrying a response status, or the Ok singleton.
 */
package com.jalsafen.padvish.app.user;

import com.jalsafen.padvish.app.server.login.ResponseStatus;

import java.util.Optional;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Observable;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public interface UserRepository {

	Observable<Optional<UserInfo>> getUserInfoRx();

	void clearUserInfo();

	/**
	 * Seen from Java, a suspending call returns either its result or the coroutine suspension
	 * marker, and the result then arrives through cont.
	 */
	Object submitPhoneNumber(
			String code,
			String mobileNumber,
			Continuation<? super SubmissionResult> cont);

	Object submitVerificationCode(
			String mobileNumber,
			String pin,
			Continuation<? super SubmissionResult> cont);

	Object loginAsGuest(
			Continuation<? super Unit> continuation);


	interface SubmissionResult {

		final class RequestFailed implements SubmissionResult {

			private final Throwable e;

			/**
			 * A null throwable is rejected here, so hashCode can call e.hashCode() without a null
			 * check.
			 */
			public RequestFailed(Throwable e) {
				Intrinsics.checkNotNullParameter(e, "e");
				this.e = e;
			}

			@Override
			public boolean equals(Object o) {
				if (this == o) return true;
				if (!(o instanceof RequestFailed)) return false;

				RequestFailed that = (RequestFailed) o;

				if (!Intrinsics.areEqual(e, that.e)) return false;

				return true;
			}

			@Override
			public int hashCode() {
				return e.hashCode();
			}

			@Override
			public String toString() {
				return "RequestFailed(e=" + e + ")";
			}
		}

		final class ServerError implements SubmissionResult {

			private final ResponseStatus status;

			public ServerError(ResponseStatus status) {
				this.status = status;
			}

			@Override
			public boolean equals(Object o) {
				if (this == o) return true;
				if (!(o instanceof ServerError)) return false;

				ServerError that = (ServerError) o;

				// Statuses are compared by identity, and hashCode maps a null status to 0, so two
				// null-status errors are equal and have equal hashes.
				return status == that.status;
			}

			@Override
			public int hashCode() {
				return status != null ? status.hashCode() : 0;
			}

			@Override
			public String toString() {
				return "ServerError(status=" + status + ")";
			}


			public final ResponseStatus getStatus() {
				return this.status;
			}
		}


		final class Ok implements SubmissionResult {

			/**
			 * Ok carries no state, and the private constructor keeps this field the way to obtain
			 * one; equals accepts any Ok.
			 */
			public static final SubmissionResult.Ok INSTANCE = new SubmissionResult.Ok();

			@Override
			public boolean equals(Object o) {
				if (this == o) return true;
				if (!(o instanceof Ok)) return false;


				return true;
			}

			@Override
			public int hashCode() {
				return -2138333266;
			}

			@Override
			public String toString() {
				return "Ok";
			}

			private Ok() {
			}
		}
	}
}

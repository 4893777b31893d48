/*
 * Calls VerCodeEntrySegment with a fixed VerCodeEntryState holding a sample phone number string,
 * error type FailedToReachServer and the current time, plus the three do-nothing callbacks $7$1,
 * $7$2 and $7$3. It uses the same early-return check as the other singletons and is stored as
 * lambda_7, which ComposableSingletons$LoginActivityKt$8 passes to w0_2.a.
 */
package com.jalsafen.padvish.app.user;

import ec.e_2;

import fc.k_2;

import m0.l_2;
import m0.p_2;

import sb.n_2;

final class ComposableSingletons$LoginActivityKt$7 extends k_2 implements e_2 {
    public static final ComposableSingletons$LoginActivityKt$7 INSTANCE = new ComposableSingletons$LoginActivityKt$7();

    public ComposableSingletons$LoginActivityKt$7() {
        super(2);
    }

    @Override // ec.e_2
    public Object invoke(Object composer, Object changed) {
        invoke((l_2) composer, ((Number) changed).intValue());
        return n_2.a;
    }

    public final void invoke(l_2 composer, int i) {
        if ((i & 11) == 2) {
            p_2 composerImpl = (p_2) composer;
            if (composerImpl.z()) {
                composerImpl.N();
                return;
            }
        }
        // System.currentTimeMillis() is read on every call, so each state built here carries a new
        // time.
        LoginActivityKt.VerCodeEntrySegment(new LoginViewModel.LoginUiState.VerCodeEntryState("09123456789", null, false, LoginViewModel.LoginUiState.VerCodeErrorType.FailedToReachServer, System.currentTimeMillis(), 6, null), ComposableSingletons$LoginActivityKt$7$1.INSTANCE, ComposableSingletons$LoginActivityKt$7$2.INSTANCE, ComposableSingletons$LoginActivityKt$7$3.INSTANCE, composer, 3504);
    }
}

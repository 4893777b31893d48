/*
 * Same as ComposableSingletons$LoginActivityKt$3 except that LoginScreen receives false as its
 * third argument. It is stored as lambda_5, which ComposableSingletons$LoginActivityKt$6 passes to
 * w0_2.a, with a new LoginViewModel built from the dummy repositories on each call that passes the
 * check.
 */
package com.jalsafen.padvish.app.user;

import ec.e_2;

import fc.k_2;

import m0.l_2;
import m0.p_2;

import sb.n_2;

final class ComposableSingletons$LoginActivityKt$5 extends k_2 implements e_2 {
    public static final ComposableSingletons$LoginActivityKt$5 INSTANCE = new ComposableSingletons$LoginActivityKt$5();

    public ComposableSingletons$LoginActivityKt$5() {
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
        LoginActivityKt.LoginScreen(null, new LoginViewModel(LoginActivityKt.dummyUserRepo, LoginActivityKt.dummyNetworkRepo), false, composer, 448, 1);
    }
}

/*
 * Passes lambda_5, which runs ComposableSingletons$LoginActivityKt$5 and so LoginScreen with
 * false, to w0_2.a together with the composer, after the same early-return check as the other
 * singletons.
 */
package com.jalsafen.padvish.app.user;

import ec.e_2;

import fc.k_2;

import j0.w0_2;

import m0.l_2;
import m0.p_2;

import sb.n_2;

final class ComposableSingletons$LoginActivityKt$6 extends k_2 implements e_2 {
    public static final ComposableSingletons$LoginActivityKt$6 INSTANCE = new ComposableSingletons$LoginActivityKt$6();

    public ComposableSingletons$LoginActivityKt$6() {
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
        // Reaching INSTANCE runs the static block that sets lambda_5 before this getter reads it.
        w0_2.a(ComposableSingletons$LoginActivityKt.INSTANCE.getLambda_5$app_jalsafenRelease(), composer);
    }
}

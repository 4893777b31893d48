/*
 * Singleton two-argument function that passes the phone-number entry hint string to e1_2.b along
 * with the composer, unless the bit test on its int argument passes and composerImpl.z() returns
 * true, in which case it calls N() and returns first.
 */
package com.jalsafen.padvish.app.user;

import com.padvish.antivirus.R;

import ec.e_2;

import f1.u_2;

import fc.k_2;

import j0.e1_2;

import m0.l_2;
import m0.p_2;

import sb.n_2;

import z7.a_2;

final class ComposableSingletons$LoginActivityKt$1 extends k_2 implements e_2 {
    public static final ComposableSingletons$LoginActivityKt$1 INSTANCE = new ComposableSingletons$LoginActivityKt$1();

    public ComposableSingletons$LoginActivityKt$1() {
        super(2);
    }

    @Override // ec.e_2
    public Object invoke(Object composer, Object changed) {
        invoke((l_2) composer, ((Number) changed).intValue());
        return n_2.a;
    }

    public final void invoke(l_2 composer, int i) {
        // Mask 11 keeps bits 0, 1 and 3, so 2 and 6 pass while 3 and 10 fail and always reach the
        // text call.
        if ((i & 11) == 2) {
            p_2 composerImpl = (p_2) composer;
            if (composerImpl.z()) {
                composerImpl.N();
                return;
            }
        }
        String hint = a_2.E1(R.string.login_phone_number_entry_hint, composer);
        int colorConstant = u_2.g;
        e1_2.b(hint, null, -25997252359094272L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 384, 0, 131066);
    }
}

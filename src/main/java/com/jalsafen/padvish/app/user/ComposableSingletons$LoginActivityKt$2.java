/*
 * Three-argument singleton that calls q_2.b with an icon vector, then a_2.b, then e1_2.b with the
 * edit-phone-number label, after the same early-return check as the other singletons. The vector
 * named "Filled.Edit" is built on the first call and cached in the static field l.f_2.i, so later
 * calls reuse it instead of building the path again.
 */
package com.jalsafen.padvish.app.user;

import androidx.compose.foundation.layout.a_2;

import b6.c_2;

import app.ipc.d_2;

import com.padvish.antivirus.R;

import ec.f_2;

import f1.q0_2;
import f1.u_2;

import fc.k_2;

import j0.e1_2;
import j0.q_2;

import java.util.ArrayList;

import l1.e_2;
import l1.g0;
import l1.i_2;
import l1.z_2;

import m0.l_2;
import m0.p_2;

import sb.n_2;

import u9.r_2;

import y.n0_2;

final class ComposableSingletons$LoginActivityKt$2 extends k_2 implements f_2 {
    public static final ComposableSingletons$LoginActivityKt$2 INSTANCE = new ComposableSingletons$LoginActivityKt$2();

    public ComposableSingletons$LoginActivityKt$2() {
        super(3);
    }

    @Override // ec.f_2
    public Object invoke(Object scope, Object composer, Object changed) {
        invoke((n0_2) scope, (l_2) composer, ((Number) changed).intValue());
        return n_2.a;
    }

    public final void invoke(n0_2 $this$TextButton, l_2 composer, int i) {
        d_2.s($this$TextButton, "$this$TextButton");
        // Mask 81 keeps bits 0, 4 and 6, so 16 passes while 17 and 80 fail.
        if ((i & 81) == 16) {
            p_2 composerImpl = (p_2) composer;
            if (composerImpl.z()) {
                composerImpl.N();
                return;
            }
        }
        l1.f_2 editIcon = l.f_2.i;
        // Null only until the end of this block stores the built vector, so the path nodes below
        // are created once.
        if (editIcon == null) {
            e_2 builder = new e_2("Filled.Edit", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
            int vectorConstant = g0.a;
            int colorConstant = u_2.g;
            q0_2 fill = new q0_2(-72057594037927936L);
            c_2 pathBuilder = new c_2(6);
            // Two subpaths are added to pathBuilder.p, each ended by the shared node i_2.c: the
            // first begins with A(3.0f, 17.25f), the second with A(20.71f, 7.04f).
            pathBuilder.A(3.0f, 17.25f);
            ((ArrayList) pathBuilder.p).add(new z_2(21.0f));
            pathBuilder.x(3.75f);
            pathBuilder.y(17.81f, 9.94f);
            pathBuilder.z(-3.75f, -3.75f);
            pathBuilder.y(3.0f, 17.25f);
            ArrayList nodes = (ArrayList) pathBuilder.p;
            i_2 close = i_2.c;
            nodes.add(close);
            pathBuilder.A(20.71f, 7.04f);
            pathBuilder.s(0.39f, -0.39f, 0.39f, -1.02f, 0.0f, -1.41f);
            pathBuilder.z(-2.34f, -2.34f);
            pathBuilder.s(-0.39f, -0.39f, -1.02f, -0.39f, -1.41f, 0.0f);
            pathBuilder.z(-1.83f, 1.83f);
            pathBuilder.z(3.75f, 3.75f);
            pathBuilder.z(1.83f, -1.83f);
            ((ArrayList) pathBuilder.p).add(close);
            // The collected nodes and the fill go to e_2.c, and the result of builder.d() is what
            // gets cached and drawn.
            e_2.c(builder, (ArrayList) pathBuilder.p, fill);
            editIcon = builder.d();
            l.f_2.i = editIcon;
        }
        // Icon, then a_2.b with c_2.l(4), then the label, in this order.
        q_2.b(editIcon, null, null, 0L, composer, 48, 12);
        a_2.b(androidx.compose.foundation.layout.c_2.l(4), composer);
        e1_2.b(z7.a_2.E1(R.string.login_btn_edit_phone_number, composer), null, 0L, r_2.C(14), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131062);
    }
}

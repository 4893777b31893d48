/*
 * One-argument singleton that casts its argument to String, so any other type throws
 * ClassCastException, calls d_2.s(it, "it") and does nothing else; it is the third argument to
 * VerCodeEntrySegment.
 */
package com.jalsafen.padvish.app.user;

import app.ipc.d_2;

import ec.c_2;

import fc.k_2;

import sb.n_2;

final class ComposableSingletons$LoginActivityKt$7$2 extends k_2 implements c_2 {
    public static final ComposableSingletons$LoginActivityKt$7$2 INSTANCE = new ComposableSingletons$LoginActivityKt$7$2();

    public ComposableSingletons$LoginActivityKt$7$2() {
        super(1);
    }

    @Override // ec.c_2
    public Object invoke(Object it) {
        invoke((String) it);
        return n_2.a;
    }

    public final void invoke(String it) {
        d_2.s(it, "it");
    }
}

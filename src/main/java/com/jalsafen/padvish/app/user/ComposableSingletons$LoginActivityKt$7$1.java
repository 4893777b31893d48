/*
 * Zero-argument singleton that does nothing and returns n_2.a;
 * ComposableSingletons$LoginActivityKt$7 passes it as the second argument to VerCodeEntrySegment,
 * so calls through it have no effect.
 */
package com.jalsafen.padvish.app.user;

import ec.a_2;

import fc.k_2;

import sb.n_2;

final class ComposableSingletons$LoginActivityKt$7$1 extends k_2 implements a_2 {
    public static final ComposableSingletons$LoginActivityKt$7$1 INSTANCE = new ComposableSingletons$LoginActivityKt$7$1();

    public ComposableSingletons$LoginActivityKt$7$1() {
        super(0);
    }

    @Override // ec.a_2
    public Object invoke() {
        invokeUnit();
        return n_2.a;
    }

    public final void invokeUnit() {
    }
}

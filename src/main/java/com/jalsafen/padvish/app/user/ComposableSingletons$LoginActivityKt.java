/*
 * Holds eight static function objects, each a b_2 built once in the static block from an int key,
 * one of the singletons $1 through $8 and false. Getters exist only for lambda_1, lambda_2,
 * lambda_3, lambda_5 and lambda_7; the classes $4, $6 and $8 read lambda_3, lambda_5 and lambda_7
 * through INSTANCE. The fields are public, static and not final, so any code can replace them, and
 * each getter returns whatever is stored at the time of the call.
 */
package com.jalsafen.padvish.app.user;

import ec.e_2;
import ec.f_2;

import u0.b_2;
import u0.c_2;

public final class ComposableSingletons$LoginActivityKt {
    /**
     * Declared before the static block, so INSTANCE already exists when the block runs, and the
     * instance getters are reached through it.
     */
    public static final ComposableSingletons$LoginActivityKt INSTANCE = new ComposableSingletons$LoginActivityKt();

    public static e_2 lambda_1;

    public static f_2 lambda_2;

    public static e_2 lambda_3;

    public static e_2 lambda_4;

    public static e_2 lambda_5;

    public static e_2 lambda_6;

    public static e_2 lambda_7;

    public static e_2 lambda_8;

    static {
        Object lambdaMarker = c_2.a;
        // Each key is a distinct constant paired with exactly one singleton; changing a pairing
        // changes what the matching getter returns.
        lambda_1 = new b_2(-1794253698, ComposableSingletons$LoginActivityKt$1.INSTANCE, false);
        lambda_2 = new b_2(-1926531058, ComposableSingletons$LoginActivityKt$2.INSTANCE, false);
        lambda_3 = new b_2(172684616, ComposableSingletons$LoginActivityKt$3.INSTANCE, false);
        lambda_4 = new b_2(-611605715, ComposableSingletons$LoginActivityKt$4.INSTANCE, false);
        lambda_5 = new b_2(-881877693, ComposableSingletons$LoginActivityKt$5.INSTANCE, false);
        lambda_6 = new b_2(610041960, ComposableSingletons$LoginActivityKt$6.INSTANCE, false);
        lambda_7 = new b_2(-1905452097, ComposableSingletons$LoginActivityKt$7.INSTANCE, false);
        lambda_8 = new b_2(1470826980, ComposableSingletons$LoginActivityKt$8.INSTANCE, false);
    }

    public final e_2 getLambda_1$app_jalsafenRelease() {
        return lambda_1;
    }

    public final f_2 getLambda_2$app_jalsafenRelease() {
        return lambda_2;
    }

    public final e_2 getLambda_3$app_jalsafenRelease() {
        return lambda_3;
    }

    public final e_2 getLambda_5$app_jalsafenRelease() {
        return lambda_5;
    }

    public final e_2 getLambda_7$app_jalsafenRelease() {
        return lambda_7;
    }
}

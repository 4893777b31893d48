package com.jalsafen.padvish.app.server.updatebundle;

import oa.h_2;

import pd.p0_2;

import sd.o_2;
import sd.t_2;
import sd.w_2;

import yc.j0_2;

public interface WebServiceUpdateBundle {
    @w_2
    @o_2("android.php")
    h_2<p0_2<j0_2>> getBundle(@t_2("cmd") String cmd, @t_2("prod") String prod, @t_2("svc") String svc,
                              @t_2("asignature_apbundle") String asignature_apbundle, @t_2("time") long time);

}

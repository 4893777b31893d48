package com.jalsafen.padvish.app.server.antiphishing;

import java.util.List;

import oa.p_2;

import sd.f_2;

public interface WebServiceAntiPhishing {

    /**
     * Getting black list from server
     */
    @f_2("api/AntiPhishing/GetBlackList/Black")
    p_2<List<String>> getBlackList();

    /**
     * Getting white list from server
     */
    @f_2("api/AntiPhishing/GetTrustworthyAddresses")
    p_2<List<String>> getWhiteList();
}

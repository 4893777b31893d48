package com.jalsafen.padvish.app.server.cloudscanner;

import com.jalsafen.padvish.app.server.cloudscanner.pojo.CloudScanClientRequestWrapperModel;
import com.jalsafen.padvish.app.server.cloudscanner.pojo.CloudScanClientResponseWrapperModel;

import oa.h_2;

import sd.a_2;
import sd.o_2;

public interface WebServiceCloudScanner {

    @o_2("cloudscanner.php?z=0&f=CloudScan&d=test")
    h_2<CloudScanClientResponseWrapperModel> cloudScan(@a_2 CloudScanClientRequestWrapperModel cloudScanRequest);
}

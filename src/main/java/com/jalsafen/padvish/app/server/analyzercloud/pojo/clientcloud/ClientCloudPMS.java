package com.jalsafen.padvish.app.server.analyzercloud.pojo.clientcloud;

import ea.b_2;

public class ClientCloudPMS {
    @b_2("ID")
    String ID = "";
    @b_2("Name")
    String Name = "";
    @b_2("IP")
    String IP = "";
    @b_2("MDRToken")
    String MDRToken = "";
}

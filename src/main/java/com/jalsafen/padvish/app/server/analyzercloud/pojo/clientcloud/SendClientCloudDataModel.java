/*
 * A request model whose content comes entirely from ClientInfoBaseRequestDataModel. The
 * constructor passes the context and the list of entries up unchanged.
 */
package com.jalsafen.padvish.app.server.analyzercloud.pojo.clientcloud;

import android.content.Context;

import com.jalsafen.padvish.app.server.analyzercloud.pojo.clientbaseinfo.ClientAnalyzerCloudDataBaseRequestDataModel;
import com.jalsafen.padvish.app.server.analyzercloud.pojo.clientbaseinfo.ClientInfoBaseRequestDataModel;

import java.util.List;

public class SendClientCloudDataModel extends ClientInfoBaseRequestDataModel {
    /**
     * Constructor of class
     *
     * @param context   Context of application
     * @param dataModel Client's information
     */
    public SendClientCloudDataModel(Context context, List<ClientAnalyzerCloudDataBaseRequestDataModel> dataModel) {
        super(context, dataModel);
    }

    /**
     * Only delegates, so the string form is whatever the parent class produces, with nothing from
     * this subclass added.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}

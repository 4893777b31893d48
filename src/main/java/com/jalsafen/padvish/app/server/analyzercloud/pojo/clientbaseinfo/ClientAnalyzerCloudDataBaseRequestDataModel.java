/*
 * Empty abstract supertype that lets entries of different subclasses share the CloudData list
 * type.
 */
package com.jalsafen.padvish.app.server.analyzercloud.pojo.clientbaseinfo;

public abstract class ClientAnalyzerCloudDataBaseRequestDataModel {
}

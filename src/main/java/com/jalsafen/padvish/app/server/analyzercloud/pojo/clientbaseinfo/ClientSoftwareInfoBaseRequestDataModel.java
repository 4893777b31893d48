/*
 * Empty abstract type that declares no fields or methods for subclasses.
 */
package com.jalsafen.padvish.app.server.analyzercloud.pojo.clientbaseinfo;

public abstract class ClientSoftwareInfoBaseRequestDataModel {
}

/*
 * An abstract base type with no fields or methods of its own.
 */
package com.jalsafen.padvish.app.server.analyzercloud.pojo.clientcloud;

public abstract class CloudCommandModel {
}

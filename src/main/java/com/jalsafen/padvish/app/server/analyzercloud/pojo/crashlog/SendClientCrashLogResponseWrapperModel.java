/*
 * An abstract type with no members, so a subclass gains nothing from it except the type.
 */
package com.jalsafen.padvish.app.server.analyzercloud.pojo.crashlog;

public abstract class SendClientCrashLogResponseWrapperModel {
}

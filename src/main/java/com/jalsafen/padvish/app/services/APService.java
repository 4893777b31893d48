package com.jalsafen.padvish.app.services;

/**
 * The app's foreground service, which the screens, receivers and alarms start and bind: all its
 * work (command bus, receivers, engine start, notification) is in APServiceBase.
 */
public class APService extends APServiceBase {
}

/*
 * Contract for asking whether the device currently has any network connection.
 */
package com.jalsafen.padvish.utilities;

public interface NetworkStateRepository {
    boolean isNetworkConnected();
}

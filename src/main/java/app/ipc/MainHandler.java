/*
 * Declares an Android `Handler` subclass that adds no behaviour.
 */
package app.ipc;

import android.os.Handler;

public class MainHandler extends Handler {
}

package com.renrolia.games.common;

import javax.microedition.midlet.MIDlet;

/**
 * The handset features a game uses, such as vibration.
 */
public interface IDeviceController {

    void setGame(MIDlet midlet);

    void vibrate(int millis);

    boolean isVibrationSupported();
}

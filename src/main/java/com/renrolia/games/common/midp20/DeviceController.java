/*
 * Vibrates the device through the MIDlet's Display; setGame must run first, or display stays null
 * and the other calls throw NullPointerException.
 */
package com.renrolia.games.common.midp20;

import com.renrolia.games.common.IDeviceController;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class DeviceController implements IDeviceController {
    private Display display;

    public void vibrate(int millis) {
        display.vibrate(millis);
    }

    public void setGame(MIDlet midlet) {
        this.display = Display.getDisplay(midlet);
    }

    public boolean isVibrationSupported() {
        // A zero-length vibrate only stops vibration, and its return value tells whether the
        // device can vibrate at all.
        return display.vibrate(0);
    }
}

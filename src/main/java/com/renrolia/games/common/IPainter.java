package com.renrolia.games.common;

import javax.microedition.lcdui.Image;

/**
 * Draws for BitmapFont and Sprite, which know nothing of the platform's graphics. The caller hands
 * in its own painter, and g is the caller's graphics object.
 */
public interface IPainter {

    /**
     * Draws the width x height region of image that starts at (srcX, srcY) with its anchor at
     * (x, y).
     */
    void drawRegion(Object g, Image image, int srcX, int srcY, int x, int y, int width, int height, int anchor);
}

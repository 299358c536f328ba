/*
 * Cuts a set of images into equal frame grids and describes animations as runs of consecutive
 * frames in each image. The constructor turns each image's column and row counts into frame pixel
 * sizes. addAnimation records a start frame, frame count and fps. drawFrame finds the frame's cell
 * and passes that region to an IPainter, while the caller picks the frame number.
 */
package com.renrolia.games.common;

import javax.microedition.lcdui.Image;

/**
 * Este SpriteSet esta diseñado hacer estados con animaciones y llamar a un
 * metodo externo para pintarlo.
 *
 */
public class Sprite {

    private Image[] images;
    private short[][] frameSizes;
    private short[][][] animations;
    /**
     * Shared by every instance; each drawFrame overwrites it before reading, so its values hold
     * only until the next call.
     */
    private static short[] startingCoords = new short[2];

    public Sprite(Image[] images, short[][] frameSizes, byte[] animationCounts) {

        this.images = images;

        //tamaño de un frame en cada imagen
        this.frameSizes = new short[images.length][2];
        for (int index = 0; index < this.frameSizes.length; index++) {
            // The passed frameSizes hold columns and rows per image, not pixels: a 96x64 image
            // with {4,2} gets 24x32 frames.
            this.frameSizes[index][0] = (short) (images[index].getWidth() / frameSizes[index][0]);
            this.frameSizes[index][1] = (short) (images[index].getHeight() / frameSizes[index][1]);
        }

        this.animations = new short[images.length][][];
        for (int index = 0; index < animationCounts.length; index++) {
            // Each animation row is {startingFrame, frameCount, fps}; images with no entry in
            // animationCounts keep a null table.
            this.animations[index] = new short[animationCounts[index]][3];
        }

    }

    public void destroy() {
        animations = null;
        images = null;
        frameSizes = null;
    }

    public void addAnimation(short imageIndex, short animationIndex, short startingFrame, short frameCount, byte fps) {
        animations[imageIndex][animationIndex][0] = startingFrame;
        animations[imageIndex][animationIndex][1] = frameCount;
        animations[imageIndex][animationIndex][2] = fps;
    }

    public short getFrameWidth(short imageIndex) {
        return frameSizes[imageIndex][0];
    }

    public short getFrameHeight(short imageIndex) {
        return frameSizes[imageIndex][1];
    }

    public short getFPS(short imageIndex, short animationIndex) {
        return animations[imageIndex][animationIndex][2];
    }

    public short getFrameCount(short imageIndex, short animationIndex) {
        return animations[imageIndex][animationIndex][1];
    }

    protected void getStartingCoords(short imageIndex, short animationIndex, short frame, short[] startingCoords) {
        short startingFrame = animations[imageIndex][animationIndex][0];

        //calculate row and column
        short framesPerRow = (short) (images[imageIndex].getWidth() / frameSizes[imageIndex][0]);
        // Frames count left to right, then down: start 5 plus frame 2 with 4 per row is index 7,
        // row 1 column 3, which with 24x32 frames starts at (72, 32).
        int row = ((startingFrame + frame) / framesPerRow);
        int col = ((startingFrame + frame) % framesPerRow);

        startingCoords[1] = (short) (row * frameSizes[imageIndex][1]);
        startingCoords[0] = (short) (col * frameSizes[imageIndex][0]);
    }

    public void drawFrame(Object g, IPainter painter, short x, short y, short imageIndex, short animationIndex, short frame, byte anchor) {
        getStartingCoords(imageIndex, animationIndex, frame, startingCoords);

        painter.drawRegion(g, images[imageIndex], startingCoords[0], startingCoords[1], x, y, frameSizes[imageIndex][0], frameSizes[imageIndex][1], anchor);
    }
}

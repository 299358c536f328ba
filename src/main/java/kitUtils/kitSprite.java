package kitUtils;

import Main.Juego;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Represents an animated sprite
 *
 */
public class kitSprite {

    /**
     * When loading fails, sheet stays null, and nothing here reports the failure.
     */
    private Image sheet;

    //Alternative
    private Image[] regionImages;

    /* Formato de regions
     1- Id de region
     2- X
     3- Y
     4- Ancho
     5- Alto
     */
    private int[][] regions;

    /* Contiene listas  de frames.
    
     1- Los indices del 0 -n son 1 List por cada frame
     */
    private int[][][] frameLists;

    /* Listas de listas de frames, Una lista por animacion. 
     */
    private int[][][] animations;

    /**
     * String del Path
     * Array de animaciones
     * Array {indice de frame (FrameList), dx, dy, duracion}
     * Array {regionId, dx, dy, traslucido//flip}
     *
     */
    private int currentAnimation;
    private int currentFrame;
    private boolean oneShot;
    private long frameStartTime;
    private boolean preSliced;

    /**
     * The three arrays are kept by reference and are not copied. When isIndividual is true, every
     * region is cut into its own Image once at load. Otherwise the whole sheet is kept and regions
     * are drawn from it on each paint.
     */
    public kitSprite(String fileName, int[][][] animations, int[][][] frameLists, int[][] regions, boolean isIndividual) {
        this.animations = animations;
        this.frameLists = frameLists;
        this.regions = regions;
        this.preSliced = isIndividual;

        if (preSliced == true) {
            splitSheet(fileName);
        } else {
            loadSheet(fileName);
        }

        // -1 means no animation is selected. Painting and updating do nothing until setAnimation
        // gets a non-negative index.
        currentAnimation = -1;
    }

    private void loadSheet(String fileName) {
        try {
            sheet = Image.createImage(fileName);
        } catch (IOException e) {
        }
    }

    /**
     * This needs regions to be set first, which the constructor does before calling it. Each
     * region row is {id, x, y, width, height}. The id column is not read, so the region ids used
     * by frames are row indexes. After slicing, the sheet is dropped so only the pieces stay in
     * memory.
     */
    private void splitSheet(String fileName) {
        loadSheet(fileName);
        regionImages = new Image[regions.length];
        for (int i = 0; i < regions.length; i++) {
            regionImages[i] = Image.createImage(sheet, regions[i][1], regions[i][2], regions[i][3], regions[i][4], 0);
        }
        sheet = null;
    }

    /**
     *
     * Dibuja cada region de la lista de frames en su desplazamiento.
     *
     */
    public void paintFrame(Graphics g, int[][] frame, int x, int y) {

        // Row 0 of a frame list is skipped. Each later row is {regionId, dx, dy, transform}, and
        // the offsets are added to x and y.
        for (int i = 1; i < frame.length; i++) {
            if (preSliced == true) {
                int regionId = frame[i][0];
                Image regImg;
                int dx = x + frame[i][1];
                int dy = y + frame[i][2];
                int trans = frame[i][3];
                if (regionImages != null) {
                    if (trans == 0) {
                        regImg = regionImages[regionId];
                    } else {
                        // A non-zero transform builds a new transformed Image on every paint. The
                        // cached piece is reused only when there is no transform.
                        regImg = Image.createImage(regionImages[regionId], 0, 0, regionImages[regionId].getWidth(), regionImages[regionId].getHeight(), trans);
                    }
                } else {
                    regImg = Image.createImage(sheet, regions[regionId][1], regions[regionId][2], regions[regionId][3], regions[regionId][4], trans);
                }
                Juego.drawImg(g, regImg, dx, dy, 0);
            } else {
                int regionId = frame[i][0];
                int dx = x + frame[i][1];
                int dy = y + frame[i][2];
                // Sheet mode ignores the transform column and always draws with transform 0.
                g.drawRegion(sheet, regions[regionId][1], regions[regionId][2], regions[regionId][3], regions[regionId][4], 0, dx, dy, 0);
            }
        }
    }

    /**
     * May be used to load or change animations.
     *
     * @param animation the new animation number, -1 for no animation
     */
    public void setAnimation(int animation) {
        // skip if there is no state change
        if (currentAnimation == animation) {
            return;
        }

        currentAnimation = animation;

        // no animation selected
        if (currentAnimation < 0) {
            return;
        }

        // reset animation state
        currentFrame = 1;
        // Frames start at row 1 because row 0 of each animation is a header. Column 1 of that
        // header set to 1 marks a one-shot animation. A frameStartTime of -1 makes the next update
        // take the current time as the frame start.
        frameStartTime = -1;

        // check if animation must stop at end
        if (animations[currentAnimation][0][1] == 1) {
            oneShot = true;
        } else {
            oneShot = false;
        }
    }

    /**
     * Should be called once per frame to update the animation state.
     *
     * @return true if animation end was reached.
     */
    public boolean updateAnimation() {
        boolean end = false;
        // check if animation is loaded
        if (currentAnimation < 0) {
            return end;
        }

        // check if this is the first update for current state
        if (frameStartTime == -1) {
            frameStartTime = Juego.currentTime;
        }

        // check if any frame update is needed
        if (Juego.currentTime - frameStartTime > animations[currentAnimation][currentFrame][3]) {
            // Each frame row is {frameList index, dx, dy, duration}. The frame advances once
            // elapsed time exceeds the duration. For example, a frame with duration 100 that
            // started at 1000 advances on the first update at 1101 or later.
            currentFrame++;

            // check if animation is finished
            if (currentFrame >= animations[currentAnimation].length) {
                // Wrapping goes back to row 1, skipping the header, and the timer restarts on the
                // next update. end is true only for the update that wraps. A one-shot animation
                // is then held on its last row.
                currentFrame = 1;
                frameStartTime = -1;
                end = true;

                // if not just reset the timer
            } else {
                frameStartTime = Juego.currentTime;
            }
        }

        if (oneShot && end) {
            currentFrame = animations[currentAnimation].length - 1;
        }

        return end;
    }

    /**
     * Forces the Sprite to pass to a specifid frame
     *
     * @param frame
     */
    public void setFrame(int frame) {
        // An animation must already be selected. Indexes at or past the row count are ignored. A
        // valid index restarts the frame timer from now.
        if (frame < animations[currentAnimation].length) {
            currentFrame = frame;
            frameStartTime = Juego.currentTime;
        }
    }

    /**
     * Should be called once per frame to render the animation.
     *
     * @param g the graphics device
     * @param x the x position for the animation
     * @param y the y position for the animation
     */
    public void paintAnimation(Graphics g, int x, int y) {
        // check if animation is loaded
        if (currentAnimation < 0) {
            return;
        }

        // render the current frame
        paintFrame(g, currentFrameList(), x + animations[currentAnimation][currentFrame][1], y - animations[currentAnimation][currentFrame][2]);
    }

    /**
     * Gets the currently loaded frame list.
     *
     * @return current frame list
     */
    private int[][] currentFrameList() {
        // Column 0 of the current animation row picks which frame list is drawn.
        return frameLists[animations[currentAnimation][currentFrame][0]];
    }

    /**
     * Frees the resources associated with this sprite animation.
     */
    public void freeData() {
        // free the resources
        sheet = null;
        regionImages = null;
        regions = null;
        frameLists = null;
        animations = null;

        // Afterwards, updateAnimation and paintAnimation return early because currentAnimation is
        // -1. Selecting an animation or measuring would read the cleared arrays.
        currentAnimation = -1;

        System.gc();
    }

    /**
     * Gets the width of the current frame list.
     *
     * @return the width
     */
    public int getWidth() {
        // The width is the span from the leftmost offset to the rightmost region edge. For
        // example, dx -4 with width 10 and dx 8 with width 6 give 14 - (-4) = 18. A frame list
        // holding only its header row returns -199998.
        int minX = 99999;
        int maxX = -99999;
        int regionIndex;
        int frameListX;
        int regionWidth;
        int[][] frameList = currentFrameList();

        for (int i = 1; i < frameList.length; i++) {
            // frame reference
            regionIndex = frameList[i][0];
            frameListX = frameList[i][1];
            regionWidth = regions[regionIndex][3];

            // left side of sprite
            if (frameListX < minX) {
                minX = frameListX;
            }
            // right side of sprite
            if (frameListX + regionWidth > maxX) {
                maxX = frameListX + regionWidth;
            }
        }

        return maxX - minX;
    }

    /**
     * Gets the BigstWidht of all frames on al animations.
     *
     * @return the width
     */
    public int getMaxWidth() {
        int minX = 99999;
        int maxX = -99999;
        int regionIndex;
        int frameListX;
        int regionWidth;

        for (int j = 1; j < animations[currentAnimation].length; j++) {
            int[][] frameList = frameLists[animations[currentAnimation][j][0]];
            for (int i = 1; i < frameList.length; i++) {
                // frame reference
                regionIndex = frameList[i][0];
                frameListX = frameList[i][1];
                regionWidth = regions[regionIndex][3];

                // left side of sprite
                if (frameListX < minX) {
                    minX = frameListX;
                }
                // right side of sprite
                if (frameListX + regionWidth > maxX) {
                    maxX = frameListX + regionWidth;
                }
            }
        }
        return maxX - minX;
    }

    /**
     * Gets the height of the current frame list.
     *
     * @return the height
     */
    public int getHeight() {
        // This applies the same span rule as getWidth to the y offsets and region heights.
        int minY = 99999;
        int maxY = -99999;
        int regionIndex;
        int frameListY;
        int regionHeight;

        int[][] frameList = currentFrameList();

        for (int i = 1; i < frameList.length; i++) {
            // frame reference
            regionIndex = frameList[i][0];
            frameListY = frameList[i][2];
            regionHeight = regions[regionIndex][4];

            // top of sprite
            if (frameListY < minY) {
                minY = frameListY;
            }
            // bottom of sprite
            if (frameListY + regionHeight > maxY) {
                maxY = frameListY + regionHeight;
            }
        }

        return maxY - minY;
    }
}

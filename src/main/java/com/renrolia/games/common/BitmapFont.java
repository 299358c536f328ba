/*
 * Draws text from a font image laid out as a grid of equal glyph cells, whose order is given by a
 * string of characters. Each constructor derives the cell size from the image size and the
 * character count. drawString maps each character to its cell, hands that region to an IPainter,
 * and moves right by the cell width less an optional spacing.
 */
package com.renrolia.games.common;

import javax.microedition.lcdui.Image;

/*
 * Se define una imagen como fuente, la cual contiene los caracteres,
 * que se deben de definir en un string, comenzando en la posicion cero.
 */
public class BitmapFont {

    private Image image;
    private String chars;
    private short charWidth;
    private short charHeight;
    private short spacing;
    private short charsPerRow;

    //recibe la imagen, la cantidad de filas y los caracteres
    public BitmapFont(Image imageSprite, short rows, String chars) {

        this.image = imageSprite;
        this.chars = chars;
        // Each row holds an equal share of the characters: 40 characters in 2 rows on a 200x20
        // image give 20 per row and 10x10 cells; integer division drops any remainder.
        charsPerRow = (short) ((chars.length()) / rows);
        charWidth = (short) ((image.getWidth()) / (charsPerRow));
        charHeight = (short) ((image.getHeight()) / rows);
    }

    public BitmapFont(Image imageSprite, short rows, String chars, short spacing) {

        this.image = imageSprite;
        this.chars = chars;
        charsPerRow = (short) ((chars.length()) / rows);
        charWidth = (short) ((image.getWidth()) / (charsPerRow));
        charHeight = (short) ((image.getHeight()) / rows);
        this.spacing = spacing;
    }

    //recibe un string con todos los caracteres en secuencia
    public BitmapFont(Image imageSprite, String chars) {

        this.image = imageSprite;
        this.chars = chars;
        // Single-row layout: a 90-pixel strip of 9 characters gives 10-pixel cells.
        charWidth = (short) ((image.getWidth()) / (chars.length()));
        charHeight = (short) (image.getHeight());
        charsPerRow = (short) chars.length();
    }

    public BitmapFont(Image imageSprite, String chars, short spacing) {

        this.image = imageSprite;
        this.chars = chars;
        charWidth = (short) ((image.getWidth()) / (chars.length()));
        charHeight = (short) (image.getHeight());
        this.spacing = spacing;
        charsPerRow = (short) chars.length();
    }

    public void destroy() {
        image = null;
        chars = null;
    }

    public void drawString(Object g, IPainter painter, int x, int y, StringBuffer str, int offset, int len) {

        drawString(g, painter, x, y, str.toString().substring(offset, offset + len));
    }

    public void drawString(Object g, IPainter painter, int x, int y, String str) {

        int len = str.length();
        int ch;
        int row;
        int col;
        int clipX, clipY;

        for (int index = 0; index < len; index++) {

            // A character missing from the set gives -1 and is not drawn, but the pen still moves
            // on by one cell.
            ch = chars.indexOf(str.charAt(index));
            col = (ch % charsPerRow);
            row = (ch / charsPerRow);

            if (ch != -1) {

                clipX = charWidth * col;
                clipY = charHeight * row;

                painter.drawRegion(g, image, clipX, clipY, x, y, charWidth, charHeight, 0);
            }

            // A positive spacing makes neighbouring glyphs overlap by that many pixels: width 10
            // with spacing 2 moves 8.
            x += charWidth - spacing;
        }
    }

    public int getStringWidth(String str) {

        // Uses the same advance as drawString, so 5 characters with 10-pixel cells and spacing 2
        // measure 40.
        return ((charWidth - spacing) * str.length());
    }

    public int getCharHeight() {

        return charHeight;
    }

    public int getCharWidth() {

        return charWidth;
    }
}

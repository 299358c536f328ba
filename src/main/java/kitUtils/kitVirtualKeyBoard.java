/*
 * On-screen letter keyboard for touch input. The constructor lays out three centred rows of square
 * keys and stores each key's top-left corner. keyboardTouched maps a tap to a key through those
 * corners, and Paint redraws the rows and highlights the last key hit. A tapped character is held
 * in a one-slot buffer where '#' means empty: hasCharOnBuffer checks it, and getCurrentChar
 * returns and clears it, so each tap is read once. No method changes the layout after
 * construction, so setKeysColor and setRelieve only change appearance.
 */
package kitUtils;

import Main.Juego;

import javax.microedition.lcdui.Graphics;

public class kitVirtualKeyBoard {

    private int keyboardX;
    private int keyboardY;
    private KitFont font;
    private int width;
    private int height;
    private int spacing;
    private int keySize = 0;
    private int keyFillColor = 0x0000ff;
    private int borderColor = 0x000000;
    private boolean relieve = true;
    /**
     * Rows hold 10, 10 and 8 keys, and the '>' key stands for space.
     */
    private static String keyLabels[][] = {{"Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P"}, {"A", "S", "D", "F", "G", "H", "J", "K", "L", "\u00d1"}, {"Z", "X", "C", "V", "B", "N", "M", ">"}};
    /**
     * Indexed as [row][key][0 for x, 1 for y] and sized from the first, longest row, so the third
     * row fills only its first 8 slots.
     */
    private int keyBounds[][][] = new int[keyLabels.length][keyLabels[0].length][2];
    /**
     * Horizontal shift of each row from keyboardX, chosen so the shorter rows sit centred under
     * the first.
     */
    private int rowOffsets[] = new int[3];
    /**
     * Row and column of the key last hit, read by Paint for the highlight; it starts at row 0, key
     * 0.
     */
    private int selectedKey[] = new int[2];
    private KitFontManager fontManager;
    /**
     * '#' marks an empty buffer because '#' is not any key label.
     */
    private char bufferedChar = '#';

    public boolean hasCharOnBuffer() {

        if (bufferedChar != '#') {
            return true;
        } else {
            return false;
        }
    }

    public kitVirtualKeyBoard(KitFontManager font_Manager, KitFont size_font, int posY, int tam_tecla, int spacing_pos) {
        fontManager = font_Manager;
        font = size_font;
        keyboardY = posY;
        keySize = tam_tecla;
        spacing = spacing_pos;

        // Width spans ten key steps minus two spacings. With keySize 20 and spacing 4 it is
        // 10*24-8 = 232, and keyboardX then sits 116 pixels left of screen centre.
        width = ((keyLabels[0].length * (keySize + spacing)) - (spacing << 1));
        keyboardX = Juego.SCR_WIDTH_HALF - (width >> 1);
        height = (keySize + spacing) * keyLabels.length;

        // centra las filas mas cortas respecto de la primera
        rowOffsets[0] = 0;
        // Subtraction binds tighter than the shift, so each row width is halved after subtracting.
        // With keySize 20 and spacing 4, row 1 gets 116 - 116 = 0 and row 2 gets 116 - ((192 - 8)
        // >> 1) = 24.
        rowOffsets[1] = (width >> 1) - ((keyLabels[1].length * (keySize + spacing)) - (spacing << 1) >> 1);
        rowOffsets[2] = (width >> 1) - ((keyLabels[2].length * (keySize + spacing)) - (spacing << 1) >> 1);

        // Each row steps down by keySize + spacing, which matches the bands that keyboardTouched
        // tests.
        int kY = keyboardY;

        for (int i = 0; i < keyLabels.length; i++) {
            int kX = keyboardX + rowOffsets[i];
            for (int j = 0; j < keyLabels[i].length; j++) {
                keyBounds[i][j][0] = kX;
                keyBounds[i][j][1] = kY;
                kX += keySize + spacing;
            }
            kY += keySize + spacing;
        }
    }

    public int getWidht() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void Paint(Graphics g) {
        int kY = keyboardY;

        int Px = -1;
        int Py = -1;

        for (int i = 0; i < keyLabels.length; i++) {
            int kX = keyboardX + rowOffsets[i];
            for (int j = 0; j < keyLabels[i].length; j++) {
                // The selected key's corner is kept, and its highlight is drawn after the loop so
                // it lands above every key.
                if (i == selectedKey[0] && j == selectedKey[1]) {
                    Px = kX;
                    Py = kY;
                }

                // Relief is a light grey copy shifted 2 pixels right and down. It is painted first
                // so the key covers most of it.
                if (relieve == true) {
                    g.setColor(0xc2c2c2);
                    g.fillRoundRect(kX + 2, kY + 2, keySize, keySize, 5, 5);
                }
                g.setColor(keyFillColor);
                g.fillRoundRect(kX, kY, keySize, keySize, 5, 5);
                g.setColor(borderColor);
                g.drawRoundRect(kX, kY, keySize, keySize, 5, 5);
                String key = keyLabels[i][j];
                // The label is centred horizontally and raised by half the font height so it is
                // centred vertically.
                fontManager.drawString(g, key, kX + (keySize >> 1), kY + (keySize >> 1) - fontManager.getHalfHeight(), Graphics.HCENTER);
                kX += keySize + spacing;
            }
            kY += keySize + spacing;
        }

        Juego.drawAnimatedBoxSelection(g, Px, Py, keySize, keySize, Juego.BOX_ANIMATED_COLORS_ORANGE);
    }

    public void setKeysColor(int selected_color, int border_color) {
        keyFillColor = selected_color;
        borderColor = border_color;
    }

    /**
     * Reading empties the buffer, so a second call with no new tap returns the empty string.
     */
    public String getCurrentChar() {
        if (bufferedChar == '#') {
            return "";
        } else {
            String theChar = "" + bufferedChar;
            bufferedChar = '#';
            return theChar;
        }
    }

    public void setRelieve(boolean state) {
        relieve = state;
    }

    public boolean keyboardTouched(int clickX, int clickY) {
        int row = -1;
        int y = clickY - keyboardY;
        // A row band is picked from steps of keySize + spacing below keyboardY. Then each key in
        // that row is tested against its stored corner plus keySize, with edges inclusive.
        if (y >= 0 && y <= keySize) {
            row = 0;
        } else if (y >= keySize + spacing && y <= keySize + spacing + keySize) {
            row = 1;
        } else if (y >= (keySize + spacing) << 1 && y <= ((keySize + spacing) << 1) + keySize) {
            row = 2;
        }
        if (row >= 0) {

            for (int i = 0; i < keyLabels[row].length; i++) {
                int tx = keyBounds[row][i][0];
                int ty = keyBounds[row][i][1];
                if (clickX >= tx && clickX <= tx + keySize && clickY >= ty && clickY <= ty + keySize) {
                    bufferedChar = keyLabels[row][i].charAt(0);
                    //Codigo especial para Espacio
                    if (bufferedChar == '>') {
                        bufferedChar = ' ';
                    }
                    // Selection changes only on a hit, so a tap between keys or outside them
                    // leaves the highlight and the buffer as they were.
                    selectedKey[0] = row;
                    selectedKey[1] = i;
                    return true;
                }
            }
        }
        return false;
    }
}

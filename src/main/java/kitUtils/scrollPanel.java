/*
 * Scrollable text box. The append methods build up text in one buffer, drawScrollPane draws it
 * clipped to the panel starting at initTextPosY, and updateScrollPane moves that start 5 pixels
 * per call. drawScrollPane stores drawText's returned y in lastTextPosY and compares it with the
 * panel bottom. Both the arrow display and the downward scroll limit read that value, so new text
 * affects scrolling only after a draw. Arrows from an image loaded in the constructor show which
 * directions still hold hidden text.
 */
package kitUtils;

import Main.Define;
import Main.Juego;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class scrollPanel {

    KitFontManager strManager;
    int panelPosX, panelPosY, panelWidth, panelHeigth;
    boolean hasBorder, hasdownLine;
    Image arrows;
    int lateralBarArrowMargin = 2;
    int borderColor = 0x000000;
    int downLineColor = 0xe4ebec;
    int margin;
    int align;
    /**
     * X anchor passed to drawText. Its meaning follows align: left edge plus margin, panel centre,
     * or near the right edge.
     */
    int TextPosX;
    /**
     * Y where the text starts. Scrolling down moves it above the panel top, so it can be less than
     * panelPosY.
     */
    int initTextPosY;
    /**
     * Refreshed from drawText's result on each draw; until the first draw it holds the starting y.
     */
    int lastTextPosY;
    StringBuffer textScrollable;
    /**
     * Count of lines lying wholly above the panel's top edge, kept up to date by updateScrollPane.
     */
    private int scrollOffset;
    private int visibleLineCount;
    private boolean hasBackground = false;
    private int backgroundColor;

    public scrollPanel(KitFontManager current_manager, int posX, int posY, int panelWidth, int panelHeigth,
            int mar, int alignment, boolean hasBorderTest, boolean hasdownline) {

        strManager = current_manager;
        textScrollable = new StringBuffer("");

        panelPosX = posX;
        panelPosY = posY;
        this.panelWidth = panelWidth;
        this.panelHeigth = panelHeigth;

        margin = mar;
        hasBorder = hasBorderTest;
        align = alignment;
        hasdownLine = hasdownline;

        initTextPosY = lastTextPosY = panelPosY + margin;
        TextPosX = panelPosX + margin;
        // 1: centrado, 2: a la derecha
        if (align == KitFontManager.ALIGN_TXT_CENTRE) {
            TextPosX = panelPosX + (panelWidth >> 1);
        } else if (align == KitFontManager.ALIGN_TXT_RIGTH) {
            // Right alignment sits two margins in from the right edge.
            TextPosX = panelPosX + panelWidth - (margin << 1);
        }

        try {
            // If loading fails, arrows stays null and the stack trace is printed.
            arrows = Image.createImage("/iconos-scroller.png");
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        scrollOffset = 0;
        updateVisibleLineCount();
    }

    private void updateVisibleLineCount() {
        visibleLineCount = 0;
        // Takes the smallest count whose total height reaches the panel height, so a partly shown
        // last line counts. A height of 100 with 12-pixel lines gives 9, since 8*12 = 96 falls
        // short.
        while (visibleLineCount * strManager.getHeight() < panelHeigth) {
            visibleLineCount++;
        }
        // Adds the lines already scrolled past the top.
        visibleLineCount += scrollOffset;
    }

    public void usePrincipalFont() {
    }

    public void setScrollPanePosition(int posX, int posY) {
        // The text anchors move by the same delta as the panel, so the current scroll position is
        // kept.
        TextPosX += posX - panelPosX;
        initTextPosY += posY - panelPosY;
        lastTextPosY += posY - panelPosY;
        panelPosX = posX;
        panelPosY = posY;
    }

    public void setBorderColor(int color) {
        borderColor = color;
    }

    public void setOnBackgound(int color) {
        hasBackground = true;
        backgroundColor = color;

    }

    public void setLateralBarArrowWidth(int width) {
        lateralBarArrowMargin = width;
    }

    public void setMargin(int a) {
        margin = a;
    }

    public boolean isEmpty() {
        return textScrollable.toString().equals("");
    }

    public void clearText() {
        textScrollable.delete(0, textScrollable.length());
        // Scroll start and line offset return to the top; lastTextPosY is brought up to date only
        // on the next draw.
        initTextPosY = panelPosY + margin;
        scrollOffset = 0;
    }

    public void appendText(String text, boolean newLine) {
        if (newLine) {
            // The prefix is a backslash followed by n, not a newline character. It is the same
            // line marker that appendTitle and appendEmptyLine append.
            text = "\\n" + text;
        }
        textScrollable.append(text);
        System.gc();
    }

    public void appendTitle(String title) {
        String mytitle = "\\n ^ " + title + " ^ ";
        textScrollable.append(mytitle);
    }

    public void appendEmptyLine() {
        textScrollable.append("\\n");

    }

    public void drawScrollPane(Graphics g) {
        if (hasBackground) {
            g.setColor(backgroundColor);
            g.fillRect(panelPosX, panelPosY, panelWidth, panelHeigth);
        }
        if (hasBorder) {
            g.setColor(borderColor);
            g.drawRect(panelPosX, panelPosY, panelWidth, panelHeigth);
        }

        // The clip is inset by one pixel on each side so the text does not draw over the border.
        g.setClip(panelPosX + 1, panelPosY + 1, panelWidth - 2, panelHeigth - 2);
        //Dibujo el texto principal con recorte

        lastTextPosY = strManager.drawText(g, textScrollable.toString(), TextPosX, initTextPosY, align, panelWidth - (margin << 1), 0);
        // The clip goes back to the full screen so the arrows to the right of the panel are not
        // cut off.
        g.setClip(0, 0, Juego.SCR_WIDTH, Juego.SCR_HEIGHT);

        int aposX = panelPosX + panelWidth;

        // The circle marker sits just right of the panel, centred vertically, and is drawn whether
        // or not the text overflows.
        Juego.drawRegionImg(g, arrows, Define.SCROLL_ARROW_CIRCLE[0], Define.SCROLL_ARROW_CIRCLE[1], Define.SCROLL_ARROW_CIRCLE[2], Define.SCROLL_ARROW_CIRCLE[3], aposX, panelPosY + (panelHeigth >> 1) - (Define.SCROLL_ARROW_CIRCLE[3] >> 1), 0, 0);

        // Arrows appear only when the text runs past the bottom or starts above the top.
        if (lastTextPosY > panelPosY + panelHeigth || initTextPosY < panelPosY) {

            if (arrows == null) {
                return;
            }

            g.setColor(0x6c7b8b);

            if (lastTextPosY > panelPosY + panelHeigth) {
                // The down arrow sits below the circle and the up arrow above it, each pushed
                // outward by Juego.arrowEffectDelta.
                Juego.drawRegionImg(g, arrows, Define.SCROLL_ARROW_DOWN[0], Define.SCROLL_ARROW_DOWN[1], Define.SCROLL_ARROW_DOWN[2], Define.SCROLL_ARROW_DOWN[3], panelPosX + panelWidth, panelPosY + (panelHeigth >> 1) + (Define.SCROLL_ARROW_CIRCLE[3] >> 1) + Juego.arrowEffectDelta, 0, 0);
            }

            if (initTextPosY < panelPosY) {
                Juego.drawRegionImg(g, arrows, Define.SCROLL_ARROW_UP[0], Define.SCROLL_ARROW_UP[1], Define.SCROLL_ARROW_UP[2], Define.SCROLL_ARROW_UP[3], panelPosX + panelWidth, panelPosY + (panelHeigth >> 1) - Define.SCROLL_ARROW_UP[3] - (Define.SCROLL_ARROW_CIRCLE[3] >> 1) - Juego.arrowEffectDelta, 0, 0);
            }

            if (hasdownLine) {
                g.setColor(downLineColor);
                g.drawLine(panelPosX + 10, panelPosY + panelHeigth - 1, panelPosX + panelWidth - 20, panelPosY + panelHeigth - 1);
            }
        }
    }

    // 0: bajar el texto, 1: subir el texto
    public void updateScrollPane(int arrow) {
        // Scrolling down moves the text up 5 pixels, but only while its end is still below the
        // panel bottom.
        if (arrow == 0) {
            if (lastTextPosY > panelPosY + panelHeigth) {
                initTextPosY -= 5;
                while (initTextPosY + (scrollOffset * strManager.getHeight()) < panelPosY - strManager.getHeight()) {
                    scrollOffset++;
                }
            }
        } else if (arrow == 1) {
            if (initTextPosY < panelPosY) {
                initTextPosY += 5;
                // Going back up, the offset drops while its line would start below the top edge.
                while (initTextPosY + (scrollOffset * strManager.getHeight()) > panelPosY) {
                    scrollOffset--;
                }
            }
        }
        updateVisibleLineCount();
    }

    public void destroy() {

        arrows = null;
        textScrollable = null;
        System.gc();
    }

    public int getPosY() {
        return panelPosY;
    }


    public int getHeight() {
        return panelHeigth;
    }

    public int getPosX() {
        return panelPosX;
    }

    public int getWidth() {
        return panelWidth;
    }
}

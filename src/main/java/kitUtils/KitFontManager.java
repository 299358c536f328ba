/*
 * Lays out and draws text with the game's fonts, which are held in a static array shared by every
 * instance together with the static current-font index. A font is loaded into its slot when it is
 * selected or passed to loadFont, and released with unloadFont. drawText and drawTextLimited wrap
 * text into rows no wider than a given width and hand each row to drawString. drawString places
 * glyphs one at a time, starting from the x that getCorrectAlignTextPosition finds; getTextHeight
 * and getStringHeight repeat the same walk without drawing, to measure height. Inside a string, a
 * '^' switches font and the two characters backslash and 'n' force a line break; each walker
 * changes the shared current font as it passes a '^'. The blinking methods draw only while a
 * per-instance timestamp is recent compared with Juego.currentTime.
 */
package kitUtils;

import Main.Define;
import Main.Juego;

import javax.microedition.lcdui.Graphics;

public class KitFontManager
{

    /**
     * Slot indices into fonts, and the ids accepted by setCurrentFont, loadFont and unloadFont;
     * loadFont stores both the principal and the secondary id in the FONT_SECONDARY slot, so it
     * never fills slot FONT_PRINCIPAL.
     */
    public static final int FONT_PRINCIPAL=0;
    public static final int FONT_SECONDARY=1;
    public static final int FONT_NUMBERS=2;

    /**
     * Alignment codes read by getCorrectAlignTextPosition: left keeps the given x as the start,
     * centre treats x as the midpoint, and right treats x as the right edge.
     */
    public static final int ALIGN_TXT_LEFT  = 0;
    public static final int ALIGN_TXT_CENTRE= 1;
    public static final int ALIGN_TXT_RIGTH = 2;

    /**
     * Contienen todas las fuentes del juego en su determinado orden
     */
    public static KitFont[] fonts = new KitFont[3];

    /**
     * Fuente en uso  */
    public static int currentFont;

    /**
     * Start of the current blink cycle, compared with Juego.currentTime by drawStringBlinking and
     * drawTextBlinking; each instance has its own, while the fonts are shared.
     */
    private long lastBlinkTime;

    /**
     * Selecting the default font through setCurrentFont loads it when its slot is still empty, so
     * the manager can draw at once; the blink cycle starts at the current game time.
     */
    public KitFontManager(int idFontDefault, int MaxNumFont)
    {
        setCurrentFont(idFontDefault);
        lastBlinkTime = Juego.currentTime;
    }

    /**
     * Calls restartEffects on every loaded font and skips empty slots.
     */
    public static void restartScreenFontEffects()
    {
        if(fonts!=null)
            for(int i=0 ; i<fonts.length ; i++)
                if(fonts[i]!=null)
                    fonts[i].restartEffects();
    }

    /**
     * A request for FONT_PRINCIPAL becomes FONT_SECONDARY, so after this call currentFont is never
     * FONT_PRINCIPAL, and the field written is the static one shared by all instances. As a
     * result, each '^' toggle in this class ends with the secondary font selected: from secondary
     * it asks for principal, which maps back to secondary, and from numbers it asks for secondary
     * directly.
     */
    public void setCurrentFont(int currentFont)
    {
        /**
         * La fuente principal se sustituye por la secundaria
         */
        if(currentFont==FONT_PRINCIPAL)
            currentFont=FONT_SECONDARY;

        this.currentFont=currentFont;

        //Carga la fuente en caso de que no este cargada
        if(fonts[this.currentFont]==null)
            loadFont(this.currentFont );

    }

    /**
     * Returns the current font's slot, which is null if that slot was emptied with unloadFont
     * after the font was selected.
     */
    public KitFont getCurrentFont()
    {
        return fonts[this.currentFont];
    }

    /**
     * Carga una fuente específica para el juego. La misma debe existir en las constantes del juego
     * @param idFont Id de la fuente a cargar.
     */
    public static void loadFont( int idFont )
    {
        // An id other than the three constants matches no case and loads nothing; a slot that is
        // already filled is kept, so repeated calls do not reload the image.
        switch( idFont )
        {
            case FONT_PRINCIPAL:
            case FONT_SECONDARY:

                // Built from the image resource, a string of characters, the Define big-font
                // specification entries at indices 0 to 3, the width table, index 4, and index 6
                // passed twice.
                if(fonts[FONT_SECONDARY]==null)
                    fonts[FONT_SECONDARY] =new KitFont("/fontSecondary.png",
                        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"+
                        "\u00c0\u00c1\u00c2\u00c3\u00c4\u00c5\u00c6\u00c7\u00c8\u00c9\u00ca\u00a9\u00cc\u00cd\u00ce\u00cf\u00d0\u00d1\u00d2\u00d3\u00d4\u00d5\u00d6\u00d9\u00da\u00db\u00dc\u00dd\u00e0\u00e1\u00e2\u00e3\u00e4\u00e5\u00e6\u00e7\u00e8\u00e9\u00ea\u00eb\u00ec\u00ed\u00ee\u00ef\u00f0\u00f1\u00f2\u00f3\u00f4\u00f5\u00f6\u00f9\u00fa\u00fb\u00fc\u00fd"+
                        "!\"#$%&'()*+,-./0123456789:;<=>?\u00bf\u00a1"+
                        "\u0410\u0411\u0412\u0413\u0414\u0415\u00cb\u0416\u0417\u0418\u0419\u041a\u041b\u041c\u041d\u041e\u041f\u0420\u0421\u0422\u0423\u0424\u0425\u0426\u0427\u0428\u0429\u042a\u042b\u042c\u042d\u042e\u042f\u0430\u0431\u0432\u0433\u0434\u0435\u00eb\u0436\u0437\u0438\u0439\u043a\u043b\u043c\u043d\u043e\u043f\u0440\u0441\u0442\u0443\u0444\u0445\u0446\u0447\u0448\u0449\u044a\u044b\u044c\u044d\u044e\u044f\u00df"+
                        "\u0104\u0106\u0118\u0141\u0143\u015a\u0179\u017b\u0105\u0107\u0119\u0142\u0144\u015b\u017a\u017c",
                         
                        Define.FONT_BIG_SPECIFICATIONS[0],
                        Define.FONT_BIG_SPECIFICATIONS[1],
                        Define.FONT_BIG_SPECIFICATIONS[2],
                        Define.FONT_BIG_SPECIFICATIONS[3],
                        Define.FONT_WIDTHS_BIG,
                        Define.FONT_BIG_SPECIFICATIONS[4],
                        Define.FONT_BIG_SPECIFICATIONS[6],
                        Define.FONT_BIG_SPECIFICATIONS[6]);
    
                break;

            case FONT_NUMBERS:
                // Same construction for the digits font, whose character string holds only the ten
                // digits and the colon, with the number specifications from Define.
                if(fonts[FONT_NUMBERS]==null)
                    fonts[FONT_NUMBERS] = new KitFont("/digits_score.png",
                                                      "0123456789:",
                                                       Define.FONT_NUMBER_SPECIFICATIONS[0],
                                                       Define.FONT_NUMBER_SPECIFICATIONS[1],
                                                       Define.FONT_NUMBER_SPECIFICATIONS[2],
                                                       Define.FONT_NUMBER_SPECIFICATIONS[3],
                                                       Define.FONT_WIDTHS_NUMBERS,
                                                       Define.FONT_NUMBER_SPECIFICATIONS[4],
                                                       Define.FONT_NUMBER_SPECIFICATIONS[6],
                                                       Define.FONT_NUMBER_SPECIFICATIONS[6] );
                break;
        }
    }

    /**
     * Librera de memoria una fuente específica para el juego. La misma debe existir en las constantes del juego
     * @param idFont Id de la fuente a liberar.
     */
    public static void unloadFont( int idFont )
    {
        // An empty slot is ignored. A loaded font is unloaded, its slot is cleared so a later
        // setCurrentFont or loadFont reloads it, and a garbage collection is requested. An id
        // outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        if( fonts[idFont] != null )
        {
            fonts[idFont].unload();
            fonts[idFont] = null;
            System.gc();
        }
    }

    /**
     *  Dibuja un texto por pantalla en x,y.
     *  @return La posicion Y tras la ultima linea dibujada.
     */

    public int drawText( Graphics g,String text,int x,int y, int alignTxt,int widthTxt,int gapY )
    {
        // With limitMin and limitMax at -1, every wrapped row is drawn, and type -1 selects
        // neither glyph effect in drawString.
        return drawTextLimited(g,text,x,y, alignTxt, widthTxt, gapY, -1, -1, -1);
    }

    /**
     * draws a text
     * @return La posicion Y tras la ultima linea dibujada.
     */
    public int drawText( Graphics g,String text,int x,int y, int alignTxt,int widthTxt,int gapY,int type )
    {
        // The type goes on to drawString, where 0 adds the wide spacing effect and 1 adds the
        // up-down offset.
        return drawTextLimited(g,text,x,y, alignTxt, widthTxt, gapY, type, -1, -1);

    }

    /**
     * Wraps text into rows of at most widthTxt and draws rows limitMin through limitMax, counting
     * from 0, then returns the y below the last row. Rows before limitMin are not drawn but still
     * move y down by one row height plus gapY. Reaching a row past limitMax returns at once, and
     * -1 in limitMax removes that bound. Any exception during the walk ends it and returns the y
     * reached so far.
     */
    public int drawTextLimited(Graphics g, String text, int x, int y, int alignTxt, int widthTxt, int gapY, int type, int limitMin, int limitMax)
    {
        // A null text is replaced by a fixed placeholder string and drawn like any other text.
        if(text==null)
            text="vacio";

        String line;
        int yLine = y;
        boolean spaceLimit=false;
        // Multiplier for the y advance after each row: the line count drawString returns, or 1 for
        // a row that is skipped.
        int multiGapLine=0;
        int i=0;
        //Rowwidth = ancho de linea
        int rowWidth=0;
        boolean fitedRow=false;
        int blank_spaces=0;
        // Row counter compared with limitMin and limitMax, starting at 0 for the first row.
        int numEndLine=0;
        try
        {
            while(i<text.length( )   )
            {

                //inicializamos la linea y su ancho
                line="";
                // Each row starts empty. The loop that follows skips leading spaces and runs up to
                // and including text.length(), so when only spaces remain, charAt throws at the
                // end of the text and the catch returns the current y without adding a row.
                rowWidth=0; blank_spaces=0; fitedRow=false;

                //Saltamos los espacios al inicio de la linea
                for( ;i<=text.length()  ;  i++)
                    if( text.charAt(i)!=' ' )
                        break;

                //comprobamos largo del text disponible &&   ancho de linea disponible   && != de salto de linea
                while( i<text.length()   && rowWidth<=widthTxt  && !fitedRow )
                {
                    // Each pass takes one word plus at most one trailing space; the row ends when
                    // its width runs out, a word does not fit, or a break marker is met.
                    String word="";

                    // A '^' at the start of a word is kept in the word so that drawString switches
                    // font at the same point. The switch is also applied here so that the widths
                    // that follow are measured in the new font.
                    if(text.charAt(i)=='^')
                    {
                        word+="^";
                        if(currentFont==FONT_SECONDARY)
                            setCurrentFont(FONT_PRINCIPAL);
                        else
                            setCurrentFont(FONT_SECONDARY);

                        i++;
                    }
                    else
                    if(text.charAt(i)=='\\' && (i+1) < text.length() && text.charAt(i+1)=='n' ){
                          // A break marker at the start of a word is consumed and ends the row.
                          // The word scan below then does not run and the word stays empty, though
                          // a single space right after the marker is still consumed.
                          i = i+2;
                          fitedRow=true;
                        }

                    // i2 scans ahead from i, and i moves only once the word is accepted, so a word
                    // that does not fit is scanned again at the start of the next row.
                    int i2=i;
                    int auxacummWidth=0;


                    //recorremos la palabra hasta el siguiente espacio o salto de linea
                    while(i2<text.length()  && text.charAt(i2)!=' '  && !fitedRow  )
                    {
                        // A marker inside a word also ends the row; its two characters are skipped
                        // and never added to the word.
                        if( text.charAt(i2)=='\\' && (i2+1) < text.length() && text.charAt(i2+1)=='n' )
                        {
                          i2 = i2+2;
                          fitedRow=true;
                        }
                        else
                        if(text.charAt(i2 )=='^')
                        {
                            if(currentFont==FONT_SECONDARY)
                                setCurrentFont(FONT_PRINCIPAL);
                            else
                                setCurrentFont(FONT_SECONDARY);
                            word+="^";
                            i2++;
                        }
                        else
                        {
                            // Each glyph adds its width plus the font's horizontal gap. Spaces
                            // cannot reach this branch because the loop stops at them, so
                            // blank_spaces stays 0 here.
                            auxacummWidth+= fonts[currentFont].getCharWidth(text.charAt(i2 ));
                            if(text.charAt(i2 )!=' ')
                                auxacummWidth+=fonts[currentFont].getGapX();
                            else
                                blank_spaces++;

                            word+=""+text.charAt(i2 );
                            i2++;
                        }
                    }

                    // A word wider than the whole row sets spaceLimit, so below it is appended to
                    // the current row despite overflowing and i moves past it; otherwise it would
                    // never fit and the walk would not advance.
                    if(blank_spaces==0 &&auxacummWidth>widthTxt){
                       spaceLimit=true;
                       }

                    // One following space is consumed together with the word and counted with
                    // getSpaceWidth.
                    if(i2<text.length())
                        if( text.charAt(i2)==' '){
                            auxacummWidth+=fonts[currentFont].getSpaceWidth();
                            i2++;
                        }

                    rowWidth+=auxacummWidth;

                    // Example: widthTxt 50, space width 4, words 20 wide. The first word gives
                    // 20+4=24, which fits, and then 4 more is added, so rowWidth is 28. For the
                    // second word, 28+24=52 > 50 and 24 is not wider than the row, so the row
                    // closes and the second word opens the next row.
                    if( rowWidth<=widthTxt )
                    {
                        i = i2;
                        line+=word+" ";
                        rowWidth+=fonts[currentFont].getSpaceWidth() ;
                    }
                    else
                    {
                        //la palabra sola es mas ancha que la linea
                        if(auxacummWidth>widthTxt)
                        {
                            if(spaceLimit)
                            {
                                line+=word;
                                i = i2;
                            }

                            fitedRow=true;
                            // spaceLimit is always true when this branch is reached, so the flip
                            // returns it to false once the oversized word has been placed.
                            spaceLimit=!spaceLimit;
                        }
                        else
                        {
                            // A word that would fit on an empty row is left for the next row, and
                            // i does not advance.
                            fitedRow=true;
                        }
                    }
                }
                //Printeamos linea
                if( numEndLine>=limitMin ){
                    if( limitMax!=-1 && numEndLine > limitMax )
                        return  yLine;
                    // drawString draws the row and returns how many lines it used. It returns
                    // early when a glyph would start beyond the screen, so the rest of a long row
                    // is cut off rather than wrapped.
                    multiGapLine= drawString( g,line,x,yLine,alignTxt,type );
                    }
                else
                    multiGapLine=1;
                // The advance uses the height of whichever font is current after the row, since a
                // '^' inside the row may have switched fonts.
                yLine +=  ( fonts[currentFont].getHeight() + gapY)*multiGapLine;


                numEndLine++;
            }
        }
        catch(Exception ex)
        {
            return yLine;
        }

        return yLine;
    }

    /**
     * Measures the height the wrapping walk would cover, using the same word and row rules without
     * drawing, and returns the total y advance from 0. Leading spaces are stripped only once at
     * the start, not for each row. A null text throws NullPointerException before the try; errors
     * inside the walk are swallowed and the height so far is returned, and an empty text gives 0.
     */
    public int getTextHeight(String text, int widthTxt,int gapY) {
        int yLine = 0;
        boolean spaceLimit=false;
        int multiGapLine=0;

        //Saltamos los espacios iniciales
        int i=0;
        for( i=0;i<text.length()  ;  i++)
                if( text.charAt(i)!=' ' )
                    break;
        text=text.substring(i, text.length());
        String line;
        //Rowwidth = ancho de linea
        int rowWidth=0;
        boolean fitedRow=false;
        int blank_spaces=0;
        try{
        // After each row, the for update adds one row height plus gapY times the multiplier the
        // body has just set, so the first row is counted too.
        for(i=0;i<text.length(  );
        yLine +=  ( fonts[currentFont].getHeight()+gapY)*multiGapLine)
        {


                //Inicializamos la linea y su ancho
                line="";
                rowWidth=0; blank_spaces=0; fitedRow=false;
                // Reset for each row and set to 1 only when a break marker ends the row.
                int numEndLine=0;

                //comprobamos largo del text disponible &&   ancho de linea disponible   && != de salto de linea
                while( i<text.length()   && rowWidth<=widthTxt  && !fitedRow )
                {
                    String word="";

                    if(text.charAt(i)=='^')
                    {
                        word+="^";
                        if(currentFont==FONT_SECONDARY)
                            setCurrentFont(FONT_PRINCIPAL);
                        else
                            setCurrentFont(FONT_SECONDARY);

                        i++;
                    }
                    else
                        if(text.charAt(i)=='\\' && (i+1) < text.length() && text.charAt(i+1)=='n' ){
                            i = i+2;
                            fitedRow=true;
                            numEndLine=1;
                        }

                    int i2=i;
                    int auxacummWidth=0;


                    //recorremos la palabra hasta el siguiente espacio o salto de linea
                    while(i2<text.length()  && text.charAt(i2)!=' '  && !fitedRow  )
                    {
                        char chart;

                        if( (chart = text.charAt(i2))=='\\' && (i2+1) < text.length() && text.charAt(i2+1)=='n' )
                        {
                            i2 = i2+2;
                            fitedRow=true;
                            numEndLine=1;
                        }
                        else
                        if(chart=='^')
                        {
                            if(currentFont==FONT_SECONDARY)
                                setCurrentFont(FONT_PRINCIPAL);
                            else
                                setCurrentFont(FONT_SECONDARY);
                            word+="^";
                            i2++;
                        }
                        else
                        {
                            auxacummWidth+= fonts[currentFont].getCharWidth(chart);
                            if(text.charAt(i2 )!=' ')
                                auxacummWidth+=fonts[currentFont].getGapX();
                            else
                                blank_spaces++;

                            word+=""+chart;

                            i2++;
                        }
                    }

                    if(blank_spaces==0 &&auxacummWidth>widthTxt ){
                        spaceLimit=true;
                    }

                    if(i2<text.length())
                        if( text.charAt(i2)==' '){
                            auxacummWidth+=fonts[currentFont].getSpaceWidth();
                            i2++;
                        }

                    rowWidth+=auxacummWidth;

                    if( rowWidth<=widthTxt  )
                    {
                        i = i2;
                        line+=word+" ";
                        rowWidth+=fonts[currentFont].getSpaceWidth();
                    }
                    else
                    {
                        //la palabra sola es mas ancha que la linea
                        if(auxacummWidth>widthTxt)
                        {
                            if(spaceLimit)
                            {
                                line+=word;
                                i = i2;
                            }

                            fitedRow=true;
                            spaceLimit=false;
                        }
                        else
                        {
                            fitedRow=true;
                        }
                    }
                }

                if( numEndLine==1 ){
                    // A row ended by a break marker is measured again with getStringHeight, and
                    // that count multiplies the advance in the for update; any other row counts as
                    // one line.
                    multiGapLine=getStringHeight(line,0);
                }
                else
                    multiGapLine=1;

        }
        }
        catch(Exception ex){

        }
        return yLine;
    }

    /**
     * Draws with type -1, so neither the wide-spacing effect nor the up-down effect applies.
     */
    public int drawString( Graphics g, String txt, int x, int y, int txtAlign ) {
        return drawString( g, txt, x, y, txtAlign, -1 );
    }

    /**
     * Dibuja un string caracter a caracter.
     * @return El numero de lineas dibujadas.
     */
    public int drawString( Graphics g, String txt, int x, int y, int txtAlign, int typeFont )
    {
        // The start x comes from aligning the text up to its first break marker; that measurement
        // also applies any '^' in that part to the shared current font.
        int escaleX = getCorrectAlignTextPosition( txt, txtAlign, x, typeFont );
        int lines = 1;

        // A system-backed font is drawn with Graphics.drawString after being set on g; other fonts
        // copy glyph regions out of the font image.
        if(fonts[currentFont].isSystemFont()==true)
            g.setFont(fonts[currentFont].font);

        //---- Dibujamos cada caracter por separado
        for(int i=0;i<txt.length();i++)
        {
            char charAt = txt.charAt(i);
            int lenTxt = txt.length();

            //Controlamos la fuente al asigarle el ^
            if( charAt == '^' )
                 if( currentFont == FONT_SECONDARY)
                    setCurrentFont( FONT_PRINCIPAL );
                 else
                    setCurrentFont( FONT_SECONDARY );
            else
                 if(  charAt == '\\' && (i+1) < lenTxt && txt.charAt(i+1)=='n' )
                 {
                     // A break marker moves y down by the font's next-line step, skips both marker
                     // characters and re-aligns x for the remaining text. The i-- balances the
                     // loop's own increment, so the character after the marker is read next.
                     y += fonts[currentFont].getNextLine_Y_Pos();
                     i+=2;
                     escaleX = getCorrectAlignTextPosition( txt.substring(i,txt.length( )), txtAlign , x, typeFont );
                     i--;
                     lines++;
                 }
                else
                    if(  charAt == ' ' )
                        escaleX  += fonts[currentFont].xSpace;
                    else
                        if(fonts[currentFont].isSystemFont()==true) {
                            // A zero width is not drawn and advances x by xSpace instead. A glyph
                            // wholly left of x 0 is skipped but still advances x, and one whose
                            // right edge passes Juego.SCR_WIDTH ends drawing and returns the lines
                            // counted so far.
                            int charWidth = fonts[currentFont].getCharWidth( charAt );
                            if( charWidth!=0 && ( charWidth + escaleX > 0 ) ) {
                                //Limite derecho de pintado
                                if( charWidth + escaleX > Juego.SCR_WIDTH )
                                    return lines;

                                //tipo 1: efecto arriba/abajo
                                int deltaY = (typeFont==1) ? fonts[currentFont].deltaUpDownEffect(i==0):0;

                                // Black copies one pixel left, right, below and above form an
                                // outline under the glyph, which is drawn last in the font colour;
                                // the colour is then set back to black.
                                g.setColor( 0x000000 );
                                // Shadow
                                g.drawString ("" + charAt, escaleX - 1, y + deltaY, 0);
                                // Shadow
                                g.drawString ("" + charAt, escaleX + 1, y + deltaY, 0);
                                // Shadow
                                g.drawString ("" + charAt, escaleX, y  + deltaY + 1, 0);
                                // Shadow
                                g.drawString ("" + charAt, escaleX, y  + deltaY - 1, 0);
                                g.setColor( fonts[currentFont].color );
                                g.drawString( "" + charAt, escaleX,y+deltaY, 0) ;
                                g.setColor( 0x000000 );
                            }

                            if( charWidth != 0 )
                                escaleX+=fonts[currentFont].getCharWidth(charAt );
                            else
                                escaleX+=fonts[currentFont].xSpace;

                            //tipo 0: efecto ancho
                            if(typeFont==0)
                                escaleX+=fonts[currentFont].wide_xGap;
                            else
                                escaleX+=fonts[currentFont].xGap;

                           }
                        else
                        {

                            // getCharLocation gives the glyph's source x and y inside the font
                            // image, or null for a character the font does not hold; such a
                            // character draws nothing and advances by xSpace.
                            int []test;
                            //Comprobamos que la letra exista
                            if(( test=fonts[currentFont].getCharLocation( charAt ))!=null)
                            {
                                //tipo 1: efecto arriba/abajo
                                int deltaY = (typeFont==1) ? fonts[currentFont].deltaUpDownEffect(i==0):0;

                                //Comprobamos que el caracter no quede a la izquierda de la pantalla
                                if( fonts[currentFont].getCharWidth(charAt) + escaleX > 0 )
                                {
                                    //Check if the character is in by the limit of the screen
                                    if( fonts[currentFont].getCharWidth(charAt) + escaleX > Juego.SCR_WIDTH+fonts[currentFont].getCharWidth(charAt)){
                                        // Reached when the glyph starts past Juego.SCR_WIDTH,
                                        // because the widths on both sides of the test cancel. A
                                        // glyph that only overlaps the right edge is still drawn,
                                        // whereas the system-font branch stops before it.
                                        return lines;
                                        }

                                    // Copies a region as wide as the glyph and as tall as the font
                                    // from the font image, untransformed, with its top-left corner
                                    // at the pen position.
                                    g.drawRegion( fonts[currentFont].getFontsImage(), test[0],test[1],fonts[currentFont].getCharWidth(charAt),
                                                                        fonts[currentFont].getHeight(), 0, escaleX, y + deltaY, 0 );

                                }
                            }

                            // The advance is the glyph width, or xSpace for an unknown character.
                            // Type 0 then takes its spacing from deltaWideEffect, which is told
                            // whether this is the first character, and other types add xGap.
                            if( test!=null)
                                escaleX+=fonts[currentFont].getCharWidth(charAt);
                            else
                                escaleX+=fonts[currentFont].xSpace;

                            //tipo 0: efecto ancho
                            if(typeFont==0)
                              escaleX+=fonts[currentFont].deltaWideEffect(i==0);
                            else
                              escaleX+=fonts[currentFont].xGap;

                        }
        }
        // The count starts at 1 and grows by one for each break marker passed before any early
        // return.
        return lines;

    }

    /**Realiza el calculo de numero de lineas de un string,ya sea de un enter o un error de
       limetes de pantalla
    */
    public int getStringHeight( String txt, int align )
    {
        // Counts lines as drawString would, with x starting at 0: one for the text plus one per
        // break marker. It returns early once a known glyph's right edge passes Juego.SCR_WIDTH.
        // Spacing uses getSpaceWidth and getGapX, and no type effect applies.
        int escaleX = 0;
        int lines = 1;

        //---- Recorremos cada caracter por separado
        for(int i=0;i<txt.length( );i++)
        {
            char charAt;
            //Controlamos la fuente al asigarle el ^

            if( (charAt = txt.charAt( i )) == '^' )
            {
                 if( currentFont == FONT_SECONDARY)
                    setCurrentFont( FONT_PRINCIPAL );
                 else
                    setCurrentFont( FONT_SECONDARY );
            }
            else
                 if(  charAt == '\\' && (i+1) < txt.length()&& txt.charAt(i+1)=='n' )
                 {
                     i+=2;
                     // After a marker, x restarts at the aligned start of the remaining text with
                     // a base of 0, so centred or right-aligned text can begin at a negative x
                     // here.
                     escaleX = getCorrectAlignTextPosition( txt.substring(i,txt.length( )), align , 0,-1 );
                     i--;
                     lines++;
                 }
                else
                    if(  charAt == ' ' )
                        escaleX  += fonts[currentFont].getSpaceWidth();
                    else
                    {
                        int []test;
                        if(( test=fonts[currentFont].getCharLocation( charAt ))!=null)
                        {
                            //Comprobamos que el caracter no quede a la izquierda de la pantalla
                            if( fonts[currentFont].getCharWidth(charAt) + escaleX > 0 )
                            {
                                //Check if the character is in by the limit of the screen
                                if( fonts[currentFont].getCharWidth(charAt) + escaleX >  Juego.SCR_WIDTH  )
                                    return lines;
                            }
                        }

                        if( test!=null)
                            escaleX+=fonts[currentFont].getCharWidth(charAt);
                        else
                            escaleX+=fonts[currentFont].getSpaceWidth();

                        // Every non-space character, known or not, adds getGapX after its advance.
                        escaleX+=fonts[currentFont].getGapX();

                    }
        }
        return lines;

    }

    /**
     * Calcula la x de inicio del texto segun su alineacion.
     * @return La x de inicio.
     */
    public int getCorrectAlignTextPosition( String txt, int align, int x, int type )
    {
        // Left alignment returns x unchanged, without measuring.
        int xPos=x;
        boolean bounds=false;
        if( align != ALIGN_TXT_LEFT )
        {
            // Width is summed only up to the first break marker, where bounds stops the loop.
            // Because drawString calls this again after each marker, each line of a multi-line
            // string is aligned on its own.
            int xTam=0;
            //Medimos el ancho del texto hasta el primer salto de linea
            for( int i=0;i<txt.length()&&!bounds;i++)
            {
                char charAt = txt.charAt( i );
                int auxWidth;
                // The last character is skipped when it is a space, so the trailing space that
                // wrapping appends to each row does not shift centred or right-aligned rows.
                int lenTxt = txt.length();


                //Un espacio al final no cuenta
                if( i!=lenTxt-1 || charAt!=' ' )
                {
                    //Comrpobamos el estilo de letra
                    if(charAt == '^')
                        if( currentFont == FONT_SECONDARY )
                            setCurrentFont( FONT_PRINCIPAL);
                        else
                            setCurrentFont( FONT_SECONDARY);
                    else
                        if(  charAt == '\\' && (i+1) < lenTxt&&  txt.charAt(i+1)=='n' )
                            bounds=true;
                        else{
                            // A space counts its font width plus xSpace; any other glyph counts
                            // its width plus xGap, and type 0 also adds deltaWideEffect. A '^'
                            // switches the shared font before the next character is measured.
                            auxWidth = fonts[currentFont].getCharWidth(charAt);

                            if( charAt == ' ' )
                                xTam += auxWidth  + fonts[currentFont].xSpace;
                            else
                            {
                                xTam += auxWidth  + fonts[currentFont].xGap;
                                //tipo 0: efecto ancho
                                if(type==0)
                                    xTam +=fonts[currentFont].deltaWideEffect(i==0);
                            }
                        }
                }
            }
            // Example: x 120 and a measured width of 60 give a start of 90 when centred and 60
            // when right-aligned; integer division drops an odd half pixel.
            if( align == ALIGN_TXT_CENTRE )
                xPos-= xTam / 2;
            else
                if( align==ALIGN_TXT_RIGTH )
                    xPos-= xTam;

        }
        return xPos;
    }

    /**
     * These getters read the current font's slot and throw NullPointerException if that slot is
     * empty.
     */
    public int getHeight( )
    {
        return( ( fonts[currentFont].getHeight () ) );
    }

    public int getHalfHeight( )
    {
        // Half the current font height by shift; for example, 15 gives 7.
        return( ( fonts[currentFont].getHeight() ) >> 1 );
    }

    public int getGapY( )
    {
        return( fonts[currentFont].getGapY() );
    }

    public int getGapX( )
    {
        return( fonts[currentFont].getGapX() );
    }

    public int getNextLine_Y_Pos( )
    {
        return( fonts[currentFont].getNextLine_Y_Pos() );
    }

    public int getLineLenght( String str)
    {
        // Width of the text up to its first break marker: each non-space adds its width plus
        // getGapX, a space adds only its width, and a '^' switches the shared font. Unlike
        // getCorrectAlignTextPosition, no alignment or type effect is applied.
        int xLen=0;
        for ( int i=0;i<str.length();i++ )
        {
            if(str.charAt(i)=='\\' && (i+1)<str.length() && str.charAt(i+1)=='n' )
                return xLen;
            else
            if( str.charAt(i)=='^')
            {
                if( currentFont == FONT_SECONDARY )
                    setCurrentFont( FONT_PRINCIPAL);
                else
                    setCurrentFont( FONT_SECONDARY);
            }
            else
            {
                xLen+=fonts[currentFont].getCharWidth(str.charAt(i));
                if(str.charAt(i)!=' ')
                    xLen+=fonts[currentFont].getGapX();

            }
        }

        return xLen;
    }


    /**
     * Draw the string blinking 
     */
    public void drawStringBlinking( Graphics g, String txt, int x, int y, int txtAlign )
     {

    	// Within 600 units of the last reset the text is drawn, and between 600 and 900 nothing is
    	// drawn. Past 900 the cycle restarts without drawing that frame, so the text shows for
    	// about two thirds of each cycle.
    	if( ( Juego.currentTime - lastBlinkTime ) < 600 ){
            drawString( g, txt, x, y, txtAlign);  

    	}else{
            if( ( Juego.currentTime - lastBlinkTime) > 900 ){
		lastBlinkTime = Juego.currentTime;
                }
            }
    }

    public void drawTextBlinking( Graphics g, String text, int x, int y, int alignTxt, int widthTxt,int gapY )
     {


    // Same blink timing as drawStringBlinking, applied to wrapped text through drawText; both
    // methods read and reset the same lastBlinkTime of the instance.
    if((Juego.currentTime- lastBlinkTime)<600)
    	drawText( g,text,x,y, alignTxt, widthTxt, gapY);

    else
        if(( Juego.currentTime- lastBlinkTime)> 900 )
            lastBlinkTime = Juego.currentTime;

    }

    public int getCentreAlignHeightOnHeight( int height )
    {
        // Offset that centres one line of the current font vertically inside a box of the given
        // height; for height 40 and font height 14 it gives 20 - 7 = 13.
        return (( height >> 1 ) - ( getHalfHeight() ));
    }

}

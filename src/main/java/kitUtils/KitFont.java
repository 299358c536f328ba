package kitUtils;

import Main.Juego;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public class KitFont
{
	      // variable para el font generico
	public Font font = null;
// variable utilizada para el tamaño del space
	protected int xSpace;
	protected int xGap;
// variable que guarda una string con todos los caracteres soportados
	private String mapping;
	
	// variable que guarda la cantidad de filas de caracteres en la imagen cargada
	private int rows;
	// lo mismo pero con la cantidad de columnas
	private int columns;
	// variable que guarda el ancho original de los carecteres
	protected int defaultWidth;
	// variable para la altura
	private int height;
	// matriz para guardar los margenes izquierdo y derecho de cada caracter
	private int[][] charOffsets;
	// variable para guardar la imagen de la fuente
	private Image fontImage;
	// guarda cuanto se va a mover del eje Y el cursor hasta la siguiente linea usando el font de imagenes
	protected int yGap;
	// color de la fuente
	public int color;
	int[] charWidths;
	int [][]charLocations;
	// constructores
	public KitFont(int color, String mapp,int type,int fontSize,int fontType,int unused1,int unused2,int espacioH){
		this.color=color;
		this.xSpace=espacioH;// espacio lateral
		this.mapping=mapp;//se guarda todos los caracteres
		//se crea el font
		font= Font.getFont(fontType, type, fontSize);
		initCharsWidthsArray();
	}
	
	
	void initCharsWidthsArray(){
		char maxValue = 0;
		int lenMapStr=mapping.length();
		for (int idx = 0; idx < lenMapStr ; idx++){
			if (mapping.charAt(idx)>maxValue)
				maxValue = mapping.charAt(idx);
		 }
		// Widths are indexed by char code, so the table spans up to the highest mapped code;
		// mapping "AZ" gives 91 entries.
		this.charWidths = new int[maxValue + 1];
		char ch ='a';
		for (int k = 0; k <lenMapStr; k++){
			try {
				ch=mapping.charAt(k);
				if (font != null)
					charWidths[ch] = font.charWidth(ch);
				else	
					// si no hay font del sistema el ancho se calcula en forma manual
					charWidths[ch] = defaultWidth - charOffsets[k][0] - charOffsets[k][1];
			}
			catch (ArrayIndexOutOfBoundsException e)
			{
				System.out.println("error en "+ch+", no esta definido en mapeo de achos");
				
			}
			catch(Exception e)
		     		{
				System.out.println("maxValue "+ (int)maxValue );
				System.out.println("error en "+ch+" con un valor de "+(int)ch);
			 	}
			}
		 }

	public KitFont(String imagePath, String mappingStr,int rows, int columns, int defaultWidth, int  hight, int[][] offsets, int gapX,int gapY,int spaceX)
	{
		this.font=null;
		this.mapping=mappingStr;
		this.rows=rows;
		this.columns=columns;
		this.defaultWidth=defaultWidth;
		this.height=hight;
		this.charOffsets=offsets;
		this.xGap=gapX;
		this.yGap=gapY;
		this.xSpace=spaceX;
			try
			{
				this.fontImage=Image.createImage(imagePath);
			}
			catch (Exception e)
			{
			}
		// Must follow the field assignments above, because image widths are derived from
		// defaultWidth and charOffsets.
		initCharsWidthsArray();
	}
// gets	
	public int getRows() {return this.rows;}
	public int getColumns() {return this.columns;}
	public int getHeight() { 
	if (font != null)
		return this.font.getHeight();
	else 
		return this.height;
	}
	public int getGapY() {return this.yGap;}
	public int getGapX() {return this.xGap;}
	public int getSpaceWidth() {return this.xSpace;}
	/**
	 * @return valor de la altura sumado el gap mas bajo que sirve para el cambio de linea
	 */
	public int getNextLine_Y_Pos() {
	if (font != null)
		return this.font.getHeight()+this.yGap;
	else 
		return this.height+this.yGap;
	}
// funciones
	public String getMappString() {return this.mapping;}
	public Image getFontsImage() {return this.fontImage;}
	/**
	 * Codes beyond the table fall back to defaultWidth, which the system font constructor leaves
	 * at 0.
	 */
	public int getCharWidth(char c) { try{ return charWidths[c]; } 	catch(Exception e) { return this.defaultWidth; } } 
	public int getCharsWidth() {return this.defaultWidth; }
	
	
	public void unload() {
		this.charOffsets=null;
		this.mapping=null;
		this.fontImage=null;
		if (this.font != null)
			this.font=null;
	}
	public void loadCharLocations()
	{
		// Cells run row by row, columns per row, each defaultWidth wide and height tall; with 10
		// columns, width 8 and height 12, index 11 is at x 8 plus its left offset, y 12.
		charLocations=new int[charWidths.length][2];
		int currentCharOfffset=0,columnOffSet=0;
		int x=0,y=0;
		for (int cant = 0; cant < mapping.length(); cant++){
			int offSetL=charOffsets[currentCharOfffset][0];
			char currentChar=mapping.charAt(cant);
			charLocations[currentChar][0]=x+offSetL;
			charLocations[currentChar][1]=y;
			x=x+defaultWidth;
			currentCharOfffset++;
		
			columnOffSet++;
			
			if (columnOffSet>=columns){
				columnOffSet=0;
				x=0;
				y=y+this.height;
			}
	  	
		 }
		 			
	}
	/**
	 * @param c es el caracter del cual se quiere saber la locacion
	 * @return un int con dos casilles donde la primera es la posicion de x, y la segunda la de y
	 */
	public int[] getCharLocation(char c){
			// Only image fonts have locations; a space or a system font yields null, and the table
			// is built on first use.
			if((c != ' ') & (font == null)){
				if(charLocations==null)
					loadCharLocations();
				try{
				return 	charLocations[c];
				}catch (Exception e) { return null;  }
				
			}
			return null;	
		
	}
	// recorta de la imagen de la fuente la imagen del caracter indicado
	public Image getCharImage(char ch) {
		if (ch == ' ') return null;
		Image retImage;
		int currentCharOfffset=0,columnOffSet=0;
		int x=0,y=0;
		try
		{
			// Rescans the mapping from the start on every call, following the same cell layout as
			// loadCharLocations.
			do {
				if (ch ==mapping.charAt(currentCharOfffset))
				{
					
					int offSetL=charOffsets[currentCharOfffset][0];
					int largoNuevo=charOffsets[currentCharOfffset][1];
					largoNuevo=defaultWidth-offSetL-largoNuevo;
					retImage=Image.createImage(fontImage,x+offSetL,y,largoNuevo,this.height,0);
					
					return retImage;
				}
				x=x+defaultWidth;
				currentCharOfffset++;
				columnOffSet++;
			
				if (columnOffSet>=columns){
					columnOffSet=0;
					x=0;
					y=y+this.height;
				}
			}
			while (currentCharOfffset<mapping.length());
		}
		catch (Exception e) {
			return null;
		}
				
	return null;
		}

	public boolean isSystemFont(){
		if (font != null)
			return true;
		return false;
	}
	
	// funciones y variables para efectos de letras
	public static final  int FONT_NO_EFFECT=-1;
	public static final  int FONT_WIDE_EFFECT=0;
	public static final  int FONT_UP_DOWN_EFFECT=1;
	
	/**
	 * lastTime and effectReady are static, so every KitFont shares one 50 ms clock and one update
	 * permit granted by restartEffects.
	 */
	private static long lastTime=Juego.currentTime;
	
	// vars for wide effect
	private boolean wideGrowing=false;
	protected int wide_xGap;
	// vars for up-down effect
	private boolean upDownDown=false,upDownDownPrev=false;
	private int upDownOffset=0;
	protected int ad_yGap;
	
	private static boolean effectReady;
	
	public int deltaWideEffect(boolean forceUpDate) {
		// Advances at most once per restartEffects call, and only when more than 50 ms have passed
		// since the last shared tick.
		if (forceUpDate && effectReady){
			effectReady=false;
			if (Juego.currentTime-lastTime>50) {
				lastTime=Juego.currentTime;
				// wide_xGap bounces between 1 and 5; on reaching a bound the step only flips
				// direction, without changing the value.
				if (wideGrowing) {
					if (wide_xGap>=5)
						wideGrowing=false;
					else
						wide_xGap++;
				}
		else
		{
			if (wide_xGap<=1)
				wideGrowing=true;
			else
				wide_xGap--;
		}
			}
		}
	return wide_xGap;
	}
	
	public int deltaUpDownEffect(boolean forceUpDate) {
		if (forceUpDate && effectReady)
		{
			effectReady=false;
			if (Juego.currentTime-lastTime>50){
				lastTime=Juego.currentTime;
				if (upDownDown) {
					if (upDownOffset<=-3)
						upDownDown=false;
					else
						upDownOffset--;
				}
				else
				{
					if (upDownOffset>=3)
						upDownDown=true;
					else
						upDownOffset++;
				}
			}
			
			// Stores the offset and direction, so later unforced calls keep the bounce going from
			// here.
			ad_yGap=upDownOffset;
			upDownDownPrev=upDownDown;
			
			return ad_yGap;
		}
		else
		{
			// Unforced calls move ad_yGap one step per call within -3 to 3, ignoring elapsed time.
			if (upDownDownPrev) {
				if (ad_yGap<=-3)
					upDownDownPrev=false;
				else
					ad_yGap--;
			}
			else
			{
				if (ad_yGap>=3)
					upDownDownPrev=true;
				else
					ad_yGap++;
			}
			return ad_yGap;
		}
		
		
	}
	public void restartEffects() {
		effectReady=true;
	}

	
}

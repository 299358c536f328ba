package Main;

/**
 * Layout values of the bitmap fonts and of the scroller icons. The sizes match the images in the
 * root of the JAR.
 */
public class Define
{
	/* *************************************************************
	 * *** Font constants *****************************************
	 * *************************************************************
	 */

	/**
	 * Rows, columns, cell width, cell height, gap x, gap y and space width of /fontSecondary.png:
	 * 14 rows of 16 cells of 6x8 pixels hold the 224 characters of its mapping.
	 */
	public static final int[] FONT_BIG_SPECIFICATIONS = { 14, 16, 6, 8, 1, 2, 2 };

	/**
	 * The same values for /digits_score.png: one row of 11 cells of 7x10 pixels for "0123456789:".
	 */
	public static final int[] FONT_NUMBER_SPECIFICATIONS = { 1, 11, 7, 10, 1, 2, 2 };

	/**
	 * Left and right margins of each character, in the order of its font's mapping. The glyphs fill
	 * their cells, so every margin is 0.
	 */
	public static final int[][] FONT_WIDTHS_BIG = new int[224][2];
	public static final int[][] FONT_WIDTHS_NUMBERS = new int[11][2];

	/* *************************************************************
	 * *** Scroller constants *************************************
	 * *************************************************************
	 */

	/**
	 * x, y, width and height of each icon in /iconos-scroller.png, three 8x8 icons stacked.
	 */
	public static final int[] SCROLL_ARROW_CIRCLE = { 0, 0, 8, 8 };
	public static final int[] SCROLL_ARROW_DOWN = { 0, 8, 8, 8 };
	public static final int[] SCROLL_ARROW_UP = { 0, 16, 8, 8 };
}

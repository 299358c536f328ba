/*
 * Holds the game's constants: resource paths for its PNG images and integer ids for its on-screen
 * texts. The text ids run from 0 to 57 with no gaps or repeats. The first eight name languages and
 * the rest name single messages. Nothing here loads or checks anything; each value is only a name
 * for a path or an index.
 */
package Main;

public class Res
{
	/* *************************************************************
	 * *** Image constants ****************************************
	 * *************************************************************
	 */

	public static final String IMG_ARROW_MENU_UP = "/menuArrows_up.png";
	/**
	 * Each path starts with a slash, in the same form Card passes to Juego.createImage.
	 */
	public static final String IMG_ARROW_MENU_RIGHT = "/menuArrows_right.png";
	public static final String IMG_ARROW_PANEL = "/iconos-scroller.png";

	public static final String IMG_FONTS_BIG_ENABLED = "/fontPrimary.png";
	public static final String IMG_FONTS_BIG_DISABLED = "/fontSecondary.png";
	/**
	 * Separate digit image for score numbers, apart from the two full text fonts above.
	 */
	public static final String IMG_FONTS_NUMBERS = "/digits_score.png";//score

	public static final String IMG_RENROLIA = "/renrolia.png";
	public static final String IMG_TITLE_LOGO = "/logo.png";
	public static final String IMG_SPLASH = "/splash.png";

	public static final String IMG_MAIN_BACK = "/mainBack.png";
	public static final String IMG_SOFTKEY_BOTTOM = "/fondo_iconos.png";
	public static final String IMG_SOFTKEY_OK = "/Icon_OK.png";
	public static final String IMG_SOFTKEY_NO = "/Icon_NO.png";
	public static final String IMG_SOFTKEY_BACK = "/Icon_BACK.png";

	public static final String IMG_MARQUEE = "/marquesina.png";
	public static final String IMG_CONTROLS = "/controls.png";
	public static final String IMG_SOFTKEY_UNDO = "/icon_UNDO.png";
	public static final String IMG_GAMEPLAY_BACK = "/gameplayBack.png";
	/**
	 * These two repeat the literal paths Card passes to Juego.createImage itself, so editing them
	 * here does not change what Card loads.
	 */
	public static final String IMG_COVERED_CARD = "/lockedCard.png";
	public static final String IMG_DISAPEAR_CARD = "/clear.png";
	public static final String IMG_SELECTOR = "/cardSelector.png";

	public static final String IMG_TROPHY = "/copa.png";

	/* *************************************************************
	 * *** Text constants *****************************************
	 * *************************************************************
	 */

	public static final int TXT_ENGLISH = 0;
	/**
	 * Ids 0 to 7 name the eight languages; TXT_LOADING carries the numbering on at 8.
	 */
	public static final int TXT_DETSCH = 1;
	public static final int TXT_ESPAÑOL = 2;
	public static final int TXT_FRANCES = 3;
	public static final int TXT_ITALIANO = 4;
	public static final int TXT_PORTUGUES = 5;
	public static final int TXT_POLISH = 6;
	public static final int TXT_RUSO = 7;

	public static final int TXT_LOADING = 8;

	/**
	 * Main menu entries take ids 9 to 13, with help at 14.
	 */
	public static final int TXT_PLAY = 9;
	public static final int TXT_OPTIONS = 10;
	public static final int TXT_RANKING = 11;
	public static final int TXT_INFO = 12;
	public static final int TXT_MORE_GAMES = 13;

	public static final int TXT_HELP = 14;

	/**
	 * Options entries are 15 to 17, then help topics 18 to 20 and the about entry 21.
	 */
	public static final int TXT_SOUND = 15;
	public static final int TXT_LANGUAGE = 16;
	public static final int TXT_RESET = 17;

	public static final int TXT_CONTROLS = 18;
	public static final int TXT_GAME_MODES = 19;
	public static final int TXT_OBJETIVE = 20;

	public static final int TXT_ABOUT = 21;

	/**
	 * Game start choices and mode names, ids 22 to 25.
	 */
	public static final int TXT_CONTINUE = 22;
	public static final int TXT_NEW = 23;
	public static final int TXT_NORMAL = 24;
	public static final int TXT_AGAINSTTIME = 25;

	/**
	 * End-of-game and ranking texts continue at 26 to 36.
	 */
	public static final int TXT_GAME_OVER = 26;
	public static final int TXT_NO_DATA = 27;
	public static final int TXT_YOUR_NAME = 28;

	public static final int TXT_DELETE = 29;
	public static final int TXT_COPYRIGHT = 30;

	public static final int TXT_NO_PROBLEM_TIME = 31;
	public static final int TXT_TIME_IS_PROBLEM = 32;

	public static final int TXT_MINUTE = 33;
	public static final int TXT_MINUTES = 34;
	public static final int TXT_VIEWED = 35;
	public static final int TXT_TIME = 36;


	/**
	 * Generic button labels and yes/no answers, ids 37 to 41.
	 */
	public static final int TXT_OK = 37;
	public static final int TXT_BACK = 38;
	public static final int TXT_EXIT = 39;
	public static final int TXT_YES = 40;
	public static final int TXT_NO = 41;

	/**
	 * Prompt and help messages, ids 42 to 52, with one label for each direction control.
	 */
	public static final int TXT_WANT_SOND = 42;
	public static final int TXT_SURE_EXIT = 43;
	public static final int TXT_ERASE_DATA = 44;
	public static final int TXT_LEAVE_GAMEPLAY = 45;
	public static final int TXT_HELP_OBJETIVE = 46;
	public static final int TXT_HELP_GAME_MODES = 47;
	public static final int TXT_CONTROLS_OK = 48;
	public static final int TXT_CONTROLS_UP = 49;
	public static final int TXT_CONTROLS_DOWN = 50;
	public static final int TXT_CONTROLS_LEFT = 51;
	public static final int TXT_CONTROLS_RIGHT = 52;

	/**
	 * Level-end and timeout messages, ids 53 to 55.
	 */
	public static final int TXT_LEVEL_CLEAR = 53;
	public static final int TXT_TIME_ENDED = 54;
	public static final int TXT_PRESS_5_TO_CONTINUE = 55;

	public static final int TXT_CLASSIFIED = 56;
	/**
	 * The highest id is 57, so a text table indexed by these constants needs at least 58 entries.
	 */
	public static final int TXT_TOUCH_SCREEN = 57;

}

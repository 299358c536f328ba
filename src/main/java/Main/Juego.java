/*
 * Runs a memory-match game for a 132x176 screen as one Canvas, driven by a numbered state machine
 * inside paint. run() loops on its own thread and calls repaint and serviceRepaints, so paint
 * executes one frame at a time, then sleeps to pace the frames. Key events only OR bits into the
 * static currentKey mask, and each state reads and consumes that mask through getCurrentKey or its
 * hold-aware variant. Most states ending in 000 do one frame of setup and then move to the
 * matching 005 state, which draws and handles input every frame. Settings and four ranking tables
 * persist in RMS record stores through accessSettings and Rms_loadSave_Ranking.
 */
package Main;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import kitUtils.KitFontManager;
import kitUtils.KitSound;
import kitUtils.TextBuffer;
import kitUtils.kitMenu;
import kitUtils.scrollPanel;

/**
 * Nearly all state is static and shared by every instance; the Runnable side is the frame loop
 * launched by start().
 */
public class Juego extends Canvas implements Runnable
{
	public static short canvas = 2;

	/**
	 * Against-time duration picked in the play menu: 0, 1 or 2 for 1, 2 or 5 minutes. optionLabel
	 * caches the label text and optionLabelWidth its pixel width, which places the side arrows.
	 */
	private static int optionIndex;
	private String optionLabel;
	private int optionLabelWidth;
	
	public static boolean isPausa = false;
	
	// Modos de juego
	private static int gameMode;
	
	private static Random random = new Random();
	private static int randValue;	
	
	/**
	 * optionTexts has 12 slots, but state 42000 fills only 0 and 1, and 42005 picks one of them by
	 * the current play-menu item for the scrolling hint line.
	 */
	private static byte optionTextsLength = 12;
	
	private static String[] optionTexts = new String[optionTextsLength];
	
	/**
	 * Language codes stored in languajes; getLangString turns one into the prefix of the text file
	 * name.
	 */
	public static final int LANG_EN = 0;
	public static final int LANG_DE = 1;
	public static final int LANG_ES = 2;
	public static final int LANG_FR = 3;
	public static final int LANG_IT = 4;
	public static final int LANG_PT = 5;
	public static final int LANG_POL = 6;
	public static final int LANG_RU = 7;
	public static final int LANG_CHI = 8;
	public static final int LANG_ARAB = 9;	

	public static final int MENU_LANGUAGE = 0;
	public static final int MENU_MAIN_MENU = 1;
	public static final int MENU_PLAY = 2;
	public static final int MENU_OPTIONS = 3;
	public static final int MENU_INFO = 4;
	public static final int MENU_RANKING = 5;
	public static final int MENU_IGM = 6;

	/**
	 * Item ids tested with menuManager.isItemSelected to decide where a confirm press leads.
	 */
	public static final int ID_MENU_ITEM_EMPTY_OPTION = -1;
	public static final int ID_MENU_ITEM_ENGLISH = 1;
	public static final int ID_MENU_ITEM_DEUSTCH = 2;
	public static final int ID_MENU_ITEM_ESPAÑOL = 3;
	public static final int ID_MENU_ITEM_FRANCAIS = 4;
	public static final int ID_MENU_ITEM_ITALIANO = 5;
	public static final int ID_MENU_ITEM_PORTUGUES = 6;
	public static final int ID_MENU_ITEM_POLACO = 7;
	public static final int ID_MENU_ITEM_RUSO	= 8;
	public static final int ID_MENU_ITEM_PLAY = 10;
	public static final int ID_MENU_ITEM_OPTIONS = 11;
	public static final int ID_MENU_ITEM_RANKING = 12;
	public static final int ID_MENU_ITEM_INFO = 13;
	public static final int ID_MENU_ITEM_MORE_GAMES = 14;
	public static final int ID_MENU_ITEM_EXIT = 15;
	public static final int ID_MENU_ITEM_PLAY_NORMAL = 20;
	public static final int ID_MENU_ITEM_PLAY_AGAINST_TIME = 21;
	public static final int ID_MENU_ITEM_SOUND = 25;
	public static final int ID_MENU_ITEM_LANGUAGE = 27;
	public static final int ID_MENU_ITEM_RESET = 28;
	public static final int ID_MENU_ITEM_CONTROLS = 31;
	public static final int ID_MENU_ITEM_OBJETIVE = 32;
	public static final int ID_MENU_ITEM_GAME_MODE = 33;
	public static final int ID_MENU_ITEM_ABOUT = 34;
	public static final int ID_MENU_ITEM_CONTINUE = 36;
	public static final int ID_MENU_ITEM_RESTART = 37;
	public static final int ID_MENU_ITEM_MAIN_MENU = 38;

	public static int renroliaLogoTime = 1000;

	public static final boolean KEY_ON = true;
	public static final boolean KEY_OFF = true;

	/**
	 * One bit per key, so keys pressed between two frames merge into one int in currentKey. The
	 * highest bit is 65536, so every combination stays positive, which the > 0 test in
	 * isKeyPressed relies on.
	 */
	public static final int KEY_1_ON = 1;
	public static final int KEY_2_ON = 2;
	public static final int KEY_3_ON = 4;
	public static final int KEY_4_ON = 8;
	public static final int KEY_5_ON = 16;
	public static final int KEY_6_ON = 32;
	public static final int KEY_7_ON = 64;
	public static final int KEY_8_ON = 128;
	public static final int KEY_9_ON = 256;
	public static final int KEY_0_ON = 512;
	public static final int KEY_LEFT_ON = 1024;
	public static final int KEY_RIGHT_ON = 2048;
	public static final int KEY_UP_ON = 4096;
	public static final int KEY_DOWN_ON = 8192;
	public static final int KEY_FIRE_ON = 16384;
	public static final int KEY_SOFTKEY_LEFT_ON = 32768;
	public static final int KEY_SOFTKEY_RIGHT_ON = 65536;

	/**
	 * Combined masks accept either key: KEY_5_OR_FIRE_ON is 16 | 16384, so isKeyPressed is true
	 * for 5, fire or both.
	 */
	public static final int KEY_5_OR_FIRE_ON = KEY_5_ON | KEY_FIRE_ON;
	public static final int KEY_4_OR_LEFT_ON = KEY_4_ON | KEY_LEFT_ON;
	public static final int KEY_6_OR_RIGHT_ON = KEY_6_ON | KEY_RIGHT_ON;

	public static final int KEY_2_OR_UP_ON = KEY_2_ON | KEY_UP_ON;
	public static final int KEY_8_OR_DOWN_ON = KEY_8_ON | KEY_DOWN_ON;

	public static final int KEY_5_OR_FIRE_ON_OR_SK_LEFT_ON = KEY_5_OR_FIRE_ON | KEY_SOFTKEY_LEFT_ON;
	public static final int KEY_FIRE_ON_OR_SK_LEFT_ON = KEY_FIRE_ON | KEY_SOFTKEY_LEFT_ON;

	/**
	 * Each _OFF value is 0x00FFFFFF with the matching _ON bit cleared, e.g. KEY_1_OFF is 0xFFFFFF
	 * without bit 0, so ANDing it removes only that key.
	 */
	public static final int KEY_1_OFF = 0x00FFFFFE;
	public static final int KEY_2_OFF = 0x00FFFFFD;
	public static final int KEY_3_OFF = 0x00FFFFFB;
	public static final int KEY_4_OFF = 0x00FFFFF7;
	public static final int KEY_5_OFF = 0x00FFFFEF;
	public static final int KEY_6_OFF = 0x00FFFFDF;
	public static final int KEY_7_OFF = 0x00FFFFBF;
	public static final int KEY_8_OFF = 0x00FFFF7F;
	public static final int KEY_9_OFF = 0x00FFFEFF;
	public static final int KEY_0_OFF = 0x00FFFDFF;

	public static final int KEY_LEFT_OFF = 0x00FFFBFF;
	public static final int KEY_RIGHT_OFF = 0x00FFF7FF;
	public static final int KEY_UP_OFF = 0x00FFEFFF;
	public static final int KEY_DOWN_OFF = 0x00FFDFFF;
	public static final int KEY_FIRE_OFF = 0x00FFBFFF;
	public static final int KEY_SOFTKEY_LEFT_OFF = 0x00FF7FFF;
	public static final int KEY_SOFTKEY_RIGHT_OFF = 0x00FEFFFF;

	public static final int KEY_CURSOR_OF = 0x00FFC355;

	/**
	 * Milliseconds: a direction hold counts as active after 400 ms, and getKey reads a repeat of
	 * the same key within 800 ms as 0.
	 */
	public static final int TIME_FOR_HOLD_ACTIVE = 400;
	public static final int TIME_FOR_AVOID_MULTIPLE_DETECT_KEY = 800;

	public static final int ACTION_UP = 0;
	public static final int ACTION_DOWN = 1;
	public static final int ACTION_LEFT = 2;
	public static final int ACTION_RIGHT = 3;
	public static final int ACTION_OPEN = 4;
	public static final int ACTION_CLOSE = 5;

	// PIXEL ARRAY DEFINES
	public static final int POSX  	  = 0;
	public static final int POSY   	  = 1;	

	public static final int INVALID_OPTION = -1;
	public static final int BLINLKING_STRING_TIME = 300;

	public static final int VIBRATION_BAD = 750;
	public static final int VIBRATION_GOOD = 250;

	/**
	 * The settings record is 2 bytes: the language index at position 0 and a vibration byte at
	 * position 1 that accessSettings always writes as 0.
	 */
	public static final int RMS_SETTINGS_RECORD_SIZE = 2;
	public static final int RMS_SETTINGS_RECORD_POS_LANGUAGE = 0;
	public static final int RMS_SETTINGS_RECORD_POS_VIBRATION = 1;

	public static final int TXT_TOTAL_MAIN_LINES = 60;

	public static final int MAX_LINE_MAIN_LENGHT = 350;

	public static KitFontManager strManager = new KitFontManager(KitFontManager.FONT_SECONDARY,132);
	public static scrollPanel scrollPane;

	/**
	 * languajes lists the offered language codes; currentLang is an index into it, or -1 before
	 * any choice, never a LANG_ value itself.
	 */
	public static int[] languajes;
	public static int currentLang;

	public static TextBuffer txtBuff;

	public static kitMenu menuManager = new kitMenu();
	public static int currentMainMenuState;

	/**
	 * Written by start and stop, read by the loop in run on the game thread, hence volatile.
	 */
	private volatile boolean running;
	public static Midlet midlet;

	/**
	 * currentTime is stamped at the top of every loop pass in run, and all state timers compare
	 * against it; utilsTimeCounter is reused as a start time by several states and by
	 * drawAnimatedBoxSelection.
	 */
	public static long currentTime;
	public static long utilsTimeCounter;
	public static long endTime;
	private static int frameTime;

	public static KitSound Sound;
	public static boolean isSound;

	/**
	 * A null image means not loaded; the drawImg helpers draw a red square in its place instead of
	 * failing.
	 */
	private static Image backImg = null;

	private static Image iconsBackImg = null;

	private static Image okImg = null;
	private static Image noImg = null;
	private static Image backIconImg = null;

	private static Image controlsImg = null;

	private static Image trophyImg = null;

	private static Image cardSelectorImg = null;

	// Ranking
	public static int qualifyPosition;
	public static boolean chekQualified;
	/**
	 * Maximum length of a ranking name typed in state 45005.
	 */
	public static int MAX_NAME_LENGHT = 6;
	public static String qualifiedName;

	/**
	 * Multi-tap state: charSelectedQ is the digit of the last key typed, or -1 once its 1500 ms
	 * window has passed, and charSelectedArrayPosQ is the position inside that digit's keysMapps
	 * row.
	 */
	public static int charSelectedQ;
	public static int charSelectedArrayPosQ;

	/**
	 * Row index is the digit returned by getNumKey; pressing the same digit again cycles along the
	 * row and wraps, so rows hold 2 to 7 characters.
	 */
	public static char[][] keysMapps ={
		{'.',',','?','!','*','+','-'},
		{' ','1'},
		{'A','B','C','2'},
		{'D','E','F','3'},
		{'G','H','I','4'},
		{'J','K','L','5'},
		{'M','N','O','6','Ñ'},
		{'P','Q','R','S','7'},
		{'T','U','V','8'},
		{'W','X','Y','Z','9'}
	};

	/**
	 * States redraw their static screen only while this is set and clear it after drawing; several
	 * states set it again every frame and so redraw continuously.
	 */
	public static boolean screenIsRefresh;
	public static boolean saveExitGame;

	public static String titleMenu;
	public static int titleLength;

	private static int scrollX;

	// Constantes de dibujo
	/**
	 * Tamaño de pantalla
	 */
	public static final int SCR_WIDTH = 132;
	public static final int SCR_HEIGHT = 176;
	/**
	 * Halves by shift: 66 and 88.
	 */
	public static final int SCR_WIDTH_HALF = SCR_WIDTH >> 1;
	public static final int SCR_HEIGHT_HALF = SCR_HEIGHT >> 1;

	public static int stateGame;

	/**
	 * strMovesWidht is the pixel width of the moves label, strMovesWidhtExtra room for three
	 * digits of the numbers font, and strTimeWidht the width of "00:00"; all are measured once
	 * when a game starts.
	 */
	public static String strMoves;
	public static int strMovesWidht;
	public static int strMovesWidhtExtra;

	public static String strTime;
	public static int strTimeWidht;

	// Tablero y logica juego
	private static int loadStep;

	// Fichas

	private static Card[][] cards = new Card[6][6];	
	/**
	 * Top-left of the board; cells are 18 px apart, so six columns span x 12 to 120 and six rows y
	 * 33 to 141.
	 */
	private static int boardX = 12;
	private static int boardY = 33;	

	private static int timeLeft;  // segundos restantes (modo por tiempo)
	private static long lastTickTime; // ms para contar segundos
	private static int elapsedTime; // segundos transcurridos en los modos por tiempo
	/**
	 * Counts second picks, one per attempted pair; it is the ranked value in normal mode, where
	 * lower is better.
	 */
	private static int moveCount;
	/**
	 * Starts at 18 and drops on each matching second pick; the cursor is hidden once it reaches 0.
	 */
	private static int pairsLeft;
	/**
	 * Set each frame by renderCards and read right after in state 30005 to end the game.
	 */
	private static boolean boardCleared;

	/**
	 * Index 0 is the column (first index of cards) and 1 the row; both wrap within 0..5.
	 */
	private static int[] cursor = new int[2]; // posicion del cursor de seleccion

	/**
	 * Types of the first and second face-up cards, -1 when not picked yet; secondPickTime starts
	 * the 2000 ms after which the pair is resolved automatically.
	 */
	private static int firstType = -1;
	private static int secondType = -1;
	private static long secondPickTime;	

	/**
	 * Timestamp kept from the previous loop pass for the 90 ms frame pacing in run.
	 */
	long timeFPS = 0;

	/**
	 * currentKey collects press bits until getCurrentKey reads them; the hold fields track a held
	 * direction for the scrolling screens.
	 */
	public static int currentKey = 0;
	public static int releasedKey = 0;

	public static int currentHoldedKey = 0;
	public static int previousHoldedKey = 0;
	private static int lastKey = 0;
	public static long lastKeyPressedCurrentTime = 0;
	public static long lastKeyHoldedCurrentTime = 0;
	public static boolean isKeyHolded;

	public static boolean checkRMS;

	/**
	 * First index of the ranking arrays. Rows 1 to 3 equal gameMode values 1 to 3, and row 0 is
	 * normal mode, so gameMode can index them directly.
	 */
	public static final int RANKING_TYPE_POINTS = 0;
	public static final int RANKING_TYPE_TIMES_1 = 1;
	public static final int RANKING_TYPE_TIMES_2 = 2;
	public static final int RANKING_TYPE_TIMES_5 = 3;
	public static final int RANKING_TOTAL_TYPES = 4;

	/**
	 * Five slots per table, 20 in all across the four tables.
	 */
	public static final int RANKING_MEMORY = 5;
	public static int[][] ranking_points;
	public static String[][] ranking_names;
	public static String ranking_subtilte;
	/**
	 * rankingScroll is the y of the first entry, 48 at the top and lowered by 10 per scroll step;
	 * rankingY ends each frame below the last drawn entry and is read on the next frame by
	 * updateRanking.
	 */
	private int rankingType;
	private int rankingScroll;
	private int rankingY;
	/**
	 * Colour sequences for drawAnimatedBoxSelection, one per ring; -1 leaves that ring undrawn.
	 */
	public static int[] BOX_ANIMATED_COLORS_RED = {0xE10D0D, 0xE1440D, 0x9AFF38, 0xE1440D, 0xE10D0D};
	public static int[] BOX_ANIMATED_COLORS_RED_SECONDARY = {0x9AFF38, -1, 0x9AFF38, 0xE10D0D, -1};
	public static int[] BOX_ANIMATED_COLORS_ORANGE = {0xFFBF00,0xFF9C00,0xFFD800};
	public static int[] BOX_ANIMATED_COLORS_PURPLE = {0x1E00FF,0x9000FF,0xCC00FF};
	public static int[] BOX_ANIMATED_COLORS_GREY = {0x949494,0xA7BDC1,0xA7CAD0,0xA7BDC1,0x949494};	
	private static int animIndex=0;
	/**
	 * Offset that updateArrows swings between -3 and 3, used to bob arrows and pad the ranking
	 * subtitle.
	 */
	public static int arrowEffectDelta=0;
	public static int arrowMaxEffectDelta=3;
	private static boolean arrowGrowing=true;

	public Juego()
	{
		setFullScreenMode(true);
	}

	public void start()
	{
		// The flag must be set before the thread starts, or the while check in run could fail on
		// the first pass.
		running = true;

		final Thread thread = new Thread(this);

		thread.start();			
	}

	/**
	 * Called at the top of run, so it executes on the game thread before the first frame.
	 */
	public void init()
	{
		currentLang = -1;

		// Only two languages are offered: index 0 is English and index 1 is Russian.
		languajes = new int[2];

		languajes[0] = LANG_EN;
		languajes[1] = LANG_RU;

		Sound = new KitSound();

		stateGame = 10000;

		screenIsRefresh = true;

		// Loads the saved language index into currentLang; with no readable record it sets -1 and
		// writes a fresh record.
		accessSettings(false);

		stateGame = 10000;
	}

	public void stop()
	{
		running = false;
	}

	public void paint(final Graphics g)
	{
		switch(stateGame)
		{
		// Records the start of the first splash so state 11000 can time 2000 ms from it.
		case 10000:

			utilsTimeCounter = currentTime;

			stateGame = 11000;
			break;

		case 11000:		

			if(screenIsRefresh)
			{
				try 
				{
					backImg = Image.createImage("/renrolia.png");
				}
				catch(Exception exception) 
				{
				}

				g.drawImage(backImg,0,0,Graphics.TOP | Graphics.LEFT);
				screenIsRefresh = false;

				// getLangString needs a valid index, so with no saved choice and several languages
				// it borrows index 0 to load the texts, then restores -1 so state 12000 still
				// offers the language menu.
				if(currentLang == -1 && languajes.length > 1)
				{
					currentLang = 0;

					String fileName = "/"+getLangString()+"_main.txt";
					txtBuff = new TextBuffer(fileName);

					currentLang = -1;

				}
				else
				{
					if(currentLang == -1)
					{
						currentLang = 0;
					}

					String fileName = "/"+getLangString()+"_main.txt";

					txtBuff = new TextBuffer(fileName);
				} 				

			}

			// After 2 s go to the language menu when no language is known, else straight to the
			// sound question.
			if(currentTime-utilsTimeCounter > 2000)
			{
				backImg = null;

				if(currentLang == -1)
				{
					stateGame = 12000;
				}
				else
				{
					stateGame = 13000;
				}				
			}
			break;

		// First-run language menu; loadMenuImages also supplies the soft-key icons that softOk
		// needs.
		case 12000: // menu language
			loadMenuImages();
			menuManager.switchMenu(MENU_LANGUAGE);
			screenIsRefresh = true;
			stateGame = 12005;
			break;

		case 12005:
			int currentKey = getCurrentKey();
			screenIsRefresh = true;

			if(isKeyPressed(currentKey,KEY_2_OR_UP_ON))
			{
				menuManager.switchMenuItem(0);			
				screenIsRefresh = true;
			}

			if(isKeyPressed(currentKey,KEY_8_OR_DOWN_ON))
			{
				menuManager.switchMenuItem(1);			
				screenIsRefresh = true;				
			}		

			if(screenIsRefresh)
			{
				drawImg(g,backImg, 0,0, 0);
				menuManager.drawEmptyMenu(g, 20, 60, 0, 8,-1,0,1);
				softOk(g);
				screenIsRefresh = false;
			}		

			// Confirming stores the menu index as the language, saves it, reloads the text file
			// and menu strings, then moves on to the sound question.
			if(isKeyPressed(currentKey,KEY_5_OR_FIRE_ON_OR_SK_LEFT_ON ))
			{
				currentLang = menuManager.currentMenuItem;
				accessSettings(true);		
				currentLang = menuManager.currentMenuItem;				

				String fileName = "/"+getLangString()+"_main.txt";

				txtBuff = new TextBuffer(fileName);

				menuManager.reloadMenuStrings();

				stateGame = 13000;
			} 
			break;

		// Sound question; the answer only sets isSound for this session and is not written to the
		// settings record.
		case 13000:
			loadMenuImages();
			titleMenu = txtBuff.getMainLine(Res.TXT_WANT_SOND);
			screenIsRefresh = true;
			stateGame = 13005;
			break;

		case 13005:	
			currentKey = getCurrentKey();

			if(screenIsRefresh)
			{
				drawImg(g,backImg, 0,0, 0);
				strManager.drawText(g, titleMenu, SCR_WIDTH_HALF, SCR_HEIGHT_HALF, KitFontManager.ALIGN_TXT_CENTRE, (SCR_WIDTH-10), 0);

				softOk(g);
				softNo(g);

				screenIsRefresh = false;
			}

			// Yes turns sound on and loads the menu music, which state 14000 starts; No skips the
			// load.
			if(isKeyPressed(currentKey,KEY_5_OR_FIRE_ON_OR_SK_LEFT_ON ))
			{
				isSound = true;
				stateGame = 14000;	
				Sound.loadSound(KitSound.SFX_MENU);
			} 
			if(isKeyPressed(currentKey,KEY_SOFTKEY_RIGHT_ON ))
			{
				isSound = false;
				stateGame = 14000;
			} 

			break;

		// Second splash; a failed image load leaves backImg as it was and drawImg draws the red
		// placeholder if it is null.
		case 14000:			
			try 
			{
				backImg = Image.createImage("/splash.png");
			}
			catch(Exception exception) 
			{
			}	
			if(isSound)
				Sound.playSound(KitSound.SFX_MENU, true);

			screenIsRefresh = true;				
			stateGame = 14005;
			break;

		case 14005:		

			currentKey = getCurrentKey();			

			screenIsRefresh = true;		

			drawImg(g,backImg, 0,0,0);

			strManager.drawTextBlinking(g, txtBuff.getMainLine(Res.TXT_PRESS_5_TO_CONTINUE), SCR_WIDTH_HALF, SCR_HEIGHT-(strManager.getHeight()*2)-15, KitFontManager.ALIGN_TXT_CENTRE,(SCR_WIDTH-10),0);

			// Releasing backImg here makes loadMenuImages in state 15000 load the menu background
			// instead.
			if(isKeyPressed(currentKey,KEY_5_OR_FIRE_ON))
			{
				backImg = null;
				stateGame = 15000;
			}

			break;

		// loadMenuImages also rebuilds menuManager, which starting a game sets to null.
		case 15000://final cinemática, entrar al menú main		
			loadMenuImages();
			menuManager.switchMenu(MENU_MAIN_MENU);	
			Sound.playSound(KitSound.SFX_MENU, true);
			screenIsRefresh = true;
			stateGame = 15005;
			break;

		case 15005:

			screenIsRefresh = true;
			currentKey = getCurrentKey();

			if(isKeyPressed(currentKey,KEY_2_OR_UP_ON))
			{
				menuManager.switchMenuItem(0);			
				screenIsRefresh = true;
			}

			if(isKeyPressed(currentKey,KEY_8_OR_DOWN_ON))
			{
				menuManager.switchMenuItem(1);			
				screenIsRefresh = true;				
			}

			if(screenIsRefresh)
			{
				drawImg(g,backImg, 0,0,0);	

				menuManager.drawEmptyMenu(g, 20, 60, 0, 8,-1,0,1);

				softOk(g);
				softNo(g);

				screenIsRefresh = false;
			}	

			// Each confirm check runs on its own, but only one item can be selected, so at most
			// one transition happens per frame.
			if(isKeyPressed(currentKey,KEY_5_OR_FIRE_ON_OR_SK_LEFT_ON ) && menuManager.isItemSelected(ID_MENU_ITEM_PLAY))
			{
				stateGame = 42000;	
			}

			if(isKeyPressed(currentKey,KEY_5_OR_FIRE_ON_OR_SK_LEFT_ON ) && menuManager.isItemSelected(ID_MENU_ITEM_OPTIONS))
			{
				stateGame = 18000;					
			}

			if(isKeyPressed(currentKey,KEY_5_OR_FIRE_ON_OR_SK_LEFT_ON ) && menuManager.isItemSelected(ID_MENU_ITEM_RANKING))
			{
				stateGame = 43000;			
			}

			if(isKeyPressed(currentKey,KEY_5_OR_FIRE_ON_OR_SK_LEFT_ON ) && menuManager.isItemSelected(ID_MENU_ITEM_MORE_GAMES))
			{
				// Hands the address to the platform, ignores any failure, then stops sound and
				// exits either way.
				String fullName = "http://wap.publisher.example";
				try 
				{
					midlet.platformRequest(fullName);
				}
				catch (Exception e)
				{			
				};
				Sound.stopSounds();
				midlet.exit();
			}

			if(isKeyPressed(currentKey,KEY_5_OR_FIRE_ON_OR_SK_LEFT_ON ) && menuManager.isItemSelected(ID_MENU_ITEM_INFO))
			{
				stateGame = 20000;				
			}

			if(isKeyPressed(currentKey,KEY_5_OR_FIRE_ON_OR_SK_LEFT_ON ) && menuManager.isItemSelected(ID_MENU_ITEM_EXIT))
			{
				stateGame = 16000;
			}

			if(isKeyPressed(currentKey, Juego.KEY_SOFTKEY_RIGHT_ON))
			{
				stateGame = 16000;
			}

			break;

		// Exit confirmation; saveExitGame makes state 16005 save the settings once.
		case 16000://exit
			titleMenu = txtBuff.getMainLine(Res.TXT_SURE_EXIT);
			screenIsRefresh = true;		
			saveExitGame = true;		
			stateGame = 16005;
			break;	

		case 16005:
			currentKey = getCurrentKey();
			if(screenIsRefresh)
			{			
				strManager.setCurrentFont(KitFontManager.FONT_SECONDARY);
				drawImg(g,backImg, 0,0,0);
				strManager.drawText(g, titleMenu, SCR_WIDTH_HALF, SCR_HEIGHT_HALF, KitFontManager.ALIGN_TXT_CENTRE, (SCR_WIDTH-10), 0);

				softOk(g);
				softBack(g);

				screenIsRefresh = false;

			}
			else
			{
				// The save runs on the frame after the prompt was drawn, so the question is on
				// screen while the store is written.
				if(saveExitGame == true)
				{
					accessSettings(true);
					saveExitGame = false;
				}
			}//fin else

			if(isKeyPressed(currentKey, KEY_5_OR_FIRE_ON_OR_SK_LEFT_ON ))
			{
				midlet.exit();
				break;
			}

			if(isKeyPressed(currentKey, KEY_SOFTKEY_RIGHT_ON))
			{
				stateGame = 15000;
			}

			break;

		// Language menu reached from Options; unlike 12005 it reloads the texts before saving the
		// choice.
		case 17000://menu languaje en option
			menuManager.switchMenu(MENU_LANGUAGE);
			screenIsRefresh = true;
			stateGame = 17005;
			break;

		case 17005:
			currentKey = getCurrentKey();
			screenIsRefresh = true;

			if(isKeyPressed(currentKey,KEY_2_OR_UP_ON))
			{
				menuManager.switchMenuItem(0);			
				screenIsRefresh = true;
			}

			if(isKeyPressed(currentKey,KEY_8_OR_DOWN_ON))
			{
				menuManager.switchMenuItem(1);			
				screenIsRefresh = true;				
			}		

			if(screenIsRefresh)
			{
				drawImg(g,backImg, 0,0, 0);

				menuManager.drawEmptyMenu(g, 20, 60, 0, 8,-1,0,1);

				softOk(g);
				softBack(g);	

				screenIsRefresh = false;
			}		

			if(isKeyPressed(currentKey,KEY_SOFTKEY_RIGHT_ON ))
			{
				stateGame = 18000;
			} 
			if(isKeyPressed(currentKey,KEY_5_OR_FIRE_ON_OR_SK_LEFT_ON ))
			{
				currentLang = menuManager.currentMenuItem;

				String fileName = "/"+getLangString()+"_main.txt";

				txtBuff = new TextBuffer(fileName);
				menuManager.reloadMenuStrings();

				accessSettings(true);
				stateGame = 18000;
			} 
			break;

		case 18000://OPTIONS menu
			menuManager.switchMenu(MENU_OPTIONS);	

			screenIsRefresh = true;
			stateGame = 18005;
			break;

		case 18005:	
			screenIsRefresh = true;
			currentKey = getCurrentKey();

			if(isKeyPressed(currentKey,KEY_2_OR_UP_ON))
			{
				menuManager.switchMenuItem(0);			
				screenIsRefresh = true;
			}

			if(isKeyPressed(currentKey,KEY_8_OR_DOWN_ON))
			{
				menuManager.switchMenuItem(1);			
				screenIsRefresh = true;				
			}		

			if(screenIsRefresh)
			{
				drawImg(g,backImg, 0,0, 0);		
				menuManager.drawEmptyMenu(g, 20, 60, 0, 8,-1,0,1);

				softOk(g);
				softBack(g);			

				screenIsRefresh = false;
			}	

			// Toggles sound for the session, stopping or restarting the menu music, then reloads
			// the menu strings.
			if(isKeyPressed(currentKey,KEY_5_OR_FIRE_ON_OR_SK_LEFT_ON ) && menuManager.isItemSelected(ID_MENU_ITEM_SOUND))
			{
				if(isSound)
				{
					isSound = false;
					Sound.stopSounds();					
				}
				else
				{					
					isSound = true;
					Sound.playSound(KitSound.SFX_MENU, true);
				}

				menuManager.reloadMenuStrings();

				screenIsRefresh = true;
			}

			if(isKeyPressed(currentKey, KEY_SOFTKEY_RIGHT_ON))
			{
				stateGame = 15000;
			}

			if(isKeyPressed(currentKey,KEY_5_OR_FIRE_ON_OR_SK_LEFT_ON ) && menuManager.isItemSelected(ID_MENU_ITEM_LANGUAGE))
			{
				stateGame = 17000;				
			}

			if(isKeyPressed(currentKey,KEY_5_OR_FIRE_ON_OR_SK_LEFT_ON ) &&  menuManager.isItemSelected(ID_MENU_ITEM_RESET))
			{
				stateGame = 46000;	
			}
			break;

		// Help submenu; each confirm branch breaks at once so only one help screen is chosen.
		case 20000: // Info menu
			menuManager.switchMenu(MENU_INFO);
			screenIsRefresh = true;	

			stateGame = 20005;
			break;

		case 20005:
			currentKey = getCurrentKey();
			screenIsRefresh = true;

			if(isKeyPressed(currentKey,KEY_2_OR_UP_ON))
			{
				menuManager.switchMenuItem(0);			
				screenIsRefresh = true;
			}
			else if(isKeyPressed(currentKey,KEY_8_OR_DOWN_ON))
			{
				menuManager.switchMenuItem(1);			
				screenIsRefresh = true;				
			}		

			if(screenIsRefresh)
			{
				drawImg(g,backImg, 0,0, 0);		
				menuManager.drawEmptyMenu(g, 20, 60, 0, 8,-1,0,1);

				softOk(g);
				softBack(g);			

				screenIsRefresh = false;
			}	

			if(isKeyPressed(currentKey, KEY_5_OR_FIRE_ON_OR_SK_LEFT_ON ) && menuManager.isItemSelected(ID_MENU_ITEM_ABOUT))
			{
				stateGame = 21000;
				break;
			}

			if(isKeyPressed(currentKey, KEY_5_OR_FIRE_ON_OR_SK_LEFT_ON ) && menuManager.isItemSelected(ID_MENU_ITEM_GAME_MODE))
			{				
				stateGame = 24000;
				break;
			}

			if(isKeyPressed(currentKey, KEY_5_OR_FIRE_ON_OR_SK_LEFT_ON ) && menuManager.isItemSelected(ID_MENU_ITEM_OBJETIVE))
			{
				stateGame = 23000;
				break;				
			}

			if(isKeyPressed(currentKey, KEY_5_OR_FIRE_ON_OR_SK_LEFT_ON ) && menuManager.isItemSelected(ID_MENU_ITEM_CONTROLS))
			{
				stateGame = 22000;
				break;				
			}
			
			if(isKeyPressed(currentKey, Juego.KEY_SOFTKEY_RIGHT_ON))
			{
				stateGame = 15000;
			}
			
			break;

		case 21000: //about
			titleMenu = txtBuff.getMainLine(Res.TXT_COPYRIGHT);
			stateGame = 21005;
			screenIsRefresh = true;
			break;

		case 21005:
			currentKey = getCurrentKey();
			if(screenIsRefresh)
			{
				strManager.setCurrentFont(KitFontManager.FONT_SECONDARY);
				drawImg(g,backImg, 0,0, 0);
				strManager.drawText(g, titleMenu, SCR_WIDTH_HALF, 55, KitFontManager.ALIGN_TXT_CENTRE, SCR_WIDTH, 0);
				softBack(g);
				screenIsRefresh = false;
			}
			if(isKeyPressed(currentKey,KEY_SOFTKEY_RIGHT_ON))
			{
				stateGame = 20000;
			}

			break;

		case 22000: //controles
			// The controls picture is loaded on entry and dropped on leaving, so it holds memory
			// only while shown.
			controlsImg = createImage("/controls.png");

			setTitle(18);

			screenIsRefresh = true;
			stateGame = 22005;
			break;

		case 22005:
			currentKey = getCurrentKey();

			if(screenIsRefresh)
			{
				strManager.setCurrentFont(KitFontManager.FONT_SECONDARY);
				drawImg(g,backImg, 0,0, 0);

				// The title box is centred on the text with 5 px on each side: for titleLength 40,
				// x is 66 - 20 - 5 = 41 and the width is 50.
				drawFillRoundBox(g,0x2799BD,0x0D2E9E,(SCR_WIDTH_HALF-(titleLength>>1))-5,55,(titleLength+10),strManager.getHeight(), true);	
				strManager.drawString(g, titleMenu, SCR_WIDTH_HALF, 55, KitFontManager.ALIGN_TXT_CENTRE);

				drawImg(g,controlsImg, (SCR_WIDTH_HALF-(controlsImg.getWidth()>>1)),75,0);

				strManager.setCurrentFont(KitFontManager.FONT_PRINCIPAL);
				strManager.drawString(g,txtBuff.getMainLine(Res.TXT_CONTROLS_LEFT),50,75,KitFontManager.ALIGN_TXT_LEFT);
				strManager.drawString(g,txtBuff.getMainLine(Res.TXT_CONTROLS_UP),52,88,KitFontManager.ALIGN_TXT_LEFT);
				strManager.drawString(g,txtBuff.getMainLine(Res.TXT_CONTROLS_OK),60,101,KitFontManager.ALIGN_TXT_LEFT);
				strManager.drawString(g,txtBuff.getMainLine(Res.TXT_CONTROLS_RIGHT),50,113,KitFontManager.ALIGN_TXT_LEFT);
				strManager.drawString(g,txtBuff.getMainLine(Res.TXT_CONTROLS_DOWN),46,125,KitFontManager.ALIGN_TXT_LEFT);

				softBack(g);
				screenIsRefresh = false;
			}

			if(isKeyPressed(currentKey,KEY_SOFTKEY_RIGHT_ON))
			{
				controlsImg = null;
				stateGame = 20000;
			}

			break;

		// Objective help: state 24000 builds the same scroll panel with the game-mode text and
		// both share state 23005.
		case 23000:
			setTitle(20);

			// The panel width leaves room for the scroll arrow circle plus a 10 px margin.
			scrollPane = new scrollPanel(strManager,5,75, SCR_WIDTH-Define.SCROLL_ARROW_CIRCLE[2]-10, 81, 2, 0, false, false);
			scrollPane.appendText(txtBuff.getMainLine(Res.TXT_HELP_OBJETIVE), false);
			stateGame = 23005;

			break;

		case 23005:
			// The hold-aware read keeps returning a held up or down key, so the text keeps
			// scrolling while it is held.
			currentKey = getCurrentKeyWhitHoldFlag();
			screenIsRefresh = true;

			if(screenIsRefresh)
			{
				strManager.setCurrentFont(KitFontManager.FONT_SECONDARY);
				drawImg(g,backImg, 0, 0, 0);

				drawFillRoundBox(g,0x2799BD,0x0D2E9E,(SCR_WIDTH_HALF-(titleLength>>1))-5,55,(titleLength+10),strManager.getHeight(), true);	

				strManager.drawString(g, titleMenu, SCR_WIDTH_HALF, 55, KitFontManager.ALIGN_TXT_CENTRE);	

				strManager.setCurrentFont(KitFontManager.FONT_PRINCIPAL);
				scrollPane.drawScrollPane(g);
				updateArrows();
				softBack(g);
				screenIsRefresh = false;
			}

			if(isKeyPressed(currentKey,KEY_8_OR_DOWN_ON))
			{
				scrollPane.updateScrollPane(0);
				screenIsRefresh = true;
			}
			else if(isKeyPressed(currentKey,KEY_2_OR_UP_ON))
			{
				scrollPane.updateScrollPane(1);
				screenIsRefresh = true;
			}
			else
			{
				// With neither up nor down in the mask, the hold is released so scrolling stops.
				releaseKeyHold(currentKey);
			}

			if(isKeyPressed(currentKey,KEY_SOFTKEY_RIGHT_ON))
			{
				stateGame = 20000;
			}

			break;

		case 24000:
			setTitle(19);	

			scrollPane = new scrollPanel(strManager,5,75, SCR_WIDTH-Define.SCROLL_ARROW_CIRCLE[2]-10, 81, 2, 0, false, false);
			scrollPane.appendText(txtBuff.getMainLine(Res.TXT_HELP_GAME_MODES), false);

			stateGame = 23005;

			break;

		// Game start is spread over five frames by loadStep so the loading text grows one dot at a
		// time while resources change.
		case 30000: // init a game
			switch(loadStep)
			{
			// Step 0 frees menu resources, including menuManager, empties the board and measures
			// the HUD strings.
			case 0:
				backImg = null;

				KitFontManager.unloadFont(KitFontManager.FONT_PRINCIPAL);

				if(menuManager != null)
				{
					menuManager.unload();
					menuManager = null;
				}

				Sound.stopSounds();
				Sound.unloadAll();

				clearCards();

				strManager.setCurrentFont(KitFontManager.FONT_SECONDARY);
				strMoves = txtBuff.getMainLine(Res.TXT_VIEWED);
				strMovesWidht = strManager.getLineLenght(strMoves);
				// Room for three digits of the numbers font, added to the label width to size the
				// moves box.
				strMovesWidhtExtra = 3 * Define.FONT_NUMBER_SPECIFICATIONS[2];
				strManager.setCurrentFont(KitFontManager.FONT_NUMBERS);
				strTimeWidht = strManager.getLineLenght("00:00");

				loadStep++;
				break;				

			case 1:
				strManager.setCurrentFont(KitFontManager.FONT_SECONDARY);
				cardSelectorImg = createImage("/cardSelector.png");
				KitFontManager.loadFont(KitFontManager.FONT_NUMBERS);

				drawFillBox(g, 0x2799BD, 0x0D2E9E, 0, 0, SCR_WIDTH, SCR_HEIGHT, false);	

				strManager.drawString(g,txtBuff.getMainLine(Res.TXT_LOADING)+".", 10, SCR_HEIGHT - strManager.getHeight() - 10, KitFontManager.ALIGN_TXT_LEFT);			
				loadStep++;
				break;

			case 2:				
				drawFillBox(g, 0x2799BD, 0x0D2E9E, 0, 0, SCR_WIDTH, SCR_HEIGHT, false);	
				strManager.drawString(g,txtBuff.getMainLine(Res.TXT_LOADING)+"..", 10, SCR_HEIGHT - strManager.getHeight() - 10, KitFontManager.ALIGN_TXT_LEFT);
				// Each createCards call places one card of each of the 18 types, so steps 2 and 3
				// together fill all 36 cells with two cards per type.
				createCards();
				loadStep++;
				Sound.loadSound(KitSound.SFX_ACIERTO);
				Sound.loadSound(KitSound.SFX_TURN);
				break;

			case 3:
				drawFillBox(g, 0x2799BD, 0x0D2E9E, 0, 0, SCR_WIDTH, SCR_HEIGHT, false);	
				strManager.drawString(g,txtBuff.getMainLine(Res.TXT_LOADING)+"...", 10, SCR_HEIGHT - strManager.getHeight() - 10, KitFontManager.ALIGN_TXT_LEFT);
				createCards();
				loadStep++;
				break;

			case 4:
				// Resets counters for the new game; timeLeft keeps the value set by the play menu,
				// since this step does not touch it.
				elapsedTime = 0;
				moveCount = 0;
				lastTickTime = currentTime;
				pairsLeft = 18;
				firstType = -1;
				secondType = -1;
				strManager.drawString(g,txtBuff.getMainLine(Res.TXT_LOADING)+".", 10, SCR_HEIGHT - strManager.getHeight() - 10, KitFontManager.ALIGN_TXT_LEFT);
				cursor = new int[2];
				stateGame = 30005;

				releaseKeyHold(0);

				loadStep ++;

				break;

			// Reached only when state 30000 is entered with loadStep past 4; it resets to 0 and
			// loading starts on the next frame.
			default:
				loadStep = 0;
				break;
			}
			break;

		// Main game frame: draws the HUD and board, moves the cursor, then resolves and picks
		// cards.
		case 30005:	

			currentKey = getCurrentKey();

			drawFillBox(g, 0x2799BD, 0x0D2E9E, 0, 0, SCR_WIDTH, SCR_HEIGHT, false);	

			// --- Timer / Contador ---
			if(isTimedMode())
			{
				strManager.setCurrentFont(KitFontManager.FONT_NUMBERS);
				drawFillRoundBox(g, 0x2799BD, 0x0D2E9E, (SCR_WIDTH_HALF-(strTimeWidht>>1))-5, 10, (strTimeWidht+10), strManager.getHeight(), true);	

				// timeLeft 75 gives min 1 and sec 15, shown as "01:15".
				int min = timeLeft / 60;
				int sec = timeLeft % 60;

				String timeText = (min > 9) ? "" + min : "0" + min;

				timeText += ":";

				timeText += (sec > 9) ? "" + sec : "0" + sec;

				strManager.drawString(g,timeText, SCR_WIDTH_HALF, 10, KitFontManager.ALIGN_TXT_CENTRE);			

				// Actualizar countdown
				if(currentTime - lastTickTime > 1000)
				{
					// One second passes per tick: starting at 60, the display reaches 00:00 after
					// 60 ticks, and the 61st tick goes to -1, which switches to the time-up state
					// and shows 00:00 again.
					lastTickTime = currentTime;
					timeLeft--;
					elapsedTime++;
					if(timeLeft < 0)
					{
						stateGame = 40005; // tiempo agotado
						timeLeft = 0;
					}
				}
			}
			else
			{
				// --- Contadores (solo modo normal) ---

				strManager.setCurrentFont(KitFontManager.FONT_NUMBERS);
				// The box is centred on label plus digit room; the label sits e/2 left of centre
				// and the count is right-aligned at 66 + (w + e)/2, the right end of that combined
				// width.
				drawFillRoundBox(g, 0x2799BD, 0x0D2E9E, (SCR_WIDTH_HALF-((strMovesWidht+strMovesWidhtExtra)>>1))-5, 10, ((strMovesWidht+strMovesWidhtExtra)+10), strManager.getHeight(), true);	

				strManager.setCurrentFont(KitFontManager.FONT_SECONDARY);
				strManager.drawString(g, strMoves, SCR_WIDTH_HALF-(strMovesWidhtExtra>>1), 10, KitFontManager.ALIGN_TXT_CENTRE);			

				strManager.setCurrentFont(KitFontManager.FONT_NUMBERS);
				strManager.drawString(g, ""+moveCount, (SCR_WIDTH_HALF+((strMovesWidht-strMovesWidhtExtra)>>1)+strMovesWidhtExtra), 10, KitFontManager.ALIGN_TXT_RIGTH);				
			}

			renderCards(g);		

			// Cursor		
			if (pairsLeft > 0) 
			{				
				// The selector uses the same 18 px pitch and origin as the cards, so it frames the
				// card under the cursor.
				final int x=boardX+(cursor[0]*18);
				final int y=boardY+(cursor[1]*18);		

				drawImg(g,cardSelectorImg,x,y,0);						
			}

			softBack(g);

			// The else-if chain allows one cursor step per frame; each axis wraps, so up from row
			// 0 goes to row 5.
			if(isKeyPressed(currentKey, KEY_2_OR_UP_ON)) 
			{
				cursor[1]--;

				if (cursor[1] < 0)
				{
					cursor[1] = cards.length - 1;
				}
			} 
			else if(isKeyPressed(currentKey, KEY_8_OR_DOWN_ON)) 
			{
				cursor[1]++;

				if (cursor[1] == cards.length)
				{
					cursor[1] = 0;
				}
			} 
			else if(isKeyPressed(currentKey, KEY_4_OR_LEFT_ON)) 
			{
				cursor[0]--;

				if (cursor[0] < 0)
				{
					cursor[0] = cards.length - 1;
				}
			} 
			else if(isKeyPressed(currentKey, KEY_6_OR_RIGHT_ON)) 
			{
				cursor[0]++;

				if (cursor[0] == cards.length)
				{
					cursor[0] = 0;
				}
			}

			// A shown pair is settled after 2000 ms or at once by 5/fire. This check runs before
			// the pick handling, so the same press can settle a pair and then turn the card under
			// the cursor as the new first pick.
			if(firstType!=-1 && secondType!=-1 && (currentTime - secondPickTime > 2000 || isKeyPressed(currentKey, KEY_5_OR_FIRE_ON))) 
			{
				resolveSelection(firstType == secondType);
			}			

			// A press turns a card only when one of the two pick slots is free; with both set it
			// does nothing until resolveSelection clears them.
			if(isKeyPressed(currentKey, KEY_5_OR_FIRE_ON) && cards[cursor[0]][cursor[1]] != null) 
			{
				if(firstType == -1 && cards[cursor[0]][cursor[1]].isSelecteable()) 
				{
					cards[cursor[0]][cursor[1]].setShow();
					firstType = cards[cursor[0]][cursor[1]].getType();
					Sound.playSound(KitSound.SFX_TURN, false);
				} 
				else if(secondType == -1 && cards[cursor[0]][cursor[1]].isSelecteable()) 
				{
					cards[cursor[0]][cursor[1]].setShow();
					secondType = cards[cursor[0]][cursor[1]].getType();
					secondPickTime = currentTime;
					moveCount++;

					// A match is counted at once; the two cards stay shown until resolveSelection
					// makes them vanish.
					if(firstType==secondType) 
					{
						Sound.playSound(KitSound.SFX_ACIERTO, false);	
						pairsLeft--;		
					}
					else
					{
						Sound.playSound(KitSound.SFX_TURN, false);
					}
				}
			}

			// Abandons the game with no ranking; state 15000 reloads the menu resources that game
			// start released.
			if(isKeyPressed(currentKey, KEY_SOFTKEY_RIGHT_ON)) 
			{
				Sound.stopSounds();
				Sound.unloadAll();

				unloadGameImages();

				stateGame = 15000;
			}

			if(boardCleared) 
			{
				stateGame = 47000;				
			}

			break;	

		// Time-up screen: the board is dissolved one card per frame by updateCards, and the timer
		// is drawn at x 101.
		case 40005: // tiempo agotado
			currentKey = getCurrentKey();
			drawFillBox(g, 0x2799BD, 0x0D2E9E, 0, 0, SCR_WIDTH, SCR_HEIGHT, false);	

			// Contador pausado
			strManager.setCurrentFont(KitFontManager.FONT_NUMBERS);

			if(isTimedMode())
			{
				drawFillRoundBox(g, 0x2799BD, 0x0D2E9E, (101-(strTimeWidht>>1))-5, 10, (strTimeWidht+10), strManager.getHeight(), true);	

				int min = timeLeft / 60;
				int sec = timeLeft % 60;

				String timeText = (min > 9) ? "" + min : "0" + min;

				timeText += ":";

				timeText += (sec > 9) ? "" + sec : "0" + sec;

				strManager.drawString(g,timeText, 101, 10, KitFontManager.ALIGN_TXT_CENTRE);
			}
			renderCards(g);

			strManager.setCurrentFont(KitFontManager.FONT_SECONDARY);
			strManager.drawText(g, txtBuff.getMainLine(Res.TXT_TIME_ENDED),SCR_WIDTH_HALF, SCR_HEIGHT_HALF-strManager.getHeight(), KitFontManager.ALIGN_TXT_CENTRE,(SCR_WIDTH-20),0);

			updateCards();

			softOk(g);

			// Only the left soft key leaves, and the time-up result is not ranked.
			if(isKeyPressed(currentKey, KEY_SOFTKEY_LEFT_ON)) 
			{
				unloadGameImages();
				stateGame = 15000;
			}
			break;

		// Play menu: resets the duration choice and fills the two hint texts used by the ticker.
		case 42000:// menu de modo de juego
			optionIndex = 0;
			optionLabel = null;
			menuManager.switchMenu(MENU_PLAY);	

			optionTexts[0] = txtBuff.getMainLine(Res.TXT_NO_PROBLEM_TIME);
			optionTexts[1] = txtBuff.getMainLine(Res.TXT_TIME_IS_PROBLEM);

			screenIsRefresh = true;
			stateGame = 42005;
			break;	

		case 42005:
			screenIsRefresh = true;
			currentKey = getCurrentKey();			
			boolean optionsChanged = false;

			if(isKeyPressed(currentKey,KEY_2_OR_UP_ON))
			{
				menuManager.switchMenuItem(0);			
				screenIsRefresh = true;
				scrollX = SCR_WIDTH;
			}

			if(isKeyPressed(currentKey,KEY_8_OR_DOWN_ON))
			{
				menuManager.switchMenuItem(1);			
				screenIsRefresh = true;
				scrollX = SCR_WIDTH;
			}

			// Left and right change the duration only while the against-time item is selected,
			// wrapping 0 to 2.
			if(isKeyPressed(currentKey,KEY_4_OR_LEFT_ON) && menuManager.isItemSelected(ID_MENU_ITEM_PLAY_AGAINST_TIME)) 
			{
				optionIndex--;

				if (optionIndex < 0)
				{
					optionIndex = 2;
				}
				optionsChanged = true;
				screenIsRefresh = true;
			}

			if(isKeyPressed(currentKey,KEY_6_OR_RIGHT_ON) && menuManager.isItemSelected(ID_MENU_ITEM_PLAY_AGAINST_TIME)) 
			{
				optionIndex++;

				if (optionIndex>2)
				{
					optionIndex = 0;
				}				
				optionsChanged = true;
				screenIsRefresh = true;						
			}

			// The label and its width are rebuilt only when the choice changes or on the first
			// frame after entry.
			if (optionsChanged || optionLabel == null) 
			{
				switch (optionIndex) 
				{
				case 0:
					optionLabel = "1 " + txtBuff.getMainLine(Res.TXT_MINUTE);
					break;
				case 1:
					optionLabel = "2 " + txtBuff.getMainLine(Res.TXT_MINUTES);
					break;
				case 2:
					optionLabel = "5 " + txtBuff.getMainLine(Res.TXT_MINUTES);
					break;
				}
                optionLabelWidth = strManager.getLineLenght(optionLabel);
			}

			if(screenIsRefresh)
			{
				drawImg(g,backImg, 0,0, 0);	

				menuManager.drawEmptyMenu(g, 20, 60, 0, 8,-1,0,1);

				softOk(g);			
				softBack(g);

				screenIsRefresh = false;
			}	

			// Arrows sit 10 px plus the bobbing offset outside each end of the centred label.
			if(menuManager.isItemSelected(ID_MENU_ITEM_PLAY_AGAINST_TIME) && optionLabel != null) 
			{
				strManager.drawString(g, optionLabel, SCR_WIDTH_HALF, 110, KitFontManager.ALIGN_TXT_CENTRE);
				// Mirrored, one arrow image serves both sides.
				drawImg(g,kitMenu.img_menuArrowSelection,((SCR_WIDTH_HALF - (optionLabelWidth >> 1)) - kitMenu.img_menuArrowSelection.getWidth()) - 10 - arrowEffectDelta, 110 + (strManager.getHalfHeight() - (kitMenu.img_menuArrowSelection.getHeight() >> 1)), Sprite.TRANS_MIRROR, 0);
				drawImg(g,kitMenu.img_menuArrowSelection,(SCR_WIDTH_HALF + (optionLabelWidth >> 1)) + 10 + arrowEffectDelta, 110 + (strManager.getHalfHeight() - (kitMenu.img_menuArrowSelection.getHeight() >> 1)), 0, 0);
			}

			strManager.setCurrentFont(KitFontManager.FONT_PRINCIPAL);

			drawFillBox(g, 0x2799BD, 0x0D2E9E, 0, 145,SCR_WIDTH,strManager.getHeight(), false);	
			// Ticker: text moves 3 px left per frame and restarts at the right edge once fully off
			// screen; a 200 px text runs from 132 down past -200, about 111 frames.
			strManager.drawString(g,optionTexts[menuManager.currentMenuItem],scrollX, 145, KitFontManager.ALIGN_TXT_LEFT);			
			scrollX -= 3;

			if (scrollX < -strManager.getLineLenght(optionTexts[menuManager.currentMenuItem])) 
			{
				scrollX = SCR_WIDTH;
			}

			// Durations 60, 120 and 300 s map to gameMode 1, 2 and 3, the same numbers as the
			// ranking rows for those times.
			if(isKeyPressed(currentKey, KEY_5_OR_FIRE_ON_OR_SK_LEFT_ON ) && menuManager.isItemSelected(ID_MENU_ITEM_PLAY_AGAINST_TIME))
			{
				switch (optionIndex) 
				{
				case 0:
					timeLeft = 60;		       
					gameMode = 1;
					break;
				case 1:
					timeLeft = 120;	       	
					gameMode = 2;
					break;	        
				case 2:
					timeLeft = 5*60;		      
					gameMode = 3;
					break;
				}
				stateGame = 30000;	
				loadStep = 0;

			} 

			if(isKeyPressed(currentKey, KEY_5_OR_FIRE_ON_OR_SK_LEFT_ON ) && menuManager.isItemSelected(ID_MENU_ITEM_PLAY_NORMAL))
			{
				gameMode = 0;
				stateGame = 30000;	
				loadStep = 0;				
			} 

			if(isKeyPressed(currentKey, KEY_SOFTKEY_RIGHT_ON ))
			{	
				stateGame = 15000;					
			} 
			break;

		// Ranking screen; the tables are loaded from the store only the first time they are needed
		// this session.
		case 43000:	

			backImg = null;
			backImg = createImage("/gameplayBack.png");
			KitFontManager.loadFont(KitFontManager.FONT_NUMBERS);

			titleMenu = txtBuff.getMainLine(Res.TXT_RANKING);
			titleLength = strManager.getLineLenght(titleMenu);

			if(ranking_names == null)
			{
				Rms_loadSave_Ranking(false);
			}

			setRanking(RANKING_TYPE_POINTS);
			stateGame = 43005;
			break;

		case 43005:
			currentKey = getCurrentKeyWhitHoldFlag();

			strManager.setCurrentFont(KitFontManager.FONT_SECONDARY);
			drawImg(g,backImg, 0,0, 0);
			drawFillRoundBox(g,0x2799BD,0x0D2E9E,(SCR_WIDTH_HALF-(titleLength>>1))-5,5,(titleLength+10),strManager.getHeight(), true);	

			strManager.drawString(g, titleMenu, SCR_WIDTH_HALF, 5, KitFontManager.ALIGN_TXT_CENTRE);
			updateArrows();

			// Pads the subtitle with as many spaces as the bobbing offset's size, 0 to 3, so the
			// angle brackets seem to pulse.
			String space = "";

			if(ABS(arrowEffectDelta)==0)
			{
				space = "";
			}

			if(ABS(arrowEffectDelta)==1)
			{
				space = " ";
			}

			if(ABS(arrowEffectDelta)==2)
			{
				space = "  ";
			}

			if(ABS(arrowEffectDelta)==3)
			{
				space = "   ";
			}
			strManager.drawString(g,"<"+space+ranking_subtilte+space+">", SCR_WIDTH_HALF, 23, KitFontManager.ALIGN_TXT_CENTRE);
			// Runs before rankingY is reset, so it sees where last frame's list ended when
			// deciding whether down may scroll.
			updateRanking(currentKey);
			rankingY = rankingScroll + 5;

			// An up arrow shows only when the list is scrolled above its rest position of 48.
			if(rankingScroll<48)
			{
				drawImg(g,kitMenu.img_menuArrowUp,((SCR_WIDTH_HALF-(kitMenu.img_menuArrowUp.getWidth()>>1))),(48-kitMenu.img_menuArrowUp.getHeight())-arrowEffectDelta,0,0);
			}

			int rankingLenBox = 10;	

			// Clip the list to y 48..156 (48 + 108) so scrolled entries do not cover the title.
			g.setClip(rankingLenBox,48,SCR_WIDTH-(rankingLenBox*2),108);

			for(int i=0;i<ranking_names[rankingType].length;i++)
			{
				if(rankingY>156)
				{
					break;
				}
				strManager.setCurrentFont(KitFontManager.FONT_SECONDARY);
				strManager.drawString(g,ranking_names[rankingType][i], SCR_WIDTH_HALF, rankingY, KitFontManager.ALIGN_TXT_CENTRE, 1);
				rankingY += strManager.getHeight();
				strManager.setCurrentFont(KitFontManager.FONT_NUMBERS);

				// A 0 value marks an empty slot, so only its name is drawn.
				if(ranking_points[rankingType][i] > 0)
				{
					if(rankingType == RANKING_TYPE_POINTS)
					{
						strManager.drawString(g,""+ranking_points[rankingType][i], SCR_WIDTH_HALF, rankingY, KitFontManager.ALIGN_TXT_CENTRE);
					}
					else
					{
						// Times are stored in seconds: 75 gives min 1 and seg 15, shown as "1:15";
						// 45 gives "0:45".
						int min = ranking_points[rankingType][i] / 60;

						int seg = 0;

						if(min > 0)
						{
							seg = ranking_points[rankingType][i] % 60;
						}
						else
						{
							seg = ranking_points[rankingType][i];
						}

						strManager.drawString(g,""+min+":"+((seg < 10) ? "0"+seg : ""+seg), SCR_WIDTH_HALF, rankingY, KitFontManager.ALIGN_TXT_CENTRE);
					}
				}
				rankingY += (strManager.getHeight()+10);
			}

			g.setClip(0,0,SCR_WIDTH,SCR_HEIGHT);		

			// A down arrow shows when the list ran past the clip bottom, which is also when
			// updateRanking lets down scroll.
			if(rankingY>156)
			{
				// Turned by 180 degrees, the up arrow image points down.
				drawImg(g,kitMenu.img_menuArrowUp,((SCR_WIDTH_HALF-(kitMenu.img_menuArrowUp.getWidth()>>1))),156+arrowEffectDelta,Sprite.TRANS_ROT180,0);
			}

			softBack(g);		

			if(isKeyPressed(currentKey,KEY_SOFTKEY_RIGHT_ON))
			{
				backImg = null;
				ranking_subtilte = null;
				KitFontManager.unloadFont(KitFontManager.FONT_NUMBERS);
				stateGame = 15000;				
			}
			break;

		// Name entry: the back icon is replaced by an undo image here, and confirming clears it so
		// loadMenuImages reloads the normal one.
		case 45000:
			backImg = createImage("/gameplayBack.png");
			trophyImg = createImage("/copa.png");
			backIconImg = createImage("/icon_UNDO.png");

			qualifiedName = "";		
			charSelectedQ=-1;
			charSelectedArrayPosQ=0;

			utilsTimeCounter=currentTime;	

			Sound.playSound(KitSound.SFX_ACIERTO, false);
			stateGame = 45005;
			break;

		case 45005:				
			currentKey = getCurrentKey();
			int charKey;

			updateArrows();
			drawImg(g,backImg, 0,0, 0);

			strManager.setCurrentFont(KitFontManager.FONT_SECONDARY);
			strManager.drawString(g, txtBuff.getMainLine(Res.TXT_CLASSIFIED), SCR_WIDTH_HALF, 10, KitFontManager.ALIGN_TXT_CENTRE);
			drawImgCentered_X(g,trophyImg,0,40,SCR_WIDTH);
			strManager.drawText(g, txtBuff.getMainLine(Res.TXT_YOUR_NAME), SCR_WIDTH_HALF, 110, KitFontManager.ALIGN_TXT_CENTRE,(SCR_WIDTH-20),0);

			String finalString=qualifiedName;

			// The blinking dash marks where the next character goes; it is appended when bit 3 of
			// currentTime is set, and never while a key is mid-cycle or the name is full.
			if (charSelectedQ==-1 && qualifiedName.length()<MAX_NAME_LENGHT) 
			{
				if ((currentTime>>3)%2 > 0) 
				{
					finalString+="-";
				}
			}	

			strManager.drawString(g, finalString, SCR_WIDTH_HALF, 130, KitFontManager.ALIGN_TXT_CENTRE);

			// Multi-tap: pressing 2 gives "A"; pressing 2 again within 1500 ms replaces it with
			// "B", then "C", "2" and back to "A". A different key, or the same key after the
			// window, appends a new character.
			if((charKey = getNumKey(currentKey)) != -1) 
			{
				// A full 6-character name still lets the last character cycle, but no new one is
				// appended.
				if((qualifiedName.length()<MAX_NAME_LENGHT) || (charSelectedQ == charKey)) 
				{
					// Pulsar la misma tecla a tiempo cambia el ultimo caracter
					if((charSelectedQ == charKey) && ((currentTime - utilsTimeCounter <= 1500) || (charSelectedQ == -1))) 
					{
						utilsTimeCounter = currentTime;
						charSelectedQ = charKey;
						charSelectedArrayPosQ++;
						if(charSelectedArrayPosQ>= keysMapps[charKey].length) 
						{
							charSelectedArrayPosQ=0;
						}

						qualifiedName = qualifiedName.substring(0, qualifiedName.length()-1);						
						qualifiedName += keysMapps[charKey][charSelectedArrayPosQ];
					} 
					else 
					{						
						utilsTimeCounter = currentTime;
						charSelectedQ = charKey;
						charSelectedArrayPosQ = 0;
						qualifiedName += keysMapps[charKey][charSelectedArrayPosQ];
					}					
				}				
			} 
			else if ((currentTime - utilsTimeCounter) > 1500 && charSelectedQ != -1) 
			{
				charSelectedArrayPosQ = 0;
				charSelectedQ = -1;
			}

			// Confirm needs a non-empty name; it ranks elapsed seconds in timed modes or moves in
			// normal mode, then saves all tables.
			if(((qualifiedName.equals("")==false)) && isKeyPressed(currentKey,KEY_SOFTKEY_LEFT_ON)) 
			{
				Sound.unloadAll();
				stateGame = 15000;
				backImg = null;
				trophyImg = null;
				backIconImg = null;

				insertRanking(gameMode, isTimedMode() ? elapsedTime : moveCount, qualifiedName);
				Rms_loadSave_Ranking(true);
			}
			else if(isKeyPressed(currentKey, KEY_SOFTKEY_RIGHT_ON) && qualifiedName.length()>0) 
			{
				// Deleting also ends any cycle, so the next digit appends rather than replacing.
				qualifiedName = qualifiedName.substring(0,qualifiedName.length()-1);
				charSelectedQ=-1;
				charSelectedArrayPosQ=0;
				utilsTimeCounter = currentTime;
			}

			softOk(g);

			if(qualifiedName.length()>0) 
			{
				softBack(g);
			}

			break;

		case 46000:		
			titleMenu = txtBuff.getMainLine(Res.TXT_ERASE_DATA);
			screenIsRefresh = true;
			stateGame = 46005;

			break;

		case 46005:	
			currentKey = getCurrentKey();

			if(screenIsRefresh)
			{
				drawImg(g,backImg, 0,0, 0);	
				strManager.setCurrentFont(KitFontManager.FONT_SECONDARY);
				strManager.drawText(g, titleMenu, SCR_WIDTH_HALF, 55, KitFontManager.ALIGN_TXT_CENTRE,(SCR_WIDTH-20),0);					
				softOk(g);
				softNo(g);				
				screenIsRefresh = false;
			}

			// Reset rebuilds all 20 slots as "---" with 0 and rewrites the store.
			if(isKeyPressed(currentKey,KEY_5_OR_FIRE_ON_OR_SK_LEFT_ON ))
			{
				loadEmptyRanking();
				Rms_loadSave_Ranking(true);

				stateGame = 18000;

			} 
			if(isKeyPressed(currentKey,KEY_SOFTKEY_RIGHT_ON ))
			{
				stateGame = 18000;
			} 
			break;

		// Board resources are freed and menu images reloaded before the win message.
		case 47000: // transicion fin partida
			unloadGameImages();
			loadMenuImages();
			stateGame = 47005;

			utilsTimeCounter = currentTime;
			break;

		case 47005: // mensaje ganaste + sonido		

			Sound.playSound(KitSound.SFX_ACIERTO, false);
			currentKey = getCurrentKey();
			drawImg(g,backImg, 0,0, 0);			

			strManager.setCurrentFont(KitFontManager.FONT_SECONDARY);
			// The last argument is 1 for the first 3000 ms after the win and -1 after that.
			strManager.drawText(g, txtBuff.getMainLine(Res.TXT_LEVEL_CLEAR),SCR_WIDTH_HALF, SCR_HEIGHT_HALF-strManager.getHeight(), KitFontManager.ALIGN_TXT_CENTRE,(SCR_WIDTH-20),0, (((currentTime - utilsTimeCounter) < 3000) ? 1 : -1));
			softOk(g);			

			if(isKeyPressed(currentKey, Juego.KEY_5_OR_FIRE_ON_OR_SK_LEFT_ON))
			{
				// A slot is found when the result beats a stored value or an empty slot exists,
				// and only then is the name asked for.
				int result = findRankingSlot(gameMode, (isTimedMode() ? elapsedTime : moveCount));

				if(result != INVALID_OPTION)
				{
					stateGame = 45000;
				} 
				else
				{
					Sound.unloadAll();
					stateGame = 15000;
				}
			}		
			break;	

		}//fin switch

		g.setClip(0, 0, SCR_WIDTH, SCR_HEIGHT);

		g.setColor(0xFF0A0A);
		g.drawLine(0, SCR_HEIGHT, SCR_WIDTH, SCR_HEIGHT);	
		KitFontManager.restartScreenFontEffects();	
	}		

	public void run()
	{			
		init();

		while(running)
		{
			// Stamped before painting, so every state in this frame sees the same time.
			currentTime = System.currentTimeMillis();	
			repaint();
			serviceRepaints();
			Sound.start();	

			try
			{
				currentTime = System.currentTimeMillis();
				// Pacing: if less than 90 ms have passed since the previous stamp, sleep the rest.
				// The second sleep then tops up to 50 ms, e.g. a 20 ms first sleep is followed by
				// 30 more.
				if (timeFPS > 0 && currentTime < (timeFPS + 90))
				{
					Thread.sleep(90 - (currentTime - timeFPS));
				}

				timeFPS = currentTime;

			}
			catch(final Exception e)
			{
				e.printStackTrace();
			}

			endTime  = System.currentTimeMillis();
			frameTime = (int) (endTime - currentTime);

			if (frameTime < 50)
			{
				try
				{
					Thread.sleep(50 - frameTime);
				}
				catch(final InterruptedException interruptedException)
				{
					interruptedException.printStackTrace();		
					// An interrupted sleep ends the loop by clearing running.
					stop();
				}
			}
		}
	}

	/**
	 * Maps languajes[currentLang] to a file prefix: index 1 gives LANG_RU, "RU" and the file
	 * "/RU_main.txt". Codes without a case, such as LANG_CHI, give an empty prefix, and
	 * currentLang must not be -1 here.
	 */
	public static String getLangString()
	{
		String languajeSelected="";		

		switch(languajes[currentLang])
		{
		case Juego.LANG_EN:
			languajeSelected+="EN";
			break;

		case Juego.LANG_ES:
			languajeSelected+="ES";
			break;

		case Juego.LANG_DE:
			languajeSelected+="DE";
			break;

		case Juego.LANG_FR:
			languajeSelected+="FR";
			break;

		case Juego.LANG_IT:
			languajeSelected+="IT";
			break;

		case Juego.LANG_PT:
			languajeSelected+="PT";
			break;

		case Juego.LANG_POL:
			languajeSelected+="PO";
			break;

		case Juego.LANG_RU:
			languajeSelected+="RU";
			break;
		};

		return languajeSelected;
	}	

	private void setTitle(int titleId)
	{
		// Caches both the title text and its width, which the title boxes use to centre
		// themselves.
		titleMenu = txtBuff.getMainLine(titleId);
		titleLength = strManager.getLineLenght(titleMenu);
	}	

	/**
	 * Carga las imágenes genéricas de los menús
	 */
	private static void loadMenuImages()
	{
		// Loads only what is null, so calling it again is cheap and refills images that game or
		// ranking screens released.
		if(menuManager==null)menuManager = new kitMenu();	

		if(backImg == null)backImg = createImage("/mainBack.png");
		if(iconsBackImg==null) iconsBackImg = createImage("/fondo_iconos.png");
		if(okImg == null) okImg = createImage("/Icon_OK.png");		
		if(noImg == null) noImg = createImage("/Icon_NO.png");
		if(backIconImg == null) backIconImg = createImage("/Icon_BACK.png");
	}	

	/*Libera recursos del juego*/
	private static void unloadGameImages()
	{
		// Frees board and card graphics and the numbers font; menu images are not touched.
		backImg = null;
		cardSelectorImg = null;

		Card.imgCardBlocked = null;
		Card.imgCardDisapear = null;		
		Card.imgCardsSpecials = null;		

		for(int i = 0; i < 6; i++) 
		{
			for(int j = 0; j < 6; j++) 
			{				
				cards[j][i] = null;
			}
		}

		KitFontManager.unloadFont(KitFontManager.FONT_NUMBERS);
	}

	private static boolean isTimedMode() 
	{
		// Any mode other than 0 runs against the clock.
		return(gameMode != 0);
	}

	public void softOk(Graphics g)
	{
		// Draws nothing until the icons are loaded, e.g. during the first splash; the OK icon
		// takes the bottom-left corner.
		if(okImg == null)
			return;

		g.drawImage(iconsBackImg,0,SCR_HEIGHT-iconsBackImg.getHeight(), Graphics.TOP | Graphics.LEFT);
		g.drawImage(okImg,iconsBackImg.getWidth()>>1,SCR_HEIGHT-3, Graphics.HCENTER | Graphics.BOTTOM);
	}

	public void softBack(final Graphics g)
	{
		// softBack and softNo both draw into the bottom-right corner, so a screen uses one or the
		// other.
		if(backIconImg==null)
			return;

		g.drawImage(iconsBackImg,SCR_WIDTH,SCR_HEIGHT-iconsBackImg.getHeight(), Graphics.TOP | Graphics.RIGHT);
		g.drawImage(backIconImg,SCR_WIDTH-(iconsBackImg.getWidth()>>1),SCR_HEIGHT-3, Graphics.HCENTER | Graphics.BOTTOM);
	}

	public void softNo(final Graphics g)
	{
		if(noImg == null)return;

		g.drawImage(iconsBackImg,SCR_WIDTH,SCR_HEIGHT-iconsBackImg.getHeight(), Graphics.TOP | Graphics.RIGHT);
		g.drawImage(noImg, SCR_WIDTH-(iconsBackImg.getWidth()>>1), SCR_HEIGHT-3, Graphics.HCENTER | Graphics.BOTTOM);
	}	

	private static void renderCards(Graphics g) 
	{
		// Starts true and is cleared by any card still on the board. It stays true only on a frame
		// where every cell was already empty, which is after the last card's isCleared() returned
		// true.
		boardCleared = true;

		for (int i = 0; i < cards.length; i++) 
		{
			for (int j=0;j<cards[i].length;j++) 
			{
				if(cards[i][j]!=null) 
				{
					// A card is still drawn on the frame in which isCleared() lets it be removed.
					cards[i][j].renderCard(g);
					if(cards[i][j].isCleared())
					{
						cards[i][j] = null;
					}
					boardCleared = false;
				}
			}
		}
	}

	/**
	 * Places one card of each of the 18 types in a random empty cell; cards are kept in
	 * [column][row] with pixel positions at the 18 px pitch. The retry loop assumes free cells
	 * remain, which holds for the two calls per game.
	 */
	private static void createCards()
	{
		int x, y, type;
		if(Card.imgCardsSpecials == null)Card.imgCardsSpecials = new Image[18];

		for(type = 0; type<18; type++)
		{
			do
			{
				x = rand(0, 5);
				y = rand(0, 5);
			} while(cards[x][y] != null);			

			cards[x][y] = new Card(type, boardX+(18*x),boardY+(18*y));
		}		
	}

	private static void clearCards()
	{		
		// Empties all 36 cells; the [j][i] order does not matter since every cell is cleared.
		int i,j;				

		for (i = 0; i < 6; i++) 
		{
			for (j = 0; j < 6; j++) 
			{				
				cards[j][i] = null;
			}
		}
	}

	/**
	 * Called once both picks are set; afterwards both slots are free for the next pair.
	 */
	private static void resolveSelection(boolean match) 
	{
		for(int i = 0; i < 6; i++) 
		{
			for(int j = 0; j < 6; j++) 
			{
				if(cards[j][i] != null) 
				{
					// Every card showing ANIM_SHOW is affected, not only the two picked. Types,
					// not card identities, decide the match.
					if(cards[j][i].getAnimation() == Card.ANIM_SHOW) 
					{
						if(match) 
						{
							cards[j][i].setDisapear();
						}
						else
						{
							cards[j][i].setHide();
						}						
					}				
				}
			}
		}
		firstType = -1;
		secondType = -1;
	}

	/**
	 * Used by the time-up state to dissolve the board gradually.
	 */
	private static void updateCards()
	{
		for (int i = 0; i < 6; i++) 
		{
			for (int j = 0; j < 6; j++) 
			{
				if(cards[j][i] != null)
				{					
					// At most one card per frame is switched to setDisapear(): the method returns
					// right after it. Cards in ANIM_DISAPEAR are removed once isCleared()
					// reports true.
					if (cards[j][i].getAnimation() != Card.ANIM_DISAPEAR)
					{
						cards[j][i].setDisapear();		            		
						return;
					}
					else if (cards[j][i].isCleared()) 
					{
						cards[j][i] = null;
					}
				}
			}
		}
	}

	public static int rand(int min, int max) 
	{
		// nextInt() % (max+1) falls in -max..max, and values below min are drawn again; for
		// rand(0, 5) negative results retry, leaving 0..5. Since no lower bound is applied before
		// the modulo, min must be 0..max or the loop never ends.
		do 
		{
			randValue = (random.nextInt()) % (max+1);			
		} while(randValue < min);

		return randValue;
	}

	public static void keyHold()
	{
		// Called after each press is ORed in. If a hold exists and the mask holds a direction, the
		// old hold is kept in previousHoldedKey; the hold becomes the whole current mask, and its
		// timer restarts only when there was no previous hold.
		if(currentHoldedKey != 0 && ((currentKey & KEY_4_OR_LEFT_ON)>0 || (currentKey & KEY_2_OR_UP_ON)>0 || (currentKey & KEY_6_OR_RIGHT_ON)>0 || (currentKey & KEY_8_OR_DOWN_ON)>0 ))
		{
			previousHoldedKey = currentHoldedKey;
		}
		else
		{
			previousHoldedKey = 0;
		}

		currentHoldedKey = currentKey;

		if(previousHoldedKey == 0)
		{
			lastKeyHoldedCurrentTime = currentTime;
		}
	}

	public static void releaseKeyHold(int key)
	{
		// With no earlier hold to fall back to, any release ends holding. Otherwise a released
		// direction that overlaps the current hold falls back to the previous hold, and in every
		// other case only the previous hold is dropped.
		if(previousHoldedKey == 0)
		{
			currentHoldedKey = 0;
			isKeyHolded = false;	
			return;
		}

		if((key & KEY_4_OR_LEFT_ON)>0 || (key & KEY_2_OR_UP_ON)>0 || (key & KEY_6_OR_RIGHT_ON)>0 || (key & KEY_8_OR_DOWN_ON)>0 )
		{
			if((key & currentHoldedKey) > 0)
			{
				currentHoldedKey = previousHoldedKey;
			}
			else
			{
				previousHoldedKey = 0;
				return;
			}
		}

		previousHoldedKey = 0;
	}	

	public static int ABS(int value)
	{
		// Integer.MIN_VALUE negates to itself, so it stays negative.
		return (value >= 0) ? value : value * -1;
	}

	public int getKeyForKeyCode (final int keyCode, final boolean press)
	{
		// softkey izquierda
		if(ABS(keyCode) == 1)
		{
			return press ? KEY_SOFTKEY_LEFT_ON : KEY_SOFTKEY_LEFT_OFF;
		}
		// softkey derecha
		else if(ABS(keyCode) == 4)
		{
			return press ? KEY_SOFTKEY_RIGHT_ON : KEY_SOFTKEY_RIGHT_OFF;
		}

		switch(ABS(keyCode))
		{
		case 26:
			return press?KEY_FIRE_ON:KEY_FIRE_OFF;
		case Canvas.KEY_NUM0:
			return press?KEY_0_ON:KEY_0_OFF;
		case Canvas.KEY_NUM1:
			return press ? KEY_1_ON : KEY_1_OFF;
		case Canvas.KEY_NUM2:
			return press ? KEY_2_ON : KEY_2_OFF;
		case Canvas.KEY_NUM3:
			return press ? KEY_3_ON : KEY_3_OFF;
		case Canvas.KEY_NUM4:
			return press ? KEY_4_ON : KEY_4_OFF;
		case Canvas.KEY_NUM5:
			return press ? KEY_5_ON : KEY_5_OFF;
		case Canvas.KEY_NUM6:
			return press ? KEY_6_ON : KEY_6_OFF;
		case Canvas.KEY_NUM7:
			return press ? KEY_7_ON : KEY_7_OFF;
		case Canvas.KEY_NUM8:
			return press ? KEY_8_ON : KEY_8_OFF;
		case Canvas.KEY_NUM9:
			return press ? KEY_9_ON : KEY_9_OFF;
		case 59:
			return press ? KEY_UP_ON : KEY_UP_OFF;
		case 60:
			return press ? KEY_DOWN_ON : KEY_DOWN_OFF;
		case 61:
			return press ? KEY_LEFT_ON : KEY_LEFT_OFF;
		case 62:
			return press ? KEY_RIGHT_ON : KEY_RIGHT_OFF;

		default:
			return 0;
		}		
	}	

	public static int getCurrentKey()
	{
		// Returns the collected presses and keeps only bits also set in releasedKey. releasedKey
		// starts at 0 and is only ever ANDed, so each read clears the mask and a press is seen by
		// the next read only.
		final int key = currentKey;
		currentKey = currentKey & releasedKey;
		return key;
	}

	public static int getCurrentKeyWhitHoldFlag()
	{
		// Returns the hold mask, not the fresh presses, so a held direction is reported on every
		// frame until releaseKeyHold clears it. isKeyHolded only records that the hold has lasted
		// over 400 ms, and the timer restarts on the frame the held key is read.
		final int key = getCurrentKey();

		if(currentHoldedKey != 0 && (currentTime - lastKeyHoldedCurrentTime) > TIME_FOR_HOLD_ACTIVE)
		{
			isKeyHolded = true;		
		}
		else if(currentHoldedKey == key)
		{
			lastKeyHoldedCurrentTime = currentTime;
		}

		return currentHoldedKey;		
	}

	public static int getKey()
	{
		// A value equal to the previous one within 800 ms is returned as 0, and that 0 then
		// becomes lastKey; the timestamp updates on every call.
		int key = getCurrentKey();

		if(lastKey == key && (currentTime - lastKeyPressedCurrentTime) < TIME_FOR_AVOID_MULTIPLE_DETECT_KEY)
		{
			key = 0;
		}

		lastKey = key;
		lastKeyPressedCurrentTime = currentTime;

		return key;
	}

	public static int getNumKey(final int num)
	{
		// Only a single digit bit matches; two keys in one frame, or any non-digit key, give -1.
		switch(num)
		{
		case KEY_0_ON:
			return 0;

		case KEY_1_ON:
			return 1;

		case KEY_2_ON:
			return 2;

		case KEY_3_ON:
			return 3;

		case KEY_4_ON:
			return 4;

		case KEY_5_ON:
			return 5;	

		case KEY_6_ON:
			return 6;	

		case KEY_7_ON:
			return 7;	

		case KEY_8_ON:
			return 8;	

		case KEY_9_ON:
			return 9;		
		}

		return -1;
	}

	/**
	 * Comprueba si una tecla se ha pulsado
	 * @param key teclas pulsadas
	 * @param code mascara de las teclas a comprobar
	 */
	public boolean isKeyPressed(final int key, final int code)
	{
		if((key & code) > 0)
		{
			return true;
		}

		return false;
	}

	protected void keyPressed (final int keyCode)
	{
		// Presses are only recorded here; the paint thread acts on them when it next reads
		// currentKey.
		currentKey = currentKey | getKeyForKeyCode (keyCode, true);
		keyHold();
	}

	protected void keyReleased (final int keyCode)
	{
		releasedKey = releasedKey & getKeyForKeyCode(keyCode, true);
		// Passes the key's press bit so releaseKeyHold can test it against the held mask.
		releaseKeyHold(getKeyForKeyCode(keyCode, true));
	}	

	/**If true save data to RMS, en caso contrario carga los datos*/
	private static boolean accessSettings(boolean recordingSettings)
	{
		// Opens the settings store, creating it if absent. Saving overwrites the first record or
		// adds one; loading reads the first record's language byte, so a stored -1 restores the
		// no-choice state. Returns false when the store fails or no record could be read.
		RecordStore rms = null;
		RecordEnumeration re = null;

		try
		{           
			final byte[] buffer = new byte[RMS_SETTINGS_RECORD_SIZE];

			rms = RecordStore.openRecordStore("brainConfig", true);

			re = rms.enumerateRecords(null, null, false);
			if(recordingSettings)
			{
				buffer[RMS_SETTINGS_RECORD_POS_LANGUAGE] = (byte)currentLang;
				buffer[RMS_SETTINGS_RECORD_POS_VIBRATION] = (byte)0;

				if(re.hasNextElement())
				{
					rms.setRecord(re.nextRecordId(), buffer, 0, buffer.length);
				}
				else
				{
					rms.addRecord(buffer, 0, buffer.length);
				}
			}
			else
			{
				byte[] data;

				try
				{
					data = rms.getRecord(re.nextRecordId());
					currentLang = data[RMS_SETTINGS_RECORD_POS_LANGUAGE];
				}
				catch(final Exception e)
				{                	
					// Any read failure, e.g. an empty store, resets the language to -1, closes the
					// store and writes a fresh record with -1 before returning false.
					currentLang= -1;

					re.reset();
					if(re != null)
					{
						re.destroy();
						re = null;
					}

					if(rms != null)
					{
						try
						{
							rms.closeRecordStore();
						}catch(final RecordStoreException ex)
						{
						}

						rms = null;
					}
					accessSettings(true);
					return false;
				}				
			}    
		}
		catch(final RecordStoreException e)
		{
			return false;
		}
		finally
		{
			if(re != null)
			{
				re.destroy();
			}
			if(rms != null)
			{
				try
				{
					rms.closeRecordStore();
				}
				catch(final RecordStoreException e)
				{
				}
			}

			// The finally block closes the enumeration and store on every path, including the
			// early returns.
			System.gc();
		}
		return true;
	}	

	public boolean Rms_loadSave_Ranking(boolean save)
	{
		RecordStore rs=null;

		RecordEnumeration re = null;

		byte[] buffer,namesBuff,pointsBuff;		

		try
		{
			int currentPosArray;
			int typeRanking;

			// Default tables are built first, so a failed load still leaves valid "---" entries.
			if(ranking_names==null)loadEmptyRanking();			

			rs = RecordStore.openRecordStore("brainRanking", true);            

			re = rs.enumerateRecords(null, null, false);
			if(save)
			{
				// Saving deletes every record and then adds 20 new ones in order [0][0] to [3][4];
				// the load path depends on that order.
				re.reset();
				int numberRecords = re.numRecords();

				for(int m=0;m<numberRecords;m++)
				{
					rs.deleteRecord(re.nextRecordId());
				}

				for(typeRanking=0;typeRanking<RANKING_TOTAL_TYPES;typeRanking++)
				{
					for(currentPosArray=0;currentPosArray<RANKING_MEMORY;currentPosArray++)
					{
						// Each record is the name bytes followed by the value as two big-endian
						// bytes: 300 is stored as 0x01, 0x2C. Values above 65535 keep only their
						// low 16 bits.
						int lowBits = ranking_points[typeRanking][currentPosArray] ;
						int highBits = lowBits >> 8;
						pointsBuff=new byte[2];
						pointsBuff[0] = (byte)((highBits & 0xFF));
						pointsBuff[1] = (byte)(lowBits & 0xFF);
						namesBuff=ranking_names[typeRanking][currentPosArray].getBytes();
						buffer=new byte[namesBuff.length+pointsBuff.length];

						int i=0;

						for(i=0;i<namesBuff.length;i++)
						{
							buffer[i]=namesBuff[i];
						}

						buffer[i]=pointsBuff[0];
						buffer[i+1]=pointsBuff[1];
						rs.addRecord(buffer, 0, buffer.length);						
					}
				}
			}
			else
			{
				// The save adds the 20 records from [0][0] up to [3][4] with consecutive ids, the
				// last one just below getNextRecordID(), so each slot reads the record at its own
				// id whatever order the enumeration would give.
				for(typeRanking=RANKING_TOTAL_TYPES-1;typeRanking>=0;typeRanking--)
				{
					for(currentPosArray=RANKING_MEMORY-1;currentPosArray>=0;currentPosArray--)
					{
						try
						{						
							// If the records sit at ids 21..40, getNextRecordID() is 41: type 0
							// slot 0 reads 41 - 20 + 0 = 21 and type 3 slot 4 reads 41 - 5 + 4 =
							// 40.
							buffer = rs.getRecord(rs.getNextRecordID() - (RANKING_TOTAL_TYPES - typeRanking) * RANKING_MEMORY + currentPosArray);		

							// The last two bytes are the value; everything before them is the
							// name, one char per byte.
							namesBuff = new byte[buffer.length-2];
							pointsBuff = new byte[2];				
							String auxChar = "";

							int i=0;

							for(i=0;i<namesBuff.length;i++)
							{
								namesBuff[i]=buffer[i];																
								auxChar+=(char)namesBuff[i];															
							}

							pointsBuff[0]=buffer[i];
							pointsBuff[1]=buffer[i+1];

							ranking_names[typeRanking][currentPosArray] = auxChar;

							ranking_points[typeRanking][currentPosArray] = ((pointsBuff[0] & 0xFF) << 8) + (pointsBuff[1] & 0xFF);
						}
						catch(Exception e)
						{
							// On any failed slot the whole store is rewritten from the current
							// arrays, defaults plus slots already loaded, and false is returned.
							Rms_loadSave_Ranking(true);
							re.reset();

							if(re != null)
							{
								re.destroy();
								re = null;
							}

							if(rs != null)
							{
								try
								{
									rs.closeRecordStore();
								}catch(final RecordStoreException ex)
								{

								}

								rs = null;                                         
							}

							return false;
						}
					}
				}
			}//fin load
		}//fin try		
		catch(final RecordStoreException e)
		{
			return false;
		}
		finally
		{
			if(re != null)
			{
				re.destroy();
			}
			if(rs != null)
			{
				try
				{
					rs.closeRecordStore();
				}
				catch(final RecordStoreException e)
				{
				}
			}

			System.gc();
		}

		return true;		
	}//fin loadSaveRMS	

	/**
	 * Builds 4 tables of 5 slots with "---" and 0 values; the closing setRanking call needs
	 * txtBuff loaded.
	 */
	public void loadEmptyRanking()
	{
		ranking_points = new int[RANKING_TOTAL_TYPES][RANKING_MEMORY];
		ranking_names = new String[RANKING_TOTAL_TYPES][RANKING_MEMORY];

		int i;

		for(i=0;i<ranking_names[RANKING_TYPE_POINTS].length;i++)
		{
			ranking_names[RANKING_TYPE_POINTS][i] = "---";
		}

		for(i=0;i<ranking_names[RANKING_TYPE_TIMES_1].length;i++)
		{
			ranking_names[RANKING_TYPE_TIMES_1][i] = "---";
		}

		for(i=0;i<ranking_names[RANKING_TYPE_TIMES_2].length;i++)
		{
			ranking_names[RANKING_TYPE_TIMES_2][i] = "---";
		}

		for(i=0;i<ranking_names[RANKING_TYPE_TIMES_5].length;i++)
		{
			ranking_names[RANKING_TYPE_TIMES_5][i] = "---";
		}
		setRanking(RANKING_TYPE_POINTS);
	}

	/**
	 * Picks which table the ranking screen shows and its subtitle, and scrolls back to the top.
	 */
	public void setRanking(int type)
	{
		rankingType=type;

		switch(rankingType)
		{
		case Juego.RANKING_TYPE_POINTS:
			ranking_subtilte = txtBuff.getMainLine(Res.TXT_NORMAL);
			break;
		case Juego.RANKING_TYPE_TIMES_1:
			ranking_subtilte = "1 "+txtBuff.getMainLine(Res.TXT_MINUTE);
			break;
		case Juego.RANKING_TYPE_TIMES_2:
			ranking_subtilte = "2 "+txtBuff.getMainLine(Res.TXT_MINUTES);
			break;
		case Juego.RANKING_TYPE_TIMES_5:
			ranking_subtilte = "5 "+txtBuff.getMainLine(Res.TXT_MINUTES);
			break;
		}

		rankingScroll = 48;
	}

	public void updateRanking(int currentKey)
	{
		// Up scrolls only while above rest position 48; down only while last frame's list ran
		// below y 156.
		if(isKeyPressed(currentKey,KEY_2_OR_UP_ON))
		{
			if(rankingScroll<48)
			{
				rankingScroll += 10;
			}
		}
		else if(isKeyPressed(currentKey,KEY_8_OR_DOWN_ON))
		{
			if(rankingY>156)
			{
				rankingScroll -=10;
			}
		}
		else
		{
			releaseKeyHold(currentKey);
		}

		// Left and right cycle through the four tables, wrapping at either end.
		if(isKeyPressed(currentKey, KEY_4_OR_LEFT_ON))
		{
			rankingType--;

			if(rankingType < 0)
			{
				rankingType = RANKING_TOTAL_TYPES - 1;
			}

			setRanking(rankingType);
		}
		else if(isKeyPressed(currentKey, KEY_6_OR_RIGHT_ON))
		{
			rankingType++;

			if(rankingType >= RANKING_TOTAL_TYPES)
			{
				rankingType= 0;
			}

			setRanking(rankingType);
		}
	}

	public void drawRanking(Graphics g)
	{
		// Only switches the current font to the principal one; nothing is drawn.
		strManager.setCurrentFont(KitFontManager.FONT_PRINCIPAL);
	}	

	/**
	 * Lower values rank higher in every table. For stored [10, 14, 0, 0, 0], value 12 returns 1
	 * and value 15 returns 2, because 0 marks a free slot; a full table with nothing larger gives
	 * INVALID_OPTION.
	 */
	private int findRankingSlot(int gameMode, int value)
	{
		int i;

		if(ranking_points == null)
			Rms_loadSave_Ranking(false);

		for(i=0;i<ranking_points[gameMode].length;i++)
		{
			if(value < ranking_points[gameMode][i] || ranking_points[gameMode][i] == 0)
			{
				return i;
			}
		}	

		return INVALID_OPTION;
	}

	private boolean insertRanking(int gameMode, int time, String nick)
	{		
		int pos=findRankingSlot(gameMode, time);

		if(pos==INVALID_OPTION)					
		{		
			return false;
		}

		// Shifts later entries down one slot; the entry in the last slot is dropped.
		for(int k=(RANKING_MEMORY-1);k>pos;k--)
		{
			ranking_points[gameMode][k]=ranking_points[gameMode][k-1];
			ranking_names[gameMode][k]=ranking_names[gameMode][k-1];
		}

		ranking_points[gameMode][pos]=time;
		ranking_names[gameMode][pos]=nick;

		return true;
	}

	/**
	 * Draw a whole image
	 * @param g Graphics
	 * @param img Image
	 * @param dstX Destination x
	 * @param dstY Destination y
	 * @param trans Transform (TRANS_MIRROR, TRANS_ROT180...) check javax.microedition.lcdui.game.Sprite
	 * @param anchor Anchor position
	 */
	public static void drawImg(Graphics g,Image img, int dstX, int dstY, int trans,int anchor)
	{
		// A null image draws the red placeholder at the destination instead of failing.
		if(img == null)
		{
			drawMissingImage(g,dstX, dstY);
			return;
		}
		g.drawRegion(img,0,0,img.getWidth(),img.getHeight(), trans,dstX,dstY,anchor);
	}

	/**
	 * Draw a region of an image
	 * @param g Graphics
	 * @param img Image
	 * @param x_src Region x start point
	 * @param y_src Region y start point
	 * @param width Region width
	 * @param height Region height
	 * @param dstX Destination x
	 * @param dstY Destination y
	 * @param transform Transform (TRANS_MIRROR, TRANS_MIRROR_ROT90....) check javax.microedition.lcdui.game.Sprite
	 * @param anchor Anchor position
	 */
	public static void drawRegionImg(Graphics g,Image img,int x_src, int y_src, int width, int height, int dstX, int dstY,int transform,int anchor)
	{
		if(img == null)
		{
			drawMissingImage(g,dstX, dstY);
			return;
		}
		g.drawRegion(img, x_src, y_src, width, height, transform, dstX, dstY, anchor);		
	}

	/**
	 * @param g Graphics
	 * @param img Image to be rendered
	 * @param x destination x
	 * @param y destination y
	 * @param anchor draw points
	 */
	public static void drawImg(Graphics g,Image img, int x, int y, int anchor)
	{
		if(img == null)
		{
			drawMissingImage(g,x, y);
			return;
		}
		// Draws the whole image with no transform.
		drawImg(g,img, x, y, 0, anchor);
	}

	/**
	 * @param g Graphics
	 * @param img Image to be rendered
	 * @param x x coordinate of the rendered area
	 * @param y y coordinate of the rendered area
	 * @param area_w width of the rendered area
	 * @param area_h height of the rendered area
	 */
	public static void drawImgCentered_X_Y(Graphics g,Image img, int x, int y, int area_w, int area_h)
	{
		if(img == null)
		{
			drawMissingImage(g,x, y);
			return;
		}
		// Centres the image in the area on both axes: area 132 wide and an image 40 wide give x +
		// 66 - 20 = x + 46.
		drawImg(g,img, x + ((area_w >> 1) - (img.getWidth() >> 1)), y + ((area_h >> 1) - (img.getHeight() >> 1)), 0);
	}

	/**
	 * @param g Graphics
	 * @param img Image to be rendered
	 * @param x x coordinate of the rendered area
	 * @param y y coordinate of the rendered area
	 * @param area_w width of the rendered area
	 */
	public static void drawImgCentered_X(Graphics g,Image img, int x, int y, int area_w)
	{
		if(img == null)
		{
			drawMissingImage(g,x, y);
			return;
		}
		drawImg(g,img, x + ((area_w >> 1) - (img.getWidth() >> 1)), y, 0);
	}

	/**
	 * @param g Graphics
	 * @param img Image to be rendered
	 * @param x x coordinate of the rendered area
	 * @param y y coordinate of the rendered area
	 * @param area_h height of the rendered area
	 */
	public static void drawImgCentered_Y(Graphics g,Image img, int x, int y, int area_h)
	{
		if(img == null)
		{
			drawMissingImage(g,x, y);
			return;
		}
		drawImg(g,img, x, y + ((area_h >> 1) - (img.getHeight() >> 1)), 0);
	}

	public static Image getAphaRect(byte alphaValue ,int rgbValue,int w,int h)
	{
		// The byte is shifted into the top 8 bits, so its sign does not matter: (byte)0x80 gives
		// alpha 0x80. rgbValue's own top byte is ORed in too, so it should be a 24-bit colour.
		final int len=w*h;		
		final int[] rgbPixels=new int[len];

		for(int i=0;i<len;i++)
		{		
			rgbPixels[i]=rgbValue|(alphaValue<<24);
		}

		return Image.createRGBImage(rgbPixels,w, h, true);
	}

	public static Image getAlphaColoredImage(Image src, int colorMask, int alphaVal)	
	{
		try 
		{
			int w=src.getWidth();
			int h=src.getHeight();
			int[] rgbData=new int[w*h];
			int[] argbData=new int[w*h];     
			int backColor;

			// The top-left pixel's colour is the background: matching pixels stay 0, fully
			// transparent, and all others are masked by colorMask and given alphaVal. Any failure
			// returns src unchanged.
			src.getRGB(argbData,0,w,0,0, w, h);
			backColor=argbData[0];

			for(int i=0;i<w*h;i++) 
			{
				if(!(argbData[i] == backColor)) 
				{
					rgbData[i]=(argbData[i] & colorMask) | (alphaVal<<24);
				}
			}
			return Image.createRGBImage(rgbData,w, h, true);
		} 		
		catch(Exception e) 
		{                   
		}

		return src;
	}	

	private static void drawMissingImage(Graphics g,int x, int y)
	{ 
		// A 20x20 red square marks where a null image would have been drawn.
		g.setColor(0xFF0000);
		g.fillRect(x, y, 20, 20);
	}		

	/**
	 * Rellena un cuadro con un color para el borde y otro para el fondo.
	 * @param g Graphics
	 * @param border Color borde
	 * @param bg Color fondo
	 * @param x x
	 * @param y y
	 * @param w width
	 * @param h height
	 * @param isShadow si tiene una sombra o no
	 */
	public static void drawFillBox(Graphics g,int border, int bg, int x,  int y, int w, int h, boolean isShadow)
	{
		// A full rectangle in the border colour with the background inset by 1 px leaves a 1 px
		// border; the optional shadow is offset 2 px.
		if (isShadow)
		{
			g.setColor(0x6E7B8B);
			g.fillRect(x + 2, y + 2, w, h);
		}

		g.setColor(border);
		g.fillRect(x, y,w, h);	   

		g.setColor(bg);
		g.fillRect(x+1, y+1,w-2, h-2);	   
	}	

	/**
	 * Rellena un cuadro redondeado con un color para el borde y para el fondo.
	 * @param g Graphics
	 * @param border Color borde
	 * @param bg Color Fondo
	 * @param x x
	 * @param y y
	 * @param w width
	 * @param h height
	 * @param isShadow si tiene una sombra o no
	 */
	public static void drawFillRoundBox(Graphics g,int border, int bg, int x,  int y, int w, int h, boolean isShadow)
	{
		// The border is drawn 1 px larger than the box and the background 1 px smaller, leaving a
		// 2 px rounded border with corner arcs of 15.
		if (isShadow)
		{
			g.setColor(0x383838);
			g.fillRoundRect(x + 2, y + 2, w, h,15,15);
		}

		g.setColor(border);		
		g.fillRoundRect(x-1, y-1,w+2, h+2,15,15);	   

		g.setColor(bg);
		g.fillRoundRect(x+1, y+1,w-2, h-2,15,15);	  
	}

	public static int getPanelHeight(Image img,int numberLines)
	{
		// Lines of image height plus 1 px between them and 12 px padding: height 10 and 3 lines
		// give 30 + 2 + 12 = 44.
		return ((img.getHeight() * numberLines) + (numberLines - 1) + 12);
	}

	/**
	 * Draws an animated rectangle selection
	 * @param g Graphics on which to draw
	 * @param x Point x of the rectangle
	 * @param y Point y of the rectangle
	 * @param w Desired width of the rectangle
	 * @param h Desired height of the rectangle
	 * @param anim colors of the frames, -1 skips a frame
	 */
	public static void drawAnimatedBoxSelection(Graphics g, int x, int y, int w, int h, final int anim[])
	{
		// Every 100 ms the start colour advances one step. The ring loop advances animIndex once
		// per ring, anim.length times in all, so it ends where it began and only the timed step
		// rotates the colours.
		if (currentTime-utilsTimeCounter > 100) 
		{
			utilsTimeCounter = System.currentTimeMillis();
			animIndex++;
			if (animIndex >= anim.length) 
			{
				animIndex = 0;
			}
		}
		for (int i = 0; i < anim.length; i++)
		{
			animIndex++;
			if(animIndex>=anim.length)
				animIndex=0;
			if (anim[animIndex] != -1) 
			{
				g.setColor(anim[animIndex]);
				g.drawRect(x + i, y + i, w - (i << 1), h - (i << 1));
			}
		}
	}	

	public static void updateArrows()
	{		
		// Each call moves the offset one step, 0, 1, 2, 3, then one call pauses at 3 while turning
		// around, down to -3, pause, and back; screens that call it once per frame get one step
		// per frame.
		if(arrowGrowing)
		{
			if (arrowEffectDelta < arrowMaxEffectDelta) 
			{
				arrowEffectDelta ++;
			}
			else
			{
				arrowGrowing=false;
			}
		} 
		else 
		{
			if (arrowEffectDelta > -arrowMaxEffectDelta) 
			{
				arrowEffectDelta --;
			}
			else
			{
				arrowGrowing=true;
			}
		}		
	}	

	public static void drawHorizontalArrows(Graphics g, Image left, Image right, int x, int y, int width)
	{
		// Advances the shared offset as well, so calling this and updateArrows in the same frame
		// moves the arrows twice as fast.
		updateArrows();

		if (left!= null)
		{          
			// Arrows sit just outside each half of width around x; the right one is the left image
			// mirrored.
			drawImg(g,left, (x - (width >> 1)) - left.getWidth() - arrowEffectDelta - 1, y, 0);
		}

		if (right != null)
		{
			drawImg(g,right, (x + (width >> 1)) + arrowEffectDelta, y, Sprite.TRANS_MIRROR, 0);
		}
	}

	public static void drawVerticalArrows(Graphics g, Image up, Image down, int x, int y, int height)
	{
		// Up is drawn just above y and down just below y + height, both moving with the shared
		// offset.
		updateArrows();

		if (up != null)
		{
			drawImg(g,up, x, y - up.getHeight() - arrowEffectDelta, 0);
		}

		if (down != null)
		{
			drawImg(g,down, x, y + height + arrowEffectDelta, 0);
		}
	}	

	public static Image createImage(String resourceName)
	{
		try
		{
			// Returns null when the resource cannot be loaded, which the drawImg helpers render as
			// the red placeholder.
			return Image.createImage(resourceName);
		}
		catch(final IOException e)
		{
			e.printStackTrace();
			return null;
		}
	}
}// fin class

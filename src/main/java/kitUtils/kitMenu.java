/*
 * Builds, moves through and draws scrolling menus. switchMenu turns a menu type into a list of
 * item ids, decides how many rows show at once, and resolves each id to text through
 * Juego.txtBuff. drawMenu or drawEmptyMenu then render the visible window, and switchMenuItem or
 * switchScrollMenu move the selection. The selected index, the first visible index and the window
 * size are shared by all of these and are set up by switchMenu. The images are static, so every
 * instance shares them.
 */
package kitUtils;

import Main.Juego;
import Main.Res;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class kitMenu
{
	/**
	 * Bar drawn behind each row by drawMenu; this class never loads it, so it must be assigned
	 * before drawMenu runs.
	 */
	public static Image	img_menuBar;
	
	public static Image img_menuArrowUp;
	public static Image img_menuArrowSelection;
	
	public static final int MENU_CENTERED	= 0;
	public static final int MENU_LEFT			= 1;
	public static final int MENU_RIGHT		= MENU_LEFT;

	public int currentMenu;
	public int currentMenuItem;
	/**
	 * Index in menuItems of the first visible row; the visible rows run from here for
	 * scrollMenuItems entries.
	 */
	public int currentFirstScrollMenuItems;
	/**
	 * Number of rows shown at once; switchMenu never sets it above menuItems.length.
	 */
	public int scrollMenuItems;	
	/**
	 * Total text height stored by setEmptyMenuHeight; switchMenu resets it to 0.
	 */
	public int menuHeight;
	public int[] menuItems;
	public String[] menuItemsStrings;
		
	/*Kit Menu*/

	public kitMenu()
	{
		loadArrowImages();
	}

	/*Carga las imagenes de las flechas*/
	private static void loadArrowImages()
	{
		try
		{
			
			// Each arrow loads only while it is null, so calls after unload reload it and other
			// calls do nothing; on IOException the image stays null.
			if (img_menuArrowUp == null)
				img_menuArrowUp					= Image.createImage("/menuArrows_up.png");
			
			if (img_menuArrowSelection == null)
				img_menuArrowSelection	= Image.createImage("/menuArrows_right.png");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	private static String getItemString(int item)
	{
		
		// Text is read from Juego.txtBuff and Juego.isSound at call time, so cached labels must be
		// rebuilt after the language or sound setting changes; unknown ids give a fixed
		// placeholder.
		switch (item)
		{
		/*MENU IDIOMAS*/
		case Juego.ID_MENU_ITEM_ENGLISH:
			return Juego.txtBuff.getMainLine(Res.TXT_ENGLISH);
		case Juego.ID_MENU_ITEM_DEUSTCH:
			return Juego.txtBuff.getMainLine(Res.TXT_DETSCH);
		case Juego.ID_MENU_ITEM_ESPAÑOL:
			return Juego.txtBuff.getMainLine(Res.TXT_ESPAÑOL);
		case Juego.ID_MENU_ITEM_FRANCAIS:
			return Juego.txtBuff.getMainLine(Res.TXT_FRANCES);
		case Juego.ID_MENU_ITEM_ITALIANO:
			return Juego.txtBuff.getMainLine(Res.TXT_ITALIANO);
		case Juego.ID_MENU_ITEM_PORTUGUES:
			return Juego.txtBuff.getMainLine(Res.TXT_PORTUGUES);
		case Juego.ID_MENU_ITEM_POLACO:
			return Juego.txtBuff.getMainLine(Res.TXT_POLISH);
		case Juego.ID_MENU_ITEM_RUSO:
			return Juego.txtBuff.getMainLine(Res.TXT_RUSO);
			
		/*MENU INICIAR*/
		case Juego.ID_MENU_ITEM_PLAY:
			return Juego.txtBuff.getMainLine(Res.TXT_PLAY);
		case Juego.ID_MENU_ITEM_OPTIONS:
			return Juego.txtBuff.getMainLine(Res.TXT_OPTIONS);
		case Juego.ID_MENU_ITEM_RANKING:
			return Juego.txtBuff.getMainLine(Res.TXT_RANKING);
		case Juego.ID_MENU_ITEM_INFO:
			return Juego.txtBuff.getMainLine(Res.TXT_INFO);
		case Juego.ID_MENU_ITEM_MORE_GAMES:
			return Juego.txtBuff.getMainLine(Res.TXT_MORE_GAMES);
		case Juego.ID_MENU_ITEM_EXIT:
			return Juego.txtBuff.getMainLine(Res.TXT_EXIT);
			
		/*MENU RESUMEN*/
		case Juego.ID_MENU_ITEM_PLAY_NORMAL:
			return Juego.txtBuff.getMainLine(Res.TXT_NORMAL);
			
		case Juego.ID_MENU_ITEM_PLAY_AGAINST_TIME:
			return Juego.txtBuff.getMainLine(Res.TXT_AGAINSTTIME);
			
		/*MENU OPCIONES*/
		case Juego.ID_MENU_ITEM_SOUND:
			String str = Juego.txtBuff.getMainLine(Res.TXT_SOUND);
			if(Juego.isSound)
				str += ": " + Juego.txtBuff.getMainLine(Res.TXT_YES);
			else
				str += ": " + Juego.txtBuff.getMainLine(Res.TXT_NO);
			return str;
		case Juego.ID_MENU_ITEM_LANGUAGE:
			return Juego.txtBuff.getMainLine(Res.TXT_LANGUAGE);
		case Juego.ID_MENU_ITEM_RESET:
			return Juego.txtBuff.getMainLine(Res.TXT_RESET);
			
		/*MENU AYUDA*/
		case Juego.ID_MENU_ITEM_CONTROLS:
			return Juego.txtBuff.getMainLine(Res.TXT_CONTROLS);
		case Juego.ID_MENU_ITEM_OBJETIVE:
			return Juego.txtBuff.getMainLine(Res.TXT_OBJETIVE);
		case Juego.ID_MENU_ITEM_GAME_MODE:
			return Juego.txtBuff.getMainLine(Res.TXT_GAME_MODES);
		case Juego.ID_MENU_ITEM_ABOUT:
			return Juego.txtBuff.getMainLine(Res.TXT_ABOUT);
		}
		
		return "MENU ITEM INDEFINIDO";
	}
	
	public void reloadMenuStrings()
	{
		// Rebuilds every cached label from the current item ids.
		menuItemsStrings		= new String[menuItems.length];
		
		for(int i = 0; i < menuItems.length; i++)
			menuItemsStrings[i] = getItemString(menuItems[i]);
	}
	
	public void appendMenuString(int menuItem, String str)
	{
		for (int i = 0; i < menuItems.length; i++)
		{
			if (menuItems[i] == menuItem)
			{
				// The base label is rebuilt before str is appended, so repeated calls replace the
				// suffix instead of stacking it; every entry with that id is updated.
				menuItemsStrings[i]	= getItemString(menuItems[i]);
				menuItemsStrings[i] = menuItemsStrings[i] + str;
			}
		}
	}
	
	/**
	 * type must be one of the five menus handled below; the selection and the window start both
	 * reset to the first item.
	 */
	public void switchMenu(int type)
	{	
		loadArrowImages();
		
		currentMenu							= type;
		currentMenuItem					= 0;
		currentFirstScrollMenuItems	= currentMenuItem;		
		
		int[] menuItemsTemp	= null;
		int vibleElements		= 0;
		
		switch (currentMenu)
		{
			case Juego.MENU_LANGUAGE:
				menuItemsTemp	= new int[Juego.languajes.length];
				
				// cada idioma disponible (0 a 7) usa la opcion de menu 1 a 8
				for (int i = 0; i < Juego.languajes.length; i++)
				{					
					switch (Juego.languajes[i])
					{
						case Juego.LANG_EN:
							menuItemsTemp[i]	= Juego.ID_MENU_ITEM_ENGLISH;
							break;
						case Juego.LANG_DE:
							menuItemsTemp[i]	= Juego.ID_MENU_ITEM_DEUSTCH;
							break;
						case Juego.LANG_ES:
							menuItemsTemp[i]	= Juego.ID_MENU_ITEM_ESPAÑOL;
							break;
						case Juego.LANG_FR:
							menuItemsTemp[i]	= Juego.ID_MENU_ITEM_FRANCAIS;
							break;
						case Juego.LANG_IT:
							menuItemsTemp[i]	= Juego.ID_MENU_ITEM_ITALIANO;
							break;
						case Juego.LANG_PT:
							menuItemsTemp[i]	= Juego.ID_MENU_ITEM_PORTUGUES;
							break;
						case Juego.LANG_POL:
							menuItemsTemp[i]	= Juego.ID_MENU_ITEM_POLACO;
							break;
						case Juego.LANG_RU:
							menuItemsTemp[i]	= Juego.ID_MENU_ITEM_RUSO;
							break;
					}
				}
				
				// Visible row count for each menu; 0 means every item shows.
				vibleElements	= 4;				
				break;
			case Juego.MENU_MAIN_MENU:
				menuItemsTemp	= new int[] { Juego.ID_MENU_ITEM_PLAY, Juego.ID_MENU_ITEM_OPTIONS, Juego.ID_MENU_ITEM_RANKING, Juego.ID_MENU_ITEM_INFO, Juego.ID_MENU_ITEM_EXIT };
				vibleElements	= 4;
				break;
			case Juego.MENU_PLAY:
				menuItemsTemp	= new int[] { Juego.ID_MENU_ITEM_PLAY_NORMAL, Juego.ID_MENU_ITEM_PLAY_AGAINST_TIME };
				vibleElements	= 0;
				break;
			case Juego.MENU_OPTIONS:
				// The language item is offered only when more than one language exists.
				if(Juego.languajes.length > 1)
					menuItemsTemp	= new int[] { Juego.ID_MENU_ITEM_SOUND, Juego.ID_MENU_ITEM_LANGUAGE, Juego.ID_MENU_ITEM_RESET };
				else
					menuItemsTemp	= new int[] { Juego.ID_MENU_ITEM_SOUND, Juego.ID_MENU_ITEM_RESET };
				vibleElements	= 0;				
				break;
			case Juego.MENU_INFO:
				menuItemsTemp	= new int[] { Juego.ID_MENU_ITEM_CONTROLS, Juego.ID_MENU_ITEM_OBJETIVE, Juego.ID_MENU_ITEM_GAME_MODE, Juego.ID_MENU_ITEM_ABOUT };
				vibleElements	= 0;				
				break;
		}

		// Example: the main menu has 5 items and 4 visible, giving scrollMenuItems 4 and scroll
		// arrows; with 3 languages the language menu has 3 items against 4 visible, so all 3 show.
		if (vibleElements == 0)
			scrollMenuItems	= menuItemsTemp.length;
		else if (vibleElements < menuItemsTemp.length && vibleElements > 0)
			scrollMenuItems	= vibleElements;
		else
			scrollMenuItems	= menuItemsTemp.length;
		
		menuItems	= menuItemsTemp;
		
		menuItemsStrings	= new String[menuItems.length];
		
		for(int i = 0; i < menuItems.length; i++)
			menuItemsStrings[i] = getItemString(menuItems[i]);
				
		// menuHeight stays 0 for the new menu until setEmptyMenuHeight runs.
		menuHeight = 0;
	}

	public void drawMenu(Graphics g, int baseY, int interlineado)
	{
		if (currentMenu == -1)
			return;
		
		int y	= baseY;

		Juego.updateArrows();
		
		if (scrollMenuItems < menuItems.length )
		{
			// The up arrow is drawn above the first bar only when the window is scrolled down,
			// offset by Juego.arrowEffectDelta.
			if(currentFirstScrollMenuItems > 0 && img_menuArrowUp != null)
				Juego.drawImg(g, img_menuArrowUp, Juego.SCR_WIDTH_HALF - (img_menuArrowUp.getWidth() >> 1), y - img_menuArrowUp.getHeight() - 2 - Juego.arrowEffectDelta, 0);			
		}
		
		for(int i = 0; i < scrollMenuItems; i++)
		{		
			// The highlight box is inset 2 pixels from the bar top and is 4 pixels shorter than
			// the bar.
			if (i + currentFirstScrollMenuItems == currentMenuItem)
				Juego.drawFillBox(g, 0x60ff00, 0x88dc55, 0, y + 2, Juego.SCR_WIDTH, img_menuBar.getHeight() - 4, false);
			
			Juego.drawImgCentered_X(g, img_menuBar, 0, y, Juego.SCR_WIDTH);

			int fh			= Juego.strManager.getHeight();
			// Centres the text on the bar: a 30-pixel bar with a 12-pixel font puts the text top
			// 15 - 6 = 9 pixels below y.
			int deltaY	= (img_menuBar.getHeight() >> 1) - (fh / 2) + y;
			Juego.strManager.drawString(g, menuItemsStrings[i + currentFirstScrollMenuItems], Juego.SCR_WIDTH_HALF, deltaY, KitFontManager.ALIGN_TXT_CENTRE);

			y += img_menuBar.getHeight() + interlineado;
		}
		
		// An extra gap separates the last bar from the down arrow, which is the up image rotated
		// 180 degrees and shown only when items remain below the window.
		y += interlineado;

		if (scrollMenuItems < menuItems.length )
		{
			if((currentFirstScrollMenuItems + scrollMenuItems) < menuItems.length && img_menuArrowUp != null)
				Juego.drawImg(g, img_menuArrowUp, Juego.SCR_WIDTH_HALF - (img_menuArrowUp.getWidth() >> 1), y + Juego.arrowEffectDelta, Sprite.TRANS_ROT180, 0);			
		}
	}

	public boolean isItemSelected(int menuId)
	{
		// Compares the item id under the selection, not its index, with menuId.
		if(menuItems[currentMenuItem] == menuId)
			return true;
		
		return false;
	}
	
	/**
	 * Draws rows as wrapped text from x, the selected one in selectedFont and color with an arrow
	 * to its left; returns the selected row's y, 0 if it is not drawn, or baseY when no menu is
	 * active.
	 */
	public int drawEmptyMenu(Graphics g, int x, int baseY, int ancho, int interlineado, int color, int selectedFont, int normalFont)
	{		
		if (currentMenu == -1)
			return baseY;
		
		boolean isSelected	= false;
		int menuItemHeight	= 0;
		int buffer					= 0;
		
		int y	= baseY;

		Juego.updateArrows();

		for(int i = 0; i < scrollMenuItems; i++)
		{		
			isSelected	= false;
			Juego.strManager.setCurrentFont(normalFont);
			
			if (i + currentFirstScrollMenuItems == currentMenuItem)
			{
				isSelected	= true;
				Juego.strManager.setCurrentFont(selectedFont);
				menuItemHeight	= y;
				Juego.drawImg(g, img_menuArrowSelection, x - img_menuArrowSelection.getWidth() - 10 + Juego.arrowEffectDelta, (menuItemHeight + (Juego.strManager.getHalfHeight())) - (img_menuArrowSelection.getHeight() >> 1), 0);	
			}

			// drawText returns the y below the text, which becomes the next row's start; -1 is
			// passed as the colour for unselected rows.
			y	= Juego.strManager.drawText(g, menuItemsStrings[i + currentFirstScrollMenuItems], x, y, ancho, Juego.SCR_WIDTH - x, buffer, isSelected ? color : -1);

			y	= y + interlineado;
		}
				
		// Drops the gap added after the last row so that the down arrow sits 5 pixels below the
		// text.
		y	= y - interlineado;
		
		if (scrollMenuItems < menuItems.length )
		{
			if(currentFirstScrollMenuItems > 0 && img_menuArrowUp != null)
				Juego.drawImg(g, img_menuArrowUp, x - (img_menuArrowUp.getWidth() >> 1), baseY - img_menuArrowUp.getHeight() - 5 - Juego.arrowEffectDelta, 0);			
			
			if((currentFirstScrollMenuItems + scrollMenuItems) < menuItems.length && img_menuArrowUp != null)
				Juego.drawImg(g, img_menuArrowUp, x - (img_menuArrowUp.getWidth() >> 1), y + 5 + Juego.arrowEffectDelta, Sprite.TRANS_ROT180, 0);			
		}
				
		return menuItemHeight;
	}
	
	public void setEmptyMenuHeight(int interlineado, int selectedFont, int normalFont)
	{
		if (currentMenu == -1)
			return;
		
		int y	= 0;		
		
		for(int i = 0; i < scrollMenuItems; i++)
		{						
			Juego.strManager.setCurrentFont(normalFont);

			if (i + currentFirstScrollMenuItems == currentMenuItem)
				Juego.strManager.setCurrentFont(selectedFont);

			y	= y + Juego.strManager.getTextHeight(menuItemsStrings[i + currentFirstScrollMenuItems], Juego.SCR_WIDTH, 0);

			y	= y + interlineado;
		}
				
		y	= y - interlineado;				
		
		menuHeight	= y;
	}
	
	/*
	 * Cambia de opcion seleccionada dentro del menu actual
	 * (0 = arriba, 1 = abajo)
	 */
	
	public void switchMenuItem(int direcction)
	{
		boolean isScroll	= false;
		
		if (scrollMenuItems < menuItems.length )
			isScroll					= true;
		
		// Up: at the window top the window shifts up one; going above item 0 wraps to the last
		// item with the window at the bottom, so with 5 items and 4 visible, up from item 0
		// selects item 4 with first visible 1.
		if (direcction == 0)
		{
			if(isScroll && currentFirstScrollMenuItems > 0 && currentMenuItem == currentFirstScrollMenuItems)
				currentFirstScrollMenuItems--;

			currentMenuItem--;

			if (currentMenuItem < 0)
			{
				currentMenuItem							= menuItems.length - 1;
				if(isScroll)
					currentFirstScrollMenuItems	= menuItems.length - scrollMenuItems;
				else
					currentFirstScrollMenuItems	= 0;
			}
		}
		else if (direcction == 1)
		{
			// Down: the window shifts down one when the selection passes its end and items remain
			// below; going past the last item wraps to item 0 with the window at the top.
			currentMenuItem++;

			if (isScroll && currentMenuItem >= currentFirstScrollMenuItems + scrollMenuItems && (currentFirstScrollMenuItems + scrollMenuItems) < menuItems.length)
				currentFirstScrollMenuItems++;
				
			if(currentMenuItem >= menuItems.length)
			{
				currentMenuItem							= 0;
				currentFirstScrollMenuItems	= currentMenuItem;
			}
		}		
	}
	
	/*
	 * Cambia de opcion de menu seleccionada con un salto de pantalla
	 * (0 = arriba, 1 = abajo)
	 */
	
	public void switchScrollMenu(int direcction)
	{
		if(scrollMenuItems > menuItems.length)
			return;
		
		// Page moves put the selection at the new window top; with 5 items and 4 visible, up from
		// 0 jumps to 1, and up from 1 clamps to 0.
		if (direcction == 0)
		{
			if(currentMenuItem == 0)
				currentMenuItem	= menuItems.length - scrollMenuItems;
			else
			{
				if( (currentMenuItem - scrollMenuItems) < 0)
					currentMenuItem	= 0;
				else
					currentMenuItem	-= scrollMenuItems;		
			}
			
			if(currentMenuItem < 0)
				currentMenuItem	= menuItems.length - scrollMenuItems;
			
			currentFirstScrollMenuItems	= currentMenuItem;
		}
		else if (direcction == 1)
		{
			// Down adds a page and clamps so that a full page stays visible: from 0 it reaches 4,
			// then 4 + 4 > 5 sets it to 1; from 1 it reaches 5, which wraps to 0.
			currentMenuItem	+= scrollMenuItems;
			
			if(currentMenuItem >= menuItems.length)
				currentMenuItem	= 0;
			else if((currentMenuItem + scrollMenuItems)  > menuItems.length)
				currentMenuItem	= menuItems.length - scrollMenuItems;
			
			currentFirstScrollMenuItems	= currentMenuItem;
		}		
	}

	/**
	 * Resets the selection and drops the shared images and cached labels but keeps menuItems;
	 * switchMenu reloads the arrows but not img_menuBar.
	 */
	public void unload()
	{
		currentMenuItem							= 0;			
		currentFirstScrollMenuItems	= currentMenuItem;
		
		img_menuArrowUp							= null;
		img_menuArrowSelection			= null;
		img_menuBar									= null;
		menuItemsStrings						= null;
	}
}

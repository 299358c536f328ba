/*
 * Caches up to four MIDI players in slots and plays one at a time. loadSound fills a slot from the
 * resource named by getSoundString: it reuses the slot that already holds that id, then takes a
 * free slot, then evicts slots in rotation. playSound only chooses the slot and the loop mode, and
 * start does the playing after stopping other players. All state is static, so every instance
 * shares the same slots.
 */
package kitUtils;

import Main.Juego;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public class KitSound
{
	public static Player[] sounds;
	
	public static final byte SFX_MENU		= 0;
	public static final byte SFX_TURN		= 1;	
	public static final byte SFX_ACIERTO	= 2;	
	
	/**
	 * Sound id held by the slot of sounds at the same index, or -1 when that slot is free.
	 */
	public static byte[] loadedSoundsId;
	
	/**
	 * Slot index, not sound id, that start should play, or -1 when nothing is pending.
	 */
	public static byte currentSound;
	public static boolean loopSound	= false;
	
	/*
	 * indice del siguiente hueco que se reutiliza cuando no queda
	 * ninguno libre para cargar un sonido nuevo
	 */
	public static byte lastDeleted	= 0;
	
	public static long sleepTime;

	public KitSound()
	{
		sounds					= new Player[4];
		loadedSoundsId	= new byte[sounds.length];
		
		for (int i = 0; i < loadedSoundsId.length; i++)
		{
			loadedSoundsId[i] = -1;
		}
		
		currentSound	= -1;
		sleepTime		= Juego.currentTime;
		loadSound(SFX_MENU);
		unloadSound(SFX_MENU);
	}

	public int loadSound(byte soundId)
	{
		byte loadId = -1;
		
		for (int i = 0; i < loadedSoundsId.length; i++)
		{
			if (loadedSoundsId[i] == soundId)
				return i;
		}

		for (int i = 0; i < loadedSoundsId.length && loadId == -1; i++)
		{
			if (loadedSoundsId[i] == -1)
				loadId = (byte) i;
		}

		// All slots are full, so the slot at lastDeleted is evicted and lastDeleted moves on: with
		// lastDeleted 0, slot 0 is reused and the next eviction takes slot 1, cycling through
		// slots 0 to 3.
		if (loadId == -1)
		{
			/*
			 * no se encontro espacio asi q se carga sobre un sonido ya cargado
			 */
			try
			{
				unloadSound(lastDeleted);
				loadId = lastDeleted;
				
				lastDeleted++;
				
				if (lastDeleted == loadedSoundsId.length)
					lastDeleted = 0;
			}
			catch (Exception e)
			{
				return -1;
			}
		}
		
		try
		{
			InputStream inputSound	= getClass().getResourceAsStream("/" + getSoundString(soundId));
			// Any exception while opening the resource or creating the player returns -1 without
			// recording the id.
			sounds[loadId]					= Manager.createPlayer(inputSound, "audio/midi");
			loadedSoundsId[loadId]	= soundId;
			return loadId;
		}
		catch (Exception e)
		{			
			return -1;
		}		
	}

	public void unloadSound(int index)
	{
		try
		{
			if(sounds[index] == null) return;
			if (sounds[index].getState() == Player.STARTED)
				stopSound(index);
			
			sounds[index].close();
			sounds[index]					= null;
			loadedSoundsId[index]	= -1;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void unloadAll()
	{
		for (int i = 0; i < loadedSoundsId.length; i++)
		{			
			if(loadedSoundsId[i] != -1)
				unloadSound(i);
		}
		
		currentSound = -1;
		System.gc();
	}
	
	/**
	 * Only records the loop flag and the slot to play, loading the sound if needed; if loading
	 * fails, currentSound becomes -1 and start plays nothing.
	 */
	public void playSound(byte soundId, boolean loop)
	{
		if (!Juego.isSound)
			return;
		
		boolean loaded	= false;
		int loadId			= 0;
		loopSound						= loop;
				
		for (int i = 0; i < loadedSoundsId.length && !loaded; i++)
		{
			if (loadedSoundsId[i] == soundId)
			{
				loaded	= true;
				loadId	= i;
			}
		}

		if (!loaded)
			loadId = loadSound(soundId);
		
		currentSound = (byte) loadId;
	}

	public void stopSounds()
	{
		for (int i = 0; i < sounds.length; i++)
		{
			if (sounds[i] != null)
			{
				try
				{
					if (sounds[i].getState() == Player.STARTED)
					{
						sounds[i].stop();
						sounds[i].deallocate();
					}
				}
				catch (MediaException e)
				{				
					e.printStackTrace();
				}
			}
			else
				loadedSoundsId[i] = -1;
		}
		
		currentSound	= -1;			
	}  

	public void stopSound(int index)
	{
		try
		{
			if (sounds[index].getState() == Player.STARTED)
			{
				sounds[index].stop();
				sounds[index].deallocate();
			}
		}
		catch (MediaException e)
		{				
			e.printStackTrace();
		}
	}

	public void start()
	{		
		// With nothing pending this returns early; sleepTime is refreshed only when a sound is
		// pending or at least 200 time units have passed.
		if ((Juego.currentTime - sleepTime) < 200 && currentSound == -1)
			return;
		sleepTime = Juego.currentTime;
		
		try
		{
			if(currentSound == -1) return;
			
			for (int i = 0; i < sounds.length; i++)
			{
				if ( sounds[i] != null)
				{
					try
					{
						if (sounds[i].getState() == Player.STARTED)
						{
							// Stops every started player except the current one when that one
							// loops.
							if ( !loopSound || (loopSound && i != currentSound))
								stopSound(i);
						}
					}
					catch (Exception e){ e.printStackTrace(); }
				}
			}

			if (loopSound)
			{
				if (sounds[currentSound].getState() != Player.STARTED)
				{
					sounds[currentSound].start();
					return;
				}
			}
			else
			{
				// A one-shot sound is rewound and restarted, then cleared so that later start
				// calls do not replay it.
				if (sounds[currentSound].getState() == Player.STARTED)
					stopSound(currentSound);
				
				sounds[currentSound].setMediaTime(0);
				sounds[currentSound].start();
				currentSound	= -1;
				return;
			}
		}
		catch (MediaException e)
		{
			e.printStackTrace();
		}
	}

	public String getSoundString(byte soundId)
	{
		switch (soundId)
		{
			case SFX_MENU:
				return "MENU.mid";
			case SFX_TURN:
				return "TECLAS.mid";	
			case SFX_ACIERTO:
				return "ACIERTO.mid";		
		}

		return null;
	}
}

package Main;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

public class Midlet
        extends MIDlet
{
    /* *************************************************************
     * *** Members ********************************************
     * *************************************************************
     */

    public static Display midletDisplay = null;
    public static MIDlet brainMidlet;
    public static Juego brainCanvas;
    public static boolean isPaused = false;
    public static Form errorScreen;

    /* *************************************************************
     * *** Constructor ****************************************
     * *************************************************************
     */
        
    public Midlet()
    {
        // Store our current midlet in the midlet member
        brainMidlet = this;
    }

    /* *************************************************************
     * *** Methods ********************************************
     * *************************************************************
     */

    public void startApp()
    {
        // startApp runs again after a pause, so the canvas and its game thread are created only on
        // the first call.
        if(midletDisplay == null)
        {
            // Initialize stuff on startApp
            midletDisplay = Display.getDisplay(this);

            brainCanvas = new Juego();
            // Juego.midlet is assigned only after the Juego constructor has returned.
            Juego.midlet = this;

            brainCanvas.start();//se va a correr el thread del juego

            // Set our current screen
            midletDisplay.setCurrent(brainCanvas);
        }
    }

    public void pauseApp()
    {
    }

    /**
     * Every destroy request, conditional or not, ends in notifyDestroyed through exit().
     */
    public void destroyApp( boolean unconditional )
    {
        // Free some memory
        exit();
    }

    /**
     * The game can also call this to quit. notifyDestroyed tells the application manager the
     * MIDlet is finished, so it comes last.
     */
    public void exit()
    {
        // Cleanup
        System.gc();

        // Notify the app management system
        notifyDestroyed();
    }
}

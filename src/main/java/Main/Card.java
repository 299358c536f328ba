/*
 * Tracks one card of a pairs game: its face type, its position and which of three strip animations
 * (covered, disappearing, showing) it plays. setShow, setHide and setDisapear each switch the
 * animation and restart it at frame 0. renderCard draws the current 15x15 cell and also advances
 * frames on a 200 ms clock read from Juego.currentTime. The images are static, so they are loaded
 * once and shared by all cards.
 */
package Main;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Card{

    //Estados
	public static final int ANIM_COVER=0;
    public static final int ANIM_DISAPEAR=1;
    public static final int ANIM_SHOW=2;

    //Atributos principales
    private int type;
    private int x;
    private int y;
    /**
     * Number of 15-pixel cells in each animation strip, indexed by the ANIM_ constants; a count of
     * 1 means that strip never advances.
     */
    private int []frameCounts;
    private boolean cleared;
    private int animation;
    private int frame;
    private long lastFrameTime;
   
    //Carga de imagenes
    public static Image imgCardBlocked=null;
    public static Image imgCardDisapear=null;
    /**
     * One face strip per card type, filled lazily; the array itself must already hold a slot for
     * each type before the first Card is built.
     */
    public static Image [] imgCardsSpecials;
    
    public Card(int type,int x, int y){

        this.type=type;
        this.x=x;
        this.y=y;

        frameCounts=new int[3];
        //animacion de cubrir
        if(imgCardBlocked==null)
            imgCardBlocked=Juego.createImage("/lockedCard.png");
        frameCounts[ANIM_COVER]=1;
        //animacion de desparecer
        if(imgCardDisapear==null)
            imgCardDisapear=Juego.createImage("/clear.png");
        // A 60-pixel-wide strip gives 4 frames; integer division drops any leftover pixels.
        frameCounts[ANIM_DISAPEAR]=imgCardDisapear.getWidth()/15;
        //animacion de mostrarse
        if(imgCardsSpecials[this.type]==null)
            imgCardsSpecials[this.type]=Juego.createImage("/pareja-"+(this.type+1)+".png");
        frameCounts[ANIM_SHOW]=imgCardsSpecials[this.type].getWidth()/15;

        animation=ANIM_COVER;
        frame = 0;
        lastFrameTime=Juego.currentTime;
        cleared=false;
    }


    public boolean isCleared(){
        return cleared;
    }

    /**
     * Only a covered card can be picked; a showing or disappearing card cannot.
     */
    public boolean isSelecteable(){

        if(animation == ANIM_COVER)
            return true;
        return false;
    }

    public void setShow()
    {
        //se prepara para el modo mostrar
        animation = ANIM_SHOW;
        frame = 0;
        lastFrameTime = Juego.currentTime;
    }

    public void setHide()
    {
        //se prepara para el modo cubierto
        animation = ANIM_COVER;
        frame = 0;
        lastFrameTime = Juego.currentTime;
    }

    public void setDisapear()
    {
        //se prepara para el modo de desaparicion
        animation = ANIM_DISAPEAR;
        frame = 0;
        lastFrameTime = Juego.currentTime;
    }

    public int getType(){

        return type;
    }

    public int getAnimation(){

        return animation;
    }

    public void renderCard(Graphics g)
    {
        switch(animation){
            case ANIM_COVER:
                Juego.drawRegionImg(g,imgCardBlocked,frame*15, 0, 15, 15, x, y, 0, 0);
                break;
            case ANIM_DISAPEAR:
                Juego.drawRegionImg(g,imgCardDisapear,frame*15, 0, 15, 15, x, y, 0, 0);
                break;
            case ANIM_SHOW:
                Juego.drawRegionImg(g, imgCardsSpecials[type],frame*15, 0, 15, 15, x, y, 0, 0);
                break;
        }
        //handle the animation
        if(frameCounts[animation]>1){
            // Strictly more than 200 ms must pass, so each frame stays up at least that long; a
            // sooner call only redraws.
            if(Juego.currentTime-lastFrameTime>200L){
                //move to the next frame
                lastFrameTime=Juego.currentTime;
                frame++;
                // The show strip loops back to 0, while the disappear strip steps back one frame
                // so it holds on its last cell and marks the card cleared; with 4 frames it plays
                // 0..3, and frame 4 drops back to 3.
                if(frame>=frameCounts[animation]){
                    //animation finished, so depending on the current animacion, we prepare the next
                    if(animation == ANIM_SHOW){
                        frame=0;
                    }else if(animation == ANIM_DISAPEAR){
                        cleared=true;//card fully cleared
                        frame--;
                    }
                }
            }
        }


    }
    
}

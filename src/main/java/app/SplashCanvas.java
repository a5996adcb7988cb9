/*
 * Startup screen: the constructor loads Assets and the logo, builds the game and main-menu
 * screens, schedules a SplashTicker and starts a GameLoader thread. Each paint draws the logo and
 * a progress bar one step further. The paint where progress reaches progressSteps stops the timer
 * and hands over to the main menu, or to the game screen when adsLoaded is true. redraw lets other
 * objects request a repaint.
 */
package app;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas
{
    public StartMidlet midlet;
    public MainMenuCanvas mainMenu;
    
    public GameController gameScreen;
    private Timer timer;
    private int progress = 0;
    
    public static boolean adsLoaded = false;
    private boolean unsupportedMode = false;
    
    public SplashCanvas(StartMidlet midlet)
    {
    	setFullScreenMode(true);
    	
        // With four steps, the logo shows on the first four paints and the hand-off happens on the
        // fifth, when progress is 4.
        this.progressSteps = 4;
        this.midlet = midlet;
 
        // Assets must be loaded before GameController and MainMenuCanvas are built, since both may use
        // the static images.
        new Assets();
                
        try
        {
           this.logo = Image.createImage("/logo.png");
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }        
      
       
       
        gameScreen = new GameController(this);
        mainMenu = new MainMenuCanvas(this);
        
        if (this.timer == null)
        {
           this.timer = new Timer();
            // First tick after 100 ms, then every 1000 ms.
            this.timer.schedule(new SplashTicker(this), 100, 1000);
        }
        
        try
        {
            // The loader runs on its own thread, so the constructor returns without waiting for
            // it.
            new Thread(new GameLoader(this)).start();
        }
        catch (Exception e)
        {
            System.out.println("tInitLangData: Exception Found = " + e);
        }
    }
    
    public final void paint(Graphics graphics)
    {
        if (!unsupportedMode)
        {
            graphics.setColor(255, 255, 255);
        
            graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
            // The hand-off runs inside paint and depends on progress. It happens once, on the
            // paint where progress reaches the step count.
            if((this.progress >=0) &&( this.progress <this.progressSteps)) {
    			graphics.drawImage(logo, getWidth()/2, getHeight()/2, Graphics.HCENTER | Graphics.VCENTER);
    		} else if (this.progress == this.progressSteps) {
                    if (this.timer != null) {
                        this.timer.cancel();
                        this.timer = null;
                    }
                    
                    if (!SplashCanvas.adsLoaded)
                    {
                        this.mainMenu.showMenu();
                    }
                    else
                    {
                        // This path skips showMenu: only the menu items are set, with an empty
                        // title, before the game screen is made current.
                        this.mainMenu.menu.init("", GameText.gameMenuItems, this.getWidth(), this.getHeight());
                        this.midlet.display.setCurrent(this.gameScreen);
                    }
    		}
    		
			graphics.setColor(0x3090C7);
			// the progress bar rectangle 
			graphics.drawRect(20, this.getHeight() - 20,this.getWidth() - 20 - 20, 15);
			graphics.setColor(0xCC9900);
			// The bar's inner width is split into equal steps. For example, width 320 gives 280 /
			// 4 = 70, so the fill grows 0, 70, 140, 210, 280 over the five paints.
			int aStep = (this.getWidth() - 20 - 20) / this.progressSteps;
			graphics.fillRect(21,this.getHeight() - 19, aStep * this.progress  ,  14 ) ;
            // Incremented after drawing, so each paint shows the bar for the value it started
            // with.
            progress++;
        }
        else
        {
            graphics.setFont(GameText.messageFont);
            graphics.setColor(0x000000);
            graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
            graphics.setColor(255, 255, 255);
            graphics.drawString("Not supported in this mode", this.getWidth()/2, this.getHeight()/2 - GameText.messageFont.getHeight(), Graphics.HCENTER|Graphics.TOP);
            graphics.drawString("Please turn into Normal mode", this.getWidth()/2, this.getHeight()/2, Graphics.HCENTER|Graphics.TOP);
        }
    }
    
    protected final void sizeChanged(int w, int h)
    {
        // Same rule as MainMenuCanvas: the width must be 320 or the height 240.
        if (!(w == 320 || h == 240))
        {
            unsupportedMode = true;
            return;
        }
        else
        {
            unsupportedMode = false;
        }
    }
	
    public final void redraw()
    {
        this.repaint();
    }
	
    /**
     * Keys are ignored while the splash shows.
     */
    public final void keyPressed(int keyCode)
    {
    }
    
    private Image logo;
    private int progressSteps;
}

/*
 * Full-screen main menu: paint fills the screen and draws the background, the MenuBar and top and
 * bottom ad banners through AdManager, while keyPressed moves the selection and opens other
 * screens. The selection index reaches past the menu items, with -1 standing for the top ad and
 * itemCount for the bottom ad, and every move keeps AdManager's selected flags in step with it. A
 * static adMode flag switches between the main items and the ad-mode items; in ad mode the same
 * indexes trigger other actions and a back soft key is added. showMenu resets this state and
 * starts a timer with a MenuTicker, and onAdTick repaints and requests fresh ads at intervals.
 * When sizeChanged reports an unsupported size, paint shows a message instead and keys are
 * ignored.
 */
package app;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AdManager;
import unnamed.ExitScreen;

public final class MainMenuCanvas extends Canvas 
{   
    public SplashCanvas splash;
    
    public MenuBar menu;
    private TextScreen textScreen;
    public StageScreen stageScreen;
    public LevelSelectScreen levelSelectScreen;
    
    private boolean started;
    /**
     * Static, so the mode is shared across instances; showMenu always resets it to false.
     */
    private static boolean adMode;
    /**
     * Set when Play is chosen in ad mode and cleared by showMenu.
     */
    public static boolean adsRequested; 
    private LevelScreen levelScreen;
        
    public ScoreStore scoreStore;
    private ScoreScreen highScoreScreen;
    
    private ExitScreen exitScreen;
    private boolean unsupportedMode = false;
    
    /**
     * Counts onAdTick calls since construction; showMenu does not reset it.
     */
    private int adCounter = 0;
    private Timer timer;
    
    /**
     * Every child screen is built with this canvas. Building ScoreStore here also opens its record
     * store and seeds default scores when the store is empty.
     */
    public MainMenuCanvas(SplashCanvas splash)
    {
    	setFullScreenMode(true);
    	
        this.splash = splash;
        this.menu = new MenuBar();
        
        this.textScreen = new TextScreen(this);
        this.stageScreen = new StageScreen(this);
        this.levelSelectScreen = new LevelSelectScreen(this);
        this.levelScreen = new LevelScreen(this);
        this.scoreStore = new ScoreStore(this);
        
        this.highScoreScreen = new ScoreScreen(this);
        this.exitScreen = new ExitScreen(this);
    }
    
    /**
     * This is also the way out of ad mode: it reloads the main items and clears the ad selection,
     * adMode and adsRequested before showing this canvas.
     */
    public final void showMenu()
    {
    	this.menu.init("Rail Maze", GameText.mainMenuItems, this.getWidth(), this.getHeight());
    	this.stageScreen.refresh();
        
        // A timer is created only when none is running, so repeated calls do not stack tickers.
        // Play in normal mode cancels the timer and nulls it, so the next showMenu starts a new
        // one.
        if (this.timer == null)
        {
            this.timer = new Timer();
            // First tick after 500 ms, then every 1000 ms.
            this.timer.schedule(new MenuTicker(this), 500, 1000);
        }
        
        AdManager.setTopAdSelected(false);
        AdManager.setBottomAdSelected(false);
        MainMenuCanvas.adMode = false;
        this.started = false;
        MainMenuCanvas.adsRequested = false;
    	this.splash.midlet.showScreen(this);
    }
    
    protected final void paint(Graphics graphics)
    {
        if (!unsupportedMode)
        {
        	// The orange fill shows wherever the centred background image does not reach, and the
        	// same colour is set as the ad background.
        	graphics.setColor(0xFFA500);
    		graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
            // Draw motif image background
            graphics.drawImage(Assets.background, this.getWidth() / 2, this.getHeight() / 2 , Graphics.HCENTER | Graphics.VCENTER);

            menu.draw(graphics);
            
            if(!MainMenuCanvas.adMode )
            {
				graphics.setClip(0, 0, this.getWidth(), this.getHeight());
			    // In normal mode the last bounds argument is the full screen height. The ad-mode
			    // branch passes the height minus the back button's height, leaving the bottom
			    // strip for the soft-key images.
			    AdManager.setBounds(this.getWidth(), this.getHeight(), 2, this.getHeight());
			    AdManager.setBackgroundColor( 0xFFA500 );
			    AdManager.drawTopAd(graphics);
	            AdManager.drawBottomAd(graphics);
			    
				return;
            }
            else if(MainMenuCanvas.adMode)
            {
        		graphics.setClip(0, 0, this.getWidth(), this.getHeight());
				AdManager.setBounds(this.getWidth(), this.getHeight(), 2, this.getHeight() - Assets.backButton.getHeight());
		        AdManager.setBackgroundColor( 0xFFA500 );
		        AdManager.drawTopAd(graphics);
	            AdManager.drawBottomAd(graphics);
		        
		        Image leftButton = Assets.okButton;
		        Image rightButton = Assets.backButton;
				
				{
					Graphics buttonGraphics = graphics;
					int screenHeight = this.getHeight();
			        // Either image is null if asset loading stopped early, so each is drawn only
			        // when present.
			        if(leftButton != null || rightButton != null)
			        {
			            int transY = screenHeight;
			
			            if(leftButton != null)
			            {
			                int translatedX = 0;
			                // The left button sits in the bottom-left corner and the right one in
			                // the bottom-right, over the left and right soft keys that keyPressed
			                // treats as select and back in ad mode.
			                buttonGraphics.drawImage(leftButton, translatedX, transY, Graphics.BOTTOM | Graphics.LEFT);
			            }
			
			            if(rightButton != null)
			            {
			                int translatedX = this.getWidth();
			                buttonGraphics.drawImage(rightButton, translatedX, transY, Graphics.BOTTOM | Graphics.RIGHT);
			            }
			
			            buttonGraphics.setFont(GameText.buttonFont);
			        }
				}
				
				return;
	            
            } 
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
        // Any size with width 320 or height 240 passes. For example, 320x240 is supported, while
        // 240x320 fails both tests and sets unsupportedMode.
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
    
    protected final void keyPressed(int keyCode)
    {
        // In unsupported mode no key acts, but the repaint at the end still runs.
        if(!unsupportedMode)
        switch(keyCode)
        {
            case -2: //Down
            case 56: //Key 8
                // Down from the last item goes onto the bottom ad if there is one, else onto the
                // top ad at -1, else to MenuBar.
                if(menu.selectedIndex == (menu.itemCount - 1))
                {
                    if(AdManager.hasBottomAd())
                    {
                        AdManager.setBottomAdSelected(true);
                        AdManager.setTopAdSelected(false);

                        menu.selectedIndex = menu.itemCount;
                    }
                    else if(AdManager.hasTopAd())
                    {
                        AdManager.setTopAdSelected(true);
                        AdManager.setBottomAdSelected(false);

                        menu.selectedIndex = -1;
                    }
                    else
                    {
                        AdManager.setTopAdSelected(false);
                        AdManager.setBottomAdSelected(false);

                        menu.handleKey(keyCode);
                    }
                }
                else if(menu.selectedIndex == menu.itemCount)
                {
                    // Down from the bottom ad wraps to the top ad, or to the first item when there
                    // is no top ad.
                    if(AdManager.hasTopAd())
                    {
                        AdManager.setTopAdSelected(true);
                        AdManager.setBottomAdSelected(false);

                        menu.selectedIndex = -1;
                    }
                    else
                    {
                        AdManager.setTopAdSelected(false);
                        AdManager.setBottomAdSelected(false);

                        menu.selectedIndex = 0;
                    }
                }
                else
                {
                    // Every other index, including -1 for the top ad, goes to MenuBar after both
                    // ad flags are cleared.
                    AdManager.setBottomAdSelected(false);
                    AdManager.setTopAdSelected(false);

                    menu.handleKey(keyCode);
                }
                break;
            case -1: //Up
            case 50: //Key 2
                // Up from the first item goes onto the top ad if there is one, else onto the
                // bottom ad at itemCount, else to MenuBar.
                if(menu.selectedIndex == 0)
                {
                    if(AdManager.hasTopAd())
                    {
                        menu.selectedIndex = -1;
                        AdManager.setTopAdSelected(true);
                        AdManager.setBottomAdSelected(false);
                    }
                    else if(AdManager.hasBottomAd())
                    {
                        AdManager.setBottomAdSelected(true);
                        AdManager.setTopAdSelected(false);

                        menu.selectedIndex = menu.itemCount;
                    }
                    else
                    {
                        AdManager.setBottomAdSelected(false);
                        AdManager.setTopAdSelected(false);

                        menu.handleKey(keyCode);
                    }
                }
                else if(menu.selectedIndex == -1)
                {
                    // Up from the top ad wraps to the bottom ad, or falls to MenuBar when there is
                    // none.
                    if(AdManager.hasBottomAd())
                    {
                        AdManager.setBottomAdSelected(true);
                        AdManager.setTopAdSelected(false);

                        menu.selectedIndex = menu.itemCount;
                    }
                    else
                    {
                        AdManager.setBottomAdSelected(false);
                        AdManager.setTopAdSelected(false);

                        menu.handleKey(keyCode);
                    }
                }
                else
                {
                    // Up from the bottom ad at itemCount also lands here and is left to MenuBar.
                    AdManager.setBottomAdSelected(false);
                    AdManager.setTopAdSelected(false);

                    menu.handleKey(keyCode);
                }
                break;
            case -7: //Right soft key
                // The right soft key does nothing outside ad mode; inside it, showMenu restores
                // the main menu.
                if(MainMenuCanvas.adMode )
                {
                    MainMenuCanvas.adMode = false;
                    showMenu();
                }
                break;
            case -5: //Select
            case -6: //Left soft key
                // Read before any branch changes menu.selectedIndex, so the action matches the
                // entry that was highlighted when the key came in.
                int selected = menu.selectedIndex;
                
                {
                    MainMenuCanvas mainMenuCanvas = this;
                    
                    if(MainMenuCanvas.adMode )
                    {
						// In ad mode, indexes 0, 1 and 2 mean Play, About and How to play, so
						// their order must match GameText.adMenuItems.
						if(selected == -1)
						{
							//Top Banner Ad Press
							
							AdManager.openTopAd();
							// After an ad opens, both flags clear and the selection returns to the
							// first item.
							AdManager.setTopAdSelected(false);
							AdManager.setBottomAdSelected(false);
							mainMenuCanvas.menu.selectedIndex = 0;
							
							System.out.println("----Mainmenu Top Ads-------------");
						}
						else if(selected == mainMenuCanvas.menu.itemCount)
						{
							//Bottom Banner Ad Press
							
							AdManager.openBottomAd();
							AdManager.setTopAdSelected(false);
							AdManager.setBottomAdSelected(false);
							mainMenuCanvas.menu.selectedIndex = 0;
							
							System.out.println("----Mainmenu Bottom Ads-------------");
						}
						else if(selected == 0)	//Play
						{
							// Unlike Play in normal mode, this switches the menu to the game items
							// and shows the game screen directly, and the menu timer keeps
							// running.
							MainMenuCanvas.adsRequested = true;
							
							menu.init("Rail Maze", GameText.gameMenuItems, mainMenuCanvas.getWidth(), mainMenuCanvas.getHeight());
							
							mainMenuCanvas.splash.midlet.showScreen(mainMenuCanvas.splash.gameScreen);
						}
						else if(selected == 1) //About
						{
							// Both static fields of AssetsTextHolder are zeroed before new text is
							// set; How to play does the same.
							AssetsTextHolder.lineIndex = 0;
							AssetsTextHolder.scrollOffset = 0;
							mainMenuCanvas.textScreen.setText(" >     Rail Maze >     Licence Version 2.0.0 >     Powered by Acme Games >      >     Email: info@studio.example >     Support: support@studio.example >     Sales: sales@studio.example >      >     All Rights Reserved >     www.studio.example >      >      >      >        ");
							mainMenuCanvas.splash.midlet.showScreen(mainMenuCanvas.textScreen);
						}
						else if(selected == 2) //How to play
						{
							AssetsTextHolder.lineIndex = 0;
							AssetsTextHolder.scrollOffset = 0;
							mainMenuCanvas.textScreen.setText(GameText.howToPlayText);
							mainMenuCanvas.splash.midlet.showScreen(mainMenuCanvas.textScreen);
						}
					}
                    else
                    {
						// In normal mode, indexes 0 to 4 mean Play, High score, Rate now, Ads and
						// Exit, so their order must match GameText.mainMenuItems.
						if(selected == -1)
						{
							//Top Banner Ad Press
							AdManager.openTopAd();
							AdManager.setTopAdSelected(false);
							AdManager.setBottomAdSelected(false);
							mainMenuCanvas.menu.selectedIndex = 0;
						}
						else if(selected == mainMenuCanvas.menu.itemCount)
						{
							//Bottom Banner Ad Press
							AdManager.openBottomAd();
							AdManager.setTopAdSelected(false);
							AdManager.setBottomAdSelected(false);
							mainMenuCanvas.menu.selectedIndex = 0;
						}
						else if(selected == 0) //Play
						{
								// Stopping the timer here ends the menu ticks while the level
								// screens are shown.
								if(mainMenuCanvas.timer != null){
									mainMenuCanvas.timer.cancel();
									mainMenuCanvas.timer=null;
								}
								
								
								mainMenuCanvas.levelSelectScreen.init();
								
								// Set after init, so the first level is unlocked whatever init
								// left in the array.
								LevelSelectScreen.levelUnlocked[0] = true;
								
								mainMenuCanvas.splash.midlet.showScreen(mainMenuCanvas.levelScreen);
						}
						else if(selected == 1) //High score
						{
							// Scores are reloaded from the store before the score screen is
							// initialised, so it reads the current static arrays.
							mainMenuCanvas.scoreStore.loadScores();
							mainMenuCanvas.stageScreen.refresh();

							mainMenuCanvas.highScoreScreen.init();
							ScoreScreen.newScoreMode = false;
							mainMenuCanvas.highScoreScreen.selectedIndex = 0;
							
							mainMenuCanvas.splash.midlet.showScreen(mainMenuCanvas.highScoreScreen);
						}
						else if(selected == 2) //Rate now
						{
							try
							{
								// If the platform cannot handle the request, the exception is
								// printed and the menu stays on screen.
								mainMenuCanvas.splash.midlet.platformRequest("http://store.example/wap/index.aspx?Appid=YOUR_APP_ID&Cid=YOUR_CHANNEL_ID");
							}
							catch(Exception e)
							{
								e.printStackTrace();
							}
						}
						else if(selected == 3) //Ads
						{
							// Entering ad mode replaces the items with GameText.adMenuItems, so
							// the same indexes then select other actions.
							MainMenuCanvas.adMode = true;
							
							menu.init("Rail Maze", GameText.adMenuItems, mainMenuCanvas.getWidth(), mainMenuCanvas.getHeight());
							
							mainMenuCanvas.splash.midlet.showScreen(mainMenuCanvas);
						}
						else if(selected == 4) //Exit
						{
							// When ExitScreen.enabled is false, the application is destroyed at
							// once without showing the exit screen.
							if(ExitScreen.enabled){
								mainMenuCanvas.splash.midlet.showScreen(mainMenuCanvas.exitScreen);
							}else{
								mainMenuCanvas.splash.midlet.destroyApp(true);
							}
						}
                    }
                }
                break;
            default:
                break;
        }
        
        // Repaints after every key, whether or not it was handled.
        this.repaint();
    }
    
    /**
     * The counter grows on each call, and ads are requested when it is past 25 and a multiple of
     * 30, that is on the 30th, 60th and 90th call and so on. Every call repaints.
     */
    public final void onAdTick()
    {
        this.adCounter++;
        
        if(this.adCounter > 25 && this.adCounter%30 == 0)
        {
            System.out.println("---In MainMenu Requesting for updated Ads----");
            AdManager.requestAds();
        }
        
        this.repaint();
    }
    
    protected final void hideNotify()
    {
        super.hideNotify();
    }
    
    protected final void showNotify()
    {
        super.showNotify();
    }
}

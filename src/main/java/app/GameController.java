package app;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.AdManager;

/**
 * The game screen: the game menu (Play, Help, Back) of the main menu's MenuBar, and the board,
 * the help and the in-game tab menus that it builds and hands on.
 */
public final class GameController extends Canvas
{
    public SplashCanvas splash;
    public MenuList menu;
    public LevelProgress progress;
    RailMazeCanvas board;
    private HelpCanvas help;
    private Timer timer;
    private int tickCount = 0;

    public GameController(SplashCanvas splash)
    {
        setFullScreenMode(true);
        this.splash = splash;
        this.menu = new MenuList();
        this.progress = new LevelProgress();
        this.board = new RailMazeCanvas(this);
        this.help = new HelpCanvas(this);
    }

    protected final void paint(Graphics g)
    {
        MenuBar.drawBackground(g, getWidth(), getHeight());
        splash.mainMenu.menu.draw(g);
    }

    protected final void keyPressed(int keyCode)
    {
        MenuBar items = splash.mainMenu.menu;
        if (keyCode == -5 || keyCode == -6)
        {
            if (items.selectedIndex == 0) //Play
            {
                board.startLevel();
                splash.midlet.showScreen(board);
            }
            else if (items.selectedIndex == 1) //Help
            {
                AssetsTextHolder.lineIndex = 0;
                AssetsTextHolder.scrollOffset = 0;
                help.setHelpText(GameText.howToPlayText);
                splash.midlet.showScreen(help);
            }
            else if (items.selectedIndex == 2) //Back
            {
                showNext();
            }
        }
        else
        {
            items.handleKey(keyCode);
        }
        repaint();
    }

    /**
     * Starts the once-a-second tick again; it stops while the screen is hidden.
     */
    public final void resume()
    {
        if (timer == null)
        {
            timer = new Timer();
            timer.schedule(new ControllerTimerTask(this), 100, 1000);
        }
    }

    protected final void showNotify()
    {
        resume();
    }

    protected final void hideNotify()
    {
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Asks for new ads on every 30th tick, like the main menu.
     */
    public final void update()
    {
        tickCount++;
        if (tickCount % 30 == 0)
        {
            AdManager.requestAds();
        }
    }

    public final void redraw()
    {
        repaint();
    }

    /**
     * Back to the main menu.
     */
    public final void showNext()
    {
        splash.mainMenu.showMenu();
    }
}

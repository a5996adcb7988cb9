package app;

import static org.junit.Assert.fail;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts StartMidlet in MicroEmulator, headless, on a 320x240 device, and drives its screens.
 */
final class Emulator
{
    static StartMidlet midlet;
    static MainMenuCanvas menu;

    /** Starts the midlet and waits for the main menu after the splash. */
    static MainMenuCanvas start() throws Exception
    {
        Headless.main(new String[] {"--appclassloader", "system", "-d", "app/device.xml", "app.StartMidlet"});
        midlet = (StartMidlet) MIDletBridge.getCurrentMIDlet();
        waitFor(SplashCanvas.class);
        menu = (MainMenuCanvas) waitFor(MainMenuCanvas.class);
        return menu;
    }

    static Displayable waitFor(Class type) throws InterruptedException
    {
        for (int i = 0; i < 200; i++)
        {
            Displayable current = midlet.display.getCurrent();
            if (type.isInstance(current))
            {
                return current;
            }
            Thread.sleep(50);
        }
        fail("screen never shown: " + type.getName() + ", current " + midlet.display.getCurrent());
        return null;
    }

    /** Opens the game screen for a level as the level screen does, then presses Play there. */
    static RailMazeCanvas play(int level) throws Exception
    {
        menu.showMenu();
        waitFor(MainMenuCanvas.class);
        menu.keyPressed(-5);
        LevelScreen levels = (LevelScreen) waitFor(LevelScreen.class);
        LevelSelectScreen.levelUnlocked[level - 1] = true;
        levels.selectedIndex = level - 1;
        levels.keyPressed(-5);
        GameController game = (GameController) waitFor(GameController.class);
        game.keyPressed(-5);
        RailMazeCanvas board = (RailMazeCanvas) waitFor(RailMazeCanvas.class);
        // The board runs on by the test's ticks alone: hidden, its timers stop and paint waits.
        midlet.display.setCurrent(game);
        waitFor(GameController.class);
        Thread.sleep(100);
        board.stopTimer();
        return board;
    }

    private static Graphics graphics;

    /** n ticks of the game timer, each followed by a paint, as the running game does. */
    static void tick(RailMazeCanvas board, int n)
    {
        if (graphics == null)
        {
            graphics = Image.createImage(320, 240).getGraphics();
        }
        for (int i = 0; i < n; i++)
        {
            board.stopTimer();
            new GameTimerTask(board).run();
            board.paint(graphics);
        }
    }

    static void tap(RailMazeCanvas board, int x, int y)
    {
        board.pointerPressed(x, y);
        board.pointerReleased(x, y);
        board.stopTimer();
    }

    static void tapTile(RailMazeCanvas board, int row, int col)
    {
        tap(board, 1 + 36 * col + 18, 18 + 36 * row + 18);
        while (board.selectingTile)
        {
            tick(board, 1);
        }
    }

    /** Button i of the tab menus: the crash and pause rows mid-screen, the panel's on its edge. */
    static void tapButton(RailMazeCanvas board, int i, int count, boolean onPanel)
    {
        int left = 160 - count * 20 - (count / 2) * 5 - (count % 2) * 5;
        tap(board, left + 50 * i + 20, onPanel ? 190 : 140);
    }

    static void runUntilOver(RailMazeCanvas board)
    {
        for (int i = 0; i < 3000 && !board.levelComplete && !board.crashed; i++)
        {
            tick(board, 1);
        }
    }
}

/*
 * Checks the level screen that Play opens: a locked level starts nothing, an unlocked one opens
 * the game, and -7 returns to the main menu.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class ProgressTest
{
    private static MainMenuCanvas menu;

    @BeforeClass
    public static void start() throws Exception
    {
        menu = Emulator.start();
    }

    @Test
    public void playOpensTheLevelsOfWhichOnlyUnlockedOnesStart() throws Exception
    {
        menu.keyPressed(-5);
        LevelScreen levels = (LevelScreen) Emulator.waitFor(LevelScreen.class);
        assertTrue(LevelSelectScreen.levelUnlocked[0]);
        assertFalse(LevelSelectScreen.levelUnlocked[1]);
        // These three keys leave the selection on index 1, level 2, which is locked on a first
        // run.
        levels.keyPressed(-4);
        levels.keyPressed(-2);
        levels.keyPressed(-1);
        assertEquals(1, levels.selectedIndex);
        levels.keyPressed(-5);
        Thread.sleep(200);
        assertTrue("a locked level starts nothing", Emulator.midlet.display.getCurrent() == levels);

        // -3 moves back to level 1, which opens the game and leaves the main menu with three
        // items.
        levels.keyPressed(-3);
        levels.keyPressed(-5);
        Emulator.waitFor(GameController.class);
        assertEquals(1, RailMazeCanvas.level);
        assertEquals(3, menu.menu.itemCount);

        menu.showMenu();
        menu.keyPressed(-5);
        Emulator.waitFor(LevelScreen.class);
        levels.keyPressed(-7);
        Emulator.waitFor(MainMenuCanvas.class);
    }
}

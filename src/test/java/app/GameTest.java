/*
 * Plays the levels and in-game menus end to end in the headless emulator and checks board state
 * after scripted taps and ticks. Emulator.play leaves the board's own timer stopped, so the game
 * moves only by Emulator.tick, and ten ticks make one clock second. One midlet, started once,
 * serves every test, so statics such as RailMazeCanvas.level and Settings.soundOn carry over
 * between them.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.Test;

public class GameTest
{
    /** For each level: the train's start tile, then the tiles to tap, as row and column. */
    private static final String[] SOLUTIONS = {
        "10 33", "01 21", "53 33", "27 24", "51 21 24", "52 22 25", "17 14 14", "40 42 22 15", "00 20 44 44", "37 35 25"
    };

    @BeforeClass
    public static void start() throws Exception
    {
        Emulator.start();
    }

    private static void solve(RailMazeCanvas board, int level)
    {
        // Each two-digit pair is a row and a column, the first being the start tile: level 8's "40
        // 42 22 15" starts the train at (4,0), then taps (4,2), (2,2) and (1,5).
        String[] taps = SOLUTIONS[level - 1].split(" ");
        for (int i = 0; i < taps.length; i++)
        {
            Emulator.tapTile(board, taps[i].charAt(0) - '0', taps[i].charAt(1) - '0');
        }
        // A wrong solution ends crashed, or with neither flag set after 3000 ticks.
        Emulator.runUntilOver(board);
    }

    @Test
    public void everyLevelIsSolvedAndTheLastAsksToPlayAgainThenCompletesTheGame() throws Exception
    {
        RailMazeCanvas board = Emulator.play(1);
        for (int level = 1; level <= LevelLoader.LEVEL_COUNT; level++)
        {
            // startLevel restarts the board's timer, so it is stopped again to leave solve's ticks
            // in control.
            RailMazeCanvas.level = level;
            board.startLevel();
            board.stopTimer();
            solve(board, level);
            assertTrue("level " + level, board.levelComplete);
            assertFalse("level " + level, board.crashed);
        }
        // With two panel buttons the left edge is 160 - 40 - 5 = 115, so button 1 is tapped at x
        // 185.
        assertTrue(board.restartConfirm);
        // Exit at level 10 with the score of ten levels completes the game.
        Emulator.tapButton(board, 1, 2, true);
        assertTrue(board.gameComplete);
        Emulator.tap(board, 30, 228);
        Emulator.waitFor(TextBox.class);
    }

    @Test
    public void theGameMenuPlaysShowsHelpThatScrollsAndGoesBack() throws Exception
    {
        RailMazeCanvas board = Emulator.play(2);
        assertEquals("level 2 is on the board", 11, board.tiles[0][1].type);
        GameController game = (GameController) Emulator.midlet.display.getCurrent();
        // Down and select on the controller open help, where a 50-pixel drag scrolls one line just
        // as the down key does.
        game.keyPressed(-2);
        game.keyPressed(-5);
        HelpCanvas help = (HelpCanvas) Emulator.waitFor(HelpCanvas.class);
        help.keyPressed(-2);
        assertEquals(1, AssetsTextHolder.lineIndex);
        help.pointerPressed(100, 100);
        help.pointerDragged(100, 150);
        assertEquals(2, AssetsTextHolder.lineIndex);
        help.keyPressed(-7);
        Emulator.waitFor(GameController.class);
        // The same keys now lead to the main menu rather than back to help.
        game.keyPressed(-2);
        game.keyPressed(-5);
        Emulator.waitFor(MainMenuCanvas.class);
    }

    @Test
    public void theGoalShowsThePanelAndNextPlaysTheNextLevelUnlockedAndSaved() throws Exception
    {
        RailMazeCanvas board = Emulator.play(1);
        solve(board, 1);
        assertTrue(board.levelComplete);
        // hudOffset moves on in real time, not by ticks, so the test sleeps up to three seconds.
        for (int i = 0; i < 60 && board.hudOffset < 160; i++)
        {
            Thread.sleep(50);
        }
        assertEquals("the cars slid in", 160, board.hudOffset);
        // Button 1 of three sits at 90 + 50 + 20 = 160 and plays the next level.
        Emulator.tapButton(board, 1, 3, true);
        assertFalse(board.levelComplete);
        assertEquals(2, RailMazeCanvas.level);
        assertEquals(11, board.tiles[0][1].type);
        // A new run starts with level 2 locked until the saved progress is read back.
        LevelProgress.unlocked[1] = false;
        Emulator.menu.stageScreen.refresh();
        assertTrue(LevelProgress.unlocked[1]);
    }

    @Test
    public void pauseStopsTheClockAndItsMenuResumesTogglesSoundAndExits() throws Exception
    {
        RailMazeCanvas board = Emulator.play(1);
        Emulator.tapTile(board, 1, 0);
        Emulator.tick(board, 10);
        assertEquals(1, board.secondOnes);
        // While paused, thirty ticks move neither the clock nor the leading train.
        Emulator.tap(board, 305, 9);
        assertTrue(board.paused);
        int x = board.trains[0].x;
        Emulator.tick(board, 30);
        assertEquals(1, board.secondOnes);
        assertEquals(x, board.trains[0].x);

        boolean sound = Settings.soundOn;
        // Button 2 of four, at 70 + 100 + 20 = 190, toggles sound and resumes; the new Settings
        // reads the toggled value back although the field was reset.
        Emulator.tapButton(board, 2, 4, false);
        assertFalse(board.paused);
        assertEquals(!sound, Settings.soundOn);
        Settings.soundOn = sound;
        new Settings(board);
        assertEquals("the next run reads it back", !sound, Settings.soundOn);

        Emulator.tap(board, 305, 9);
        // Button 0 resumes; button 3 leaves for the main menu.
        Emulator.tapButton(board, 0, 4, false);
        Emulator.tick(board, 10);
        assertEquals(2, board.secondOnes);

        Emulator.tap(board, 305, 9);
        Emulator.tapButton(board, 3, 4, false);
        Emulator.waitFor(MainMenuCanvas.class);
    }

    @Test
    public void aTrainStartingLeftOrUpKeepsToItsRail() throws Exception
    {
        RailMazeCanvas board = Emulator.play(4);
        Emulator.tapTile(board, 2, 7);
        // Twelve ticks later each train keeps its cross coordinate: y = 18 + 2 * 36 = 90 on row 2
        // here, and x = 1 + 3 * 36 = 109 on column 3 for level 3.
        Emulator.tick(board, 12);
        assertEquals(180, board.trains[0].angle);
        assertEquals(18 + 2 * 36, board.trains[0].y);

        board = Emulator.play(3);
        Emulator.tapTile(board, 5, 3);
        Emulator.tick(board, 12);
        assertEquals(270, board.trains[0].angle);
        assertEquals(1 + 3 * 36, board.trains[0].x);
    }

    @Test
    public void aDeadEndCrashesTheTrainAndRetryRestartsTheLevel() throws Exception
    {
        RailMazeCanvas board = Emulator.play(1);
        Emulator.tapTile(board, 1, 0);
        assertTrue(board.trains[0].active);
        Emulator.runUntilOver(board);
        assertTrue(board.crashed);
        assertFalse(board.trains[0].active);
        // Retry is button 0 of the crash row; it leaves the train stopped and reloads tile (3,3),
        // which level 1's solution taps, as type 18.
        Emulator.tapButton(board, 0, 2, false);
        assertFalse(board.crashed);
        assertFalse(board.trains[0].active);
        assertEquals(18, board.tiles[3][3].type);
    }

    @Test
    public void railsTurningOffTheBoardCrashTheTrain() throws Exception
    {
        RailMazeCanvas board = Emulator.play(9);
        Emulator.tapTile(board, 0, 0);
        Emulator.runUntilOver(board);
        assertTrue(board.crashed);
    }

    @Test
    public void theEnemyTrainLeavesOverItsStationAndACollisionCrashes() throws Exception
    {
        RailMazeCanvas board = Emulator.play(3);
        assertTrue(board.carriages[0].active);
        // Three hundred ticks are thirty seconds, long enough for every enemy car to leave the
        // board.
        Emulator.tick(board, 300);
        for (int i = 0; i < board.carriageCount; i++)
        {
            assertFalse(board.carriages[i].active);
            assertTrue("parked off the board", board.carriages[i].x < -190);
        }
        assertFalse(board.crashed);

        // Started ten seconds late, the train meets the enemy on the crossing.
        Emulator.tapButton(board, 0, 0, false);
        board.startLevel();
        board.stopTimer();
        Emulator.tick(board, 110);
        solve(board, 3);
        assertTrue(board.crashed);
    }

    @Test
    public void switchesSwapAtOnceRotatableTilesTurnAndACarFixesThem() throws Exception
    {
        RailMazeCanvas board = Emulator.play(8);
        // A switch tap changes nothing until the train starts at (4,0), then swaps at once; the
        // rotatable tile turns to 66 and a passing car fixes it as 68.
        Emulator.tapTile(board, 2, 2);
        assertEquals("no tile turns before the train runs", 30, board.tiles[2][2].type);
        Emulator.tapTile(board, 4, 0);
        Emulator.tapTile(board, 2, 2);
        assertEquals(34, board.tiles[2][2].type);
        Emulator.tapTile(board, 4, 2);
        assertEquals(66, board.tiles[4][2].type);
        Emulator.tick(board, 20);
        assertEquals("fixed by the train", 68, board.tiles[4][2].type);
        Emulator.tapTile(board, 4, 2);
        assertEquals(68, board.tiles[4][2].type);
        assertTrue(board.trains[0].dirUp);
        assertTrue("first follower released a car length behind", board.trains[1].active);
    }
}

/*
 * Checks the high-score table opened from the main menu, and the name entry that a completed game
 * leads to, which saves into the record store. The score is set through reflection, since this
 * test does not play the ten levels.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.Test;

public class ScoreTest
{
    private static MainMenuCanvas menu;

    @BeforeClass
    public static void start() throws Exception
    {
        menu = Emulator.start();
    }

    @Test
    public void highScoreShowsTheTableAndBackReturnsToTheMenu() throws Exception
    {
        menu.menu.selectedIndex = 1;
        menu.keyPressed(-5);
        ScoreScreen table = (ScoreScreen) Emulator.waitFor(ScoreScreen.class);
        assertEquals(5, ScoreStore.names.length);
        // A first run fills the five rows with placeholder names and zero scores.
        assertEquals("a first-run placeholder", "*****", ScoreStore.names[4].substring(0, 5));
        assertEquals(0, ScoreStore.scores[4]);
        table.keyPressed(-2);
        table.keyPressed(-2);
        table.keyPressed(-1);
        assertEquals(1, table.selectedIndex);
        table.keyPressed(-7);
        Emulator.waitFor(MainMenuCanvas.class);
    }

    @Test
    public void aCompletedGameAsksANameAndSavesTheScore() throws Exception
    {
        RailMazeCanvas board = Emulator.play(10);
        // The score that ten completed levels leave, as GameTest earns it by play.
        Field score = RailMazeCanvas.class.getDeclaredField("score");
        score.setAccessible(true);
        score.setInt(board, 4000);
        // Exit from the pause menu on the last level completes the game with the score just set.
        Emulator.tap(board, 305, 9);
        Emulator.tapButton(board, 3, 4, false);
        assertTrue(board.gameComplete);
        Emulator.tap(board, 30, 228);

        TextBox box = (TextBox) Emulator.waitFor(TextBox.class);
        Field field = RailMazeCanvas.class.getDeclaredField("scoreScreen");
        field.setAccessible(true);
        ScoreScreen scores = (ScoreScreen) field.get(board);
        // Commands are fed to the score screen directly: OK with the empty box keeps it shown,
        // Back returns to the board.
        scores.commandAction(scores.okCommand, box);
        assertTrue("an empty name is refused", Emulator.midlet.display.getCurrent() == box);
        scores.commandAction(scores.backCommand, box);
        Emulator.waitFor(RailMazeCanvas.class);

        Emulator.tap(board, 30, 228);
        box = (TextBox) Emulator.waitFor(TextBox.class);
        box.setString("Ann");
        scores.commandAction(scores.okCommand, box);
        Emulator.waitFor(ScoreScreen.class);
        assertEquals("Ann", ScoreStore.names[0]);
        // The entered name takes the top row and the selection moves to it; the score above 3500
        // comes from the 4000 set earlier.
        assertTrue(ScoreStore.scores[0] > 3500);
        assertEquals(0, scores.selectedIndex);

        // A fresh ScoreStore loading the scores shows the entry was written to storage.
        new ScoreStore(menu).loadScores();
        assertEquals("kept in the record store", "Ann", ScoreStore.names[0]);
    }
}

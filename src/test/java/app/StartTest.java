/*
 * Checks that the splash hands over to a 320x240 main menu of five items with the first selected,
 * and that Exit closes the midlet.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartTest
{
    @Test
    public void theSplashHandsOverToTheMainMenuAndExitClosesTheMidlet() throws Exception
    {
        MainMenuCanvas menu = Emulator.start();
        assertEquals(320, menu.getWidth());
        assertEquals(240, menu.getHeight());
        assertEquals(5, menu.menu.itemCount);
        assertEquals(0, menu.menu.selectedIndex);

        // Up wraps to Exit at 4; the loop waits up to five seconds for the bridge to report
        // another midlet.
        menu.keyPressed(-1);
        assertEquals(4, menu.menu.selectedIndex);
        menu.keyPressed(-5);
        for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == Emulator.midlet; i++)
        {
            Thread.sleep(50);
        }
        assertNotSame(Emulator.midlet, MIDletBridge.getCurrentMIDlet());
    }
}

/*
 * Drives the main menu in the headless emulator: moving the selection, the ad menu and its text
 * screens, the store request, the menu's ticker and the screen-size check. select sets the
 * selection directly and presses -5, the key that opens it.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

public class MenuTest
{
    private static MainMenuCanvas menu;

    @BeforeClass
    public static void start() throws Exception
    {
        menu = Emulator.start();
    }

    private static MainMenuCanvas select(int index) throws Exception
    {
        menu.showMenu();
        Emulator.waitFor(MainMenuCanvas.class);
        menu.menu.selectedIndex = index;
        menu.keyPressed(-5);
        return menu;
    }

    @Test
    public void upAndDownMoveThroughTheItemsAndWrap() throws Exception
    {
        menu.showMenu();
        // Up from item 0 wraps to 4 of five items, and digit 8 (Canvas.KEY_NUM8 is 56) moves down,
        // wrapping to 0; after two downs, digit 2 (KEY_NUM2, 50) moves up to 1.
        menu.keyPressed(-1);
        assertEquals(4, menu.menu.selectedIndex);
        menu.keyPressed(56);
        assertEquals(0, menu.menu.selectedIndex);
        menu.keyPressed(-2);
        menu.keyPressed(-2);
        menu.keyPressed(50);
        assertEquals(1, menu.menu.selectedIndex);
    }

    @Test
    public void adsShowsTheAdMenuWhoseTextsScrollAndReturnToIt() throws Exception
    {
        // Item 3 swaps in the three-item ad menu; the right soft key -7 on it restores the five
        // items.
        select(3);
        assertEquals(3, menu.menu.itemCount);

        menu.menu.selectedIndex = 1;
        menu.keyPressed(-5);
        TextScreen text = (TextScreen) Emulator.waitFor(TextScreen.class);
        text.keyPressed(-2);
        assertEquals(1, AssetsTextHolder.lineIndex);
        text.keyPressed(-1);
        text.keyPressed(-1);
        assertEquals(0, AssetsTextHolder.lineIndex);
        text.keyPressed(-7);
        Emulator.waitFor(MainMenuCanvas.class);
        assertEquals("still the ad menu", 3, menu.menu.itemCount);

        menu.menu.selectedIndex = 2;
        menu.keyPressed(-5);
        Emulator.waitFor(TextScreen.class);
        assertTrue(GameText.howToPlayText.startsWith("HOW TO PLAY>"));
        text.keyPressed(-7);
        Emulator.waitFor(MainMenuCanvas.class);

        menu.keyPressed(-7);
        assertEquals(5, menu.menu.itemCount);
    }

    @Test
    public void rateNowAsksTheDeviceToOpenTheStore() throws Exception
    {
        // The device's request to open the store arrives as an emulator message, so a listener
        // collects messages and the test waits up to two seconds.
        final Vector messages = new Vector();
        Message.addListener(new MessageListener()
        {
            public void showMessage(int level, String title, String text, Throwable throwable)
            {
                messages.addElement(text);
            }
        });
        select(2);
        for (int i = 0; i < 40 && messages.isEmpty(); i++)
        {
            Thread.sleep(50);
        }
        assertTrue(messages.toString(), messages.toString().indexOf("store.example/wap/index.aspx") > 0);
    }

    @Test
    public void theMenuTickerTicksOnceASecond() throws Exception
    {
        Field counter = MainMenuCanvas.class.getDeclaredField("adCounter");
        counter.setAccessible(true);
        menu.showMenu();
        int before = counter.getInt(menu);
        // Over 2.3 seconds a once-a-second ticker fires about twice; the range 1 to 3 allows for
        // timer jitter.
        Thread.sleep(2300);
        int ticks = counter.getInt(menu) - before;
        assertTrue(ticks + " ticks", ticks >= 1 && ticks <= 3);
    }

    @Test
    public void anotherScreenSizeIsNotSupportedAndIgnoresKeys() throws Exception
    {
        menu.showMenu();
        // A portrait 240x320 size makes the menu ignore keys until the size is 320x240 again.
        menu.sizeChanged(240, 320);
        menu.keyPressed(-2);
        assertEquals(0, menu.menu.selectedIndex);
        menu.sizeChanged(320, 240);
        menu.keyPressed(-2);
        assertEquals(1, menu.menu.selectedIndex);
    }
}

package app;

import javax.microedition.lcdui.Graphics;

/**
 * Key-driven menu of the main menu and the game menu: a title and a column of items, the selected
 * one drawn on the selection rectangle. Indices -1 and itemCount stand for the ad banners.
 */
public final class MenuBar
{
    public int selectedIndex;
    public int itemCount;
    private String title;
    private String[] items;
    private int width, height;

    public final void init(String title, String[] items, int width, int height)
    {
        this.title = title;
        this.items = items;
        this.itemCount = items.length;
        this.width = width;
        this.height = height;
        this.selectedIndex = 0;
    }

    /**
     * The menu screens' background: orange with the background image in the middle.
     */
    static void drawBackground(Graphics g, int width, int height)
    {
        g.setColor(0xFFA500);
        g.fillRect(0, 0, width, height);
        g.drawImage(Assets.background, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
    }

    public final void draw(Graphics g)
    {
        g.setColor(0xffffff);
        g.setFont(Fonts.titleFont);
        if (title.length() > 0)
        {
            g.drawImage(Assets.menuBarTop, width / 2, 0, Graphics.TOP | Graphics.HCENTER);
            g.drawString(title, width / 2, 2, Graphics.TOP | Graphics.HCENTER);
        }
        int rowHeight = Assets.menuBar.getHeight() + 4;
        int top = (height - itemCount * rowHeight) / 2 + Fonts.titleFont.getHeight() / 2;
        g.setFont(Fonts.itemFont);
        for (int i = 0; i < itemCount; i++)
        {
            int y = top + i * rowHeight;
            g.drawImage(i == selectedIndex ? Assets.selectionRectangle : Assets.menuBar, width / 2, y,
                    Graphics.TOP | Graphics.HCENTER);
            g.drawString(items[i], width / 2, y + (Assets.menuBar.getHeight() - Fonts.itemFont.getHeight()) / 2,
                    Graphics.TOP | Graphics.HCENTER);
        }
    }

    /**
     * Up (-1, key 2) and down (-2, key 8) move the selection and wrap around at either end.
     */
    public final void handleKey(int keyCode)
    {
        if (keyCode == -1 || keyCode == 50)
        {
            selectedIndex--;
            if (selectedIndex < 0 || selectedIndex >= itemCount)
            {
                selectedIndex = itemCount - 1;
            }
        }
        else if (keyCode == -2 || keyCode == 56)
        {
            selectedIndex++;
            if (selectedIndex < 0 || selectedIndex >= itemCount)
            {
                selectedIndex = 0;
            }
        }
    }
}

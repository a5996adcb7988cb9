/*
 * Lays out a text for a scrollable help view. The constructor splits it at '>' and word-wraps each
 * piece into lines, paint draws the slice starting at AssetsTextHolder.lineIndex, and handleKey
 * moves that index. The position is static and shared, so callers reset it before showing a new
 * text, as GameController does.
 */
package app;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A text broken into lines at each '>' and wrapped by words to the width; up and down keys
 * scroll it one line at a time, the position kept in AssetsTextHolder.
 */
public final class HelpText
{
    private Vector lines = new Vector();
    private int width, height;
    private Font font = Fonts.defaultFont;

    public HelpText(String text, int width, int height)
    {
        this.width = width;
        this.height = height;
        // Two '>' in a row give an empty paragraph, which wrap still adds as one empty line, so
        // they act as a blank line.
        Vector paragraphs = GameText.split(text, '>');
        for (int i = 0; i < paragraphs.size(); i++)
        {
            wrap(((String) paragraphs.elementAt(i)).trim());
        }
    }

    private void wrap(String paragraph)
    {
        String line = "";
        int start = 0;
        while (start < paragraph.length())
        {
            int end = paragraph.indexOf(' ', start);
            if (end < 0)
            {
                end = paragraph.length();
            }
            String word = paragraph.substring(start, end);
            String next = line.length() == 0 ? word : line + " " + word;
            // The 8 pixels leave a margin beside the 4-pixel left inset; a line is only closed
            // when it already holds text, so a single word wider than the limit stays on its own
            // line unbroken.
            if (line.length() > 0 && font.stringWidth(next) > width - 8)
            {
                lines.addElement(line);
                next = word;
            }
            line = next;
            start = end + 1;
        }
        lines.addElement(line);
    }

    private int visibleLines()
    {
        // Counts the lines that fit above the back button image; on a short screen this can be
        // zero or less, and paint then draws nothing.
        return (height - Assets.backButton.getHeight()) / font.getHeight();
    }

    public final void paint(Graphics g)
    {
        g.setFont(font);
        g.setColor(0xffffff);
        int last = Math.min(lines.size(), AssetsTextHolder.lineIndex + visibleLines());
        for (int i = AssetsTextHolder.lineIndex; i < last; i++)
        {
            g.drawString((String) lines.elementAt(i), 4,
                    (i - AssetsTextHolder.lineIndex) * font.getHeight(), Graphics.TOP | Graphics.LEFT);
        }
    }

    public final void handleKey(int keyCode)
    {
        if ((keyCode == -1 || keyCode == 50) && AssetsTextHolder.lineIndex > 0)
        {
            AssetsTextHolder.lineIndex--;
        }
        else if ((keyCode == -2 || keyCode == 56)
                && AssetsTextHolder.lineIndex + visibleLines() < lines.size())
        {
            AssetsTextHolder.lineIndex++;
        }
        AssetsTextHolder.scrollOffset = AssetsTextHolder.lineIndex * font.getHeight();
    }
}

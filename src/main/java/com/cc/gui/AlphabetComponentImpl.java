/*
 * Draws the grid's alphabet as one row of letters and greys the letters already used as answers in
 * coded puzzles. A click on a letter becomes a typed key that is sent to the
 * PuzzleEventDispatcher. It is not a Component itself: it paints with the host Component's font
 * and colors and asks that host to repaint. For coded grids, create registers it as a grid
 * observer, so a changed answer repaints the host.
 */
package com.cc.gui;

import com.cc.event.PuzzleObserver;
import com.cc.event.PuzzleSubject;
import com.cc.grid.Grid;
import com.cc.grid.GridEvent;
import com.cc.grid.GridUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class AlphabetComponentImpl implements MouseListener, PuzzleObserver
{
	private static final int AlphSpacer = 2;

	private Grid grid;
    private PuzzleEventDispatcher eventDispatcher;
    private Component component;

    private AlphabetComponentImpl(Grid grid, Component component, PuzzleEventDispatcher eventDispatcher)
    {
        this.grid = grid;
        this.component = component;
        this.eventDispatcher = eventDispatcher;
	}

    /**
     * Registers only for coded grids, because isCharUsed is false for every letter in the others.
     */
    public static AlphabetComponentImpl create(Grid grid, Component component, PuzzleEventDispatcher eventDispatcher)
    {
        AlphabetComponentImpl impl = new AlphabetComponentImpl(grid, component, eventDispatcher);

        if(grid.Coded)
        	grid.addObserver(impl);

        return impl;
    }

    /**
     * Each letter is drawn at the font's ascent, so the row sits at the top. The x position then
     * advances by the letter's width plus AlphSpacer. isCharUsed rescans the whole grid for every
     * letter.
     */
    public void paint(Graphics g)
    {
        g.setFont(component.getFont());

        GridUtils utils = new GridUtils(grid);
        int left = 0;
        for(int i=0; i<grid.alphabet.length(); i++)
        {
			char c = grid.alphabet.charAt(i);

			g.setColor(!utils.isCharUsed(c) ? component.getForeground() : Color.gray);

			g.drawString(String.valueOf(c), left, g.getFontMetrics().getAscent());
			left += g.getFontMetrics().charWidth(c) + AlphSpacer;
        }
    }

    public Dimension getPreferredSize()
    {
        FontMetrics fm = component.getFontMetrics(component.getFont());
        // The width is the string width plus one spacer between each adjacent pair. For example,
        // 26 letters add 25 × 2 = 50 pixels.
        int width = fm.stringWidth(grid.alphabet) + (grid.alphabet.length()-1) * AlphSpacer;
        int height = fm.getHeight();
        return new Dimension(width, height);
    }

    /**
     * Walks the letters while left holds the right edge of the current letter's region, and stops
     * at the first region that reaches past x. For example, with letters 10 wide, x=15 sees 15<10
     * fail, moves to the second letter with left=22, and then stops there. A click past the end
     * picks the last letter.
     */
    public void mouseClicked(MouseEvent event)
    {
        FontMetrics fm = component.getFontMetrics(component.getFont());

        int x = event.getX();

        char c = grid.alphabet.charAt(0);
		int left = fm.charWidth(c);

        // Sure - simple linear search...
        for(int i=1; i<grid.alphabet.length(); i++)
        {
			if(x<left)
				break;
			c = grid.alphabet.charAt(i);
			left += fm.charWidth(c) + AlphSpacer;
		}

        // Sends c as both the key code and the key character, with the current time and no
        // modifiers.
        eventDispatcher.keyTyped(new KeyEvent(component, 1, System.currentTimeMillis(), 0, c, c));
	}

    public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}

    public void update(PuzzleSubject subject, Object arg)
    {
        // Any arg other than a GridEvent throws here. Only a changed answer triggers a repaint.
        GridEvent event = (GridEvent)arg;
        if(event.eventType == GridEvent.ANSWER_CHANGED)
        	component.repaint();
    }
}

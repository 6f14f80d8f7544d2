package com.cc.gui;

import com.cc.grid.Cell;
import com.cc.grid.Grid;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * The grid's key listener: a typed letter goes into the cursor cell, and the cursor moves on
 * along the selected word.
 */
public class PuzzleEventDispatcher implements KeyListener
{
    private Grid grid;

    public PuzzleEventDispatcher(Grid grid)
    {
        this.grid = grid;
    }

    public void keyTyped(KeyEvent event)
    {
        Cell cell = grid.getCursorOwner();
        char c = Character.toUpperCase(event.getKeyChar());

        if(cell == null || !Character.isLetterOrDigit(c))
            return;
        if(grid.enforceAlphabet && grid.alphabet != null && grid.alphabet.indexOf(c) < 0)
            return;

        if(grid.setAnswer(cell, String.valueOf(c), grid.isPencilMode()))
        {
            Cell next = grid.getSelectedWord().getNext(grid.getPrevCursorOwner(), cell, grid.skipExistingLetters);
            if(next != null)
                grid.setCursorOwner(next);
        }
    }

    public void keyPressed(KeyEvent event) {}
    public void keyReleased(KeyEvent event) {}
}

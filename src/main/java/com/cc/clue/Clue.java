package com.cc.clue;

import com.cc.grid.Cell;

/**
 * A clue of one word. The container is the clue block that lists it.
 */
public class Clue
{
    /** The cell that holds the clue, for clues placed inside cells */
    public Cell inCell;

    private String wordId;
    private int containerId;

    public Clue(String wordId, int containerId)
    {
        this.wordId = wordId;
        this.containerId = containerId;
    }

    public String getWordId()
    {
        return wordId;
    }

    public int getContainerId()
    {
        return containerId;
    }
}

/*
 * Groups clues into an ordered array of ClueViewSettings blocks bound to one Grid and translates
 * between grid words and clues by comparing word ids. Selecting a clue selects its word in the
 * grid, so the grid holds the selection that getSelectedClue reads back. nextClue and previousClue
 * treat all blocks as one cycle, moving from the end of one block to the start of the next.
 */
package com.cc.clue;

import com.cc.grid.Cell;
import com.cc.grid.Grid;
import com.cc.grid.Word;

import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

public class ClueBlock
{
    private ClueViewSettings[] cluesViewSettings;
    private Grid grid;

    public ClueBlock(Grid grid)
    {
        this.cluesViewSettings = new ClueViewSettings[0];
        this.grid = grid;
    }

    /**
     * Grows by copying into a new array one slot longer; the returned index is the new last slot,
     * e.g. 2 when two blocks already exist.
     */
    public int add(ClueViewSettings clueSettings)
    {
        ClueViewSettings[] newArray = new ClueViewSettings[this.cluesViewSettings.length + 1];
        for (int i = 0; i < this.cluesViewSettings.length; i++)
            newArray[i] = this.cluesViewSettings[i];
        newArray[newArray.length - 1] = clueSettings;
        this.cluesViewSettings = newArray;
        return this.cluesViewSettings.length - 1;
    }

    /**
     * Repeated calls return the same index, because the first block flagged cluesInCells is reused
     * and a new flagged block is appended only when none exists.
     */
    public int addInCellBlock()
    {
        for (int i = 0; i < this.cluesViewSettings.length; i++)
            if (this.cluesViewSettings[i].cluesInCells)
                return i;

        ClueViewSettings clueViewSettings = new ClueViewSettings();
        clueViewSettings.cluesInCells = true;
        return add(clueViewSettings);
    }

    /**
     * @return number of clue settings stricly except the one which is used for within-cells-clue-placement.
     */
    public int getClueSettingsCountExceptInCellClues()
    {
        int count = 0;
        for (int i = 0; i < this.cluesViewSettings.length; i++)
            if (! this.cluesViewSettings[i].cluesInCells)
                count++;

        return count;
    }

    /**
     * Returns the live array, not a copy, so writes into its slots change this block list.
     */
    public ClueViewSettings[] toArray()
    {
        return this.cluesViewSettings;
    }

    public void setArray(ClueViewSettings[] array)
    {
        // A null array becomes an empty one, so the loops over cluesViewSettings never meet null.
        if (array == null)
            this.cluesViewSettings = new ClueViewSettings[0];
        else
            this.cluesViewSettings = array;
    }

    /**
     * With a clue selected, picks the first listed word whose clue is in the same container (true)
     * or a different one (false), skipping words with no clue. Otherwise it falls back to the
     * first word's clue, and an empty list selects nothing because selectClue ignores null.
     */
    public void selectClueFromClueList(List<Word> words, boolean dontChangeDirectionIfPossible)
    {
        // Prefer a clue in the same container as the selected one, or in another container, as requested:
        if (getSelectedClue() != null)
            for (int i = 0; i < words.size(); i++)
            {
                Clue clue = findClueByWord(words.get(i));
                if (clue == null)
                    continue;
                boolean found;
                if (dontChangeDirectionIfPossible)
                    found = clue.getContainerId() == getSelectedClue().getContainerId();
                else
                    found = clue.getContainerId() != getSelectedClue().getContainerId();

                if (found)
                {
                    selectClue(clue);
                    return;
                }
            }


        // Selecting the first available Clue from the List:
        selectClue(words.size() > 0 ? findClueByWord(words.get(0)) : null);
    }

    /**
     * Returns the first match across blocks in order, or null; a clue with a null word id never
     * matches since equals(null) is false.
     */
    public Clue findClueByWord(Word word)
    {
        String id = word.getId();

        for (int i = 0; i < cluesViewSettings.length; i++)
            for (int j = 0; j < cluesViewSettings[i].clues.length; j++)
                if (id.equals(cluesViewSettings[i].clues[j].getWordId()))
                    return cluesViewSettings[i].clues[j];

        return null;
    }

    /**
     * Null clues and clues without a word id are ignored; otherwise the grid finds the word by id
     * and selects it.
     */
    public void selectClue(Clue clueToSelect)
    {
        if (clueToSelect == null)
            return;
        String id = clueToSelect.getWordId();
        if (id != null)
            this.grid.selectWord(grid.findWord(id));
    }

    /**
     * Matches by identity. With blocks of 3 and 2 clues, block 0 index 2 gives nextJ 0, so the
     * result is block 1 index 0, and block 1 index 1 wraps to block 0 index 0. An unknown clue
     * throws IllegalArgumentException.
     */
    public Clue nextClue(Clue clue)
    {
        for (int i = 0; i < cluesViewSettings.length; i++)
            for (int j = 0; j < cluesViewSettings[i].clues.length; j++)
                if (cluesViewSettings[i].clues[j] == clue)
                {
                    int nextJ = cycledShift(j, cluesViewSettings[i].clues.length - 1);
                    int nextI = cycledShift(i, cluesViewSettings.length - 1);
                    return nextJ == 0 ? cluesViewSettings[nextI].clues[nextJ] : cluesViewSettings[i].clues[nextJ];
                }

        throw new IllegalArgumentException("Clue [" + clue + "] does not exist!");
    }

    /**
     * With blocks of 3 and 2, block 1 index 0 steps back to block 0 index 2, and block 0 index 0
     * wraps to block 1 index 1.
     */
    public Clue previousClue(Clue clue)
    {
        for (int i = 0; i < cluesViewSettings.length; i++)
            for (int j = 0; j < cluesViewSettings[i].clues.length; j++)
                if (cluesViewSettings[i].clues[j] == clue)
                {
                    int prevJ = cycledShiftBack(j, cluesViewSettings[i].clues.length - 1);
                    int prevI = cycledShiftBack(i, cluesViewSettings.length - 1);
                    return j == 0 ? cluesViewSettings[prevI].clues[cluesViewSettings[prevI].clues.length - 1] : cluesViewSettings[i].clues[prevJ];
                }

        throw new IllegalArgumentException("Clue [" + clue + "] does not exist!");
    }

    /**
     * With max 2: 1 gives 2, and 2 wraps to 0.
     */
    private int cycledShift(int i, int max)
    {
        if (i < max)
            return i + 1;
        else
            return 0;
    }

    /**
     * With max 2: 0 wraps to 2.
     */
    private int cycledShiftBack(int i, int max)
    {
        if (i > 0)
            return i - 1;
        else
            return max;
    }

    /** @return Clues which are placed in the given Cell */
    public Clue[] getCluesInCell(Cell cell)
    {
        Vector<Clue> result = new Vector<Clue>();
        for (int i = 0; i < cluesViewSettings.length; i++)
            for (int j = 0; j < cluesViewSettings[i].clues.length; j++)
            {
                Clue clue = cluesViewSettings[i].clues[j];
                // Compares cells by identity; results keep block order, then clue order.
                if (clue.inCell == cell)
                    result.addElement(clue);
            }

        Clue[] resultArr = new Clue[result.size()];
        Enumeration<Clue> e = result.elements();
        for (int j = 0; j < resultArr.length; j++)
            resultArr[j] = e.nextElement();

        return resultArr;
    }

    public Clue getSelectedClue()
    {
        // Recomputed from the grid's selected word on each call; nothing is cached here.
        return findClueByWord(grid.getSelectedWord());
    }

}

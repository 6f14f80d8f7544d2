/*
 * Holds an ordered list of cells forming one word, with a required id and flags for hidden,
 * keyword and user-circled. It reads the cells' answers to report progress and firm completion,
 * and it reveals itself through the Grid. It also works out cursor movement inside the word
 * through nextCell, which getNext and getPrevious wrap. copy makes a user-circled word that shares
 * the same Cell objects.
 */
package com.cc.grid;

import java.util.ArrayList;
import java.util.List;

public class Word
{
	/**
	 * Cells are compared by identity throughout, and a cell may appear more than once, which
	 * nextCell handles.
	 */
	protected List<Cell> cells;
	private String id;
    private boolean hidden = false, keyword = false, userCircled = false;

	public Word(String id)
	{
		this.cells = new ArrayList<Cell>();
		
		if(id==null)
			throw new IllegalArgumentException("Id can not be null!");
		
		this.id = id;
	}	
	
	public boolean isHidden() {
        return hidden;
    }
	
	 public void setHidden( boolean value ) 
	 {
        hidden = value;
	 }
	 
	public void addCell(Cell square)
	{
		cells.add(square);
	}
	
	public boolean belongs(Cell square)
	{
		return indexOf(square, 0) > -1;
	}
	
	/**
	 * A miss returns Integer.MIN_VALUE, so callers test "> -1", and nextCell does its distance
	 * arithmetic in long to avoid overflow.
	 */
	private int indexOf(Cell square, int startFrom)
	{
		for(int i=startFrom; i<cells.size(); i++)
		{
			if(cells.get(i) == square)
				return i;
		}
		
		return Integer.MIN_VALUE; 	// some negative
	}

	public Cell getStartAt()
	{
		return cells.size()==0 ? null : cells.get(0);
	}

	/**
	 * Returns the first cell with an empty answer. When every cell is filled it falls back to the
	 * first cell, so null comes back only for an empty word.
	 */
	public Cell getFirstEmpty()
	{
		if(cells.size()==0)
			return null;
		
		for(int i=0; i<cells.size(); i++)
		{
			if(cells.get(i).getAnswer().length() == 0)
				return cells.get(i);
		}
		
		return cells.get(0);
	}

	public Cell getEndOn()
	{
		return cells.size()==0 ? null : cells.get(cells.size()-1);
	}

	private Cell cellAt(int index)
	{
		if(index<0 || index>=cells.size())
			return null;
		else
			return cells.get(index);
	}
	
	/**
	 * In ordinary puzzles every cell is revealed. In word-search grids only a hidden word is
	 * passed to the grid, and a word that is not hidden does nothing.
	 */
	public void reveal(Grid grid)
	{
		if( !grid.wordSearch)
		{
			for(int i=0; i<cells.size(); i++)
				grid.revealLetter(cells.get(i));
		}
		else if(isHidden())
			grid.unhideCorrectWordOrAddUserCircled(this);
	}

	public boolean matchSolution()
	{
		for(int i=0; i<cells.size(); i++)
		{
			if(!cells.get(i).matchSolution())
				return false;
		}
		
		return true;
	}
	
	/**
	 * Builds one entry per cell: the hint letter when hasHint is set, "-" for no answer or for a
	 * pencil mark longer than one character, and otherwise the answer. For example, cells answered
	 * "C", unanswered, and hinted 'T' give "C-T".
	 */
	public String getProgress()
	{
		String word = "";
		for(int i=0; i<cells.size(); i++)
		{
			Cell c = cells.get(i);
			if(c.hasHint)
			{
				word += c.getHintLetter();
				continue;
			}
			
			word += (c.noAnswer() || (c.isPencilMark() && c.getAnswer().length()>1)) ? "-" : c.getAnswer(); 
		}
		
		return word;
	}	
	
	/**
	 * Hinted cells count as filled. Every other cell needs an answer that is not a pencil mark.
	 */
	public boolean isFirmFilled()
	{
		for(int i=0; i<cells.size(); i++)
		{
			Cell c = cells.get(i);
			if(!c.hasHint && (c.noAnswer() || c.isPencilMark()))
				return false;
		}
		
		return true;
	}	

	public String getId()
	{
		return id;
	}	
	
	public String toString()
	{
		return id;
	}
	
	//------------------------------------------------------------------------------

	private static int copyIndex = 0;
 	/**
 	 * copyIndex is static and shared by all words, so non-empty copies get ids user-word-0,
 	 * user-word-1 and so on across the whole program. An empty word's copy gets plain "user-word".
 	 */
 	public Word copy()
 	{
	    String stableId = "user-word";
	    if(!cells.isEmpty())
	    {
		    Cell start = getStartAt();
		    Cell end = getEndOn();
		    if(start!=null && end!=null)
			    stableId = "user-word-" + copyIndex++;
	    }
	    
		Word copy = new Word(stableId);
		copy.userCircled = true;
	 
		for(int i=0; i<cells.size(); i++)
			copy.addCell(cells.get(i));
		
		return copy; 	
 	}
 
 	/**
 	 * Compares sizes, then checks by identity that each cell of this word belongs to the other;
 	 * order is ignored.
 	 */
 	public boolean sameCells(Word anotherWord)
 	{
		if(cells.size() != anotherWord.cells.size())
			return false;

		for(int i=0; i<cells.size(); i++)
		{
			if(!anotherWord.belongs(cells.get(i)))
				return false;
		} 	
 	
		return true;
 	}
 	
 	public boolean isUserCircled()
	{
		return userCircled;
	}

	public void setUserCircled(boolean userCircled)
	{
		this.userCircled = userCircled;
	}

	public boolean isKeyword() {
	    return keyword;
    }

	public void setKeyword(boolean keyword) {
	    this.keyword = keyword;
    }
 
 	/**
 	 * Returns the live list, so changes made through it change this word.
 	 */
 	public List<Cell> getCells()
 	{
 		return cells;
 	}
 	
    public Cell getNext(Cell previousCel, Cell cell, boolean skipExistingLetters)
    {
        return nextCell(previousCel, cell, 1, skipExistingLetters);
    }

    public Cell getPrevious(Cell previousCel, Cell cell)
    {
        return nextCell(previousCel, cell, -1, false);
    }

    public Cell nextCell(Cell previousCell, Cell cell, int direction, boolean skipExistingLetters)
    {
    	// The cell may occur more than once. The occurrence nearest previousCell wins. For
    	// example, in [A,B,C,A] with previous C at 2, the A at 3 is nearer than the A at 0, so the
    	// next cell is past the end and null. With no previous cell in the word, the first wins.
    	int prevIndex = indexOf(previousCell, 0);
    	int cellIndex = indexOf(cell, 0);

    	// The arithmetic is done in long because a previous cell that is not in the word gives
    	// MIN_VALUE. For example, 0 minus MIN_VALUE is 2147483648, which would overflow an int.
    	// When the cell itself is absent, cellIndex is MIN_VALUE and cellAt gives null.
    	long distance = Math.abs((long) cellIndex-prevIndex);
    	Cell nextCell = cellAt(cellIndex+direction);

    	while(cellIndex > -1)
    	{
    		if(Math.abs((long) cellIndex-prevIndex) < distance)
    		{
    			distance = Math.abs((long) cellIndex-prevIndex);
    			nextCell = cellAt(cellIndex+direction);
    		}
    		
    		cellIndex = indexOf(cell, cellIndex+1);
    	}

    	// With this flag fixed at true, a forward skip that finds no empty cell ahead ends on the
    	// word's first empty cell.
    	boolean backToFirstEmpty = true;
    	 
        // Are we skipping existing letters ?
        if(skipExistingLetters && 
        		direction >= 0 && // forward only
        		(nextCell==null || nextCell.getAnswer().length() != 0) && // the next cell is missing or already filled
        		(backToFirstEmpty || nextCell!=null)
        		)
        {
   
            // Looks from nextCell's first occurrence to the end of the word for any cell that is
            // still empty.
            boolean hasEmpty = false;
            if(nextCell!=null)
            	for(int i=indexOf(nextCell, 0); i<cells.size(); i++)
                {
                	if(cells.get(i).getAnswer().length() == 0)
                	{
                		hasEmpty = true; 
                	}
                }
            // With nothing empty ahead, the result is the word's first empty cell, or nextCell
            // itself (possibly null) when the word is full.
            if(!hasEmpty)
            {
            	if(backToFirstEmpty)	//	returns first cell in the word which is still empty
            	{
                    for(int i=0; i < cells.size(); i++)
                    {
                    	if(cells.get(i).getAnswer().length() == 0)
                    	{
                    		nextCell = cellAt(i);
    						break;
                    	}
                    }
            	}
            	return nextCell;
            }

            if(nextCell == null)	
        		return null;

            // Recurses with cell as the previous cell so that the step continues forward. For
            // example, in [A,B,C,D] with B and C filled and D empty, moving from A tries B, then
            // C, and returns D.
            nextCell = nextCell(cell, nextCell, direction, skipExistingLetters);
        }

    	return nextCell;
    }
  }

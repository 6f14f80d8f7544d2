/*
 * Answers two kinds of question about a Grid: whether a letter already appears as a firm answer in
 * a coded puzzle, and which cell lies next to a given cell in one of four directions. Each
 * directional lookup turns the cell into a position through the grid. It then lets getNeighbour
 * step one square at a time until it finds a cell whose type shares a bit with a mask, giving null
 * at the edge. The Letter variants pass mask 2 and the Any variants pass 15.
 */
package com.cc.grid;

import java.awt.Point;

public class GridUtils
{
	private Grid grid;

    public GridUtils(Grid grid)
    {
        this.grid = grid;
    }
    
    /**
     * Scans the grid column by column and returns true at the first letter cell that holds an
     * answer which is not a pencil mark and whose first character equals c. A non-coded grid gives
     * false without scanning.
     */
    public boolean isCharUsed(char c)
    {
	    // only coded puzzles are checked
	    if(!grid.Coded)
			return false;

	    for(int x=0; x<grid.width; x++)
		    for(int y=0; y<grid.height; y++)
		    {
				Cell cell = grid.getCell(x, y, false);
				if(cell.isPlaceForLetter() && !cell.noAnswer() && !cell.isPencilMark() &&
						cell.getAnswer().charAt(0) == c)
				{
					return true;
				}
		    }

	    return false;
    }

    /**
     * Recursive, one step of (deltaX, deltaY) per call, so the depth is bounded by the grid's
     * width or height. A square is skipped by recursing from it when its cell is null, when its
     * type has no bit in selectOnly, or when it is the same Cell object as the square just left.
     * For example, from (3,2) stepping right, a non-matching cell at (4,2) and a matching one at
     * (5,2) give (5,2).
     */
    private Point getNeighbour(Point pos, int deltaX, int deltaY, int selectOnly)
    {
	    Cell origCell = grid.getCell(pos.x, pos.y, false);

	    Point neigbourPos = new Point(pos.x +deltaX, pos.y +deltaY);

	    if(neigbourPos.x < 0 || neigbourPos.x >= grid.width ||
	       neigbourPos.y < 0 || neigbourPos.y >= grid.height)
		    return null;

	    Cell cell = grid.getCell(neigbourPos.x, neigbourPos.y, false);
	    if(cell!=null && (cell.getType()&selectOnly)!=0 && origCell!=cell)
		    return neigbourPos;
	    else
		    return getNeighbour(neigbourPos, deltaX, deltaY, selectOnly);
    }

    public Cell getLetterCellAbove(Cell cell)
    {
		return getCellAbove(cell, 2);
    }

    public Cell getLetterCellBelow(Cell cell)
    {
		return getCellBelow(cell, 2);
    }

    public Cell getLetterCellRight(Cell cell)
    {
	    return getCellRight(cell, 2);
    }

    public Cell getLetterCellLeft(Cell cell)
    {
	    return getCellLeft(cell, 2);
    }

    public Cell getAnyCellAbove(Cell cell)
    {
	    return getCellAbove(cell, 15);
    }

    public Cell getAnyCellBelow(Cell cell)
    {
	    return getCellBelow(cell, 15);
    }

    public Cell getAnyCellRight(Cell cell)
    {
	    return getCellRight(cell, 15);
    }

    public Cell getAnyCellLeft(Cell cell)
    {
	    return getCellLeft(cell, 15);
    }

    /**
     * A deltaY of -1 moves toward row 0. The other three lookups differ only in their delta.
     */
    public Cell getCellAbove(Cell cell, int selectOnly)
    {
	    Point neighbour = getNeighbour(grid.getCellPosition(cell), 0, -1, selectOnly);
	    return neighbour==null ? null : grid.getCell(neighbour.x, neighbour.y, false);
    }

    public Cell getCellBelow(Cell cell, int selectOnly)
    {
	    Point neighbour = getNeighbour(grid.getCellPosition(cell), 0, 1, selectOnly);
	    return neighbour==null ? null : grid.getCell(neighbour.x, neighbour.y, false);
    }

    public Cell getCellRight(Cell cell, int selectOnly)
    {
	    Point neighbour = getNeighbour(grid.getCellPosition(cell), 1, 0, selectOnly);
	    return neighbour==null ? null : grid.getCell(neighbour.x, neighbour.y, false);
    }

    public Cell getCellLeft(Cell cell, int selectOnly)
    {
	    Point neighbour = getNeighbour(grid.getCellPosition(cell), -1, 0, selectOnly);
	    return neighbour==null ? null : grid.getCell(neighbour.x, neighbour.y, false);
    }
}

/*
 * Checks how GridUtils finds neighbouring cells, steps over blocks and spanning cells, and decides
 * which letters a coded grid has used.
 */
package com.cc.grid;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GridUtilsTest {

  @Test
  public void findsNeighbourCells() {
    Grid grid = TestGrids.grid("CAT", "A#O", "ROW");
    GridUtils utils = new GridUtils(grid);
    Cell left = grid.getCell(0, 1, false);
    Cell block = grid.getCell(1, 1, false);

    // The letter-cell lookups step over the block at (1,1), going from (0,1) to (2,1) and from
    // (1,0) to (1,2), and give null beyond the top row.
    assertSame(grid.getCell(2, 1, false), utils.getLetterCellRight(left));
    assertSame(left, utils.getLetterCellLeft(grid.getCell(2, 1, false)));
    assertSame(grid.getCell(1, 2, false), utils.getLetterCellBelow(grid.getCell(1, 0, false)));
    assertNull(utils.getLetterCellAbove(grid.getCell(0, 0, false)));
    // The any-cell lookups stop at the block itself, and getCellBelow with type 4, the block bit,
    // finds it too.
    assertSame(block, utils.getAnyCellRight(left));
    assertSame(block, utils.getAnyCellAbove(grid.getCell(1, 2, false)));
    assertSame(block, utils.getCellBelow(grid.getCell(1, 0, false), 4));
  }

  @Test
  public void stepsOverASpanningCell() {
    Grid grid = new Grid();
    grid.setGridSize(3, 1);
    Cell wide = new Cell(2, 2, 1);
    Cell last = new Cell(2);
    grid.setCell(wide, 0, 0);
    grid.setCell(last, 2, 0);

    GridUtils utils = new GridUtils(grid);
    // The wide cell covers columns 0 and 1, so its right neighbour is column 2 and the cell left
    // of column 2 is the wide cell; a grid of one row has nothing below.
    assertSame(last, utils.getLetterCellRight(wide));
    assertSame(wide, utils.getAnyCellLeft(last));
    assertNull(utils.getAnyCellBelow(wide));
  }

  @Test
  public void usedLettersAreFirmAnswersOfACodedGrid() {
    Grid grid = TestGrids.coded();
    GridUtils utils = new GridUtils(grid);
    grid.setAnswer(grid.getCell(0, 0, false), "C", false);
    grid.setAnswer(grid.getCell(2, 0, false), "T", true);

    // Only the firm C counts as used, not the pencil T, and nothing counts once the grid is no
    // longer coded.
    assertTrue(utils.isCharUsed('C'));
    assertFalse(utils.isCharUsed('T'));
    grid.Coded = false;
    assertFalse(utils.isCharUsed('C'));
  }
}

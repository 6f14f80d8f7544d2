/*
 * Checks clue navigation, clue selection and clue blocks inside cells on the CAT/A#O/ROW crossword
 * from TestGrids, whose across clues sit in block 0 and down clues in block 1. JUnit builds a new
 * instance for each test, so the grid and clue block come fresh from the field initialisers and no
 * selection carries over between tests.
 */
package com.cc.clue;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cc.grid.Cell;
import com.cc.grid.Grid;
import com.cc.grid.TestGrids;
import com.cc.grid.Word;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ClueBlockTest {

  private final Grid grid = TestGrids.grid("CAT", "A#O", "ROW");
  private final ClueBlock clues = TestGrids.crossword(grid);

  private Clue clue(String wordId) {
    return clues.findClueByWord(grid.findWord(wordId));
  }

  @Test
  public void navigatesAcrossBlocks() {
    assertEquals("1a", clue("1a").getWordId());
    // nextClue moves from the end of block 0 into block 1, and it wraps at both ends: after 2d
    // comes 1a, and before 1a comes 2d.
    assertSame(clue("3a"), clues.nextClue(clue("1a")));
    assertSame(clue("1d"), clues.nextClue(clue("3a")));
    assertSame(clue("1a"), clues.nextClue(clue("2d")));
    assertSame(clue("3a"), clues.previousClue(clue("1d")));
    assertSame(clue("2d"), clues.previousClue(clue("1a")));
    assertNull(clues.findClueByWord(new Word("none")));
  }

  @Test
  public void selectingAClueSelectsItsWord() {
    clues.selectClue(clue("1d"));
    assertSame(grid.findWord("1d"), grid.getSelectedWord());
    assertSame(clue("1d"), clues.getSelectedClue());

    Cell corner = grid.getCell(2, 0, false);
    // The corner cell (2,0) lies in both 1a and 2d; with true the down clue 2d is chosen, with
    // false the across clue 1a.
    clues.selectClueFromClueList(grid.findWordsByCell(corner), true);
    assertSame(clue("2d"), clues.getSelectedClue());
    clues.selectClueFromClueList(grid.findWordsByCell(corner), false);
    assertSame(clue("1a"), clues.getSelectedClue());
    // An empty word list leaves the selection as it was.
    clues.selectClueFromClueList(new ArrayList<>(), false);
    assertSame(clue("1a"), clues.getSelectedClue());

    // a listed word without a clue is passed over
    List<Word> words = new ArrayList<>(Arrays.asList(new Word("none"), grid.findWord("2d")));
    clues.selectClueFromClueList(words, false);
    assertSame(clue("2d"), clues.getSelectedClue());
  }

  @Test
  public void cluesInsideCells() {
    // The first call appends the in-cell block as index 2, after the two blocks; a second call
    // returns that same index instead of adding another, and the count that leaves in-cell clues
    // out stays 2.
    int inCell = clues.addInCellBlock();
    assertEquals(2, inCell);
    assertEquals(inCell, clues.addInCellBlock());
    assertEquals(2, clues.getClueSettingsCountExceptInCellClues());

    Cell cell = new Cell(1);
    Clue clue = new Clue("1a", inCell);
    clue.inCell = cell;
    // The in-cell block's clue array is set directly; getCluesInCell returns the clues whose
    // inCell is the given cell and an empty array for any other cell.
    clues.toArray()[inCell].clues = new Clue[] { clue };
    assertArrayEquals(new Clue[] { clue }, clues.getCluesInCell(cell));
    assertEquals(0, clues.getCluesInCell(grid.getCell(0, 0, false)).length);
  }

  @Test
  public void clueLinksNeedAKnownOrdering() {
    // Both the default ordering and POSITION_ORDERING keep clue links, while an ordering it does
    // not know, such as "none", turns them off.
    ClueViewSettings settings = new ClueViewSettings();
    assertFalse(settings.noClueLinks());
    settings.ordering = ClueViewSettings.POSITION_ORDERING;
    assertFalse(settings.noClueLinks());
    settings.ordering = "none";
    assertTrue(settings.noClueLinks());
  }
}

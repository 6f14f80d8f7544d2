/*
 * Checks word search on CAT/OXO/DOG with the words cat and dog hidden: how a drawn line becomes
 * the cursor word, how circling uncovers a word or adds the user's own, and how checking, the
 * solution and progress strings treat those words.
 */
package com.cc.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class WordSearchTest {

  private Grid grid;
  private Word cat;
  private final List<GridEvent> events = new ArrayList<GridEvent>();

  @Before
  public void setUp() {
    grid = TestGrids.grid("CAT", "OXO", "DOG");
    grid.wordSearch = true;
    cat = TestGrids.word(grid, "cat", 0, 0, 1, 0, 3);
    TestGrids.word(grid, "dog", 0, 2, 1, 0, 3);
    for (Word word : grid.getWords()) {
      word.setHidden(true);
    }
    grid.addObserver((subject, arg) -> events.add((GridEvent) arg));
  }

  // what the mouse does: draw a line, then circle it
  private void circle(int x1, int y1, int x2, int y2) {
    // A copy is circled because clearCursorWord then empties cursorWord itself.
    grid.updateCursorWord(new Point(x1, y1), new Point(x2, y2));
    grid.unhideCorrectWordOrAddUserCircled(grid.cursorWord.copy());
    grid.clearCursorWord();
  }

  @Test
  public void drawnLineGathersStraightLinesOnly() {
    // A diagonal from (0,0) to (2,2) gathers 3 cells, with (1,1) in the middle.
    grid.updateCursorWord(new Point(0, 0), new Point(2, 2));
    assertEquals(3, grid.cursorWord.getCells().size());
    assertSame(grid.getCell(1, 1, false), grid.cursorWord.getCells().get(1));

    events.clear();
    // (0,0) to (2,1) is neither straight nor diagonal, so no cells are gathered.
    grid.updateCursorWord(new Point(0, 0), new Point(2, 1));
    assertTrue(grid.cursorWord.getCells().isEmpty());
    // the old diagonal and the cells beside it are redrawn
    assertEquals(3 + 4, events.get(0).affectedCells.size());

    // A line drawn right to left works too, and clearing it sends one event that redraws its 3
    // cells.
    grid.updateCursorWord(new Point(2, 0), new Point(0, 0));
    grid.clearCursorWord();
    assertTrue(grid.cursorWord.getCells().isEmpty());
    assertEquals(3, events.get(events.size() - 1).affectedCells.size());
  }

  @Test
  public void circlingUncoversAWordOrAddsTheUsersOwn() {
    // Circling cat from its last letter back to its first still uncovers it, and getEqualsWord
    // finds cat from a copy with the same cells.
    circle(2, 0, 0, 0);
    assertFalse(cat.isHidden());
    assertSame(cat, grid.getEqualsWord(cat.copy()));

    // The diagonal matches no word, so it is added as a third, user-circled word; the same cells
    // drawn the other way count as the same word.
    circle(0, 0, 2, 2);
    Word own = grid.getWords().get(2);
    assertTrue(own.isUserCircled());
    grid.updateCursorWord(new Point(2, 2), new Point(0, 0));
    assertTrue(own.sameCells(grid.cursorWord));

    // Circling that diagonal again removes the user's word, taking the count from 3 back to 2, and
    // a single cell adds no word.
    circle(0, 0, 2, 2);
    assertEquals(2, grid.getWords().size());
    circle(0, 0, 0, 0);
    assertEquals(2, grid.getWords().size());
    assertNull(grid.getEqualsWord(grid.cursorWord));
  }

  @Test
  public void checkRemovesOwnWordsAndCompletionNeedsEveryWord() {
    // The down line COD is the user's own word, so checkCompleted stays false until dog is
    // uncovered, and then the grid is still not correct.
    circle(0, 0, 2, 0);
    circle(0, 0, 0, 2);
    assertFalse(grid.checkCompleted());

    grid.findWord("dog").reveal(grid);
    assertTrue(grid.checkCompleted());
    assertFalse(grid.checkCorrect());
    // check removes the user's word, leaving the two puzzle words, after which the grid is
    // correct.
    grid.check();
    assertEquals(2, grid.getWords().size());
    assertTrue(grid.checkCorrect());
  }

  @Test
  public void solutionUncoversAllAndDropsOwnWords() {
    circle(0, 0, 0, 2);
    // showSolution drops the user's COD word and uncovers both puzzle words.
    grid.showSolution();
    assertEquals(2, grid.getWords().size());
    assertTrue(grid.checkCorrect());
  }

  @Test
  public void progressRoundTripsThroughRevert() {
    circle(0, 0, 2, 0);
    circle(0, 0, 2, 2);
    // Each circled line is written as (x1,y1,x2,y2): format 0 joins them with '+', format 1 puts
    // --- before each, and format 2 adds a leading field as well.
    String marked = grid.getProgressString(2, false);
    assertEquals("10+---(0,0,2,0)+---(0,0,2,2)", marked);
    assertEquals("(0,0,2,0)+(0,0,2,2)", grid.getProgressString(0, false));
    assertEquals("---(0,0,2,0)+---(0,0,2,2)", grid.getProgressString(1, false));

    // An empty progress removes every circled line, and reverting to the saved string restores it
    // and sends WORD_SEARCH_REVERTED.
    grid.revert("");
    assertEquals("", grid.getProgressString(0, false));
    grid.revert(marked);
    assertEquals(marked, grid.getProgressString(2, false));
    assertTrue(events.stream().anyMatch(e -> e.eventType == GridEvent.WORD_SEARCH_REVERTED));
  }
}

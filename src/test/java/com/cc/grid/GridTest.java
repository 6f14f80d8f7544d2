/*
 * Checks the grid's layout, cursor and word selection, answer rules for crosswords, sudoku and
 * coded puzzles, revealing and checking, and the progress and submit strings. Most tests use the
 * CAT/A#O/ROW crossword, where 1a and 3a run across and 1d and 2d run down, and collect the events
 * the grid sends in order.
 */
package com.cc.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cc.clue.ClueBlock;
import com.cc.domain.AppletSettings;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class GridTest {

  private final List<GridEvent> events = new ArrayList<GridEvent>();

  /**
   * The observer is added after TestGrids.crossword has called initAfterLoad, so events sent while
   * loading are not collected.
   */
  private Grid crossword() {
    Grid grid = TestGrids.grid("CAT", "A#O", "ROW");
    TestGrids.crossword(grid);
    grid.addObserver((subject, arg) -> events.add((GridEvent) arg));
    return grid;
  }

  private Cell cell(Grid grid, int x, int y) {
    return grid.getCell(x, y, false);
  }

  private List<Integer> eventTypes() {
    List<Integer> types = new ArrayList<Integer>();
    for (GridEvent event : events) {
      types.add(event.eventType);
    }
    return types;
  }

  /**
   * A '#' is skipped, and rows shorter than the grid fill only their start: fill(grid, "CAT") sets
   * just the top row.
   */
  private void fill(Grid grid, String... rows) {
    for (int y = 0; y < rows.length; y++) {
      for (int x = 0; x < rows[y].length(); x++) {
        if (rows[y].charAt(x) != '#') {
          grid.setAnswer(cell(grid, x, y), String.valueOf(rows[y].charAt(x)), false);
        }
      }
    }
  }

  @Test
  public void laysOutSpanningCellsWordsAndStart() {
    Grid grid = new Grid();
    grid.setGridSize(2, 3);
    // A clue cell (type 1) two columns wide; getCell with false returns it at (1,0), which it
    // covers, while getCell with true gives null there.
    Cell clueCell = new Cell(1, 2, 1);
    grid.setCell(clueCell, 0, 0);
    Cell a = new Cell(2);
    Cell b = new Cell(2);
    grid.setCell(a, 0, 1);
    grid.setCell(b, 1, 1);
    Word word = new Word("w");
    word.addCell(a);
    word.addCell(b);
    grid.addWord(word);

    assertSame(clueCell, grid.getCell(1, 0, false));
    assertNull(grid.getCell(1, 0, true));
    assertSame(b, grid.getSquares()[1][1]);
    assertEquals(Arrays.asList(word), grid.getWords());
    assertSame(word, grid.findWord("w"));

    // The type 1 cell sets hasCluesInSquares, and the cursor starts on a with its word selected.
    grid.initAfterLoad(new ClueBlock(grid));
    assertTrue(grid.hasCluesInSquares);
    assertSame(a, grid.getCursorOwner());
    assertSame(word, grid.getSelectedWord());
  }

  @Test
  public void codedHintSpreadsToCellsOfTheSameNumber() {
    // The cells at (1,0) and (0,1) share the number 1, and initAfterLoad carries the hint of the
    // first to the second; revert with an empty progress then writes the solution A into the hint
    // cell.
    Grid grid = TestGrids.grid("CAT", "A#O", "ROW");
    grid.Coded = true;
    cell(grid, 1, 0).number = "1";
    cell(grid, 0, 1).number = "1";
    cell(grid, 1, 0).hasHint = true;
    TestGrids.crossword(grid);

    assertTrue(cell(grid, 0, 1).hasHint);
    grid.revert("");
    assertEquals("A", cell(grid, 0, 1).getAnswer());
  }

  @Test
  public void cursorAndSelectedWordFollowEachOther() {
    Grid grid = crossword();
    assertSame(cell(grid, 0, 0), grid.getCursorOwner());
    assertSame(grid.findWord("1a"), grid.getSelectedWord());

    // (0,1) lies only in 1d, so the selection switches; CURSOR_MOVED comes first, with the old
    // cell and then the new one, and NEW_WORD_SELECTED follows.
    grid.setCursorOwner(cell(grid, 0, 1));
    assertSame(grid.findWord("1d"), grid.getSelectedWord());
    assertTrue(cell(grid, 0, 1).isSelected());
    assertFalse(cell(grid, 0, 0).isSelected());
    assertEquals(Arrays.asList(GridEvent.CURSOR_MOVED, GridEvent.NEW_WORD_SELECTED), eventTypes());
    assertEquals(Arrays.asList(cell(grid, 0, 0), cell(grid, 0, 1)), events.get(0).affectedCells);
    assertEquals(new Point(0, 1), grid.getCellPosition(grid.getCursorOwner()));

    // the down word is kept where the new cell has one
    grid.setCursorOwner(cell(grid, 2, 2));
    assertSame(grid.findWord("2d"), grid.getSelectedWord());

    // false switches to the other direction
    grid.changeSelectedWord(grid.findWordsByCell(cell(grid, 2, 2)), false);
    assertSame(grid.findWord("3a"), grid.getSelectedWord());
  }

  @Test
  public void answersAndPencilMarks() {
    Grid grid = crossword();
    // In pencil mode the answer is stored as a pencil mark, and both pencilUsed and isModified
    // become true.
    grid.setPencilMode(true);
    assertTrue(grid.setAnswer(cell(grid, 0, 0), "X", grid.isPencilMode()));
    assertTrue(cell(grid, 0, 0).isPencilMark());
    assertTrue(grid.pencilUsed);
    assertTrue(grid.isModified);

    events.clear();
    // The same letter with the same pencil flag still makes setAnswer return true, but no event is
    // sent; turning the mark into a firm C sends one ANSWER_CHANGED.
    assertTrue(grid.setAnswer(cell(grid, 0, 0), "X", true));
    assertTrue(events.isEmpty());
    grid.setAnswer(cell(grid, 0, 0), "C", false);
    assertEquals(Arrays.asList(GridEvent.ANSWER_CHANGED), eventTypes());
    assertFalse(cell(grid, 0, 0).isPencilMark());
  }

  @Test
  public void completionEventsAreSentOnce() {
    Grid grid = crossword();
    // A full but wrong grid sends PUZZLE_COMPLETED once, even when filled twice; fixing X to T
    // then sends ANSWER_CHANGED and PUZZLE_CORRECTLY_COMPLETED, and the second fill changes
    // nothing, so it sends nothing.
    fill(grid, "CAX", "A#O", "ROW");
    fill(grid, "CAX", "A#O", "ROW");
    assertEquals(1, eventTypes().stream().filter(t -> t == GridEvent.PUZZLE_COMPLETED).count());

    events.clear();
    fill(grid, "CAT");
    fill(grid, "CAT");
    assertEquals(Arrays.asList(GridEvent.ANSWER_CHANGED, GridEvent.PUZZLE_CORRECTLY_COMPLETED), eventTypes());
  }

  @Test
  public void sudokuRejectsRowColumnAndBoxRepeats() {
    // With 2x2 boxes, after a firm 1 at (0,0) a second firm 1 is rejected at (1,1) in the same
    // box, at (3,0) in the same row and at (0,3) in the same column; "12" is rejected even at
    // (2,2), where 1 is allowed.
    Grid grid = TestGrids.grid("1234", "3412", "2143", "4321");
    grid.Sudoku = true;
    grid.sudokuBoxWidth = 2;
    grid.sudokuBoxHeight = 2;
    assertTrue(grid.setAnswer(cell(grid, 0, 0), "1", false));

    assertFalse(grid.setAnswer(cell(grid, 1, 1), "1", false));
    assertFalse(grid.setAnswer(cell(grid, 3, 0), "1", false));
    assertFalse(grid.setAnswer(cell(grid, 0, 3), "1", false));
    assertFalse(grid.setAnswer(cell(grid, 2, 2), "12", false));
    // A pencil mark is not held to the repeat rule, and a rejected answer leaves the cell empty.
    assertTrue(grid.setAnswer(cell(grid, 1, 1), "1", true));
    assertTrue(grid.setAnswer(cell(grid, 2, 2), "1", false));
    assertEquals("", cell(grid, 3, 0).getAnswer());
  }

  @Test
  public void codedFillsSameNumberAndRejectsAUsedLetter() {
    Grid grid = TestGrids.coded();
    // Cell (1,0) has number 1, like (0,1), so A fills both; a firm A at (0,0), number 3, is then
    // rejected since A is already used, while a pencil A is accepted.
    assertTrue(grid.setAnswer(cell(grid, 1, 0), "A", false));
    assertEquals("A", cell(grid, 0, 1).getAnswer());

    assertFalse(grid.setAnswer(cell(grid, 0, 0), "A", false));
    assertTrue(grid.setAnswer(cell(grid, 0, 0), "A", true));
  }

  @Test
  public void revealsLetterWordAndSolution() {
    Grid grid = crossword();
    grid.setAnswer(cell(grid, 0, 0), "X", false);
    // revealLetter replaces the wrong X with the solution C and marks the cell revealed.
    grid.revealLetter(cell(grid, 0, 0));
    assertEquals("C", cell(grid, 0, 0).getAnswer());
    assertTrue(cell(grid, 0, 0).isRevealed());

    grid.findWord("2d").reveal(grid);
    // Revealing 2d fills TOW, which also supplies the T at the end of 1a; an empty cell shows as
    // "-".
    assertEquals("C-T", grid.findWord("1a").getProgress());
    assertEquals("TOW", grid.findWord("2d").getProgress());

    events.clear();
    // showSolution makes the grid correct but sends PUZZLE_ACTION_CALLED instead of
    // PUZZLE_CORRECTLY_COMPLETED.
    grid.showSolution();
    assertTrue(grid.checkCorrect());
    assertFalse(eventTypes().contains(GridEvent.PUZZLE_CORRECTLY_COMPLETED));
    assertTrue(eventTypes().contains(GridEvent.PUZZLE_ACTION_CALLED));
  }

  @Test
  public void checkMarksWrongLetters() {
    Grid grid = crossword();
    // A full grid with an X in (2,0) is completed but not correct; check marks only that cell, and
    // a new answer clears the mark.
    fill(grid, "CAX", "A#O", "ROW");
    assertTrue(grid.checkCompleted());
    assertFalse(grid.checkCorrect());

    grid.check();
    assertTrue(cell(grid, 2, 0).isWrong());
    assertFalse(cell(grid, 0, 0).isWrong());
    grid.setAnswer(cell(grid, 2, 0), "T", false);
    assertFalse(cell(grid, 2, 0).isWrong());
    assertTrue(grid.checkCorrect());
  }

  @Test
  public void progressStringsRoundTripThroughRevert() {
    Grid grid = crossword();
    grid.setAnswer(cell(grid, 0, 0), "C", false);
    grid.setAnswer(cell(grid, 1, 0), "AB", true);
    grid.setAnswer(cell(grid, 2, 2), "Ü", false);

    // Format 0 lists the letter cells in row order, skipping blocks: C, then the pencil AB wrapped
    // as |*AB|, five '-' for empty cells, then Ü.
    String plain = grid.getProgressString(0, false);
    assertEquals("C|*AB|-----Ü", plain);
    // Format 1 gives the words 1a, 3a, 1d, 2d joined by '+', with the pencil cell shown as '-':
    // C--, --Ü, C--, --Ü.
    assertEquals("C--+--Ü+C--+--Ü", grid.getProgressString(1, false));
    // Format 2 puts a leading field before the words, and with true it URL-encodes Ü as its UTF-8
    // bytes %C3%9C.
    assertEquals("0000+C--+--%C3%9C+C--+--%C3%9C", grid.getProgressString(2, true));

    // revert(null) empties every cell, and reverting to the saved string restores the answers,
    // pencil marks included.
    grid.revert(null);
    assertEquals("------", grid.getProgressString(0, false).substring(0, 6));
    grid.revert(plain);
    assertEquals(plain, grid.getProgressString(0, false));
    assertTrue(cell(grid, 1, 0).isPencilMark());

    // a short progress leaves the remaining cells empty
    grid.revert("C");
    assertEquals("C-------", grid.getProgressString(0, false));
    grid.revert("C|*A");
    assertEquals("C|*A|------", grid.getProgressString(0, false));
  }

  @Test
  public void submitAndPlaceholders() {
    // With FriendlySubmitString, %SUBMIT% takes the word format and %PROGRESS% the cell format;
    // %CHARSET% comes from OutputCharset, %TIME% from the number passed in (42 here), and an
    // unknown %KEYWORD% is left as it is; getSubmit also stores its result in storedProgress.
    Grid grid = crossword();
    fill(grid, "C");
    AppletSettings settings = new AppletSettings();
    settings.FriendlySubmitString = true;

    String url = grid.subPlaceholders(settings, "s=%SUBMIT%&p=%PROGRESS%&c=%CHARSET%&t=%TIME%&k=%KEYWORD%", 42, true);
    assertEquals("s=C--+---+C--+---&p=C-------&c=UTF-8&t=42&k=%KEYWORD%", url);
    assertEquals("C--+---+C--+---", grid.getSubmit(settings, false));
    assertEquals("C--+---+C--+---", settings.storedProgress);
  }
}

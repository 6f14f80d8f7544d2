package com.cc.grid;

import java.util.ArrayList;
import java.util.List;

/**
 * What changed in the grid, sent to its observers. affectedCells holds the cells to redraw.
 */
public class GridEvent {

  public static final int ANSWER_CHANGED = 0;
  public static final int CURSOR_MOVED = 1;
  public static final int NEW_WORD_SELECTED = 2;
  public static final int WORD_UNCOVERED = 3;
  public static final int PUZZLE_COMPLETED = 4;
  public static final int PUZZLE_CORRECTLY_COMPLETED = 5;
  public static final int PUZZLE_ACTION_CALLED = 6;
  // sent by Grid once a word search is reverted
  public static final int WORD_SEARCH_REVERTED = 7;

  public int eventType;
  public List<Cell> affectedCells = new ArrayList<Cell>();

  public GridEvent(final int eventType) {
    this.eventType = eventType;
  }

  public static GridEvent answerChanged(final Cell cell, final String letter) {
    GridEvent event = new GridEvent(ANSWER_CHANGED);
    event.affectedCells.add(cell);
    return event;
  }

  public static GridEvent cursorMoved(final Cell oldCell, final Cell newCell) {
    GridEvent event = new GridEvent(CURSOR_MOVED);
    // the old cell is null when the cursor is placed for the first time
    if (oldCell != null) {
      event.affectedCells.add(oldCell);
    }
    event.affectedCells.add(newCell);
    return event;
  }

  public static GridEvent newWordSelected(final Word oldWord, final Word newWord) {
    GridEvent event = new GridEvent(NEW_WORD_SELECTED);
    event.affectedCells.addAll(oldWord.getCells());
    event.affectedCells.addAll(newWord.getCells());
    return event;
  }

  public static GridEvent wordUncovered(final Word word) {
    GridEvent event = new GridEvent(WORD_UNCOVERED);
    event.affectedCells.addAll(word.getCells());
    return event;
  }

  public static GridEvent puzzleCompleted() {
    return new GridEvent(PUZZLE_COMPLETED);
  }

  public static GridEvent puzzleCorrectlyCompleted() {
    return new GridEvent(PUZZLE_CORRECTLY_COMPLETED);
  }

  public static GridEvent puzzleActionCalled() {
    return new GridEvent(PUZZLE_ACTION_CALLED);
  }
}

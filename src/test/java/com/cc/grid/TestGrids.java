package com.cc.grid;

import com.cc.clue.Clue;
import com.cc.clue.ClueBlock;
import com.cc.clue.ClueViewSettings;

/**
 * Small grids for the tests, built as a loader would: each letter of the rows is a letter cell
 * with that solution, '#' is the block that setGridSize leaves.
 */
public class TestGrids {

  public static Grid grid(final String... rows) {
    Grid grid = new Grid();
    grid.setGridSize(rows[0].length(), rows.length);
    for (int y = 0; y < rows.length; y++) {
      for (int x = 0; x < rows[y].length(); x++) {
        if (rows[y].charAt(x) != '#') {
          Cell cell = new Cell(2);
          cell.solution = String.valueOf(rows[y].charAt(x));
          grid.setCell(cell, x, y);
        }
      }
    }
    return grid;
  }

  public static Word word(final Grid grid, final String id, final int x, final int y,
                          final int dx, final int dy, final int length) {
    Word word = new Word(id);
    for (int i = 0; i < length; i++) {
      word.addCell(grid.getCell(x + dx * i, y + dy * i, false));
    }
    grid.addWord(word);
    return word;
  }

  /** CAT / A#O / ROW: across 1a and 3a in clue block 0, down 1d and 2d in block 1. */
  public static ClueBlock crossword(final Grid grid) {
    word(grid, "1a", 0, 0, 1, 0, 3);
    word(grid, "3a", 0, 2, 1, 0, 3);
    word(grid, "1d", 0, 0, 0, 1, 3);
    word(grid, "2d", 2, 0, 0, 1, 3);

    ClueBlock clues = new ClueBlock(grid);
    clues.add(settings(new Clue("1a", 0), new Clue("3a", 0)));
    clues.add(settings(new Clue("1d", 1), new Clue("2d", 1)));
    grid.initAfterLoad(clues);
    return clues;
  }

  public static ClueViewSettings settings(final Clue... clues) {
    ClueViewSettings settings = new ClueViewSettings();
    settings.clues = clues;
    return settings;
  }

  /** The same crossword as a coded grid: each letter has its own number, A is 1. */
  public static Grid coded() {
    Grid grid = grid("CAT", "A#O", "ROW");
    grid.Coded = true;
    for (int x = 0; x < 3; x++) {
      for (int y = 0; y < 3; y++) {
        Cell cell = grid.getCell(x, y, false);
        if (cell.isPlaceForLetter()) {
          cell.number = String.valueOf(cell.solution.charAt(0) - 'A' + 1);
        }
      }
    }
    crossword(grid);
    return grid;
  }
}

/*
 * Holds the state of one puzzle grid (a cell array with span offsets, a list of words, the cursor
 * cell and the selected word) and publishes each change to observers as a GridEvent. Loading needs
 * setGridSize first, then setCell and addWord, then initAfterLoad, which places the cursor and
 * spreads hint flags. Answers pass through setAnswer, which validates Sudoku and coded input,
 * copies coded letters to cells with the same number, and fires a completion event at most once
 * until revert re-arms it. In word-search mode, checking, solving and reverting act on the word
 * list instead of cell answers. Progress strings serialize the grid, revert parses them back, and
 * subPlaceholders splices them into URL templates.
 */
package com.cc.grid;

import com.cc.clue.Clue;
import com.cc.clue.ClueBlock;
import com.cc.domain.AppletSettings;
import com.cc.event.PuzzleSubject;

import java.awt.Color;
import java.awt.Point;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Every state change goes through setChanged followed by notifyObservers with a GridEvent, so
 * observers see each cursor move, answer, word selection and puzzle action separately.
 */
public class Grid extends PuzzleSubject {

  // TODO: make constants of wrong color, grid lines color,
  // block color, numbers color, etc

  public static final int NORMAL_NUMBERING_SCHEME = 0;
  /**
   * NumberingScheme holds one of these values; note that the numeric order (0, 1, 3, 2) differs
   * from the declaration order.
   */
  public static final int SEQUENTIAL_NUMBERING_SCHEME = 1;
  public static final int CODED_NUMBERING_SCHEME = 3;

  // numbering scheme where no number is displayed
  public static final int NO_NUMBERS_NUMBERING_SCHEME = 2;
  
  /**
   * Set to true only in setAnswerAndUpdateObservers when a cell reports that its answer changed,
   * and cleared at the end of revert.
   */
  public boolean isModified = false;

  public int width;
  public int height;
  
  // displays numbers along the sides of the grid
  public boolean NumberedSides = false;
  public String[] topSideNumbers;
  public String[] leftSideNumbers;
  
  public double clueDividerWidth = 1;
  public boolean thickBorder = false;
  public boolean italianStyle = false;
  public boolean showWrong = false;
  public boolean oneLetterWords = false;
  
  public int NumberingScheme = NORMAL_NUMBERING_SCHEME;
  public float cellSize = 25;
  public boolean customArrowStyle = false;
  public float arrowStem = 0.1f;
  public float arrowHeadWidth = 0.1f;
  public float arrowHeadLen = 0.1f;
  public float arrowBendEnd = 0.1f;
  public float arrowBendSideOffset = 0.1f;
  public float arrowBendStart = 0.2f;	
  
  public Color WrongColor = Color.black;
  public Color gridLineColor = Color.black;
  public Color blockColor = Color.black;
  public Color fontColor = Color.black;
  public Color pencilColor = Color.blue.darker();
  public Color numberColor = Color.black;
  public Color selectedCellsColor = Color.lightGray;
  /**
   * This copies the Color reference when the object is created, so assigning a new fontColor later
   * leaves revealedColor unchanged.
   */
  public Color revealedColor = fontColor;
  public Color clueBackgroundColor = null;
  public Color cursorColor = Color.yellow;
  public Color background = Color.white;
  public boolean hideLines = false;
  
  public boolean Sudoku;
  public boolean Coded;
  public boolean wordSearch;
  public String alphabet;
  public boolean showAlphabet;
  public boolean enforceAlphabet = true;

  /**
   * Indexed [x][y], with width as the first dimension; a spanning cell is stored at its top-left
   * position.
   */
  private Cell[][] squares;
  // offsets of each position inside the spanning cell that covers it
  private int[][] spanX; 
  /**
   * Both offsets are 0 at a cell's own origin; for a 2x2 cell set at (3,4), position (4,5) holds
   * spanX 1 and spanY 1, so getCell walks back to (3,4).
   */
  private int[][] spanY; 

  private ClueBlock clueBlock;

  /**
   * Order matters: changeSelectedWord chooses by index 0 or 1, and the friendly progress strings
   * list words in this order.
   */
  private List<Word> words = new ArrayList<Word>();
  public Word cursorWord = new Word("wordsearch");

  private boolean pencilMode;

  /**
   * These are one-shot flags: checkCompletion clears them after firing, showSolution clears both,
   * and only revert sets them again.
   */
  private boolean notifyOnComplete = true;
  private boolean notifyOnCorrect = true;

  private Cell cursorOwner;
  private Cell prevCursorOwner;

  public int sudokuBoxWidth = 3;
  public int sudokuBoxHeight = 3;

  public boolean hasCluesInSquares = false;

  public boolean pencilUsed = false;
  public boolean skipExistingLetters = false;

  /**
   * Must run after the grid and words are loaded, because it reads squares and calls
   * findWordsByCell to pick the first selected word.
   */
  public void initAfterLoad(final ClueBlock clueBlock) {
    this.clueBlock = clueBlock;

    // takes all cells that share same number and sets hint=true for all of them
    // if any of the cells has hint.
    if  (Coded) {
      // Example: if three cells carry number "5" and only one has a hint, all three end up with
      // hasHint true; groups are recomputed once per member, which gives the same result each
      // time.
      for (int x = 0; x < squares.length; x++) {
        for (int y = 0; y < squares[x].length; y++) {
          if (squares[x][y] == null || !squares[x][y].isPlaceForLetter()) {
            continue;
          }
          if (squares[x][y].hasNumber()) {
            boolean hasHint = false;
            List<Cell> cellsWithSameNumber = findCellByNumber(squares[x][y].number);
            // The !hasHint condition stops the scan at the first hinted cell in the group.
            for (int i = 0; i < cellsWithSameNumber.size() && !hasHint; i++) {
              hasHint = cellsWithSameNumber.get(i).hasHint;
            }
            // apply hint marker for all cells
            for (int i = 0; i < cellsWithSameNumber.size(); i++) {
              cellsWithSameNumber.get(i).hasHint = hasHint;
            }
          }
        }
      }
    }

    // finds first cell with letter and sets it as a cursor owner
    boolean setCursor = false;
    // Reset before the scan because the flag is only ever set to true below.
    hasCluesInSquares = false;
    for (int x = 0; x < squares.length; x++) {
      for (int y = 0; y < squares[x].length; y++) {
        if (squares[x][y] == null) {
          // we should not call cell.isPlaceForLetter() here
          // due to cell is null
          continue;
        }

        // Clue cells set the flag and are skipped, so they can never become the cursor owner.
        if (squares[x][y].isClueInCell()) {
          hasCluesInSquares = true;
          continue;
        }

        // After the first letter cell (scanning x outer, y inner) takes the cursor, the loop keeps
        // running only to find clue cells.
        if (setCursor || !squares[x][y].isPlaceForLetter()) {
          continue;
        }

        setCursorOwner(squares[x][y]);

        // selects first word that belongs to the cell with the cursor
        if (findWordsByCell(getCursorOwner()).size() > 0) {
          // findWordsByCell leaves out keyword and hidden words, so a cell covered only by those
          // gets no selected word here.
          selectWord(findWordsByCell(getCursorOwner()).get(0));
        }
        
        setCursor = true;
      }
    }
  }

  public void addWord(final Word word) {
    words.add(word);
  }

  public List<Word> getWords() {
    return words;
  }

  /**
   * An unknown id throws IllegalArgumentException instead of returning null.
   */
  public Word findWord(String id) {
    for (int i = 0; i < words.size(); i++) {
      if (words.get(i).getId().equals(id)) {
        return words.get(i);
      }
    }
    throw new IllegalArgumentException("Can not find word with id=" + id);
  }


  /**
   * Results keep the order of the words list, which changeSelectedWord relies on when it picks
   * index 0 or 1.
   */
  public List<Word> findWordsByCell(Cell cell) {
    List<Word> result = new ArrayList<Word>();

    for (int i = 0; i < words.size(); i++) {
      if (!words.get(i).isKeyword() && !words.get(i).isHidden() 
        && words.get(i).belongs(cell)) {
        result.add(words.get(i));
      }
    }

    return result;

  }

  /**
   * Replaces every cell with a fresh Cell(4) and zeroes all span offsets, discarding any earlier
   * cells; call it before setCell.
   */
  public void setGridSize(final int width, final int height) {
    this.width = width;
    this.height = height;

    squares = new Cell[width][height];

    spanX = new int[width][height];
    spanY = new int[width][height];    

    for (int x = 0; x < width; x++) {
      for (int y = 0; y < height; y++) {
        squares[x][y] = new Cell(4);

        spanX[x][y] = 0;
        spanY[x][y] = 0;
      }
    }
  }

  /**
   * Offsets are written for every position under the span; a span reaching past the grid edge
   * throws ArrayIndexOutOfBoundsException. Covered positions keep their old squares entries, but
   * getCell resolves them to this cell through the offsets.
   */
  public void setCell(final Cell cell, final int x, final int y) {
    squares[x][y] = cell;

    for (int i = 0; i < cell.getSpanWidth(); i++) {
      for (int j = 0; j < cell.getSpanHeight(); j++) {
        spanX[x + i][y + j] = i;
        spanY[x + i][y + j] = j;
      }
    }
  }

  public Cell getCell(final int x, final int y, final boolean returnNullIfSpan) {
    int spanWidth = spanX[x][y];
    int spanHeight = spanY[x][y];

    // Read as (origin position) or (!returnNullIfSpan): origins always return their own cell,
    // covered positions return the owner when the flag is false and null when it is true. Example:
    // spanX 1 and spanY 0 at (4,5) with the flag false gives squares[3][5].
    if ((spanWidth <= 0) && (spanHeight <= 0) || !returnNullIfSpan) {
      return squares[x - spanWidth][y - spanHeight];
    }

    return null;
  }

  public Cell[][] getSquares() {
    return squares;
  }

  // -- cursor methods

  public void setCursorOwner(final Cell cursorPosition) {
    // Nothing happens and no event fires when the cell is already the owner or the puzzle is a
    // word search.
    if ((cursorOwner == cursorPosition) || wordSearch) {
      return;
    }

    if (cursorOwner != null) {
      cursorOwner.setSelected(false);
    }

    // The old owner is deselected before the new one is selected, and the event carries both cells
    // so observers can redraw each.
    cursorPosition.setSelected(true);
    prevCursorOwner = cursorOwner;
    cursorOwner = cursorPosition;

    setChanged();
    notifyObservers(GridEvent.cursorMoved(prevCursorOwner, cursorPosition));

    // if selected word does not belong to cursorPosition
    // then changes word direction
    if (!getSelectedWord().belongs(cursorPosition)) {
      changeSelectedWord(findWordsByCell(cursorPosition), true);
    }
  }

  /**
   * No candidates selects nullWord and one candidate selects that word; the two-word cases are
   * resolved below.
   */
  public void changeSelectedWord(List<Word> words, boolean dontChangeDirectionIfPossible) {
    if (words.size() == 0) {
      selectWord(nullWord);
    } else if (words.size() == 1) {
      // selects the only word
      selectWord(words.get(0));
    } else {
      // finds current selected word in the list
      int index = words.indexOf(getSelectedWord());
      // With two words, 1 - index toggles index 0 to 1 and 1 to 0, so this branch expects at most
      // two words per cell.
      if (index > -1) {
        // keeps the current word or switches to the other direction
        selectWord(words.get(dontChangeDirectionIfPossible ? index : 1 - index));
      } else {
        // When the current word is not a candidate, the clue container ids are compared, with -1
        // meaning no clue was found.
        Clue clue1 = clueBlock.findClueByWord(words.get(0));
        Clue clue0 = clueBlock.findClueByWord(getSelectedWord());

        int container1 = clue1 != null ? clue1.getContainerId() : -1;
        int container0 = clue0 != null ? clue0.getContainerId() : -1;
        
        // selects another direction
        if (container1 == container0 && dontChangeDirectionIfPossible
          || container1 != container0 && !dontChangeDirectionIfPossible) {
          // Example: the current word's clue and words.get(0)'s clue are both in container 2 and
          // the direction should be kept, so words.get(0) is chosen; a request to change direction
          // with matching containers chooses words.get(1).
          selectWord(words.get(0));
        } else {
          selectWord(words.get(1));
        }
      }
    }
  }

  public Cell getCursorOwner() {
    return cursorOwner;
  }

  /**
   * Performs a linear search by reference over every position, so a spanning cell is found at its
   * origin; a cell not held in squares throws IllegalArgumentException.
   */
  public Point getCellPosition(final Cell cell) {
    for (int x = 0; x < squares.length; x++) {
      for (int y = 0; y < squares[x].length; y++) {
        if (cell == squares[x][y]) {
          return new Point(x, y);
        }
      }
    }

    throw new IllegalArgumentException("Cell [" + cell + "] does not exist");
  }

  public void revealLetter(final Cell cell) {
    // Writes only when the answer differs from the solution or is a pencil mark; because it goes
    // through setAnswer, Sudoku and coded validation still apply.
    if (!cell.getAnswer().equals(cell.solution) || (cell.isPencilMark())) {
      setAnswer(cell, cell.solution, false);
    	cell.setRevealed();
    }
  }

  // all solution
  public void showSolution() {
    // Turning both flags off first keeps the revealed letters from firing completion events; they
    // stay off until revert runs.
    notifyOnComplete = false;
    notifyOnCorrect = false;
    if (wordSearch) {
      showWordSearchSolution();} else {
    	  for (int x = 0; x < width; x++) {
    	        for (int y = 0; y < height; y++) {
    	          Cell cell = getCell(x, y, false);

    	          // getCell with false visits a spanning cell once for each position it covers.
    	          if (cell.isPlaceForLetter()) {
    	            revealLetter(cell);
    	          }
    	        }    	        
    	      }
      }
    // A single puzzleActionCalled event is fired after all letters are revealed or all words are
    // shown.
    notifyEvent(GridEvent.puzzleActionCalled());
  }    	 
    	  
  
  public void notifyEvent(GridEvent event) {
	    setChanged();
  notifyObservers(event);
  }
  
  private void showWordSearchSolution() {
   
    // User-circled words are collected and removed after the loop, so the list is never changed
    // while it is being indexed; only puzzle words stay, all unhidden.
    List<Word> userCircledWords = new ArrayList<Word>();

    for (int i = 0; i < words.size(); i++) {
      if (words.get(i).isUserCircled()) {
        userCircledWords.add(words.get(i));
      }
      words.get(i).setHidden(false);
    }

    words.removeAll(userCircledWords);
  }

  // check the puzzle
  public void check() {
	    // In crossword mode every letter cell gets its checked state and no answers change;
	    // spanning cells are visited once per covered position.
	    if (wordSearch) {
	      checkWordSearch();
	    } else {
	    	  for (int y = 0; y < height; y++) {
		        for (int x = 0; x < width; x++) {
		          Cell cell = getCell(x, y, false);
		          
		          if (cell.isPlaceForLetter()) {
		            cell.setCheckedState();
		          }
		        }
		      }
	    }
	   notifyEvent(GridEvent.puzzleActionCalled());
	  }

  private void checkWordSearch() {
    // Iterating backwards keeps removals from shifting indexes that have not been visited yet;
    // visible user-circled words are dropped while puzzle words stay.
    for (int i = words.size() - 1; i >= 0; i--) {
      if (words.get(i).isUserCircled() && !words.get(i).isHidden()) {
	     removeWord(words.get(i));
      }
    }
  }

  /**
   * Returns false at the first letter cell that is empty or does not match its solution; a grid
   * with no letter cells counts as correct.
   */
  public boolean checkCorrect() {
    if (wordSearch) {
      return checkWordSearchCorrect();
    }

    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        Cell cell = getCell(x, y, false);

        if (!cell.isPlaceForLetter()) {
          continue;
        }

        if (cell.noAnswer()) {
          return false;
        }

        if (!cell.matchSolution()) {
          return false;
        }
      }
    }

    return true;
  }

  /**
   * True only when the list is not empty and no word is hidden or user-circled. Example: 5 visible
   * puzzle words give 5 == 5, while one extra circled word gives 5 against 6 and returns false.
   */
  private boolean checkWordSearchCorrect() {
    int uncoveredWords = 0;

    for (int i = 0; i < words.size(); i++) {
      if (!words.get(i).isHidden() && !words.get(i).isUserCircled()) {
        uncoveredWords++;
      }
    }

    return (uncoveredWords == words.size()) && (words.size() > 0);
  }

  /**
   * Checks only that every letter cell has an answer, not whether the answers are right.
   */
  public boolean checkCompleted() {
    if (wordSearch) {
      return checkWordSearchCompleted();
    }

    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        Cell cell = getCell(x, y, false);

        if (cell.isPlaceForLetter()) {
        	if (cell.noAnswer()) {
        		return false;
        	}
        }
      }
    }

    return true;
  }

  /**
   * User-circled words are ignored; every other word must be visible, and there must be at least
   * one such word.
   */
  private boolean checkWordSearchCompleted() {
    int xmlWords = 0;

    for (int i = 0; i < words.size(); i++) {
      if (!words.get(i).isUserCircled()) {
        if (words.get(i).isHidden()) {
          return false;
        }
        xmlWords++;
      }
    }

    return (xmlWords > 0);
  }

  
  /**
   * Clears each letter cell to its hint letter or to empty and removes the revealed mark, then
   * replays the progress string in the same row-major order that getNonFriendlyProgressString
   * writes.
   */
  public void revert(final String progressParametr) {
	    if (wordSearch) {
	      revertWordSearch(progressParametr);
	    } else {
	    	  for (int y = 0; y < height; y++) {
	    	        for (int x = 0; x < width; x++) {
	    	          Cell cell = getCell(x, y, true);

	    	          if (cell == null || !cell.isPlaceForLetter()) {
	    	            continue;
	    	          }

	    	          if (cell.hasHint) {
	    	            setAnswer(cell, cell.getHintLetter(), false);
	    	          } else {
	    	        	  setAnswer(cell, "", false);
	    	          }
	    	          cell.setRevealed(false);
	    	        }
	    	      }

	    	      // One character per letter cell, with covered span positions skipped; answers
	    	      // longer than one character are wrapped in '|'. Example: "A|QU||*B|-" gives A,
	    	      // QU, pencil-mark B and an empty cell.
	    	      if (progressParametr != null && progressParametr.length() > 0) {
	    	        int index = 0;
	    	        for (int y = 0; y < height; y++) {
	    	          for (int x = 0; x < width; x++) {
	    	            Cell cell = getCell(x, y, true);
	    	            if (cell == null || !cell.isPlaceForLetter()) {
	    	              continue;
	    	            }

	    	            // When the string is shorter than the number of cells, the remaining cells
	    	            // stay cleared.
	    	            if (index >= progressParametr.length()) {
	    	              continue;
	    	            }
	    	            char c = progressParametr.charAt(index);
	    	            index++;

	    	            String answer = String.valueOf(c);
	    	            if (c == '|') {
	    	              int index2 = progressParametr.indexOf('|', index);
	    	              // A missing closing '|' takes the rest of the string as the answer.
	    	              if (index2 < 0) {
	    	                index2 = progressParametr.length();
	    	              }
	    	              answer = progressParametr.substring(index, index2);
	    	              index = index2 + 1;
	    	            }
	    	            
	    	            boolean pencilMark = false;
	    	            if (answer.startsWith("*")) {
	    	              pencilMark = true;
	    	              answer = answer.substring(1);
	    	            }                       
	    	            if (answer.equals("-")) {
	    	              answer = "";
	    	            }

	    	            // Hint cells keep their hint letter but still use up their slot in the
	    	            // string.
	    	            if (!cell.hasHint) {
	    	              setAnswer(cell, answer, pencilMark);
	    	              
	    	            }
	    	          }
	    	        }
	    	      }
	    	    }

	    // The flags are re-armed only after the replay, so during the replay setAnswer's
	    // completion checks use their earlier values.
	    notifyOnComplete = true;
	    notifyOnCorrect = true;
	    isModified = false;
	    
	    notifyEvent(GridEvent.puzzleActionCalled());
	  }

  /**
   * Visible user-circled words are removed and every other word is hidden, then each
   * "(x1,y1,x2,y2)" group in the string is replayed; text outside the parentheses, such as '+'
   * separators and marks, is ignored.
   */
  private void revertWordSearch(final String progressParametr) {
    for (int i = words.size() - 1; i >= 0; i--) {
      Word wd = words.get(i);

      if (wd.isUserCircled() && !wd.isHidden()) {
	     removeWord(wd);
      } else {
        wd.setHidden(true);
      }
    }

    if (progressParametr != null && !progressParametr.isEmpty()) {
    int index1 = progressParametr.indexOf('(');
    
    while (index1 > -1) {
      int index2 = progressParametr.indexOf(')', index1);
      
      if (index2 == -1) {
        break;
      }

      String coordinates = progressParametr.substring(index1 + 1, index2);
      StringTokenizer tokenizer = new StringTokenizer(coordinates, ",");
      
      // Groups with fewer than four tokens are skipped, and any tokens past the fourth are
      // ignored.
      if (tokenizer.countTokens() < 4) {
        index1 = progressParametr.indexOf('(', index2);
    	continue;
      }
      
      
    
      try {
	      int x1 = Integer.parseInt(tokenizer.nextToken());
    	  int y1 = Integer.parseInt(tokenizer.nextToken());
	      int x2 = Integer.parseInt(tokenizer.nextToken());
    	  int y2 = Integer.parseInt(tokenizer.nextToken());
		      
    	  // takes word by given coordinates
	      String wordId = "loaded-word-" + x1 + "-" + y1 + "-" + x2 + "-" + y2;
	      Word tmpWord = new Word(wordId);
	      tmpWord.setUserCircled(true);
          // Example: "(0,0,4,0)" gathers the cells from (0,0) through (4,0). The helper below then
          // unhides a matching puzzle word or adds this word as user-circled.
          tmpWord.cells = gatherCells(new Point(x1, y1), new Point(x2, y2));
	      unhideCorrectWordOrAddUserCircled(tmpWord);
      } catch (NumberFormatException e) {
        System.err.println("Error parsing wordsearch coordinates: " + e.getMessage());
        // If parsing fails, skip this coordinate pair
      }
      
      index1 = progressParametr.indexOf('(', index2);
    }
    }

  	// Fires WORD_SEARCH_REVERTED here; revert then also fires puzzleActionCalled.
  	super.setChanged();
    super.notifyObservers(new GridEvent(GridEvent.WORD_SEARCH_REVERTED));

  }

  /**
   * Only straight lines are gathered. Example: (1,1) to (3,3) has signs 1,1 and delta 2, giving
   * (1,1), (2,2), (3,3); (0,0) to (2,1) is not straight and gives an empty list. Covered span
   * positions are skipped, and points off the grid throw.
   */
  public List<Cell> gatherCells(Point start, Point end) {
    List<Cell> newCells = new ArrayList<Cell>();
    int signX = signum(end.x - start.x);
    int signY = signum(end.y - start.y);
    // only horizontal, vertical or diagonal lines are gathered
    if ((signX == 0) || (signY == 0) || Math.abs(start.x - end.x) == Math.abs(start.y - end.y)) {
      int delta = Math.max(Math.abs(end.x - start.x), 
          Math.abs(end.y - start.y));
        
        for (int i = 0; i <= delta; i++) {
          int x = start.x + signX * i;
          int y = start.y + signY * i;
        	
          Cell cell = getCell(x, y, true);
          if (cell != null) {
            newCells.add(cell);
          }
        }
      }
    
    return newCells;
  }
 
  
  /**
   * For each position on the line from the first to the last cell, this adds the cell one step
   * further along x and the cell one step further along y, within bounds. Example: (1,1) to (3,1)
   * with width 5 adds (2,1), (3,1) and (4,1); lists with fewer than two cells give nothing.
   */
  private List<Cell> getExtraRedrawCells(List<Cell> cells) {
    List<Cell> newCells = new ArrayList<Cell>();

    if (cells.size() < 2) {
      return newCells;
    }

    Point start = getCellPosition(cells.get(0));
    Point end = getCellPosition(cells.get(cells.size() - 1));
    int signX = signum(end.x - start.x);
    int signY = signum(end.y - start.y);

    if ((signX == 0) || (signY == 0) || Math.abs(start.x - end.x) == Math.abs(start.y - end.y)) {
      int delta = Math.max(Math.abs(end.x - start.x), Math.abs(end.y - start.y));
        
      for (int i = 0; i <= delta; i++) {
        int x = start.x + signX * i;
        int y = start.y + signY * i;

        if ((signX != 0) && (x + signX >= 0) && (x + signX < width)) {
          Cell cell = getCell(x + signX, y, true);
          if (cell != null) {
            newCells.add(cell);
          }
        }

        if ((signY != 0) && (y + signY >= 0) && (y + signY < height)) {
          Cell cell = getCell(x, y + signY, true);
          if (cell != null) {
            newCells.add(cell);
          }
        }
      }
    }

    return newCells;
  }

  /**
   * Gives the same result as Integer.signum: -1, 0 or 1.
   */
  private int signum(final int i) {
    return (i == 0 ? 0 : (i > 0 ? 1 : -1));
  }

  // Sudoku validation checks if answer is valid and if not rejects the input
  // in sudoku, if a value exists already in a row, column or block, then it 
  // must be ignored.
  public boolean setAnswer(final Cell cell, final String letter, final boolean pencilMode) {
    // pencilUsed is set even when the input is then rejected by validation.
    if (pencilMode) {
      pencilUsed = true;
    }

    // Returns false with nothing changed when validation rejects the input; otherwise it writes
    // the answer, checks completion and returns true.
    if (Sudoku && !validSudokuInput(cell, letter, pencilMode)) {
		return false;
    }
    
    if (Coded && !validCodedInput(cell, letter, pencilMode)) {
      return false;
    }

    setAnswerAndUpdateObservers(cell, letter, pencilMode);
    
    // Example: writing "E" into a cell numbered 7 also writes "E" into every other cell numbered
    // 7, and each one that changes fires its own answerChanged event.
    if(Coded && cell.hasNumber()) {
        for (int x = 0; x < width; x++) {
          for (int y = 0; y < height; y++) {
              Cell c = getCell(x, y, true);
              if (c != null && c.hasNumber() && c.number.equals(cell.number)) {
                setAnswerAndUpdateObservers(c, letter, pencilMode);
              }
          }
        }
      	
    }
    
      // Runs after every accepted answer, so the first answer that fills or solves the grid
      // triggers the event.
      checkCompletion();

    return true;
  }

  /**
   * Covered span positions are skipped, so each spanning cell is returned at most once.
   */
  private List<Cell> findCellByNumber(String number) {
    List<Cell> result = new ArrayList<Cell>();

    for (int x = 0; x < width; x++) {
      for (int y = 0; y < height; y++) {
        Cell c = getCell(x, y, true);
        if (c != null && c.hasNumber() && c.number.equals(number)) {
          result.add(c);
        }
        
      }
    }
    
    return result;
  }

public void checkCompletion() {
  // provides notification if puzzle was successfully completed
    // we can notify only once when filled correctly
      GridEvent event = null;
      // The correct event takes precedence and clears both flags. A completed-but-wrong grid
      // clears only notifyOnComplete, so fixing it later still fires puzzleCorrectlyCompleted
      // once.
      if (notifyOnCorrect && checkCorrect()) {
        event = GridEvent.puzzleCorrectlyCompleted();
        // we do not want to have notifications later
        notifyOnCorrect = false;
        notifyOnComplete = false;
        
      } else if (notifyOnComplete && checkCompleted()) {
        event = GridEvent.puzzleCompleted();
        notifyOnComplete = false;
      }
      if (event != null) {
        notifyEvent(event);
      }
  
}
  
  private void setAnswerAndUpdateObservers(final Cell cell, final String letter, final boolean pencilMark) {
    // Observers are notified and isModified is set only when the cell reports a change.
    if (cell.setAnswer(letter, pencilMark)) {
      // makes possible for Applet to track changes in grid
      isModified = true;
      super.setChanged();
      super.notifyObservers(GridEvent.answerChanged(cell, letter));
    }
  }

  
  private boolean validCodedInput(final Cell cell, final String letter, final boolean pencilMark) {
    // empty input, pencil marks and the same letter are always accepted
    if (letter.length() == 0 || pencilMark || cell.getAnswer().equals(letter)) {
      return true;
    }

    // Rejects a letter that any other cell in the grid holds as a non-pencil answer. Example: "E"
    // in a cell numbered 3 blocks typing "E" into a cell numbered 7.
    for (int x = 0; x < width; x++) {
      for (int y = 0; y < height; y++) {
        if (isCodedConflict(cell, getCell(x, y, false), letter)) {
          return false;
        }
      }
    }
    return true;
  }

  private boolean isCodedConflict(final Cell cellToCheck,
                                  final Cell anotherCell,
                                  final String answerToCheck) {
    // A cell never conflicts with itself, and empty or pencil-marked cells never block input.
    if (cellToCheck.equals(anotherCell)) {
      return false;
    }

    if (anotherCell.noAnswer() || anotherCell.isPencilMark()) {
      return false;
    }
      else if (anotherCell.getAnswer().equals(answerToCheck)) {
    		  return true;
      } else {
    	  return false;
      }
  }
  // validation checks if same value exists in some cell in the same row, column or block
  private boolean validSudokuInput(final Cell cell, final String letter, final boolean pencilMode) {
    // empty input and pencil marks are always accepted
    if (letter.length() == 0 || pencilMode) {
      return true;
    }

    // Apart from the empty input accepted above, only single-character entries are accepted, so
    // "12" is rejected.
    if (letter.length() > 1) {
      return false;
    }

    Point cellPosition = getCellPosition(cell);
    // Example: with 3x3 boxes, a cell at (7,4) lies in box (2,1), and the block scan covers x 6 to
    // 8 and y 3 to 5; grid sizes are expected to be multiples of the box size.
    int blockX = cellPosition.x / sudokuBoxWidth;
    int blockY = cellPosition.y / sudokuBoxHeight;

    // validates cells in sudoku block
    for (int x = 0; x < sudokuBoxWidth; x++) {
      for (int y = 0; y < sudokuBoxHeight; y++) {
        Cell cellInTheBlock = getCell(blockX * sudokuBoxWidth + x, blockY * sudokuBoxHeight + y, false);
        if (isSudokuConflict(cell, cellInTheBlock, letter)) {
          return false;
        }
      }
    }

    // validates cells in sudoku row
    for (int x = 0; x < width; x++) {
      Cell cellInTheRow = getCell(x, cellPosition.y, false);
      if (isSudokuConflict(cell, cellInTheRow, letter)) {
        return false;
      }
    }

    // validates cells in sudoku column
    for (int y = 0; y < height; y++) {
      Cell cellInTheColumn = getCell(cellPosition.x, y, false);
      if (isSudokuConflict(cell, cellInTheColumn, letter)) {
        return false;
      }
    }

    return true;
  }

  private boolean isSudokuConflict(final Cell cellToBeChecked,
                                   final Cell anotherCell,
                                   final String answerToBeChecked) {
    // Self-comparison never counts as a conflict, so re-entering a cell's own digit passes the
    // block, row and column scans.
    if (cellToBeChecked.equals(anotherCell)) {
      return false;
    }

    // returns false when other cell has no answer or pencil mark, otherwise checks the value
    return !anotherCell.noAnswer() 
        && !anotherCell.isPencilMark() 
        ? anotherCell.getAnswer().equals(answerToBeChecked) 
        : false;
  }

  /**
   * friendly 0 gives the cell string, 1 the word-based string, and 2 the word-based string with a
   * marks prefix; Sudoku always uses the cell string. The encode flag affects only the word-based
   * and word-search forms.
   */
  public String getProgressString(final int friendly, final boolean encode) {
    if (wordSearch) {
      return getWordSearchProgressString(friendly, encode);
    }
    if ((friendly != 0) && !Sudoku) {
      return getFriendlyProgressString(friendly == 2, encode);
    } else {
      return getNonFriendlyProgressString();
    }
  }

  /**
   * Each visible word adds "+", its optionally encoded progress when friendly is not 0, and
   * "(x1,y1,x2,y2)"; marks are '1' for puzzle words and '0' for user-circled ones. Example with
   * friendly 0: "(0,0,4,0)+(2,1,2,5)".
   */
  private String getWordSearchProgressString(final int friendly, final boolean encode) {
    String progress = "";
    String marks = "";
    
    for (int i = 0; i < words.size(); i++) {
      Word word = words.get(i);

      if (!word.isHidden()) {
        marks += word.isUserCircled() ? '0' : '1';
        progress += "+";

        Point start = getCellPosition(word.getStartAt());    	  
        Point end = getCellPosition(word.getEndOn());    	  
        
        if (friendly != 0) {
          progress += mayEncode(word.getProgress(), encode);
        }
        progress += "(" + start.x + "," + start.y + "," + end.x + "," + end.y + ")";
      }
    }

    if (progress.length() > 0) {
      // friendly 2 keeps the leading '+' after the marks; the other forms drop it.
      if (friendly == 2) {
        return marks + progress;
      } else {
        return progress.substring(1);
      }
    }

    return "";
  }

  /**
   * Uses the row-major order that revert reads. Example: answers A, empty, pencil B and QU give
   * "A-|*B||QU|", since "*B" and "QU" both exceed one character.
   */
  private String getNonFriendlyProgressString() {
    String progress = "";

    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        Cell cell = getCell(x, y, true);

        if ((cell == null) || !cell.isPlaceForLetter()) {
          continue;
        }

        String cellProgress = cell.noAnswer() ? "-" : cell.getAnswer();
        if (cell.isPencilMark()) {
          cellProgress = "*" + cellProgress;
        }

        if (cellProgress.length() > 1) {
          cellProgress = '|' + cellProgress + '|';
        }

        progress += cellProgress;
      }
    }

    return progress;
  }

  private String getFriendlyProgressString(final boolean addMark, final boolean encode) {
    String progress = "";
    String marks = "";
    // Covers every word, including hidden and keyword words, and joins their progress with '+'.
    // With marks the result reads marks, then '+', then each progress, such as "10+p1+p2".
    for (int i = 0; i < words.size(); i++) {
      Word word = words.get(i);
      // TODO: progressStrings should be generated without separators
      progress += '+' + mayEncode(word.getProgress(), encode);
      marks += word.matchSolution() ? '1' : '0';
    }


    return addMark ? marks + progress : progress.substring(1);
  }

  /**
   * A sentinel that lets getSelectedWord return a Word rather than null when nothing is selected.
   */
  private Word nullWord = new Word("null");
  private Word selectedWord = null;

  // gets selected word for the cursor owner
  public Word getSelectedWord() {
    return selectedWord != null ? selectedWord : nullWord;
  }

  // sets word as selected and notifies observers
  public void selectWord(final Word selectedWord) {
    // Reselecting the same word fires no event.
    if (getSelectedWord().equals(selectedWord)) {
      return;
    }

    Word prevSelectedWord = getSelectedWord();
    this.selectedWord = selectedWord;
    super.setChanged();
    super.notifyObservers(GridEvent.newWordSelected(prevSelectedWord, selectedWord));
  }

  /**
   * Matches by cells, not by id, and returns the first match, whether hidden or user-circled.
   */
  public Word getEqualsWord(Word newWord) {
    for (int i = 0; i < words.size(); i++) {
      Word word = words.get(i);

      if (word.sameCells(newWord)) {
        return word;
      }
    }

    return null;
  }

  private void removeWord(final Word word) {
    words.remove(word);
  }

  public boolean isPencilMode() {
    return pencilMode;
  }

  public void setPencilMode(final boolean pencilMode) {
    // Switching modes resets pencilUsed, so the flag records pencil entries made since the last
    // switch.
    pencilUsed = false;
    this.pencilMode = pencilMode;
  }

  public Word getKeyword() {
    for (int i = 0; i < words.size(); i++) {
      Word word = words.get(i);

      if (word.isKeyword()) {
        return word;
      }
    }

    return null;
  }

  public Cell getPrevCursorOwner() {
    return prevCursorOwner;
  }

  // if a word with the same cells exists, removes it when user circled
  // or toggles its hidden state; otherwise adds the new word
  public void unhideCorrectWordOrAddUserCircled(Word newWord) {
    Word alreadyExisted = getEqualsWord(newWord);
    if (alreadyExisted != null) {
      if (alreadyExisted.isUserCircled()) {
    	  removeWord(alreadyExisted);
      } else {
        // Invert hidden state instead of forcing it to true/false
        alreadyExisted.setHidden(!alreadyExisted.isHidden());
    }
    } else if (newWord.getStartAt() != newWord.getEndOn()
        || oneLetterWords) {
      addWord(newWord);
    }

    setChanged();
    notifyObservers(GridEvent.wordUncovered(newWord));
  }

  //-------------------------------------------------------------------------
  // cursor word is a word in process of drawing by mouse
  // it is used to highlight cells while user is drawing the word

  public void updateCursorWord(Point start, Point end) {
    // The event carries the previous cells and their neighbours from getExtraRedrawCells, so
    // observers can repaint the highlight being replaced.
    List<Cell> cells = cursorWord.cells;     
    cursorWord.cells = gatherCells(start, end);
     
    GridEvent event = GridEvent.wordUncovered(cursorWord);
    event.affectedCells.addAll(cells);
    event.affectedCells.addAll(getExtraRedrawCells(cells));
    setChanged();
    notifyObservers(event);
  }

  public void clearCursorWord() {
    // The previous cells go into the event so observers can clear their highlight; unlike
    // updateCursorWord, no neighbour cells are added.
    List<Cell> cells = cursorWord.cells;        
    cursorWord.cells = new ArrayList<Cell>();
        
    GridEvent event = GridEvent.wordUncovered(cursorWord);
    event.affectedCells.addAll(cells);
    setChanged();
    notifyObservers(event);
  }

  public String getSubmit(AppletSettings appletSettings, boolean encode) {
    // FriendlySubmitString chooses friendly form 1 or 0; the result is also stored in
    // appletSettings, so each %SUBMIT% substitution updates storedProgress.
    String progress = getProgressString(appletSettings.FriendlySubmitString ? 1 : 0, encode);

    // Save progress in the settings
    appletSettings.storedProgress = progress;
    return progress;
  }

  /**
   * URLEncoder with UTF-8 turns a space into "+". UTF-8 is always available on the Java platform;
   * the fallback path percent-encodes every byte except ASCII letters and digits, giving "%20" for
   * a space.
   */
  private static String URLencode(final String input) {
    try { 
      // Use UTF-8 encoding for better support of special characters
      return URLEncoder.encode(input, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      System.err.println("Error encoding URL: " + e.getMessage());
      
      // Manual fallback encoding
      StringBuilder out = new StringBuilder(input.length());
      try {
        byte[] bytes = input.getBytes("UTF-8");
        for (byte b : bytes) {
          if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') 
              || (b >= '0' && b <= '9')) {
            out.append((char) b);
          } else {
            out.append('%');
            out.append(String.format("%02X", b & 0xFF));
          }
        }
      } catch (Exception ex) {
        System.err.println("Error in fallback encoding: " + ex.getMessage());
      }
      return out.toString();
    }
  }

  private String mayEncode(final String input, final boolean encode) {
    return encode ? URLencode(input) : input;
  }

  // This substitutes the data from the applet in the proper places
  // in a character string.
  public String subPlaceholders(AppletSettings appletSettings, final String inputUrl, final int seconds, final boolean forPost) {
    // Only the first occurrence of each placeholder is replaced, in a fixed order, and forPost is
    // passed on as the encode flag. Example: "t=%TIME%" with seconds 42 becomes "t=42".
    String processedUrl = inputUrl;

    // Substitute crossword data
    int index = processedUrl.indexOf("%SUBMIT%");
    
    if (index != -1) {
      processedUrl = processedUrl.substring(0, index)
          + getSubmit(appletSettings, forPost) + processedUrl.substring(index + "%SUBMIT%".length());
    }
    
    index = processedUrl.indexOf("%PROGRESS%");
    
    // friendly 0 gives the per-cell string for crosswords and coordinates only for word searches.
    if (index != -1) {
      processedUrl = processedUrl.substring(0, index)
          + getProgressString(0, forPost) + processedUrl.substring(index + "%PROGRESS%".length());
    }

    index = processedUrl.indexOf("%MARKED%");
       
    // friendly 2 adds the marks prefix, which Sudoku ignores because it always uses the per-cell
    // string.
    if (index != -1) {
      processedUrl = processedUrl.substring(0, index)
          + getProgressString(2, forPost) + processedUrl.substring(index + "%MARKED%".length());
    }

    
    index = processedUrl.indexOf("%CHARSET%");
    
    // The charset name is inserted as stored, without encoding.
    if (index != -1) {
      processedUrl = processedUrl.substring(0, index)
          + appletSettings.OutputCharset + processedUrl.substring(index + "%CHARSET%".length());
    }
    
    index = processedUrl.indexOf("%TIME%");
    
    if (index != -1) {
      processedUrl = processedUrl.substring(0, index)
          + Integer.toString(seconds) + processedUrl.substring(index + "%TIME%".length());
    }


    
    // Substitute keyword
    index = processedUrl.indexOf("%KEYWORD%");
    
    // With no keyword word the placeholder stays in the URL; the keyword's progress is never
    // encoded, whatever forPost is.
    if (index != -1 && getKeyword() != null) {
      processedUrl = processedUrl.substring(0, index)
          + getKeyword().getProgress()
          + processedUrl
              .substring(index + "%KEYWORD%".length());
    }

    return processedUrl;
  }
  
 
}

package com.cc.grid;

/**
 * One square of the grid. The type holds bits: 1 a clue inside the cell, 2 a place for a letter,
 * 4 a block. A cell may span several positions of the grid.
 */
public class Cell {

  public String solution;
  public String number;
  public boolean hasHint = false;

  private int type;
  private int spanWidth;
  private int spanHeight;

  private String answer = "";
  private boolean pencilMark = false;
  private boolean revealed = false;
  private boolean selected = false;
  private boolean wrong = false;

  public Cell(final int type) {
    this(type, 1, 1);
  }

  public Cell(final int type, final int spanWidth, final int spanHeight) {
    this.type = type;
    this.spanWidth = spanWidth;
    this.spanHeight = spanHeight;
  }

  public int getType() {
    return type;
  }

  public int getSpanWidth() {
    return spanWidth;
  }

  public int getSpanHeight() {
    return spanHeight;
  }

  public boolean isPlaceForLetter() {
    return (type & 2) != 0;
  }

  public boolean isClueInCell() {
    return (type & 1) != 0;
  }

  public boolean hasNumber() {
    return number != null && number.length() > 0;
  }

  // a hint cell shows its solution
  public String getHintLetter() {
    return solution;
  }

  public String getAnswer() {
    return answer;
  }

  public boolean noAnswer() {
    return answer.length() == 0;
  }

  public boolean isPencilMark() {
    return pencilMark;
  }

  public boolean matchSolution() {
    return answer.equals(solution);
  }

  // returns true only when the answer or its pencil flag changed; a new answer clears the wrong mark
  public boolean setAnswer(final String letter, final boolean pencilMark) {
    if (answer.equals(letter) && this.pencilMark == pencilMark) {
      return false;
    }

    answer = letter;
    this.pencilMark = pencilMark;
    wrong = false;
    return true;
  }

  public void setRevealed() {
    setRevealed(true);
  }

  public void setRevealed(final boolean revealed) {
    this.revealed = revealed;
  }

  public boolean isRevealed() {
    return revealed;
  }

  public void setSelected(final boolean selected) {
    this.selected = selected;
  }

  public boolean isSelected() {
    return selected;
  }

  // marks the cell wrong when it holds an answer that differs from its solution
  public void setCheckedState() {
    wrong = !noAnswer() && !matchSolution();
  }

  public boolean isWrong() {
    return wrong;
  }
}

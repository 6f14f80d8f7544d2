// A small coded puzzle with its alphabet strip: type letters, or click them in the strip. Cells of
// the same number are filled together, so typing STAR also fills SAT. The progress string after
// each answer and the completion events are printed.
// Build first (mvn -B package), then: java -cp target/classes example/CodedPuzzle.java

import com.cc.clue.ClueBlock;
import com.cc.grid.Cell;
import com.cc.grid.Grid;
import com.cc.grid.GridEvent;
import com.cc.grid.Word;
import com.cc.gui.AlphabetComponentImpl;
import com.cc.gui.PuzzleEventDispatcher;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class CodedPuzzle {

  public static void main(String[] args) {
    // STAR across and SAT down; each letter's number is its place in the alphabet
    String[] rows = {"STAR", "A###", "T###"};
    Grid grid = new Grid();
    grid.Coded = true;
    grid.alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    grid.setGridSize(4, 3);
    for (int y = 0; y < 3; y++) {
      for (int x = 0; x < 4; x++) {
        char c = rows[y].charAt(x);
        if (c != '#') {
          Cell cell = new Cell(2);
          cell.solution = String.valueOf(c);
          cell.number = String.valueOf(c - 'A' + 1);
          grid.setCell(cell, x, y);
        }
      }
    }
    Word across = new Word("1a");
    Word down = new Word("1d");
    for (int i = 0; i < 4; i++) {
      across.addCell(grid.getCell(i, 0, false));
    }
    for (int i = 0; i < 3; i++) {
      down.addCell(grid.getCell(0, i, false));
    }
    grid.addWord(across);
    grid.addWord(down);
    grid.initAfterLoad(new ClueBlock(grid));

    grid.addObserver((subject, arg) -> {
      int type = ((GridEvent) arg).eventType;
      if (type == GridEvent.ANSWER_CHANGED) {
        System.out.println("progress: " + grid.getProgressString(0, false));
      } else if (type == GridEvent.PUZZLE_COMPLETED) {
        System.out.println("completed");
      } else if (type == GridEvent.PUZZLE_CORRECTLY_COMPLETED) {
        System.out.println("correctly completed");
      }
    });

    PuzzleEventDispatcher dispatcher = new PuzzleEventDispatcher(grid);
    Canvas strip = new Canvas() {
      private final AlphabetComponentImpl alphabet = AlphabetComponentImpl.create(grid, this, dispatcher);

      {
        addMouseListener(alphabet);
      }

      public void paint(Graphics g) {
        alphabet.paint(g);
      }

      public Dimension getPreferredSize() {
        return alphabet.getPreferredSize();
      }
    };
    strip.addKeyListener(dispatcher);

    Frame frame = new Frame("Coded puzzle");
    frame.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 18));
    frame.add(strip);
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        frame.dispose();
      }
    });
    frame.pack();
    frame.setVisible(true);
    strip.requestFocus();
  }
}

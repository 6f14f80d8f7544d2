/*
 * Checks headless the key dispatcher, the alphabet strip and nested canvases: typing and clicking
 * fill answers, the strip greys used letters, and a nested canvas repaints, translates and paints
 * in parent coordinates. The shared component records each repaint rectangle instead of drawing.
 */
package com.cc.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cc.grid.Cell;
import com.cc.grid.Grid;
import com.cc.grid.TestGrids;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Headless: a lightweight Component and a BufferedImage need no display. */
public class GuiTest {

  private final List<Rectangle> repaints = new ArrayList<Rectangle>();

  private final Component component = new Component() {
    public void repaint(long tm, int x, int y, int width, int height) {
      repaints.add(new Rectangle(x, y, width, height));
    }
  };

  /**
   * A KEY_TYPED event carries its character with VK_UNDEFINED as the key code.
   */
  private void type(PuzzleEventDispatcher dispatcher, char c) {
    dispatcher.keyTyped(new KeyEvent(component, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
  }

  @Test
  public void typingFillsTheWordAndMovesTheCursor() {
    Grid grid = TestGrids.grid("CAT", "A#O", "ROW");
    TestGrids.crossword(grid);
    grid.alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    PuzzleEventDispatcher dispatcher = new PuzzleEventDispatcher(grid);

    // The lower-case c is upper-cased and written into (0,0), and the cursor moves on to (1,0).
    type(dispatcher, 'c');
    assertSame(grid.getCell(1, 0, false), grid.getCursorOwner());
    // The 1 leaves the cell and cursor unchanged, so a and t complete CAT; at the last cell the
    // cursor stays at (2,0).
    type(dispatcher, '1');
    type(dispatcher, 'a');
    type(dispatcher, 't');
    assertEquals("CAT", grid.findWord("1a").getProgress());
    assertSame(grid.getCell(2, 0, false), grid.getCursorOwner());

    // (0,2) lies only in 3a, so that word is selected; with skipExistingLetters the cursor goes
    // from (0,2) past the filled O to (2,2).
    grid.setCursorOwner(grid.getCell(0, 2, false));
    grid.setAnswer(grid.getCell(1, 2, false), "O", false);
    grid.skipExistingLetters = true;
    type(dispatcher, 'r');
    assertSame(grid.getCell(2, 2, false), grid.getCursorOwner());
  }

  @Test
  public void alphabetStripTypesGreysAndRepaints() {
    Grid grid = TestGrids.coded();
    // Two letters in a monospaced 20 point font make the strip two letter widths plus 2 pixels
    // wide.
    grid.alphabet = "AB";
    component.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 20));
    component.setForeground(Color.black);
    AlphabetComponentImpl strip = AlphabetComponentImpl.create(grid, component, new PuzzleEventDispatcher(grid));
    FontMetrics fm = component.getFontMetrics(component.getFont());
    int letter = fm.charWidth('A');
    assertEquals(2 * letter + 2, strip.getPreferredSize().width);

    // a click on the second letter types it into the cursor cell, and the change repaints
    strip.mouseClicked(new MouseEvent(component, MouseEvent.MOUSE_CLICKED, 0, 0, letter + 3, 5, 1, false));
    assertEquals("B", grid.getCell(0, 0, false).getAnswer());
    assertEquals(1, repaints.size());

    BufferedImage image = new BufferedImage(2 * letter + 2, fm.getHeight(), BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    g.setColor(Color.white);
    g.fillRect(0, 0, image.getWidth(), image.getHeight());
    // B is now a firm answer of the coded grid, so A is drawn black and B grey.
    strip.paint(g);
    assertTrue(hasColour(image, 0, letter, Color.black));
    assertTrue(hasColour(image, letter + 2, 2 * letter + 2, Color.gray));
    assertFalse(hasColour(image, letter + 2, 2 * letter + 2, Color.black));
  }

  private boolean hasColour(BufferedImage image, int fromX, int toX, Color colour) {
    for (int x = fromX; x < toX; x++) {
      for (int y = 0; y < image.getHeight(); y++) {
        // The alpha byte is masked off on both sides, so only red, green and blue are compared.
        if ((image.getRGB(x, y) & 0xffffff) == (colour.getRGB() & 0xffffff)) {
          return true;
        }
      }
    }
    return false;
  }

  /** A caller's canvas: paints its foreground into its top-left pixel. */
  private static class Dot extends CCCanvas {
    /**
     * Counts the calls that reach paintComponent.
     */
    int paints = 0;

    Dot(Component parent) {
      super(parent);
    }

    Dot(CCCanvas parent) {
      super(parent);
    }

    protected void paintComponent(Graphics2D g2d) {
      paints++;
      g2d.setColor(getForeground());
      g2d.fillRect(0, 0, 1, 1);
    }
  }

  @Test
  public void nestedCanvasRepaintsAndPaintsTranslated() {
    // The inner canvas takes the white background of the component through the outer canvas.
    component.setBackground(Color.white);
    Dot outer = new Dot(component);
    outer.setBounds(10, 20, 100, 100);
    Dot inner = new Dot(outer);
    inner.setBounds(5, 6, 30, 40);
    assertEquals(Color.white, inner.getBackground());

    // Setting the background to the white it already has adds no repaint, so one rectangle is
    // recorded; offsets add up to (10+5, 20+6) = (15, 26), and the 30x40 canvas is reported as
    // 32x42.
    inner.setForeground(Color.red);
    inner.setBackground(Color.white);
    assertEquals(1, repaints.size());
    assertEquals(new Rectangle(15, 26, 32, 42), repaints.get(0));
    // Only the inner canvas's own offset (5,6) is added or taken away: (1,1) maps to (6,7).
    assertEquals(new Point2D.Float(6, 7), inner.toParentCoordinates(new Point2D.Float(1, 1)));
    assertEquals(new Point2D.Float(1, 1), inner.toLocalCoordinates(new Point2D.Float(6, 7)));

    BufferedImage image = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    // Painting at (3,4) translates the origin there, so the red dot lands at that pixel, and
    // antialiasing is turned on for the Graphics.
    inner.paint(g, 3, 4, 10, 10);
    assertEquals(Color.red.getRGB(), image.getRGB(3, 4));
    assertEquals(RenderingHints.VALUE_ANTIALIAS_ON, g.getRenderingHint(RenderingHints.KEY_ANTIALIASING));

    // With renderFastThisTime set, the two further paint calls reach paintComponent only once
    // between them, taking the count from 1 to 2.
    inner.renderFastThisTime = true;
    inner.paint(g, 0, 0, 10, 10);
    inner.paint(g, 0, 0, 10, 10);
    assertEquals(2, inner.paints);
  }
}

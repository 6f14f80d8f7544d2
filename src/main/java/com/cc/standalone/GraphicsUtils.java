package com.cc.standalone;

import java.awt.Graphics2D;
import java.awt.RenderingHints;

public class GraphicsUtils {

  // shapes and text of the grid are drawn antialiased
  public static void configureForGridRendering(final Graphics2D g2d) {
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
  }
}

/*
 * Base class for lightweight drawable regions nested in an AWT Component or in another CCCanvas,
 * placed by float bounds relative to that parent. A repaint request climbs the parent chain,
 * shifted by each level's bounds, until a Component receives an integer rectangle. paint first
 * configures rendering through GraphicsUtils, then calls the subclass's paintComponent, guarded by
 * a validity flag.
 */
package com.cc.gui;

import com.cc.standalone.GraphicsUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public abstract class CCCanvas {

	/**
	 * Either a Component or a CCCanvas, and repaint casts to one or the other accordingly.
	 */
	protected Object parent;
	protected Rectangle2D.Float bounds = new Rectangle2D.Float(0,0,0,0);
	protected Color foreground = Color.black;
	protected Color background = Color.white;
	/**
	 * When both flags are true, the next paint call skips drawing once and clears
	 * renderFastThisTime. repaint clears valid.
	 */
	public boolean valid = false;
	public boolean renderFastThisTime = false;

	public CCCanvas(Component parent)
	{
		this.parent = parent;
		background = parent.getBackground();
		foreground = parent.getForeground();
	}

	public CCCanvas(CCCanvas parent)
	{
		this.parent = parent;
		background = parent.getBackground();
		foreground = parent.getForeground();
	}

	protected void repaint()
	{
		repaint(0,0, bounds.width, bounds.height);
	}

	/**
	 * Adds this canvas's origin to turn local coordinates into parent coordinates. For example,
	 * with bounds at (10,20), repaint(5,5,…) asks the parent for (15,25). At the Component the
	 * values are truncated to int, and the size is padded by 2 to cover the lost fractions.
	 */
	protected void repaint(float x, float y, float width, float height)
	{
		float x1 = bounds.x + x;
		float y1 = bounds.y + y;

		valid = false;
		if(parent instanceof Component)
			((Component)parent).repaint((int)x1, (int)y1, (int)(width + 2), (int)(height + 2));
		else
			((CCCanvas)parent).repaint(x1, y1, width, height);
	}

	/**
	 * Translates so that subclasses draw at their local origin, then restores the caller's
	 * transform.
	 */
	public void paint(Graphics2D parentG2d, float x, float y, float clipWidth, float clipHeight)
	{
		if(valid && renderFastThisTime)
		{
			renderFastThisTime = false;
			return;
		}
		AffineTransform originalTransform = parentG2d.getTransform();

		parentG2d.translate(x, y);
		paint(parentG2d);
		parentG2d.setTransform(originalTransform);
	}

	/**
	 * Marks the canvas valid before painting, so a repaint requested during paintComponent
	 * invalidates it again.
	 */
	public void paint(Graphics2D g2d)
	{
		if(valid && renderFastThisTime)
		{
			renderFastThisTime = false;
			return;
		}
		valid = true;
		renderFastThisTime = false;
		
		GraphicsUtils.configureForGridRendering(g2d);

		paintComponent(g2d);
	}

	protected abstract void paintComponent(Graphics2D g2d);

	//////////////////////////////////////////////////////////////////////////////////
	// Properties

    public Color getBackground() {
        return background;
    }

    /**
     * Does nothing when the colors are equal, including when both are null, so no repaint is
     * triggered.
     */
    public void setBackground(Color background) {
	    if(safeEquals(this.background, background))
		    return;

	    this.background = background;
	    repaint();
    }

    /**
     * Returns the live rectangle. Changing it, like setBounds, moves the canvas without any
     * repaint.
     */
    public Rectangle2D.Float getBounds()
    {
        return bounds;
    }

    public Rectangle getIntBounds()
	{
		// Each value is truncated toward zero, so an x of 3.7 becomes 3.
		return new Rectangle((int)bounds.x, (int)bounds.y, (int)bounds.width, (int)bounds.height);
	}

    public final void setBounds(float x, float y, float width, float height)
    {
        bounds.setRect(x, y, width, height);
    }

    public void setBounds(Rectangle2D.Float bounds)
	{
		setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
	}

    public Color getForeground()
    {
        return foreground;
    }

    public void setForeground(Color foreground)
    {
        if(safeEquals(this.foreground, foreground))
		    return;
	    
        this.foreground = foreground;
        repaint();
    }

    //////////////////////////////////////////////////////////////////////////

	private static boolean safeEquals(Object o1, Object o2)
	{
		if(o1 == null)
			return o2==null;
		else
			return o1.equals(o2);
	}

	/**
	 * Subtracts the bounds origin, which makes toParentCoordinates its exact inverse.
	 */
	public Point2D.Float toLocalCoordinates(Point2D.Float pointInParentCoordinates)
	{
		return new Point2D.Float(pointInParentCoordinates.x - bounds.x, pointInParentCoordinates.y - bounds.y);
	}

	public Point2D.Float toParentCoordinates(Point2D.Float pointInLocalCoordinates)
	{
		return new Point2D.Float(pointInLocalCoordinates.x + bounds.x, pointInLocalCoordinates.y + bounds.y);
	}
}

package com.cc.clue;

/**
 * Defines required components for proper visualizing and navigation of the clues.
 * 
 * This makes possible that we have more formats then one for the clues view.
 */
public class ClueViewSettings
{
    public boolean cluesInCells = false;
    /** Hide starting clue numbering if possible */
    public boolean hideNumbers = false;

    public HtmlSnippet title;
    public String ordering;
    public Clue[] clues;

    public static final String NORMAL_ORDERING = "normal";
    public static final String POSITION_ORDERING = "by-position";

    public ClueViewSettings()
    {
        this.ordering = NORMAL_ORDERING;
        // Starts empty rather than null, so clue loops can run on a fresh instance.
        this.clues = new Clue[0];
    }

    public boolean noClueLinks()
    {
        // Any ordering other than the two constants, null included, means no clue links.
        return (! NORMAL_ORDERING.equals(ordering)) && (! POSITION_ORDERING.equals(ordering));
    }

}

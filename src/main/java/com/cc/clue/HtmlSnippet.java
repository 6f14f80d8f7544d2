/*
 * Models formatted text as an array of Words, each an ordered list of Partitions, where a
 * Partition is a run of text with bold, italic, underline and subscript or superscript settings.
 * parse builds a one-word snippet by walking an XML element tree recursively, each level copying
 * the inherited format and adding its own tag's style. split cuts every run at a delimiter and
 * starts a new Word at each cut. toString, toXml and toPlainText render the runs back in order as
 * tagged markup or bare text.
 */
package com.cc.clue;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import sjg.xml.Element;

/**
 * an object simulating a part of the HTML page.
 */
public class HtmlSnippet
{
    /**
     * Holds at least one Word: the constructors create one and each word's split yields at least
     * one, which addPartition relies on when appending to the last.
     */
    private Word[] words;

    public HtmlSnippet(Partition[] parts)
    {
        words = new Word[] { new Word() };
        words[0].parts = new ArrayList<Partition>();
        for (Partition part : parts)
            words[0].parts.add(part);
    }

    public HtmlSnippet(String plainText)
    {
        this(new Partition[] { new Partition(plainText) });
    }

    public HtmlSnippet()
    {
        this(new Partition[0]);
    }

    /**
     * Flattens the runs of every word in order, counting them first to size the array, so word
     * boundaries are lost.
     */
    public Partition[] getParts()
    {
        int length = 0;
        for (int i = 0; i < words.length; i++)
            length += words[i].parts.size();

        Partition[] parts = new Partition[length];

        int k = 0;
        for (int i = 0; i < words.length; i++)
            for (int j = 0; j < words[i].parts.size(); j++)
            {
                parts[k] = words[i].parts.get(j);
                k++;
            }

        return parts;
    }

    public Word[] getWords()
    {
        return this.words;
    }

    /**
     * Leaves this snippet unchanged; the new word array is the concatenation of each word's split
     * result.
     */
    public HtmlSnippet split(String delimeter, boolean saveDelimiter)
    {
        List<Word> result = new ArrayList<Word>();

        for (int i = 0; i < this.words.length; i++)
            result.addAll(this.words[i].split(delimeter, saveDelimiter));

        HtmlSnippet snippet = new HtmlSnippet();
        snippet.words = new Word[result.size()];
        for (int i = 0; i < snippet.words.length; i++)
            snippet.words[i] = result.get(i);

        return snippet;
    }

    /**
     * Puts nothing between words, so delimiters dropped by a non-saving split are absent here too.
     */
    public String toPlainText()
    {
        String plainText = "";
        for (int i = 0; i < this.words.length; i++)
            plainText += this.words[i].toPlainText();

        return plainText;
    }

    /**
     * Appends to the last word, which is how parse adds runs one after another.
     */
    public void addPartition(Partition partition)
    {
        this.words[this.words.length - 1].parts.add(partition);
    }

    public String toString()
    {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < this.words.length; i++)
            result.append(this.words[i].toString());

        return result.toString();
    }

    public static class Word
    {
        public List<Partition> parts = new ArrayList<Partition>();

        public String toPlainText()
        {
            String plainText = "";
            for (int i = 0; i < this.parts.size(); i++)
                plainText += this.parts.get(i).text;

            return plainText;
        }

        public String toString()
        {
            StringBuffer result = new StringBuffer();
            for (int i = 0; i < this.parts.size(); i++)
                result.append(this.parts.get(i).toString());

            return result.toString();
        }

        /**
         * The first piece of each run continues the current word and every further piece starts a
         * new word, so a word can span runs. Example: runs "ab" and "c d" split on a space without
         * saving give the words [ab, c] and [d].
         */
        public List<Word> split(String del, boolean saveDelimiter)
        {
            List<Word> words = new ArrayList<Word>();

            Word w = new Word();
            words.add(w);

            for (int i = 0; i < this.parts.size(); i++)
            {
                List<Partition> splitParts = split(this.parts.get(i), del, saveDelimiter);
                w.parts.add(splitParts.get(0));

                for (int j = 1; j < splitParts.size(); j++)
                {
                    w = new Word();
                    w.parts.add(splitParts.get(j));
                    words.add(w);
                }
            }

            return words;
        }

        /**
         * Pieces keep the run's formatting. When saving, the delimiter starts the following piece:
         * "a b c" on a space gives "a", " b", " c". Without saving, lastIndex starts at minus the
         * delimiter length, so the first substring begins at 0 and the result is "a", "b", "c".
         * Text with no delimiter yields one piece with the whole text.
         */
        private List<Partition> split(Partition part, String delimeter, boolean saveDelimiter)
        {
            String token;

            List<Partition> result = new ArrayList<Partition>();

            int index = part.getText().indexOf(delimeter);
            int lastIndex = saveDelimiter ? 0 : -delimeter.length();
            while (index > -1)
            {
                if (saveDelimiter)
                    token = part.getText().substring(lastIndex, index);
                else
                    token = part.getText().substring(lastIndex + delimeter.length(), index);

                result.add(new Partition(token, part));
                lastIndex = index;

                index = part.getText().indexOf(delimeter, lastIndex + delimeter.length());
            }

            if (saveDelimiter)
                token = part.getText().substring(lastIndex);
            else
                token = part.getText().substring(lastIndex + delimeter.length());

            result.add(new Partition(token, part));

            return result;
        }

        public Partition get(int index)
        {
            return parts.get(index);
        }
    }

    public static class Partition
    {
        /**
         * Values for verticalAlign; toString wraps SUBSCRIPT in sub and SUPERSCRIPT in sup, and
         * PLAIN_TEXT adds no vertical tag.
         */
        public static int PLAIN_TEXT = 0;
        public static int SUPERSCRIPT = 1;
        public static int SUBSCRIPT = 2;

        private String text;
        private boolean isBold;
        private boolean isItalic;
        private boolean isUnderline;
        private int verticalAlign;
        public Point startAt = new Point();


        public Partition(String text, boolean bold, boolean italic, boolean underline, int align)
        {
            this.isBold = bold;
            this.isItalic = italic;
            this.isUnderline = underline;
            this.text = text;
            this.verticalAlign = align;
        }

        public Partition(String text, boolean bold, boolean italic, int align)
        {
            this(text, bold, italic, false, align);
        }

        /**
         * Takes only the formatting from format, with new text, as split needs for each piece;
         * startAt is a fresh Point.
         */
        public Partition(String text, Partition format)
        {
            this(text, format.isBold, format.isItalic, format.isUnderline, format.verticalAlign);
        }

        public Partition(String text)
        {
            this(text, false, false, false, PLAIN_TEXT);
        }

        public Partition()
        {
            this("");
        }

        /**
         * Copies text and formatting, but startAt gets a new Point instead of the source's.
         */
        public Partition(Partition partition)
        {
            this(partition.text, partition.isBold, partition.isItalic, partition.isUnderline, partition.verticalAlign);
        }


        public void setBold(boolean isBold)
        {
            this.isBold = isBold;
        }

        public void setItalic(boolean isItalic)
        {
            this.isItalic = isItalic;
        }

        public void setUnderline(boolean isUnderline)
        {
            this.isUnderline = isUnderline;
        }

        public void setText(String text)
        {
            this.text = text;
        }

        public void setVerticalAlign(int verticalAlign)
        {
            this.verticalAlign = verticalAlign;
        }

        public String getText()
        {
            return text;
        }

        public boolean isBold()
        {
            return isBold;
        }

        public boolean isItalic()
        {
            return isItalic;
        }

        public boolean isUnderline()
        {
            return isUnderline;
        }

        public int getVerticalAlign()
        {
            return verticalAlign;
        }


        public String toString()
        {
            String prefix = "", suffix = "";

            // Open tags go in b, i, u, sub/sup order and close tags are prepended, so they nest
            // properly: bold italic "x" gives "<b><i>x</i></b>". Unstyled text is wrapped in span
            // instead.
            if (isBold)
            {
                prefix += "<b>";
                suffix = "</b>" + suffix;
            }
            if (isItalic)
            {
                prefix += "<i>";
                suffix = "</i>" + suffix;
            }
            if (isUnderline)
            {
                prefix += "<u>";
                suffix = "</u>" + suffix;
            }
            if (verticalAlign == SUBSCRIPT)
            {
                prefix += "<sub>";
                suffix = "</sub>" + suffix;
            }
            else if (verticalAlign == SUPERSCRIPT)
            {
                prefix += "<sup>";
                suffix = "</sup>" + suffix;
            }

            // Only a run with no styling at all is wrapped in span, in place of the empty prefix
            // and suffix.
            if ((! isBold) && (! isItalic) && (! isUnderline) && verticalAlign == PLAIN_TEXT)
            {
                prefix = "<span>";
                suffix = "</span>";
            }

            return prefix + Element.marshalJavaToXml(text) + suffix;
        }
    }

    /**
     * Starts from an unstyled run, so the root element's own tag also applies when it is one of
     * the five style names.
     */
    public static HtmlSnippet parse(Element xmlSnippet)
    {
        HtmlSnippet result = new HtmlSnippet();

        parseHtmlPartition(xmlSnippet, result, new Partition());

        return result;
    }

    /**
     * Adds each run's markup in order; word boundaries are already gone in getParts.
     */
    public void toXml(Element wrapXml)
    {
        Partition[] parts = getParts();
        for (int i = 0; i < parts.length; i++)
            wrapXml.addContents(parts[i].toString());
    }

    private static void parseHtmlPartition(sjg.xml.Element formatTagXml, HtmlSnippet snippet, Partition partition)
    {
        // Each level styles its own copy, so styles do not leak between siblings: in
        // <b><i>x</i><u>y</u></b>, x is bold italic and y is bold underline.
        Partition modifiedPartition = new Partition(partition);

        // Other tag names add no style, and a sub or sup nested inside the other replaces the
        // outer alignment.
        if (formatTagXml.getName().equals("b"))
            modifiedPartition.setBold(true);
        else if (formatTagXml.getName().equals("i"))
            modifiedPartition.setItalic(true);
        else if (formatTagXml.getName().equals("u"))
            modifiedPartition.setUnderline(true);
        else if (formatTagXml.getName().equals("sub"))
            modifiedPartition.setVerticalAlign(Partition.SUBSCRIPT);
        else if (formatTagXml.getName().equals("sup"))
            modifiedPartition.setVerticalAlign(Partition.SUPERSCRIPT);

        Enumeration otherFormatingRules = formatTagXml.nestedElements();
        // Only elements without nested elements produce a run, using getContentsUntrimmed as its
        // text; the others recurse into each nested element in order.
        if (! otherFormatingRules.hasMoreElements())
        {
            modifiedPartition.setText(formatTagXml.getContentsUntrimmed());
            snippet.addPartition(modifiedPartition);
        }
        else
            while (otherFormatingRules.hasMoreElements())
            {
                sjg.xml.Element anotherFormatingRule = (sjg.xml.Element) otherFormatingRules.nextElement();
                parseHtmlPartition(anotherFormatingRule, snippet, modifiedPartition);
            }

    }

}

/*
 * Checks that HtmlSnippet turns clue markup into formatted partitions, splits them into words and
 * writes them back as HTML or XML. The shared snippet holds bold, plain, bold-italic and
 * superscript pieces.
 */
package com.cc.clue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cc.clue.HtmlSnippet.Partition;

import org.junit.Test;

import sjg.xml.Element;

public class HtmlSnippetTest {

  private final HtmlSnippet snippet = HtmlSnippet.parse(Element.parse(
      "<clue><b>Big</b><span> bad &amp; </span><b><i>wolf</i></b><sup>2</sup></clue>"));

  @Test
  public void parsesFormattingIntoPartitions() {
    // Four partitions come out of the four child elements, and before any split the snippet counts
    // as one word.
    Partition[] parts = snippet.getParts();
    assertEquals(4, parts.length);
    assertEquals(1, snippet.getWords().length);
    assertTrue(parts[0].isBold());
    assertEquals(" bad & ", parts[1].getText());
    assertFalse(parts[1].isBold());
    assertTrue(parts[2].isBold() && parts[2].isItalic());
    // formatting reaches descendants only, not the next sibling
    assertFalse(parts[3].isBold());
    assertEquals(Partition.SUPERSCRIPT, parts[3].getVerticalAlign());
    assertEquals("Big bad & wolf2", snippet.toPlainText());
  }

  @Test
  public void splitsIntoWords() {
    // Splitting on a space gives Big, bad, & and wolf2: the superscript 2 has no space before it,
    // so it stays in the word with wolf, and each part keeps its nested tags in toString.
    HtmlSnippet.Word[] words = snippet.split(" ", false).getWords();
    assertEquals(4, words.length);
    assertEquals("Big", words[0].toPlainText());
    assertEquals("&", words[2].toPlainText());
    assertEquals("wolf2", words[3].toPlainText());
    assertEquals("<b><i>wolf</i></b>", words[3].get(1).toString());

    // With true the separator is kept at the start of the following word, so "a,b" yields ",b" as
    // its second word.
    HtmlSnippet.Word[] kept = new HtmlSnippet("a,b").split(",", true).getWords();
    assertEquals(",b", kept[1].toPlainText());
  }

  @Test
  public void writesHtmlAndXml() {
    String html = "<b>Big</b><span> bad &amp; </span><b><i>wolf</i></b><sup>2</sup>";
    // toString escapes & again as &amp;, and a parse of the XML that toXml writes gives the same
    // HTML back.
    assertEquals(html, snippet.toString());

    Element xml = new Element("clue");
    snippet.toXml(xml);
    assertEquals("<clue>" + html + "</clue>", xml.toString());
    assertEquals(html, HtmlSnippet.parse(Element.parse(xml.toString())).toString());
  }
}

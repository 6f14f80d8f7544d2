/*
 * Stand-in for the sjg.xml library, which no registry serves: an XML element with the members
 * that this project calls. Parsing is handed on to the JDK's javax.xml parser.
 */
package sjg.xml;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class Element
{
    private String name;
    private List<Element> nested = new ArrayList<Element>();
    /** The element's own text, white space kept */
    private StringBuilder text = new StringBuilder();
    /** Everything between the start and end tag, as markup */
    private StringBuilder contents = new StringBuilder();

    public Element(String name)
    {
        this.name = name;
    }

    public static Element parse(String xml)
    {
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            return fromNode(factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement());
        }
        catch (Exception e)
        {
            throw new IllegalArgumentException("Can not parse XML: " + e.getMessage(), e);
        }
    }

    private static Element fromNode(Node node)
    {
        Element element = new Element(node.getNodeName());
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
        {
            if (child.getNodeType() == Node.ELEMENT_NODE)
            {
                Element nestedElement = fromNode(child);
                element.nested.add(nestedElement);
                element.contents.append(nestedElement.toString());
            }
            else if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE)
            {
                element.text.append(child.getNodeValue());
                element.contents.append(marshalJavaToXml(child.getNodeValue()));
            }
        }
        return element;
    }

    public String getName()
    {
        return name;
    }

    public Enumeration<Element> nestedElements()
    {
        return Collections.enumeration(nested);
    }

    public String getContentsUntrimmed()
    {
        return text.toString();
    }

    public void addContents(String markup)
    {
        contents.append(markup);
    }

    public static String marshalJavaToXml(String text)
    {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            switch (c)
            {
                case '&': result.append("&amp;"); break;
                case '<': result.append("&lt;"); break;
                case '>': result.append("&gt;"); break;
                case '"': result.append("&quot;"); break;
                case '\'': result.append("&apos;"); break;
                default: result.append(c);
            }
        }
        return result.toString();
    }

    public String toString()
    {
        return "<" + name + ">" + contents + "</" + name + ">";
    }
}

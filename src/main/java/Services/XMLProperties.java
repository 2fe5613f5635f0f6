/*
 * Parses the XML file once, when the object is built, into a key-to-text table; getProperty only
 * looks keys up in that table. Every element named blockName anywhere below the root adds its key
 * attribute and its text content. If the root tag is not rootName, or reading fails, a message is
 * printed and the table stays empty, so every lookup returns null.
 */
package Services;

import java.io.File;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * String table read from an XML file of the form
 * <pre>
 * &lt;rootName&gt;
 *     &lt;blockName key="KEY"&gt;value&lt;/blockName&gt;
 *     ...
 * &lt;/rootName&gt;
 * </pre>
 */
public class XMLProperties
{
    private static final String KEY = "key";

    private Hashtable properties = new Hashtable();

    public XMLProperties(String fileName, String rootName, String blockName)
    {
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
//          Reject DOCTYPE declarations so no external entities are resolved
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(new File(fileName));
            Element rootElement = document.getDocumentElement();

            // A wrong root stops before any block is read, leaving the table empty rather than
            // partly filled.
            if (!rootElement.getTagName().equals(rootName))
            {
                System.out.println("XMLProperties: " + fileName + " has no " + rootName);
                return;
            }
            NodeList blocks = rootElement.getElementsByTagName(blockName);
            for (int i = 0; i < blocks.getLength(); i++)
            {
                Element block = (Element) blocks.item(i);
                // When two blocks share a key, the later block's text replaces the earlier one.
                properties.put(block.getAttribute(KEY), block.getTextContent());
            }
        }
        catch (Exception e)
        {
            System.out.println("XMLProperties: cannot read " + fileName);
            e.printStackTrace();
        }
    }

    /**
     * Returns the value for key, null if absent.
     */
    public String getProperty(String key)
    {
        // A null key throws NullPointerException, as Hashtable does.
        return (String) properties.get(key);
    }
}

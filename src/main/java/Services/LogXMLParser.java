package Services;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

/**
 * Flattens a log message XML into tag-name/text pairs and rebuilds XML from those pairs using
 * schema.xml as the template.
 */
public class LogXMLParser
{
    public static final String MESSAGE_ID = "msgid";
    public static final String NAME = "name";
    public static final String ID = "id";
    public static final String SEQ_NUM = "seqNum";
    public static final String DATE = "dd";
    public static final String MONTH = "month";
    public static final String YEAR = "yyyy";
    public static final String HOUR = "hh";
    public static final String MINUTE = "mm";
    public static final String SECOND = "ss";
    public static final String CLASS = "class";
    public static final String PARAM_COUNT = "paramCount";
    public static final String LANGUAGE_CODE = "languageCode";
    public static final String LOCALIZED_MESSAGE = "localizedMessage";
    public static final String CLIENT_TIME = "clientTime";

    public static final String[] MESSAGE_TYPE= {"Information","Warning","Critical",
                                                "Fatal","Dead"};

    /**
     * HashTable which stores all the tag values
     */
    private Hashtable nodeHash = new Hashtable();

    /**
     * Constructor
     *
     * @param message
     */
    public LogXMLParser(String message)
    {
        // getBytes uses the platform default charset, so non-ASCII text depends on the host.
        this(message.getBytes());
    }

    /**
     * Constructor
     *
     * @param message data in bytes
     */
    public LogXMLParser(byte[] message)
    {
        // A failed parse is printed and swallowed, leaving the table empty, so every getter then
        // returns null.
        parseXMLBuffer(new ByteArrayInputStream(message));
    }

    /**
     * Constrcuts the XML parser
     *
     * @param message Buffer to be parsed
     * @param start
     * @param count
     */
    public LogXMLParser(byte[] message, int start, int count)
    {
        parseXMLBuffer(new ByteArrayInputStream(message, start, count));
    }

    /**
     * Helper method to parse
     * @param fis Buffer in the form of input stream
     */
    private void parseXMLBuffer(InputStream fis)
    {
        try
        {
//          Get Document builder
            DocumentBuilderFactory factory =
              DocumentBuilderFactory.newInstance();
//          Reject DOCTYPE declarations so no external entities are resolved
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            factory.setExpandEntityReferences(false);
            DocumentBuilder builder;
            builder = factory.newDocumentBuilder();
            Document document = builder.parse(fis);
            Element rootElement = document.getDocumentElement();

            hashInsert(nodeHash,rootElement);
        }
        catch (SAXException sxe)
        {
//          Error generated during parsing)
            System.out.println("Error while parsing...");
        }
        catch (ParserConfigurationException pce)
        {
//          Parser with specified options can't be built
            System.out.println("The underlying parser does not support the requested features.");
            pce.printStackTrace();
        }
        catch (FactoryConfigurationError fce)
        {
//          Error occurred obtaining Document Builder Factory
            System.out.println("Error occurred obtaining Document Builder Factory.");
            fce.printStackTrace();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Helper method to get the messageClass
     *
     * @return Message Class
     */
    public int getMessageClass()
    {
        // Returns -1 when the tag is absent. Non-numeric class text throws NumberFormatException.
        if(getTagValue(CLASS) != null)
            return Integer.parseInt(getTagValue(CLASS).trim());

        return -1;
    }

    /**
     * Helper method to get the tag value specified by the tagName
     *
     * @param tagName Tag name whose value is needed
     * @return Tag value
     */
    public String getTagValue(String tagName)
    {
        String value = (String)nodeHash.get(tagName);
        return value;
    }

    /**
     * Helper method to set the value of a tag specified by the tagName
     *
     * @param tagName Tag name whose value has to be set
     * @param tagValue Value to be set to the tag specified by tagName
     */
    public void setTagValue(String tagName, String tagValue)
    {
        nodeHash.put(tagName,tagValue);
    }

    /**
     * Helper method to get the XML message as string
     *
     * @return XML message
     */
    public String getXML()
    {
        return constructXML(nodeHash).toString();
    }

    /**
     *
     * @return param as a string array
     */
    public String[] getParams()
    {
        String[] params = null;
//      Get the parameters in an array if any
        if((getTagValue(PARAM_COUNT) != null) && (Integer.parseInt(getTagValue(PARAM_COUNT).trim())  >= 0))
        {
//          Format the params as param1, param2, ..., paramN
            params = new String[Integer.parseInt(getTagValue(PARAM_COUNT).trim())];
            for(int i = 0;i < Integer.parseInt(getTagValue(PARAM_COUNT).trim());i++)
            {
                if(getTagValue("param" + (i+1)) != null)
                    params[i] = new String(getTagValue("param" + (i+1)));
                else
                    params[i] = "";
            }
        }

        return params;
    }

    /**
     * Utility method to print the elements in the Hashtable
     *
     * @param table Hash table which has the XML tags
     */
    private void printNodes(Hashtable table)
    {
        Enumeration keys = table.keys();
        while(keys.hasMoreElements())
        {
            String key = (String)keys.nextElement();
            String value = (String)table.get(key);
            System.out.println(key + ":" + value + ";");
        }
    }

    /**
     * Helper method to get all the tag name, values pairs
     *
     * @param table hash table to put all the tag name, value pairs into
     * @param rootNode Node pointed by rootNode
     */
    private void hashInsert(Hashtable table,Node rootNode)
    {
        if (rootNode.getNodeType() == Node.ELEMENT_NODE)
        {
            NodeList nl =rootNode.getChildNodes();
            for(int i = 0;i < nl.getLength();i++)
            {
                Node nlAttr = nl.item(i);
                hashInsert(table,nlAttr);
            }
        }
        else if(rootNode.getNodeType() == Node.TEXT_NODE)
        {
            // Text is stored under its parent element's name, so attributes are never kept and a
            // repeated tag keeps only its last text. Whitespace between child elements is also a
            // text node, so a parent element can end up stored with whitespace as its value.
            table.put(rootNode.getParentNode().getNodeName(),rootNode.getNodeValue());
        }
    }

    /**
     * Helper method to construct the XML
     *
     * @param hashTable Hash table which has attribute value pair
     * @return Buffer filled with XML string
     */
    private OutputStream constructXML(Hashtable hashTable)
    {
        DOMSource source;
        StreamResult result;
        // schema.xml is resolved against the working directory. If it is missing or unparsable,
        // the error is printed and the stream stays empty, so getXML returns "".
        File inputXML = new File("schema.xml");
        // getXML converts this stream with toString, which decodes using the default charset.
        OutputStream outputStream = new ByteArrayOutputStream();

        try
        {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(inputXML);
            Element inputElement = doc.getDocumentElement();

            // The schema must contain a param element. Otherwise node is null and the
            // NullPointerException on the next line is caught by the generic handler, which also
            // leaves the output empty.
            Node node = getNode(inputElement,"param");
            Node parentParam = node.getParentNode();
//            Get the parameter count and append <param{index}> tags in the schema
            String paramArrayString = (String)hashTable.get(PARAM_COUNT);
            if(paramArrayString != null)
            {
                for(int i = 0;i < Integer.parseInt(paramArrayString.trim()); i++)
                {
                    // New param elements are appended to the same parent as the schema's own param
                    // element.
                    parentParam.appendChild(doc.createElement("param" + (i + 1)));
                }
            }

            putValueInTags(inputElement, hashTable);
            source = new DOMSource(doc);
            result = new StreamResult(outputStream);
            Transformer xformer = TransformerFactory.newInstance().newTransformer();
            xformer.transform(source, result);
        }
        catch (SAXException sxe)
        {
//          Error generated during parsing)
            System.out.println("Error while parsing...");
        }
        catch (ParserConfigurationException pce)
        {
//          Parser with specified options can't be built
            System.out.println("The underlying parser does not support the requested features.");
            pce.printStackTrace();
        }
        catch (FactoryConfigurationError fce)
        {
//          Error occurred obtaining Document Builder Factory
            System.out.println("Error occurred obtaining Document Builder Factory.");
            fce.printStackTrace();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return(outputStream);
    }

    /**
     * Helper method used to put the values into the tags from the hashTable
     *
     * @param rootNode Used to traverse the tags in XML
     * @param hashTable Used to get the values for the corresponding tag name
     * @return -1 if the node was removed, otherwise 0
     */
    private int putValueInTags(Node rootNode, Hashtable hashTable)
    {
//      If specified tag name to match then put the value into that tag
        if(hashTable.get(rootNode.getNodeName()) != null)
        {
            Document doc = rootNode.getOwnerDocument();
            String value = (String)hashTable.get(rootNode.getNodeName());
            Text textNode = doc.createTextNode(value);
            rootNode.appendChild(textNode);
            return 0;
        }
        else
        {
            NodeList nl =rootNode.getChildNodes();
            if(nl.getLength() > 0)
            {
                for(int i = 0;i < nl.getLength();i++)
                {
                    Node nlAttr = nl.item(i);
                    // Removing a child shifts the live NodeList left. Adding the -1 keeps i on the
                    // node that moved into the freed slot.
                    i += putValueInTags(nlAttr, hashTable);
                }
            }
            else // Leaf node without a value. Remove it from the document
            {
                // Any childless node without a value is removed, including whitespace text nodes
                // from the schema.
                rootNode.getParentNode().removeChild(rootNode);
                return -1;
            }
        }
        return 0;
    }

    /**
     * Helper method to get the node which matches the tagName
     *
     * @param rootNode Used to traverse the tags in XML
     * @param tagName Tag name which has to be matched with
     * @return Node pointed by rootNode which has the tag name tagName
     *
     */
    private Node getNode(Node rootNode,String tagName)
    {
        if((rootNode.getNodeName().equals(tagName)))
        {
            return rootNode;
        }
        else
        {
            if(rootNode.getChildNodes().getLength() > 0)
            {
                NodeList nl = rootNode.getChildNodes();
                for(int i = 0;i < nl.getLength();i++)
                {
                    // Returns the first match in document order. Each matching subtree is searched
                    // twice, once for the test and once for the return.
                    if(getNode(nl.item(i),tagName) != null)
                        return getNode(nl.item(i),tagName);
                }
            }
            return null;
        }
    }

    /**
     * Method to get the Exceptional Event String
     */
    public String getMessageType()
    {

		int messageClass = getMessageClass();
		// Only classes 0 to 4 map to MESSAGE_TYPE. A missing class (-1) or any larger value
		// returns null.
		if(messageClass >= 0 && messageClass < MESSAGE_TYPE.length)
			return MESSAGE_TYPE[messageClass];  		// Return the Exceptional Event String
		else
			return null;
    }

    /**
     * Method to get the number of attributes for this XML
     */
    public int getAttrCount()
    {
    	return nodeHash.size();
    }

	/**
	 * Starts with an empty table, so getters return null until setTagValue is called.
	 */
	public LogXMLParser()
	{
	}
}

/*
 * Static helpers over JAXP. newDocument and load each build a DOM document through a new
 * DocumentBuilderFactory, save writes a document to a file with an identity Transformer, and
 * getChildren filters a parent's immediate children by tag name. Parse and write errors reach the
 * caller as exceptions.
 */
import java.io.File;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** Reads and writes XML documents. */
public class XmlUtil {

    public static Document newDocument() throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    }

    public static Document load(String path) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path));
    }

    public static void save(Document document, String path) throws Exception {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        // Line breaks are added between elements; the indent width depends on the transformer
        // implementation.
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        t.transform(new DOMSource(document), new StreamResult(new File(path)));
    }

    /** The direct child elements of the parent with the given tag name. */
    public static Element[] getChildren(Element parent, String name) {
        ArrayList<Element> children = new ArrayList<>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node n = nodes.item(i);
            // Only direct children are checked, unlike getElementsByTagName, which searches all
            // descendants. Text and comment nodes are skipped, and the name match includes any
            // namespace prefix.
            if (n instanceof Element && n.getNodeName().equals(name))
                children.add((Element) n);
        }
        // Returns an empty array, not null, when nothing matches.
        return children.toArray(new Element[0]);
    }
}

/*
 * Loads an XML document into the last used tree view. When its root structure attribute differs
 * from the current reference of Structures, the file is first converted through VersionManagement,
 * and the converted temporary file is parsed and then deleted. Demolock attributes are stripped
 * from every element unless registered, and the JDOM tree is turned into tree nodes for a new
 * model.
 */
package lu.valbetra.flexycontent;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.swing.tree.DefaultTreeModel;
import javax.xml.parsers.DocumentBuilderFactory;

import org.jdom.Element;
import org.jdom.input.DOMBuilder;

public class VersionedIO
{
  public void loadFile(File p_File)
    throws Exception
  {
    DOMBuilder l_DOMBuilder = new DOMBuilder(false);
    File l_File = p_File;
    Element l_Element = l_DOMBuilder.build(loadDOMDocument(l_File)).getRootElement();
    String l_Reference = Structures.getInstance().getReference();

    // A root without a structure attribute never matches, and its null source makes the route
    // check fail with the IOException.
    if(!l_Reference.equals(l_Element.getAttributeValue("structure")))
    {
      // import other file...
      if(VersionManagement.getInstance().getStylesheetPath(l_Element.getAttributeValue("structure"),l_Reference)==null)
        throw(new IOException("Cannot import File"));
      l_File = VersionManagement.getInstance().convertFile(p_File,l_Reference);
      l_Element = l_DOMBuilder.build(loadDOMDocument(l_File)).getRootElement();
      l_File.delete();
    }
    if(Registration.isRegistered()==false)
      recurseRemoveDemoAttributes(l_Element);
    DefaultTreeModel l_TreeModel = new DefaultTreeModel(Structures.getInstance().convertFromJDOM(l_Element));
    // Tree leaves are then decided by each node's allows-children flag rather than by its child
    // count.
    l_TreeModel.setAsksAllowsChildren(true);
    CustomJTree.getLastUsedCustomJTree().setModel(l_TreeModel);
  }

  void recurseRemoveDemoAttributes(Element p_Element)
  {
    p_Element.removeAttribute("demolock");
    for(Iterator l_Iterator = p_Element.getChildren().iterator(); l_Iterator.hasNext();)
      recurseRemoveDemoAttributes((Element)l_Iterator.next());
  }

  org.w3c.dom.Document loadDOMDocument(File p_File)
    throws Exception
  {
    DocumentBuilderFactory l_Factory = DocumentBuilderFactory.newInstance();

    // external entities of the loaded document are not resolved
    l_Factory.setFeature("http://xml.org/sax/features/external-general-entities",false);
    l_Factory.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
    l_Factory.setExpandEntityReferences(false);
    return(l_Factory.newDocumentBuilder().parse(p_File));
  }
}

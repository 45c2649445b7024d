package lu.valbetra.flexycontent;

import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

import lu.valbetra.flexycontent.datafields.DataFieldUtils;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Loads and manages the available Structures(Templates). They are represented
 * as StructureElements. Creation of new Elements(Nodes) etc is based on this
 * structure templates.
 */
public class Structures {

    // Structure types.
    public static final int TYPE_UNKNOWN = 0; // Unknown type.
    /**
     * The values are distinct powers of two, but getType returns exactly one of them and every
     * check compares with ==, never with a bit mask.
     */
    public static final int TYPE_CONTAINER = 1; // May contain inner structures.
    public static final int TYPE_ELEMENT = 2; // May contain inner structures,
                                              // but is itself an inner element.
    public static final int TYPE_CELLCONTAINER = 4; // May contain datacells but
                                                    // not inner elements.
    public static final int TYPE_DATACELL = 8; // May not contain inner
                                               // elements, this is a cell of
                                               // data.

    private static Structures instance = null;

    /**
     * Keyed by the id attribute of each top-level child of the structure file. convertFromJDOM
     * looks entries up by tag name, so saved documents must use these ids as element names.
     */
    Hashtable f_StructuresHashtable = new Hashtable(); // StructureElements
                                                       // by id.

    Hashtable f_DatacellStructuresHashtable = new Hashtable();// Element for CellStuctures.

    String f_Reference = null;
    String f_Root = null;
    String f_KeyCode = null;
    String f_StructureLabel = null;

    /**
     * Null until initialize() has run, and again after release().
     */
    public static final Structures getInstance() {
        return instance;
    }

    /**
     * Only the first call loads a file. Later calls are ignored, whatever URL they pass, until
     * release() clears the instance.
     */
    public static final void initialize(URL url) throws Exception {
        if (instance == null)
            instance = new Structures(url);
    }

    public static final void release() {
        instance = null;
    }

    public Object get(String key) {
        return f_StructuresHashtable.get(key);
    }

    public Object getDatacell(String key) {
        return f_DatacellStructuresHashtable.get(key);
    }

    public String getStructureLabel() {
        return f_StructureLabel;
    }

    private Structures(URL urllocation) throws Exception {
        loadStructures(urllocation);
    }

    int getType(String tag) {
        if (tag.compareTo("container") == 0)
            return TYPE_CONTAINER;
        if (tag.compareTo("element") == 0)
            return TYPE_ELEMENT;
        if (tag.compareTo("datacell") == 0)
            return TYPE_DATACELL;
        if (tag.compareTo("datacellcontainer") == 0)
            return TYPE_CELLCONTAINER;
        return TYPE_UNKNOWN;// default value for unknown type.
    }

    void loadStructures(URL urllocation) throws Exception {
        SAXBuilder builder = new SAXBuilder(false);
        Document doc = builder.build(urllocation);
        Element el = doc.getRootElement();
        f_StructureLabel = Resources.getLabel(el.getAttributeValue("label"));
        f_Reference = el.getAttributeValue("reference");
        f_Root = el.getAttributeValue("root");
        // set default to root if not specified.
        if (f_Root == null)
            f_Root = "root";
        List children = el.getChildren();
        Element current = null;
        int type;
        for (Iterator it = children.iterator(); it.hasNext();) {
            current = (Element) it.next();
            type = getType(current.getName());
            // Every top-level child must carry an id, because Hashtable rejects a null key. A
            // repeated id replaces the earlier structure.
            f_StructuresHashtable.put(current.getAttributeValue("id"),
                    buildStructure(current));
            // A datacell needs at least one child element, or get(0) throws
            // IndexOutOfBoundsException. detach() takes that template out of the parsed document
            // so it can be kept on its own.
            if (type == TYPE_DATACELL) {
                // Elements do not contain sub Elements
                // Place the first data-Element in the map. It is the
                // _only_one_
                // and it must be imported and not referenced.
                f_DatacellStructuresHashtable.put(current.getAttributeValue("id"),
                        ((Element) current.getChildren().get(0)).detach());
            }
        }
    }

    public String getReference() {
        return f_Reference;
    }

    /**
     * Turns one structure definition into a StructureElement. Only containers, datacell containers
     * and elements read their block children; a datacell's blocks, if any, are ignored.
     */
    public StructureElement buildStructure(Element element) {
        int min = 1;
        int max = 1;
        StructureElement output = new StructureElement();
        int type = getType(element.getName());
        if (type == TYPE_CONTAINER || type == TYPE_CELLCONTAINER
                || type == TYPE_ELEMENT) { // Datacells may not have sub
                                           // elements.
            // for each block: determine the number min..max and insert into
            // StructureBlock Element.
            List children = element.getChildren("block");
            for (Iterator it = children.iterator(); it.hasNext();) {
                Element blockcurrent = (Element) it.next();
                // Each block starts from 0..unbounded. An attribute that isn't an integer throws
                // NumberFormatException and aborts loading.
                min = 0;
                max = Integer.MAX_VALUE;
                if (blockcurrent.getAttributeValue("min") != null) {
                    min = Integer.parseInt(blockcurrent
                            .getAttributeValue("min"));
                }
                // maximum can be missing -> Integer.MAX_VALUE
                if (blockcurrent.getAttributeValue("max") != null) {
                    max = Integer.parseInt(blockcurrent
                            .getAttributeValue("max"));
                }
                // An inverted range is clamped up, so min="3" max="1" becomes 3..3.
                if (max < min)
                    max = min;
                output.addBlock(new StructureBlock(blockcurrent
                        .getAttributeValue("use"), min, max));
            }
        }
        // Datacells may have no subelements.
        output.setType(type);
        output.setLabel(Resources.getLabel(element.getAttributeValue("label")));
        // Only the exact, case-sensitive value "yes" enables flat or named. Any other value or a
        // missing attribute means false.
        output.setFlat(element.getAttributeValue("flat") != null
                && element.getAttributeValue("flat").compareTo("yes") == 0);
        output.setNamed(element.getAttributeValue("named") != null
                && element.getAttributeValue("named").compareTo("yes") == 0);
        return output;
    }

    public DefaultMutableTreeNode createNewRootElement() {
        return createNewElement(f_Root);
    }

    // Create a new Element
    public DefaultMutableTreeNode createNewElement(String key) {
        Object obj_tree = null; // contains a TreeModel or a DataMap for data
                                // cells.
        DefaultMutableTreeNode tn = new DefaultMutableTreeNode();
        StructureElement itemse = (StructureElement) f_StructuresHashtable.get(key);
        if (itemse == null)
            System.out.println("NOT FOUND STRUCTURE ELEMENT: " + key);
        if (itemse.getType() == TYPE_CONTAINER
                || itemse.getType() == TYPE_CELLCONTAINER) {
            // for Each name in List: create a new treeNode
            // by back calling this function.
            tn.setAllowsChildren(true);
            // createNewInstance supplies the default child ids, each expanded by recursion.
            // Defaults must not lead back to the same structure, or the recursion does not end.
            String[] temp = itemse.createNewInstance();
            for (int i = 0; i < temp.length; i++) {
                tn.add(createNewElement(temp[i]));
            }
        }
        // An element node shows no children in the main tree. Its content lives in a separate
        // DefaultTreeModel whose root is an "Inner" node, stored as the node's object.
        if (itemse.getType() == TYPE_ELEMENT) {
            tn.setAllowsChildren(false);
            DefaultMutableTreeNode sub = new DefaultMutableTreeNode();
            sub.setUserObject(new TreeUserObject(key, "Inner", -1, null,
                    itemse));
            sub.setAllowsChildren(true);
            // for Each name in List: create a new treeNode
            // by back calling this function.
            String[] temp = itemse.createNewInstance();
            for (int i = 0; i < temp.length; i++) {
                sub.add(createNewElement(temp[i]));
            }
            // The undo listener records edits made inside this inner model.
            obj_tree = new DefaultTreeModel(sub);
            ((DefaultTreeModel) obj_tree)
                    .addTreeModelListener(new UndoManagement.UndoTreeModelListener());
        }
        if (itemse.getType() == TYPE_DATACELL) {
            tn.setAllowsChildren(false);
            obj_tree = DataFieldUtils
                    .buildDefaultDataMap((Element) getDatacell(key));
        }
        // -1 marks a node that cannot be a link target. Named structures get a fresh id from
        // LinkManager.
        int id = -1; // default -> not linked
        if (itemse.getNamed()) {
            id = LinkManager.getInstance().getNewID();
        }
        tn.setUserObject(new TreeUserObject(key, "", id, obj_tree, itemse));
        return tn;
    }

    // Convert JDOM Element to TreeNode for jTree. use reference
    // for building TreeUserObjects with their DataMaps or TreeModels.
    public DefaultMutableTreeNode convertFromJDOM(Element element) {
        String name = null;
        int id = -1;
        Object obj_tree = null;
        DefaultMutableTreeNode tn = new DefaultMutableTreeNode();
        // Contains all the methods and object references as well as the
        // label for the gui.
        StructureElement itemse = (StructureElement) f_StructuresHashtable.get(element
                .getName());
        // Unknown tag names yield null, and callers skip null, so an unknown element drops its
        // whole subtree when loading.
        if (itemse == null) {
            System.out.println("Cannot load unknown Element: "
                    + element.getName());
            return null;
        }
        // Add the sub Elements
        if (itemse.getType() == TYPE_CONTAINER
                || itemse.getType() == TYPE_CELLCONTAINER) {
            // for Each children: create a new treeNode and add it.
            tn.setAllowsChildren(true);
            Element sub_element = null;
            DefaultMutableTreeNode sub_node = null;
            List children = element.getChildren();
            for (Iterator it = children.iterator(); it.hasNext();) {
                sub_element = (Element) it.next();
                // an unknown element is left out
                if ((sub_node = convertFromJDOM(sub_element)) != null)
                    tn.add(sub_node);
            }
        }
        if (itemse.getType() == TYPE_ELEMENT) {
            tn.setAllowsChildren(false);
            DefaultMutableTreeNode sub = new DefaultMutableTreeNode();
            sub.setUserObject(new TreeUserObject(element.getName(), "Inner", -1,
                    null, itemse));
            sub.setAllowsChildren(true);
            // for Each children: create a new treeNode and add it.
            Element sub_element = null;
            DefaultMutableTreeNode sub_node = null;
            List children = element.getChildren();
            for (Iterator it = children.iterator(); it.hasNext();) {
                sub_element = (Element) it.next();
                if ((sub_node = convertFromJDOM(sub_element)) != null)
                    sub.add(sub_node);
            }
            obj_tree = new DefaultTreeModel(sub);
            // Add listeners to model.
            ((DefaultTreeModel) obj_tree)
                    .addTreeModelListener(new UndoManagement.UndoTreeModelListener());
        }
        if (itemse.getNamed()) {
            // Has an ID: is link target
            name = element.getAttributeValue("name");
            // The id attribute is "_" followed by the number, as written by convertToJDOM; e.g.
            // "_12" gives 12. A named element without an id attribute, or with a non-numeric tail,
            // fails here.
            id = Integer.parseInt(element.getAttributeValue("id").substring(1));
            // The stored id is kept rather than replaced, and reported to LinkManager.
            LinkManager.getInstance().addID(id);
        }
        // The DataMap starts from the datacell template and is then filled from the saved element.
        // Flat cells pass the element to setSingleData, others to setData.
        if (itemse.getType() == TYPE_DATACELL) {
            tn.setAllowsChildren(false);
            // import Data into datamap.
            obj_tree = DataFieldUtils.buildDefaultDataMap((Element) getDatacell(element
                    .getName()));
            // for flat DataMaps: add directly the iner Element,
            // else: add the Element itself.
            if (itemse.getFlat())
                ((DataMap) obj_tree).setSingleData(element);
            else
                ((DataMap) obj_tree).setData(element);
        }
        tn.setUserObject(new TreeUserObject(element.getName(), name, id,
                obj_tree, itemse));
        return tn;
    }

    /**
     * Inverse of convertFromJDOM: the tag name is the node's reference, and named nodes get name
     * and id attributes.
     */
    public Element convertToJDOM(DefaultMutableTreeNode treenode) {
        TreeUserObject tnuo = (TreeUserObject) treenode.getUserObject();
        Element el = new Element(tnuo.getReference());
        if (tnuo.getStructureElement().getNamed()) {
            el.setAttribute("name", tnuo.getName());
            // ID: "_" followed by the numeric id
            el.setAttribute("id", "_" + String.valueOf(tnuo.getID()));
        }
        int type = tnuo.getStructureElement().getType();
        DefaultMutableTreeNode child = null;
        Enumeration e = null;
        // Add the sub Elements
        if (type == TYPE_CONTAINER || type == TYPE_CELLCONTAINER) {
            e = treenode.children();
            while (e.hasMoreElements()) {
                child = (DefaultMutableTreeNode) e.nextElement();
                el.addContent(convertToJDOM(child));
            }
        }
        if (type == TYPE_ELEMENT) {
            Object obj = tnuo.getObject(); // inner tree model
            if (obj != null) {
                // An element node's children come from its inner model root. A node without an
                // inner model falls back to its own tree children.
                e = ((DefaultMutableTreeNode) ((DefaultTreeModel) obj)
                        .getRoot()).children();
            } else {
                e = treenode.children();
            }
            while (e.hasMoreElements()) {
                child = (DefaultMutableTreeNode) e.nextElement();
                el.addContent(convertToJDOM(child));
            }
        }
        // For a datacell, the element built above is replaced by the DataMap's element. With the
        // flat flag only its first child is kept; detach() is needed because JDOM refuses to add
        // an element that still has a parent.
        if (type == TYPE_DATACELL) {
            // create tag from DataMap. if the flat data flag is set then
            // skip the outer "container" Element
            el = ((DataMap) tnuo.getObject()).getData();
            if (tnuo.getStructureElement().getFlat()) {
                el = (Element) el.getChildren().get(0);
                el.detach();
            }
            // adjust name to reference
            el.setName(tnuo.getReference());
        }
        return el;
    }

    /**
     * Lists the references of treenode's direct children in order. The drop checks edit this list
     * and test it with StructureElement.match.
     */
    public String[] getTypeArray(TreeNode treenode) {
        String[] temp = new String[treenode.getChildCount()];
        // For all Children add the reference to array.
        for (int i = 0; i < treenode.getChildCount(); i++) {
            TreeNode child = treenode.getChildAt(i);
            temp[i] = ((TreeUserObject) ((DefaultMutableTreeNode) child)
                    .getUserObject()).getReference();
        }
        return temp;
    }

    /**
     * Not the same as getType(String): returns the node's reference, not a type constant.
     */
    public String getType(TreeNode treenode) {
        return ((TreeUserObject) ((DefaultMutableTreeNode) treenode)
                .getUserObject()).getReference();
    }

    /**
     * Resolves location relative to this class's package unless it starts with "/".
     */
    public URL getResourceURL(String location) {
        Class current = getClass();
        return current.getResource(location);
    }

    /**
     * Prints each structure id with the child list createNewInstance would generate for it.
     */
    public void dump() {
        String key;
        Enumeration e = f_StructuresHashtable.keys();
        while (e.hasMoreElements()) {
            key = (String) e.nextElement();
            System.out.println("Key: " + key);
            String[] temp = ((StructureElement) f_StructuresHashtable.get(key))
                    .createNewInstance();
            System.out.println("Array: ");
            for (int i = 0; i < temp.length; i++) {
                System.out.println(temp[i]);
            }
            System.out.println("-- ");
        }
    }
}

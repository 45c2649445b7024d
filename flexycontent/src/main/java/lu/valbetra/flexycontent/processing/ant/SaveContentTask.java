/*
 * Ant task that writes the tree shown in the most recently used CustomJTree to an XML file. The
 * Structures singleton converts the tree's root node to a JDOM element. The element gets a
 * structure attribute holding that singleton's reference and is written with newlines and
 * three-space indentation.
 */
package lu.valbetra.flexycontent.processing.ant;

import java.io.File;
import java.io.FileOutputStream;

import javax.swing.tree.DefaultMutableTreeNode;

import lu.valbetra.flexycontent.CustomJTree;
import lu.valbetra.flexycontent.Structures;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;
import org.jdom.Document;
import org.jdom.output.XMLOutputter;

public class SaveContentTask extends Task {

    String filePath;
    
    public void execute() throws BuildException {
        try {
            // Relative paths are resolved against the Ant project's base directory.
            File file = getProject().resolveFile(filePath);
            // createNewFile does nothing if the file already exists; the FileOutputStream then
            // truncates it.
            file.createNewFile();
            FileOutputStream outputf = new FileOutputStream(file);
            DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)CustomJTree.getLastUsedCustomJTree().getModel().getRoot();
            Document jdomDoc = new Document(Structures.getInstance().convertToJDOM(rootNode));
            jdomDoc.getRootElement().setAttribute("structure", Structures.getInstance().getReference());
            XMLOutputter outputterf = new XMLOutputter();
            outputterf.setNewlines(true);
            outputterf.setIndent("   ");
            outputterf.output(jdomDoc, outputf);
            outputf.close();
        } catch (Exception e) {
            // Every failure is rethrown as a BuildException, so the build stops with the original
            // cause attached.
            throw new BuildException(e);
        }        
    }
    
    public void setPath(String path) {
        filePath = path;
    }
    
}

package lu.valbetra.flexycontent;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class TreeElementTransferable implements 
	Transferable, ClipboardOwner 
{
    /**
     * Built from a class, so its MIME type is the serialized-object type with this class as
     * representation class.
     */
    public static final DataFlavor f_TreeElementNonLocalFlavor = new DataFlavor(TreeElementTransferable.class, "Non local TreeElement");
    /**
     * The local object reference MIME type hands the object to the receiver by reference inside
     * one JVM, with no serialization.
     */
    public static final DataFlavor f_TreeElementLocalFlavor    = new DataFlavor("application/x-java-jvm-local-objectref; class=lu.valbetra.flexycontent.TreeElementTransferable", "Local TreeElement");
	
	// list of flavours
	public static final DataFlavor[] f_DataFlavors = {f_TreeElementNonLocalFlavor, f_TreeElementLocalFlavor, DataFlavor.stringFlavor};
	private static final List f_DataFlavorList = Arrays.asList(f_DataFlavors);
		
	private TransferObject f_TransferObject;

	/** Simple dumb class used to transfering objects inside of one JVM
	 *
	 */
	static public class TransferObject
	{
		public DefaultTreeModel f_DefaultTreeModel;
		public TreePath         f_TreePath;
		
		public TransferObject(DefaultTreeModel defaultTreeModel, TreePath treePath)
		{
			f_TreePath         = treePath;
			f_DefaultTreeModel = defaultTreeModel;
        }
        
        public TreePath getTreePath()
        {
            return f_TreePath;
        }
        
		public DefaultTreeModel getDefaultTreeModel()
		{
		    return f_DefaultTreeModel;
		}
	}
	
	/** TreeElement Transferable Constructor, takes a transfer object to work with */
	public TreeElementTransferable(TransferObject transferObject) 
	{
		f_TransferObject = transferObject;
	}
	
	/** Returns data for the flavor */
	public synchronized Object getTransferData(DataFlavor flavor) 
	throws UnsupportedFlavorException, IOException 
	{ 
	    if (flavor.equals(f_TreeElementNonLocalFlavor))
		{
			// Both tree flavors return the same TransferObject instance that was given to the
			// constructor.
			return f_TransferObject;
		}
	    else if (flavor.equals(f_TreeElementLocalFlavor))
		{
			return f_TransferObject;
		}
		throw new UnsupportedFlavorException(flavor);
	}

	/** Returns an array of flavours for drag and drop */
	public synchronized DataFlavor[] getTransferDataFlavors() 
	{  
		// This is the shared static array, so callers must not modify it, or every instance's
		// flavors change.
		return f_DataFlavors;  
	}
	
	/** Returns whether or not a flavor is supported */
	public boolean isDataFlavorSupported(DataFlavor flavor) 
	{
		// The lookup relies on DataFlavor.equals, as getTransferData does.
		return ( f_DataFlavorList.contains(flavor) );  
	}

	/** Here for clipboard, does nothing */
	public void lostOwnership(Clipboard clipboard,Transferable contents) {  ; }
}

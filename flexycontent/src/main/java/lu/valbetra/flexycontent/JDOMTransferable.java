package lu.valbetra.flexycontent;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.jdom.Element;

/**
 * This implements Transferable for using JDOM objects (Element). Two DataFlavors are provided :
 * one based on this class, and a JVM local object reference. Also, a shared reference String is
 * provided to remember where the copy was done.
 */
public class JDOMTransferable implements Transferable, ClipboardOwner {


	/**
	 * Serialized-object flavor whose representation class is this class; any JVM that has the
	 * class can read it.
	 */
	public static final DataFlavor f_JDOMNonLocalFlavor = new DataFlavor(JDOMTransferable.class, "Non local JDOMElement");

	/**
	 * JVM-local object reference flavor; its data can only be read inside the same JVM that put it
	 * on the clipboard.
	 */
	public static final DataFlavor f_JDOMLocalFlavor = new DataFlavor("application/x-java-jvm-local-objectref; class=lu.valbetra.flexycontent.JDOMTransferable",
			"Local JDOMElement");


	public static final DataFlavor[] f_DataFlavors = {f_JDOMNonLocalFlavor, f_JDOMLocalFlavor};

	/**
	 * List view of the array, used only for the contains() lookup, which matches flavors by
	 * DataFlavor.equals.
	 */
	private final static List f_DataFlavorList = Arrays.asList(f_DataFlavors);

	private Element f_TransferObject;

	/**
	 * This is a static (shared by everybody), so everybody can look who is he.
	 * Allow to remember and recognize where the copy was done
	 */
	private static String f_Reference;


	/**
	 * Put an Object to transfer into it.
	 */
	public JDOMTransferable(Element TransferObject) {
		f_TransferObject = TransferObject;
	}


	/**
	 * Gives a clone of the transferred Element for both supported flavors.
	 */
	public synchronized Object getTransferData(DataFlavor flavor)
			throws UnsupportedFlavorException, IOException {
		if (flavor.equals(f_JDOMNonLocalFlavor)) {
			// Each call returns a new clone. A JDOM Element can have only one parent, so pasting
			// the same data twice needs two separate copies.
			return f_TransferObject.clone();
		}
		else if (flavor.equals(f_JDOMLocalFlavor)) {
			return f_TransferObject.clone();
		}
		else {
			// Any flavor not in f_DataFlavors is rejected, as the Transferable contract requires.
			throw new UnsupportedFlavorException(flavor);
		}
	}

	public synchronized DataFlavor[] getTransferDataFlavors() {
		return f_DataFlavors;
	}


	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return f_DataFlavorList.contains(flavor);
	}

	/**
	 * returns what has been set earlier
	 */
	public static String getReference() {
		return f_Reference;
	}

	/**
	 * Sets the shared reference.
	 *
	 * @param reference
	 */
	public static void setReference(String reference) {
		// Static, so one value is shared by every instance; the last call wins.
		f_Reference = reference;
	}


	/**
	 * Handles the case if something else gets the focus in the system clipboard.
	 *
	 * @param clipboard
	 * @param contents
	 */
	public void lostOwnership(Clipboard clipboard, Transferable contents) {
	}

}

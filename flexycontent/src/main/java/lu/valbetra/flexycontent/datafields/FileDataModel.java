package lu.valbetra.flexycontent.datafields;

import javax.swing.undo.AbstractUndoableEdit;

import lu.pridevex.system.utils.Base64Codec;
import lu.valbetra.flexycontent.Resources;
import lu.valbetra.flexycontent.UndoManagement;

import org.jdom.Element;

/**
 * Data Model used to store files
 * 
 */
public class FileDataModel extends AbstractDataModel {

	/** Where the data is stored in memory */
	public byte[] f_Content = new byte[0];

	/** File name of the stored content */
	public String f_FileName = null;

	/**
	 * Constructor. Registers the undo listener.
	 */
	public FileDataModel() {
		addUndoableEditListener(new UndoManagement.CustomUndoableEditListener());
	}

	/**
	 * This has to be used to change the data content
	 * @param content The new content
	 * @param fileName The new file name
	 */
	public void changeDataTo(byte[] content,String fileName) {
		final byte[] oldContent = f_Content;
		final String oldFileName = f_FileName;
		final byte[] newContent = content;
		f_Content = content;
		final String newFileName = fileName;
		f_FileName = newFileName;
		dataChanged();
		undoableEditPerformed(new AbstractUndoableEdit() {
			public void undo() {
				super.undo();
				f_Content = oldContent;
				f_FileName = oldFileName;
				dataChanged();
			}
			public void redo() {
				super.redo();
				f_Content = newContent;
				f_FileName = newFileName;
				dataChanged();
			}
			public String getPresentationName() {
				return Resources.getInstance().getString("Undo_FileChange");
			}
		});
	}

	/**
	 * @see lu.valbetra.flexycontent.datafields.AbstractDataModel#getValue()
	 */
	public Element getValue() {
		Element element = new Element("dummy");
		try {
			if (f_FileName != null) {
				element.setAttribute("filename",f_FileName);
				element.setAttribute("length",Integer.toString(f_Content.length));
				element.setText(Base64Codec.encode(f_Content));
			}
		} catch (Exception e) { /* Do nothing. */ }
		return element;
	}

	/**
	 * @see lu.valbetra.flexycontent.datafields.AbstractDataModel#setValue()
	 */
	public void setValue(Element element) {
		try {
			f_Content = Base64Codec.decode(element.getTextTrim());
			f_FileName = element.getAttributeValue("filename");
		} catch (Exception e) { 
			e.printStackTrace();
		}
	}

	/**
	 * @see lu.valbetra.flexycontent.datafields.AbstractDataModel#init()
	 */
	public void init(Element element) {
		setValue(element);
	}
}

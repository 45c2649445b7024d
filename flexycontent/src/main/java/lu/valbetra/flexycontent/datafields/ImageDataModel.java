/*
 * Holds one image field's data: the raw bytes, the bytes used for display, a type tag and a file
 * name. changeDataTo replaces all four together, notifies data listeners and records an undoable
 * edit that can swap them back. getValue and setValue convert the data to and from a JDOM element
 * that carries the raw bytes as Base64 text. For SVG, display bytes are always a JPEG made by
 * transcodeSVGtoJPEG.
 */
package lu.valbetra.flexycontent.datafields;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.swing.ImageIcon;
import javax.swing.undo.AbstractUndoableEdit;

import lu.pridevex.system.utils.Base64Codec;
import lu.valbetra.flexycontent.Resources;
import lu.valbetra.flexycontent.UndoManagement;

import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.XMLAbstractTranscoder;
import org.apache.batik.transcoder.image.JPEGTranscoder;

public class ImageDataModel
    extends AbstractDataModel
{

  /**
   * Every other type tag stores the same array in both byte fields. For SVG, f_Content holds the
   * SVG source and f_ViewContent holds a JPEG rendering.
   */
  public byte[] f_Content = new byte[0];
  public byte[] f_ViewContent = null;
  public String f_Type = "";
  public String f_FileName = "";

  public ImageDataModel()
  {
    addUndoableEditListener(new UndoManagement.CustomUndoableEditListener());
  }

  /**
   * The arrays are stored by reference, not copied. Listeners are notified before the edit is
   * recorded, so they already see the new values.
   */
  public void changeDataTo(final byte[] Content, final byte[] ViewContent, final String Type, final String FileName)
  {
    final byte[] oldContent = f_Content;
    final byte[] oldViewContent = f_ViewContent;
    final String oldType = f_Type;
    final String oldFileName = f_FileName;
    final byte[] newContent = Content;
    final byte[] newViewContent = ViewContent;
    final String newType = Type;
    final String newFileName = FileName;

    f_Content = Content;
    f_ViewContent = ViewContent;
    f_Type = Type;
    f_FileName = FileName;
    dataChanged();
    this.undoableEditPerformed(new AbstractUndoableEdit()
    {
      // Undo and redo put back all four fields captured when the change was made and fire
      // dataChanged again, so the displayed component refreshes as well.
      public void undo()
      {
        super.undo();
        f_Content = oldContent;
        f_ViewContent = oldViewContent;
        f_Type = oldType;
        f_FileName = oldFileName;
        dataChanged();
      }

      public void redo()
      {
        super.redo();
        f_Content = newContent;
        f_ViewContent = newViewContent;
        f_Type = newType;
        f_FileName = newFileName;
        dataChanged();
      }

      public String getPresentationName()
      {
        return Resources.getInstance().getString("Undo_ImageChange");
      }
    });
  }

  /**
   * The element's name is a placeholder that callers may rename. When any step throws, the element
   * is returned with only the attributes set before the failure.
   */
  public org.jdom.Element getValue()
  {
    org.jdom.Element bfE = new org.jdom.Element("dummy");
    try
    {

      bfE.setText(Base64Codec.encode(f_Content));
      bfE.setAttribute("type", f_Type);
      bfE.setAttribute("filename", f_FileName);
      // The length is the raw content's byte count; width and height are measured from the view
      // content, so for SVG they describe the JPEG preview.
      bfE.setAttribute("length", Integer.toString(f_Content.length));

      ImageIcon ii = new ImageIcon(f_ViewContent);
      bfE.setAttribute("width", Integer.toString(ii.getIconWidth()));
      bfE.setAttribute("height", Integer.toString(ii.getIconHeight()));
    }
    catch (Exception e)
    {
    }
    return bfE;
  }

  /**
   * Failures are swallowed: a bad Base64 text or SVG can leave some fields updated and others
   * still holding their old values. No undo edit is recorded and listeners are not notified.
   */
  public void setValue(org.jdom.Element ContentElement)
  {
    try
    {
      f_Content = Base64Codec.decode(ContentElement.getTextTrim());
      f_Type = ContentElement.getAttributeValue("type");
      f_FileName = ContentElement.getAttributeValue("filename");
      if (f_Type != null && f_Type.compareTo("svg") == 0)
      {
        f_ViewContent = transcodeSVGtoJPEG(f_Content);
      }
      else
      {
        f_ViewContent = f_Content;
      }
    }
    catch (final Exception e)
    {
    }
  }

  public void init(org.jdom.Element ConfigElement)
  {
    setValue(ConfigElement);
  }

  /**
   * Uses Batik to render the SVG as JPEG at quality 0.8 without a validating XML parse. Failures
   * are thrown to the caller.
   */
  public byte[] transcodeSVGtoJPEG(byte[] content) throws Exception
  {
    ByteArrayInputStream bis = new ByteArrayInputStream(content);

    JPEGTranscoder transcoder = new JPEGTranscoder();
    // set the transcoding hints
    transcoder.addTranscodingHint(JPEGTranscoder.KEY_QUALITY, new Float(0.8));
    transcoder.addTranscodingHint(XMLAbstractTranscoder.KEY_XML_PARSER_VALIDATING, new Boolean(false));
    // create the transcoder input
    TranscoderInput input = new TranscoderInput(bis);
    // create the transcoder output
    ByteArrayOutputStream baos = new ByteArrayOutputStream();

    TranscoderOutput output = new TranscoderOutput(baos);
    // save the image
    transcoder.transcode(input, output);
    // flush and close the stream
    baos.flush();
    baos.close();
    return baos.toByteArray();
  }
}

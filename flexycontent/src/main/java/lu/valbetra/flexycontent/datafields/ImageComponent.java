/*
 * Shows an image held in an ImageDataModel as a label icon and lets a click load, save or delete
 * that image. installWith reads the model and the size limits from the config element, then
 * registers the label as both a data listener and its own mouse listener. Each change to the model
 * calls reloadData, which rebuilds the icon from the model's view bytes, scales it down to the
 * maximum size and pads it up to the minimum size with an empty border. mouseClicked writes new
 * content only through the model's changeDataTo, so every edit goes through the same listener and
 * undo path.
 */
package lu.valbetra.flexycontent.datafields;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseListener;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.border.EmptyBorder;

import lu.valbetra.flexycontent.DataMap;
import lu.valbetra.flexycontent.Dialogs;
import lu.valbetra.flexycontent.Resources;

public class ImageComponent
    extends JLabel
    implements InterfaceComponent, MouseListener, DataChangedListener
{

  private int f_MinimumHeight = 16;
  private int f_MinimumWidth = 16;
  private int f_MaximumHeight = Integer.MAX_VALUE;
  private int f_MaximumWidth = Integer.MAX_VALUE;

  /**
   * Blank placeholder used when there is no usable image: it reports the minimum size and paints a
   * white rectangle, so adjustBorder adds no padding around it.
   */
  Icon f_Icon = new Icon()
  {

    public int getIconHeight()
    {
      return f_MinimumHeight;
    }

    public int getIconWidth()
    {
      return f_MinimumWidth;
    }

    public void paintIcon(Component c, Graphics g, int x, int y)
    {
      g.setColor(Color.white);
      g.fillRect(x, y, f_MinimumWidth, f_MinimumHeight);
    }

  };

  String f_Name = "";
  ImageDataModel f_ImageDataModel;

  /**
   * The data map must hold an ImageDataModel under this name, or the cast throws. A size attribute
   * that is not an integer makes parseInt throw and stops the install before the listener is
   * registered.
   */
  public void installWith(org.jdom.Element ConfigElement, DataMap f_DataMap)
  {
    f_Name = ConfigElement.getAttributeValue("name");
    f_ImageDataModel = (ImageDataModel)f_DataMap.getModel(f_Name);
    String valStr;
    if ((valStr = ConfigElement.getAttributeValue("minwidth")) != null)
    {
      f_MinimumWidth = Integer.parseInt(valStr);
    }
    if ((valStr = ConfigElement.getAttributeValue("minheight")) != null)
    {
      f_MinimumHeight = Integer.parseInt(valStr);
    }
    if ((valStr = ConfigElement.getAttributeValue("maxwidth")) != null)
    {
      f_MaximumWidth = Integer.parseInt(valStr);
    }
    if ((valStr = ConfigElement.getAttributeValue("maxheight")) != null)
    {
      f_MaximumHeight = Integer.parseInt(valStr);
    }
    // Registering before the first reloadData means later model changes repaint the label, and the
    // initial call shows the current content straight away.
    f_ImageDataModel.addDataChangedListener(this);
    reloadData(f_ImageDataModel);
    this.addMouseListener(this);
  }

  public void removeNotify()
  {
    super.removeNotify();
    f_ImageDataModel.removeDataChangedListener(this);
    this.removeMouseListener(this);
  }

  /**
   * The argument is ignored; the image is always read from the model's view content, not its raw
   * content.
   */
  public void reloadData(Object data)
  {
    try
    {
      ImageIcon ii = new ImageIcon(f_ImageDataModel.f_ViewContent);
      int realWidth = ii.getIconWidth();
      int realHeight = ii.getIconHeight();
      // change dimension if desired dimension available
      int displayWidth = realWidth;
      int displayHeight = realHeight;
      // Width is capped first and height is scaled by the same ratio, then height is capped and
      // width is rescaled, so the aspect ratio holds within integer rounding. Example: 800x600
      // with a 400x200 limit gives 400x300, then 266x200.
      if (displayWidth > f_MaximumWidth)
      {
        displayHeight = displayHeight * f_MaximumWidth / displayWidth;
        displayWidth = f_MaximumWidth;
      }
      if (displayHeight > f_MaximumHeight)
      {
        displayWidth = displayWidth * f_MaximumHeight / displayHeight;
        displayHeight = f_MaximumHeight;
      }
      // The image is only ever shrunk, never enlarged; a small image keeps its real size and gets
      // its padding from adjustBorder instead.
      if (realWidth > displayWidth || realHeight > displayHeight)
      {
        ii = new ImageIcon(ii.getImage().getScaledInstance(displayWidth, displayHeight, Image.SCALE_DEFAULT));
      }
      // An empty or undecodable byte array gives an icon whose width or height is below 1, so the
      // placeholder is shown instead.
      if (ii.getIconWidth() < 1 || ii.getIconHeight() < 1)
      {
        this.setIcon(f_Icon);
      }
      else
      {
        this.setIcon(ii);
      }
      if (ii.getIconWidth() < 1 || ii.getIconHeight() < 1)
      {
        this.setIcon(f_Icon);
      }
      else
      {
        this.setIcon(ii);
      }
    }
    catch (Exception e)
    {
      this.setIcon(f_Icon);
    }
    setBackground(Color.white);
    setOpaque(true);
    adjustBorder();
  }

  public void mouseEntered(java.awt.event.MouseEvent e)
  {}

  public void mouseExited(java.awt.event.MouseEvent e)
  {}

  public void mousePressed(java.awt.event.MouseEvent e)
  {}

  public void mouseReleased(java.awt.event.MouseEvent e)
  {}

  public void mouseClicked(java.awt.event.MouseEvent e)
  {
    File fSelectedFile = null;

    // dont' do anything special if no actual image
    if (f_ImageDataModel.f_Content.length != 0)
    {
      String s_Cancel = Resources.getInstance().getString("Cancel");
      String s_Load = Resources.getInstance().getString("LoadNewImage");
      String s_Delete = Resources.getInstance().getString("Delete");
      String s_Save = Resources.getInstance().getString("SaveImage");
      Dialogs.Select ds = new Dialogs.Select();
      Object sel = ds.showDialog(
          Resources.getInstance().getString("Dialog_Select_Image_title"),
          Resources.getInstance().getString("Dialog_Select_Image_message"),
          new Object[]
          {
          s_Load, s_Save, s_Delete, s_Cancel});
      // select what to do with the current image
      if (sel.equals(s_Cancel))
      {
        return;
      }
      else if (sel.equals(s_Delete))
      {
        // Deleting stores empty content with null view content and type, which reloadData turns
        // into the placeholder icon.
        f_ImageDataModel.changeDataTo(new byte[0], null, null, "");
        return;
      }
      else if (sel.equals(s_Save))
      {
        JFileChooser fc = new JFileChooser();
        // The chooser starts in the remembered image location, with the stored file name proposed.
        fc.setSelectedFile(new File((File)Resources.getInstance().getUserValue(Resources.CURRENT_FILE_FOR_IMAGES), f_ImageDataModel.f_FileName));
        int dialogresult = fc.showSaveDialog(JOptionPane.getRootFrame());
        if (dialogresult != JFileChooser.APPROVE_OPTION)
        {
          return;
        }
        File fc_SelectedFile = fc.getSelectedFile();
        OutputStream os;
        try
        {
          // An existing path that is not a regular file, such as a directory, is refused with an
          // error. An existing regular file is overwritten only after the user confirms.
          if (fc_SelectedFile.exists() && !fc_SelectedFile.isFile())
          {
            Dialogs.Error derror = new Dialogs.Error();
            derror.showDialog(
                Resources.getInstance().getString("Dialog_Error_CannotWrite_title"),
                Resources.getInstance().getFormated("Dialog_Error_CannotWrite_message", fc_SelectedFile.getName()));
            return;
          }
          if (fc_SelectedFile.exists() && fc_SelectedFile.isFile())
          {
            Dialogs.Confirm dconf = new Dialogs.Confirm();
            if (!dconf.showDialog(
                Resources.getInstance().getString("Dialog_Confirm_OverwriteFile_title"),
                Resources.getInstance().getFormated("Dialog_Confirm_OverwriteFile_message", fc_SelectedFile.getName()),
                Resources.getInstance().getString("Dialog_Confirm_OverwriteFile_action")))
            {
              return;
            }
          }
          fc_SelectedFile.createNewFile();
          os = new BufferedOutputStream(new FileOutputStream(fc_SelectedFile));
          try
          {
            // The raw content is saved, not the view content, so an SVG is written back as SVG
            // rather than as its JPEG preview.
            os.write(f_ImageDataModel.f_Content, 0, f_ImageDataModel.f_Content.length);
          }
          finally
          {
            os.close();
          }
          // The saved location is remembered only after a successful write, so a failed save
          // leaves the next chooser's start location unchanged.
          Resources.getInstance().setUserValue(Resources.CURRENT_FILE_FOR_IMAGES, fc_SelectedFile);
        }
        catch (Exception ex)
        {
          Dialogs.Error derror = new Dialogs.Error();
          derror.showDialog(
              Resources.getInstance().getString("Dialog_Error_WhileWrite_title"),
              Resources.getInstance().getFormated("Dialog_Error_WhileWrite_message", new Object[]
              {
              fc_SelectedFile.getName(), ex}));
        }
        return;
      }
    }

    // replace the image
    JFileChooser fc = new JFileChooser((File)Resources.getInstance().getUserValue(Resources.CURRENT_FILE_FOR_IMAGES));
    int dialogresult = fc.showOpenDialog(JOptionPane.getRootFrame());
    if (dialogresult != JFileChooser.APPROVE_OPTION)
    {
      return;
    }
    fSelectedFile = fc.getSelectedFile();
    InputStream is;
    try
    {
      is = new FileInputStream(fSelectedFile);
      String type = null;
      String fname = fSelectedFile.getName();
      // The buffer is sized from the file length and filled with readFully, which throws if the
      // file yields fewer bytes. That exception lands in the error dialog below.
      byte[] content = new byte[(int)fSelectedFile.length()];
      try
      {
        new DataInputStream(is).readFully(content);
      }
      finally
      {
        is.close();
      }
      // get viewcontent
      byte[] viewContent = content;
      // The type comes only from the extension, compared case-insensitively, so "PHOTO.JPG"
      // becomes "jpeg". The file contents are never inspected.
      if (fname.toLowerCase().endsWith(".gif"))
      {
        type = "gif";
      }
      if (fname.toLowerCase().endsWith(".jpg") || fname.toLowerCase().endsWith(".jpeg"))
      {
        type = "jpeg";
      }
      if (fname.toLowerCase().endsWith(".png"))
      {
        type = "png";
      }
      if (fname.toLowerCase().endsWith(".svg"))
      {
        type = "svg";
        // For SVG the source bytes are kept as content and a JPEG rendering becomes the view
        // content; other types show their own bytes.
        viewContent = f_ImageDataModel.transcodeSVGtoJPEG(content);
      }
      if (type == null)
      {
        // Any other extension is rejected through the same error dialog as a read failure, and the
        // model stays unchanged.
        throw new Exception("Unknown file format");
      }
      f_ImageDataModel.changeDataTo(content, viewContent, type, fname);
      Resources.getInstance().setUserValue(Resources.CURRENT_FILE_FOR_IMAGES, fSelectedFile);
    }
    catch (Exception ex)
    {
      Dialogs.Error derror = new Dialogs.Error();
      derror.showDialog(
          Resources.getInstance().getString("Dialog_Error_CannotLoadImage_title"),
          Resources.getInstance().getFormated("Dialog_Error_CannotLoadImage_message", fSelectedFile.getName()));
      return;
    }
    return;
  }

  /**
   * Pads the icon with a centred empty border up to the minimum size. Integer halving can fall one
   * pixel short: with a minimum of 16 and an icon 11 wide, each side gets 2 pixels and the total
   * is 15.
   */
  void adjustBorder()
  {
    int bW = 0;
    int bH = 0;
    if (getIcon().getIconWidth() < f_MinimumWidth)
    {
      bW = (f_MinimumWidth - getIcon().getIconWidth()) / 2;
    }
    if (getIcon().getIconHeight() < f_MinimumHeight)
    {
      bH = (f_MinimumHeight - getIcon().getIconHeight()) / 2;
    }
    setBorder(new EmptyBorder(bH, bW, bH, bW));
  }
}

/*
 * Stores one link as an integer id, where -1 means no link, together with the list of allowed
 * target names from the field's config. Changes go through changeDataTo, which notifies listeners
 * and records an undoable edit. The id is written to and read from a "refid" attribute with an
 * underscore prefix.
 */
package lu.valbetra.flexycontent.datafields;

import java.util.ArrayList;
import java.util.List;

import javax.swing.undo.AbstractUndoableEdit;

import lu.valbetra.flexycontent.Resources;
import lu.valbetra.flexycontent.UndoManagement;

public class InnerLinkDataModel
    extends AbstractDataModel
{

  public int f_ID = -1;
  public List f_TargetList;

  public InnerLinkDataModel()
  {
    addUndoableEditListener(new UndoManagement.CustomUndoableEditListener());
  }

  public void changeDataTo(final int ID)
  {
    final int oldID = f_ID;
    final int newID = ID;
    f_ID = ID;
    dataChanged();
    this.undoableEditPerformed(new AbstractUndoableEdit()
    {
      public void undo()
      {
        super.undo();
        f_ID = oldID;
        dataChanged();
      }

      public void redo()
      {
        super.redo();
        f_ID = newID;
        dataChanged();
      }

      public String getPresentationName()
      {
        return Resources.getInstance().getString("Undo_InnerLinkChange");
      }
    });
  }

  public org.jdom.Element getValue()
  {
    org.jdom.Element ilE = new org.jdom.Element("dummy");
    try
    {
      if (f_ID != -1)
      {
        // The id gets an underscore prefix: 42 is written as "_42". An unset link writes no
        // attribute at all.
        ilE.setAttribute("refid", "_" + Integer.toString(f_ID));
      }
    }
    catch (Exception e)
    {
    }
    return ilE;
  }

  public void setValue(org.jdom.Element ContentElement)
  {
    try
    {
      String fromFile;
      if ((fromFile = ContentElement.getAttributeValue("refid")) != null)
      {
        // The first character is dropped before parsing, so "_42" gives 42. When parsing fails,
        // the trace is printed and the id keeps its previous value.
        f_ID = Integer.parseInt(fromFile.substring(1));
      }
      else
      {
        f_ID = -1;
      }
    }
    catch (final Exception e)
    {
      e.printStackTrace();
    }
  }

  public void init(org.jdom.Element ConfigElement)
  {
    String targets = ConfigElement.getAttributeValue("targets");
    if (targets != null)
    {
      f_TargetList = explodeString(targets);
    }
    else
    {
      f_TargetList = new ArrayList();
    }
    setValue(ConfigElement);
  }

  /**
   * Splits on commas and trims each part: "a, b,c" gives [a, b, c]. A trailing comma adds an empty
   * entry, and an empty string gives a single empty entry.
   */
  List explodeString(String val)
  {
    if (val == null)
    {
      return new ArrayList(); // empty list
    }
    List exploded = new ArrayList();
    String ls = val;
    int k;
    while ((k = ls.indexOf(",")) != -1)
    {
      exploded.add(ls.substring(0, k).trim());
      ls = ls.substring(k + 1);
    }
    exploded.add(ls.trim());
    return exploded;
  }

}

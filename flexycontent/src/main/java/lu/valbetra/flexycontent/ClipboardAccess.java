package lu.valbetra.flexycontent;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;

/**
  Gives the system clipboard, or a clipboard of this program where the system one is refused.
*/
public class ClipboardAccess
{
//***********************************************************************************************
  private static ClipboardAccess f_ClipboardAccess = null;

  /**
   * Created on first call and shared by every caller, so the private clipboard below is the same
   * one for the whole program.
   */
  public static final ClipboardAccess getInstance()
  {
    if (f_ClipboardAccess == null) f_ClipboardAccess = new ClipboardAccess();

    return f_ClipboardAccess;
  }

//***********************************************************************************************
  Clipboard f_Clipboard = null;

  public Clipboard getClipboard()
  {
    try
    {
      return Toolkit.getDefaultToolkit().getSystemClipboard();
    }
    catch (SecurityException e)
    {
      // Made once and then kept, so content copied while the system clipboard is refused can still
      // be pasted later.
      if (f_Clipboard == null) f_Clipboard = new Clipboard("Flexycontent");

      return f_Clipboard;
    }
  }
//***********************************************************************************************
}

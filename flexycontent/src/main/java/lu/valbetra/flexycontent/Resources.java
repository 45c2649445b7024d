/*
 * Keeps one shared, replaceable instance that serves localised strings, icons, URLs, colours and
 * key strokes from a resource bundle, and formats messages with one reusable MessageFormat.
 * useLocale must run before any lookup, because the bundle and the formatter are only created
 * there. The instance also holds application-wide user values keyed by identity objects, and
 * storing CURRENT_FILE refreshes the main window title. The static getLabel picks the current
 * language's text from a multi-language label string, using getLocale to turn codes into
 * languages.
 */
package lu.valbetra.flexycontent;

import java.awt.Color;
import java.awt.Frame;
import java.net.URL;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

public class Resources
{
//***********************************************************************************************
/**
  Unique keys for user values stored with setUserValue.
*/
  public static final Object CURRENT_FILE = new Object();
  /**
   * Like CURRENT_FILE, these plain objects are matched by identity, but only CURRENT_FILE also
   * triggers the title update in setUserValue.
   */
  public static final Object CURRENT_FILE_FOR_IMAGES = new Object();
  public static final Object CURRENT_FILE_FOR_FILES = new Object();

//***********************************************************************************************
  private static Resources f_Resources = null;

  public static final Resources getInstance()
  {
    // Created on first use. After release(), the next call builds a fresh instance whose locale
    // and user values stay empty until they are set again.
    if (f_Resources == null) f_Resources = new Resources();

    return f_Resources;
  }

  public static final void release()
  {
    f_Resources = null;
  }

//***********************************************************************************************
  Locale            f_Locale;
  ResourceBundle    f_ResourceBundle;
  MessageFormat     f_MessageFormat;
  Properties        f_Properties = new Properties();
  HashMap f_HashMap              = new HashMap();

  public void useLocale(Locale locale)
  {
    f_Locale = locale;

    // The bundle is looked up by the CustomResourceBundle class name, with ResourceBundle's usual
    // fallback from the given locale to less specific ones.
    f_ResourceBundle = ResourceBundle.getBundle(CustomResourceBundle.class.getName(),f_Locale);

    // The empty pattern is replaced on every getFormated call; the formatter only keeps the locale
    // for number and date formatting.
    f_MessageFormat = new MessageFormat("");
    f_MessageFormat.setLocale(f_Locale);
  }

  public Locale getLocale()
  {
    return f_Locale;
  }

  private Resources()
  {
    // empty
  }

  //___________________________________________
  public synchronized String getFormated(String key, Object[] input)
  {
    // Synchronised because the shared formatter's pattern is swapped on each call. For example,
    // the pattern '{0} files' with input 3 yields '3 files'.
    f_MessageFormat.applyPattern(getString(key));
  
    return f_MessageFormat.format(input);
  }

  //___________________________________________
  public synchronized String getFormated(String key, Object input)
  {
    return getFormated(key, new Object[] { input });
  }

  //___________________________________________
  public synchronized String getString(String key)
  {
    return f_ResourceBundle.getString(key);
  }

  //___________________________________________
  public synchronized Icon getIcon(String key)
  {
    // Bundle objects are cast to the expected type, so a key that holds another type throws
    // ClassCastException.
    return (Icon)f_ResourceBundle.getObject(key);
  }

  //___________________________________________
  public synchronized URL getURL(String key)
  {
    return (URL)f_ResourceBundle.getObject(key);
  }

  //___________________________________________
  public synchronized Color getColor(String key)
  {
    return (Color)f_ResourceBundle.getObject(key);
  }

  //___________________________________________
  public synchronized KeyStroke getKeyStroke(String key)
  {
    return (KeyStroke)f_ResourceBundle.getObject(key);
  }

  //___________________________________________
  public synchronized void setUserValue(Object key, Object object)
  {
    f_HashMap.put(key, object);

    // The identity check means only the CURRENT_FILE key retitles the window, and only when the
    // shared root frame is a JFrame.
    if (key == CURRENT_FILE)
    {
    Frame frame = JOptionPane.getRootFrame();
    
    if ( (frame != null) && (frame instanceof JFrame) )
    {
      String label = Structures.getInstance().getStructureLabel();

      String labelLocal;

      if (label == null)
        labelLocal = ""; 
      else
        labelLocal = label+" - "; 

      if (object == null)
        ((JFrame)frame).setTitle(labelLocal+Resources.getInstance().getString("Flexycontent_title"));
      else
        ((JFrame)frame).setTitle(labelLocal+Resources.getInstance().getString("Flexycontent_title")+" - "+object);
    }
    }
  }

  //___________________________________________
  public synchronized Object getUserValue(Object key)
  {
    return f_HashMap.get(key);
  }
//***********************************************************************************************
  public static String getLabel(String s)
  {
    String language     = null;
    String label        = null;
    String pair         = null;
    int begin   = 0;
    int end     = 0;
  
    if ( s == null ) return null;

    // Text without ';' is a plain single-language label and is returned unchanged.
    if ( s.indexOf(";") == -1) return s;

    // The appended ';' lets the last pair end like all the others. An input that already ends with
    // ';' therefore adds an empty default label, unless an earlier default exists.
    s = s+";";

    HashMap lm = new HashMap();

    while( (end = s.indexOf(";")) != -1 )
    {
      pair = s.substring(0,end);

      begin = pair.indexOf(":");

      if ( begin != -1 )
      {
        // Codes go through getLocale, so 'de' and 'de_CH' both map to the language 'de'. A pair
        // without ':' becomes the default entry.
        language = getLocale(pair.substring(0,begin)).getLanguage();
        label    = pair.substring(begin+1);
      }
      else
      {
        language = "default";
        label    = pair;
      }

      // The first label for a language wins, and later duplicates are ignored.
      if ( !lm.containsKey(language) ) lm.put(language, label);

      s = s.substring(end+1);
    }

    Locale l = getInstance().getLocale();

    language = l.getLanguage();

    // Example: 'en:Yes;fr:Oui;Ja' gives 'Oui' under French and 'Ja' under German. The result is
    // null when the language is missing and there is no default pair.
    if ( lm.containsKey(language) ) return (String)lm.get(language); else return (String)lm.get("default");
  }
//***********************************************************************************************
  public static Locale getLocale(String id)
  {
    try
    {
      // Two characters are a bare language, and five are language plus country, ignoring the
      // separator at index 2. Any other length, or a null id whose exception is caught, yields the
      // JVM default locale.
      if      (id.length() == 2) return new Locale(id,"");
      else if (id.length() == 5) return new Locale(id.substring(0,2),id.substring(3,5));
    }
    catch (Exception e)
    {
      // fall back to the default locale
    }
    return Locale.getDefault();
  }
//***********************************************************************************************
}

/*
 * Keeps a directed graph of structure names whose edges are XSLT stylesheets, and converts XML
 * files along the shortest chain of edges. initialize builds the single shared instance and loads
 * edges from the stylesheets in a base directory; getInstance returns null before that and after
 * release. convertFile reads the root structure attribute. getStylesheetPath then finds a node
 * route through recurseSearch and maps each consecutive pair of nodes to a stylesheet, and the
 * stylesheets run in turn through temporary files.
 */
package lu.valbetra.flexycontent;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class VersionManagement
{
  private static VersionManagement f_VersionManagement = null;
  ArrayList f_NodeList = new ArrayList();
  /**
   * Edges in insertion order; this order decides which neighbour recurseSearch tries first and
   * which edge getPath picks for a repeated pair.
   */
  ArrayList f_PathList = new ArrayList();
  /**
   * Stylesheet names loaded from the directory are bare file names, which convertFile resolves
   * against this directory.
   */
  File f_ConvertBaseDirectory = null;

  public static final VersionManagement getInstance()
  {
    return(VersionManagement.f_VersionManagement);
  }

  public static final void release()
  {
    VersionManagement.f_VersionManagement = null;
  }

  public static void initialize(File p_ConvertBaseDirectory)
    throws Exception
  {
    VersionManagement.f_VersionManagement = new VersionManagement(p_ConvertBaseDirectory);
  }

  private VersionManagement(File p_ConvertBaseDirectory)
    throws Exception
  {
    // A missing directory leaves the graph empty but is still stored.
    if(p_ConvertBaseDirectory.exists())
      addFromDirectory(p_ConvertBaseDirectory);
    f_ConvertBaseDirectory = p_ConvertBaseDirectory;
  }

  public void addPath(String p_From, String p_To, String p_Stylesheet)
  {
    f_PathList.add(new Path(p_From,p_To,p_Stylesheet));
    if(f_NodeList.contains(p_From)==false)
      f_NodeList.add(p_From);
    if(f_NodeList.contains(p_To)==false)
      f_NodeList.add(p_To);
  }

  /**
   * Returns null when there is no route or the source is null. Returns an empty list when source
   * equals target, since that route is one node and the pair loop runs zero times.
   */
  public List getStylesheetPath(String p_From, String p_To)
  {
    ResultList l_Result = new ResultList();
    ArrayList l_Temp = new ArrayList();

    // a document without a structure cannot be converted
    if(p_From==null)
      return(null);
    l_Temp.add(p_From);
    recurseSearch(l_Result,l_Temp,p_To);
    if(l_Result.getFound()==false)
      return(null);
    else
    {
      l_Temp = new ArrayList();
      // A route A, B, C gives two stylesheets: those of the edges A to B and B to C.
      for(int i=0; i<l_Result.size()-1; i++)
        l_Temp.add(getPath((String)l_Result.get(i),(String)l_Result.get(i+1)).getStylesheet());
      return(l_Temp);
    }
  }

  /**
   * Reads only files ending in .xsl or .xslt, in any letter case. The root's direct variable
   * children named convert_from and convert_to give the edge ends, and the last of each wins. A
   * file lacking either, or failing to parse, adds no edge.
   */
  void addFromDirectory(File p_Directory)
  {
    File l_Files[] = p_Directory.listFiles();
    String l_From = null;
    String l_To = null;
    Iterator l_Iterator;
    Element l_Element;

    for(int i=0; i<l_Files.length; i++)
      if((l_Files[i].isFile()==true)&&((l_Files[i].getName().toLowerCase().endsWith(".xslt"))||(l_Files[i].getName().toLowerCase().endsWith(".xsl"))))
      {
        try
        {
          l_Iterator = (new SAXBuilder(false)).build(l_Files[i]).getRootElement().getChildren().iterator();
          // Reset per file so a value from an earlier stylesheet cannot complete this file's edge.
          l_From = null;
          l_To = null;
          while(l_Iterator.hasNext())
          {
            l_Element = (Element)l_Iterator.next();
            if(l_Element.getName().compareTo("variable")==0)
            {
              if(l_Element.getAttributeValue("name").compareTo("convert_from")==0)
                l_From = l_Element.getTextTrim();
              if(l_Element.getAttributeValue("name").compareTo("convert_to")==0)
                l_To = l_Element.getTextTrim();
            }
          }
          if((l_From!=null)&&(l_To!=null))
            addPath(l_From,l_To,l_Files[i].getName());
        }
        catch(Exception e)
        {
        }
      }
  }

  public String getReferenceFromFile(File p_File)
    throws Exception
  {
    SAXBuilder l_Builder = new SAXBuilder(false);

    // external entities of the loaded document are not resolved
    l_Builder.setFeature("http://xml.org/sax/features/external-general-entities",false);
    l_Builder.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
    return(l_Builder.build(p_File).getRootElement().getAttributeValue("structure"));
  }

  public void dump()
  {
    Iterator l_Iterator = f_PathList.iterator();

    while(l_Iterator.hasNext())
    {
      Path l_Path = (Path)l_Iterator.next();
      System.out.println("From "+l_Path.getFrom()+" to "+l_Path.getTo()+" - "+l_Path.getStylesheet());
    }
  }

  public File convertFile(File p_File, String p_To)
    throws Exception
  {
    // A file with no structure attribute yields a null source and so a null result.
    List l_ToConvert = getStylesheetPath(getReferenceFromFile(p_File),p_To);
    TransformerFactory l_TransformerFactory;

    if(l_ToConvert==null)
      return(null);
    else
    {
      // Copying first lets the loop delete each step's input without touching the caller's file;
      // with no stylesheets the copy itself is returned.
      File l_TempFrom = File.createTempFile("dni",null);
      File l_TempTo = null;

      copyFile(p_File,l_TempFrom);
      l_TransformerFactory = TransformerFactory.newInstance();
      for(Iterator l_Iterator=l_ToConvert.iterator(); l_Iterator.hasNext();)
      {
        l_TempTo = File.createTempFile("dni",null);
        OutputStream l_OutputStream = new FileOutputStream(l_TempTo);
        // Each pass reads the previous output into a new temporary file; the file left after the
        // last pass belongs to the caller, who must delete it.
        l_TransformerFactory.newTransformer(new StreamSource((new File(f_ConvertBaseDirectory,(String)l_Iterator.next()))))
          .transform(new StreamSource(l_TempFrom),new StreamResult(l_OutputStream));
        l_OutputStream.close();
        l_TempFrom.delete();
        l_TempFrom = l_TempTo;
        l_TempTo = null;
      }
      return(l_TempFrom);
    }
  }

  void copyFile(File p_From, File p_To)
    throws Exception
  {
    InputStream l_InputStream = new BufferedInputStream(new FileInputStream(p_From));
    OutputStream l_OutputStream = new BufferedOutputStream(new FileOutputStream(p_To));
    int l_Bytes=0;
    byte b_Buffer[] = new byte[16384];

    while((l_Bytes=l_InputStream.read(b_Buffer))!=-1)
      l_OutputStream.write(b_Buffer,0,l_Bytes);
    l_InputStream.close();
    l_OutputStream.flush();
    l_OutputStream.close();
  }

  /**
   * Tries every cycle-free route from the route's last node, growing and shrinking p_CurrentRoute
   * in place. p_Result keeps the shortest route to p_Search, and the first one found wins among
   * equal lengths. With edges A to B, B to C, A to C in that order, A, B, C is stored first, and
   * A, C then replaces it with 2 nodes against 3.
   */
  void recurseSearch(ResultList p_Result, List p_CurrentRoute, String p_Search)
  {
    String l_Completed = (String)p_CurrentRoute.get(p_CurrentRoute.size()-1);

    if((l_Completed.compareTo(p_Search)==0)&&((p_Result.getFound()==false)||(p_Result.size()>p_CurrentRoute.size())))
    {
      p_Result.clear();
      p_Result.addAll(p_CurrentRoute);
      p_Result.setFound(true);
      return;
    }

    List l_NeighbourNodeList = getNeighbourNodeList(l_Completed);

    // nodes already on the route are not visited again
    l_NeighbourNodeList.removeAll(p_CurrentRoute);
    for(Iterator l_Iterator = l_NeighbourNodeList.iterator(); l_Iterator.hasNext(); )
    {
      String l_Next = (String)l_Iterator.next();

      p_CurrentRoute.add(l_Next);
      recurseSearch(p_Result,p_CurrentRoute,p_Search);
      p_CurrentRoute.remove(p_CurrentRoute.size()-1);
    }
  }

  /**
   * Targets of all edges from p_Node in edge order, repeated if a pair was added twice; it is a
   * fresh list, so callers may change it.
   */
  List getNeighbourNodeList(String p_Node)
  {
    ArrayList l_Result = new ArrayList();
    Iterator l_Iterator = f_PathList.iterator();

    while(l_Iterator.hasNext())
    {
      Path l_Path = (Path)l_Iterator.next();
      if(l_Path.getFrom().compareTo(p_Node)==0)
        l_Result.add(l_Path.getTo());
    }
    return(l_Result);
  }

  Path getPath(String p_From, String p_To)
  {
    Iterator l_Iterator = f_PathList.iterator();

    while(l_Iterator.hasNext())
    {
      Path l_Path = (Path)l_Iterator.next();
      if((l_Path.getFrom().compareTo(p_From)==0)&&(l_Path.getTo().compareTo(p_To)==0))
        return(l_Path);
    }
    return(null);
  }

  /**
   * Route holder whose flag tells whether any route to the target has been stored yet.
   */
  public static class ResultList extends ArrayList
  {
    boolean f_Found = false;

    public boolean getFound()
    {
      return(f_Found);
    }

    public void setFound(boolean p_Found)
    {
      f_Found = p_Found;
    }
  }

  /**
   * One edge: source structure, target structure and the name of the stylesheet that converts
   * between them.
   */
  public static class Path
  {
    String f_From = null;
    String f_To = null;
    String f_Stylesheet = null;

    public Path(String p_From, String p_To, String p_Stylesheet)
    {
      f_From = p_From;
      f_To = p_To;
      f_Stylesheet = p_Stylesheet;
    }

    public Path()
    {
    }

    public void setFrom(String p_From)
    {
      f_From = p_From;
    }

    public String getFrom()
    {
      return(f_From);
    }

    public void setTo(String p_To)
    {
      f_To = p_To;
    }

    public String getTo()
    {
      return(f_To);
    }

    public void setStylesheet(String p_Stylesheet)
    {
      f_Stylesheet = p_Stylesheet;
    }

    public String getStylesheet()
    {
      return(f_Stylesheet);
    }
  }
}

/*
 * Walks the directory tree named by the first argument and decodes each file whose name ends in
 * "base64". The binary result is written next to it, under the name without that suffix. A dot is
 * printed for each decoded file and an error line for each failure, and a failure does not stop
 * the walk.
 */
package lu.pridevex.system.utils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.OutputStream;

public class Base64DecodeAll
{
    public static void main(String[] args) throws Exception
    {
        Base64DecodeAll app = new Base64DecodeAll();

        System.out.print("BASE64 decoding :");
        app.recurseDirectory(new File(args[0]));
        System.out.println(" ");
    }

    void recurseDirectory(File _file)
    {
        // listFiles returns null when the path cannot be listed as a directory; that is reported
        // and the branch is skipped.
        File list[] = _file.listFiles();

        if( list == null )
        {
            System.out.println("  * Error : cannot read "+_file);
            return;
        }

        for(int i=0; i<list.length; i++)
        {
            if( list[i].isDirectory() )
                recurseDirectory(list[i]);
            if( list[i].isFile() && list[i].getName().endsWith("base64") )
                decodeFile(list[i]);
        }
    }

    void decodeFile(File _file)
    {
        String filename = _file.getAbsolutePath();
        // Removes ".base64" (7 characters) or else just "base64" (6): "img.png.base64" gives
        // "img.png", and "imgbase64" gives "img".
        String decoded  = filename.substring(0,filename.length()-(filename.endsWith(".base64") ? 7 : 6));
        try
        {
            InputStream reader   = new Base64ReaderInputStream(new BufferedReader(new FileReader(_file)));
            OutputStream writer  =  new BufferedOutputStream(new FileOutputStream(new File(decoded)));
                int current;

            while( (current=reader.read()) != -1 )
                writer.write(current);
            writer.flush();
            writer.close();
            reader.close();
         }
        catch( Exception e )
        {
            // The progress dot is printed only after a file decodes without error.
            System.out.println("  * Error : "+e.getMessage());
            return;
        }
        System.out.print(".");
    }
}

/*
 * Converts a byte array to Base64 text and back, copying byte by byte through the package's stream
 * wrappers into memory.
 */
package lu.pridevex.system.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;

public class Base64Codec
{
    public static String encode(byte[] _data) throws IOException
    {
        StringWriter writer = new StringWriter();
        InputStream reader  = new ByteArrayInputStream(_data);
        OutputStream output = new Base64WriterOutputStream(writer);
        int current;

        while( (current=reader.read()) != -1 )
            output.write(current);
        reader.close();
        // Flushing and closing before writer is read lets any output the stream still holds reach
        // the string.
        output.flush();
        output.close();

        return(writer.toString());
    }

    public static byte[] decode(String _data) throws IOException
    {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        InputStream input            = new Base64ReaderInputStream(new StringReader(_data));
        int current;

        // The reader skips characters outside the Base64 alphabet. An empty string yields an empty
        // array, and a cut-off last block throws IOException.
        while( (current=input.read()) != -1 )
            output.write(current);
        input.close();
        output.flush();
        output.close();

        return(output.toByteArray());
    }
}

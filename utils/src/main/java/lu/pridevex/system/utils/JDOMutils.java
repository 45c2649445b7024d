package lu.pridevex.system.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Random;

import org.jdom.Document;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

// JDOM related utilities

public class JDOMutils
{
    /**
     * The random suffix makes it unlikely that a line of the document equals the separator, which
     * would end the document early on receipt.
     */
    static Random f_Random = new Random();

    /// Converts a JDOM document to a String object
    public static String convertToString(Document _document) throws Exception
    {
        StringWriter writer = new StringWriter();
        XMLOutputter output = new XMLOutputter();
        output.output(_document, writer);
        writer.close();
        return(writer.toString());
        }

    /// Converts a String object to a JDOM document
    public static Document convertToDocument(String _document) throws Exception
    {
        // Non-validating builder.
        SAXBuilder builder = new SAXBuilder(false);
        // never resolve external entities or DTDs
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        Document document  = builder.build(new StringReader(_document));
        return(document);
    }

    /// Sends an XML document to an output stream
    public static void sendDocument(Document _document, OutputStream _outputStream) throws Exception
    {
        String separator = "----------------------------------------"+Long.toString(f_Random.nextLong());
        // PrintStream uses the platform default charset, and readLine decodes with the same
        // default, so both ends must share it.
        PrintStream writer  = new PrintStream(_outputStream);
        writer.println(separator);
        writer.println(convertToString(_document));
        writer.println(separator);
        // The stream is flushed, not closed, so more documents can follow on it.
        writer.flush();
    }

    /// Receives an XML document from an input stream
    public static Document receiveDocument(InputStream _inputStream) throws Exception
    {
        // The first line is whatever separator the sender chose; it marks the end.
        String end = readLine(_inputStream);
        String line = null;
        String separator = "";
        StringBuffer buffer = new StringBuffer();

        while( ((line=readLine(_inputStream)) != null) && (line.compareTo(end) != 0) )
        {
            // Lines are rejoined with "\n"; the newline that println adds after the document is
            // dropped.
            buffer.append(separator);
            buffer.append(line);
            separator = "\n";
        }

        // End of stream before the closing separator is an error.
        if( line == null )
            throw new IOException();

        return(convertToDocument(buffer.toString()));
    }

    /// Reads a line byte by byte, so that nothing after it is taken from the stream
    static String readLine(InputStream _inputStream) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int current;

        while( ((current=_inputStream.read()) != -1) && (current != '\n') )
            bytes.write(current);

        // A last line without "\n" is still returned; null only means end of stream with nothing
        // read.
        if( (current == -1) && (bytes.size() == 0) )
            return(null);

        String line = bytes.toString();
        // Removes the "\r" of a "\r\n" ending, so the separator still matches.
        return(line.endsWith("\r") ? line.substring(0,line.length()-1) : line);
    }

}

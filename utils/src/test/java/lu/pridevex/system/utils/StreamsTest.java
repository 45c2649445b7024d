/*
 * Tests two stream helpers: JDOMutils sending and receiving XML documents over byte streams, and
 * WriterOutputStream turning bytes into characters of a named charset. The document first goes
 * through a pipe. Then two documents are sent one after another on one stream, and each receive
 * must read back exactly one of them.
 */
package lu.pridevex.system.utils;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.StringWriter;

import org.jdom.Document;
import org.jdom.Element;
import org.junit.Test;

public class StreamsTest
{
    @Test
    public void documentTravelsThroughAPipe() throws Exception
    {
        // One thread both writes and reads the pipe here, so the sent document must fit in the
        // pipe's buffer.
        PipedInputStream input = new PipedInputStream();
        PipedOutputStream output = new PipedOutputStream(input);
        Element root = new Element("root");
        root.addContent(new Element("item").setAttribute("id", "_1").setText("one\ntwo"));

        JDOMutils.sendDocument(new Document(root), output);
        Document received = JDOMutils.receiveDocument(input);

        // The received document must serialize the same as a clone of what was sent, and the
        // newline inside the text must survive.
        assertEquals(JDOMutils.convertToString(new Document((Element)root.clone())), JDOMutils.convertToString(received));
        assertEquals("one\ntwo", received.getRootElement().getChild("item").getText());

        // documents received in turn from one stream: the first receive takes nothing of the second
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        JDOMutils.sendDocument(new Document(new Element("first")), sent);
        JDOMutils.sendDocument(new Document(new Element("second")), sent);
        ByteArrayInputStream stream = new ByteArrayInputStream(sent.toByteArray());
        assertEquals("first", JDOMutils.receiveDocument(stream).getRootElement().getName());
        assertEquals("second", JDOMutils.receiveDocument(stream).getRootElement().getName());
    }

    @Test
    public void writerOutputStreamDecodesInItsEncoding() throws Exception
    {
        StringWriter writer = new StringWriter();
        WriterOutputStream output = new WriterOutputStream(writer, "UTF-8");

        output.write("Grüße".getBytes("UTF-8"));
        output.write('!');
        // a character split between writes
        byte[] bytes = "ü".getBytes("UTF-8");
        // The two bytes of "ü" arrive in separate writes, so the stream has to hold the first
        // until the second completes the character.
        output.write(bytes[0]);
        output.write(bytes, 1, 1);
        output.close();
        assertEquals("Grüße!ü", writer.toString());
    }
}

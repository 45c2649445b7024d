package lu.pridevex.system.utils;

import static org.junit.Assert.assertEquals;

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
        PipedInputStream input = new PipedInputStream();
        PipedOutputStream output = new PipedOutputStream(input);
        Element root = new Element("root");
        root.addContent(new Element("item").setAttribute("id", "_1").setText("one\ntwo"));

        JDOMutils.sendDocument(new Document(root), output);
        Document received = JDOMutils.receiveDocument(input);

        assertEquals(JDOMutils.convertToString(new Document((Element)root.clone())), JDOMutils.convertToString(received));
        assertEquals("one\ntwo", received.getRootElement().getChild("item").getText());
    }

    @Test
    public void writerOutputStreamDecodesInItsEncoding() throws Exception
    {
        StringWriter writer = new StringWriter();
        WriterOutputStream output = new WriterOutputStream(writer, "UTF-8");

        output.write("Grüße".getBytes("UTF-8"));
        output.write('!');
        output.close();
        assertEquals("Grüße!", writer.toString());
    }
}

/*
 * Tests the utility package's Base64 support: Base64Codec's encoding and padding, its round trip,
 * the rejection of input cut short inside a four-character group, the Base64TestApp command line
 * on files, and Base64DecodeAll over a folder tree. Files live in a TemporaryFolder rule, which is
 * created fresh for each test.
 */
package lu.pridevex.system.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Base64Test
{
    @Rule
    public TemporaryFolder f_Folder = new TemporaryFolder();

    // lengths 3, 4 and 5 need 0, 2 and 1 padding characters
    @Test
    public void codecRoundTrip() throws Exception
    {
        // Bytes 00 FF 61 form one full group: 0x00FF61 split into 6-bit values gives 0, 15, 61,
        // 33, which encode as "AP9h".
        assertEquals("AP9h", Base64Codec.encode(new byte[] {0, (byte)0xFF, 'a'}));
        assertEquals("AP9hYg==", Base64Codec.encode(new byte[] {0, (byte)0xFF, 'a', 'b'}));
        assertEquals("AP9hYmM=", Base64Codec.encode(new byte[] {0, (byte)0xFF, 'a', 'b', 'c'}));
        // Lengths 0 to 5 cover empty input and every remainder modulo 3. The byte values from 200
        // up are negative as Java bytes.
        for(int length=0; length<6; length++)
        {
            byte[] data = new byte[length];
            for(int i=0; i<length; i++)
                data[i] = (byte)(200+i);
            assertArrayEquals(data, Base64Codec.decode(Base64Codec.encode(data)));
        }
    }

    @Test
    public void truncatedQuadIsRejected()
    {
        try
        {
            // Six characters leave the last group two characters short, and decode must report
            // this with an IOException.
            Base64Codec.decode("AP9hYg");
            fail();
        }
        catch( IOException e )
        {
        }
    }

    @Test
    public void testAppEncodesAndDecodesFiles() throws Exception
    {
        File input   = f_Folder.newFile("in.bin");
        File encoded = new File(f_Folder.getRoot(), "in.b64");
        File decoded = new File(f_Folder.getRoot(), "out.bin");
        byte[] data  = {1, 2, 3, (byte)0x80, 0};
        Files.write(input.toPath(), data);

        Base64TestApp.main(new String[] {"encode", input.getPath(), encoded.getPath()});
        // The encoded file holds only the Base64 text, with no line break after it.
        assertEquals("AQIDgAA=", new String(Files.readAllBytes(encoded.toPath()), "US-ASCII"));
        Base64TestApp.main(new String[] {"decode", encoded.getPath(), decoded.getPath()});
        assertArrayEquals(data, Files.readAllBytes(decoded.toPath()));
    }

    @Test
    public void decodeAllDecodesBase64FilesOfTheTree() throws Exception
    {
        File sub = f_Folder.newFolder("sub");
        FileWriter writer = new FileWriter(new File(sub, "imagebase64"));
        // The two lines "aGVs" and "bG8=" decode to "hello", and the file's name ends in base64.
        writer.write("aGVs\nbG8=\n");
        writer.close();
        f_Folder.newFile("plain.txt");

        Base64DecodeAll.main(new String[] {f_Folder.getRoot().getPath()});
        // The decoded file takes the name without the base64 suffix. Both counts of 2 show that
        // the encoded file stays beside it and that plain.txt gets no partner.
        assertEquals("hello", new String(Files.readAllBytes(new File(sub, "image").toPath()), "US-ASCII"));
        assertEquals(2, sub.list().length);
        assertEquals(2, f_Folder.getRoot().list().length);
    }
}

/*
 * Checks Base64Codec on five bytes, one short of two full groups, so a single "=" pads the end,
 * and decodes input that contains a newline. It then runs Base64TestApp's encode and decode
 * commands on files in a temporary folder and gets the same bytes back.
 */
package lu.valbetra.flexycontent.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Base64Test {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void codecAndTestAppRoundTrip() throws Exception {
		byte[] bytes = {1, 2, 3, (byte) 0x80, 0};
		assertEquals("AQIDgAA=", Base64Codec.encode(bytes));
		assertArrayEquals(bytes, Base64Codec.decode("AQID\ngAA="));

		File in = folder.newFile("in.bin");
		File encoded = new File(folder.getRoot(), "in.b64");
		File out = new File(folder.getRoot(), "out.bin");
		Files.write(in.toPath(), bytes);
		Base64TestApp.main(new String[] {"encode", in.getPath(), encoded.getPath()});
		Base64TestApp.main(new String[] {"decode", encoded.getPath(), out.getPath()});
		assertArrayEquals(bytes, Files.readAllBytes(out.toPath()));
	}
}

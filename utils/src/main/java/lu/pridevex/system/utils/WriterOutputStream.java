/*
 * Adapts a Writer to OutputStream by decoding written bytes into characters with a named charset,
 * replacing malformed or unmappable input instead of failing. Bytes that end mid-character are
 * kept between writes, so a multi-byte character split across calls still decodes.
 */
package lu.pridevex.system.utils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

public class WriterOutputStream extends OutputStream
{
	Writer f_Writer;
	String f_Encoding;
	CharsetDecoder f_Decoder;
	byte[] f_Rest = new byte[0];

	public WriterOutputStream(Writer _writer, String _encoding)
	{
	f_Writer   = _writer;
	f_Encoding = _encoding;
	// Charset.forName throws if the encoding name is unknown or unsupported.
	f_Decoder  = Charset.forName(f_Encoding).newDecoder()
		.onMalformedInput(CodingErrorAction.REPLACE).onUnmappableCharacter(CodingErrorAction.REPLACE);
	}

	public void close() throws IOException
	{
	f_Writer.close();
	}

	public void flush() throws IOException
	{
	f_Writer.flush();
	}

	public void write(byte[] _array) throws IOException
	{
		write(_array,0,_array.length);
	}

	public void write(byte[] _array,int _offset,int _length) throws IOException
	{
		ByteBuffer bytes = ByteBuffer.allocate(f_Rest.length+_length);
		bytes.put(f_Rest).put(_array,_offset,_length).flip();
		// The buffer is sized at maxCharsPerByte characters per input byte, plus one.
		CharBuffer chars = CharBuffer.allocate((int)(bytes.remaining()*f_Decoder.maxCharsPerByte())+1);
		// With endOfInput false, an incomplete trailing sequence stays in bytes. In UTF-8, writing
		// 0xC3 alone leaves one byte in f_Rest, and a following write of 0xA9 joins it to emit
		// 'é'.
		f_Decoder.decode(bytes,chars,false);
		f_Writer.write(chars.array(),0,chars.position());
		// the bytes of a character not yet complete wait for the next write
		f_Rest = new byte[bytes.remaining()];
		bytes.get(f_Rest);
	}

    public void write(int _byte) throws IOException
    {
    	write(new byte[] {(byte)_byte},0,1);
	}
}

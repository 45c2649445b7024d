package lu.pridevex.system.utils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

public class WriterOutputStream extends OutputStream
{
	Writer f_Writer;
	String f_Encoding;

	public WriterOutputStream(Writer _writer, String _encoding)
	{
	f_Writer   = _writer;
	f_Encoding = _encoding;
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
		f_Writer.write(new String(_array,_offset,_length,f_Encoding));
	}

    public void write(int _byte) throws IOException
    {
    	f_Writer.write(new String(new byte[] {(byte)_byte},0,1,f_Encoding));
	}
}

/*
 * Reads little-endian binary data through a DataInputStream, which is big-endian, by reversing the
 * bytes of each value; offset counts bytes consumed so callers can track stream position.
 */
package alien.defender;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class SimpleInputStream
{
	InputStream is;
	public long offset;
	DataInputStream dis;
	public SimpleInputStream(InputStream i)
	{
		is=i;
		offset=0;
		dis=new DataInputStream(i);
	}
 
	public short  readShort() throws IOException 
	{
		offset+=2;
		short s= dis.readShort();
		// Bytes 0x34 0x12 read as 0x3412 and reverse to 0x1234.
		return Short.reverseBytes(s);
	}
	public float readFloat() throws IOException
	{
		offset+=4;
		return Float.intBitsToFloat(Integer.reverseBytes(dis.readInt()));
	}
	public int readLong() throws IOException
	{
		return readInt();
	}
	public int readInt() throws IOException 
	{
		offset+=4;
		int s= dis.readInt();
		return Integer.reverseBytes(s);
	}

	/**
	 * Length-prefixed string: a two-byte little-endian size, then that many bytes decoded with the
	 * platform default charset.
	 */
	public String readString() throws IOException 
	{
		short size=readShort();
		String result;
		byte []buffer=new byte[size];
		readBuffer(buffer) ;
		result=new String(buffer);
		return result;
	} 
	public FloatPoint readFPoint() throws IOException 
	{
		return new FloatPoint(readFloat(),readFloat(),readFloat());
	}
	/**
	 * One-byte boolean, unlike readBOOL which consumes four bytes.
	 */
	public boolean readBool() throws IOException
	{
		byte v=readByte();
		return v!=0;
	}
	public boolean readBOOL() throws IOException
	{
		int v=readInt();
		return v!=0;
	}
	public void readN(int n) throws IOException 
	{
		for(int i=0;i<n;++i)
			dis.read();
		offset+=n;
	}

	public String readStringFix(int size) throws IOException 
	{
		String result;
		byte []buffer=new byte[size];
		dis.readFully(buffer);
		result=new String(buffer);
		offset+=size;
		// Trims fixed-width padding and surrounding whitespace.
		return result.trim();
	}
	
	public void readBuffer(byte [] buffer) throws IOException 
	{
		dis.readFully(buffer);
		offset+=buffer.length;
	}
	public byte readByte() throws IOException
	{
		offset+=1;
		return dis.readByte();
	}

}

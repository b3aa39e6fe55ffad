/*
 * Holds a message made of a key/value text (content), an error log string and an optional binary
 * payload, and converts it to and from one byte buffer. Each content line is "key=" plus the value
 * Base64-encoded in the charset field (GBK by default), ended by CR LF; setEntry, getValue,
 * getKeyAt and getValueAt edit and read these lines. buildBuffer writes a 64-byte header of four
 * space-padded 16-character fields (kind tag, content byte count, error log byte count, payload
 * byte count), then the three parts in that order, and parseBuffer reads them back. getFileBytes
 * always rebuilds before returning, while setFileBytes parses only while errorLog is empty, so
 * callers clear the log before loading a buffer.
 */
package app.pagefile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
* DbStep操作类<br>
*
* 提供DbStep报文配置信息和扩展二进制数据的打包、解包<br>
*/
public class DbStepData
{
	
	/**
	* 打包后的完整的buffer<br>
	*/
	public  byte[] fileBytes;
	
	/**
	* 扩展二进制数据<br>
	*/
	public  byte[] dataBytes;
	
	/**
	* 报文配置字符串<br>
	*/
	public String content;	
	
	/**
	* 报文错误日志字符串<br>
	*/
	public String errorLog;
	
	/**
	* 报文种类标识<br>
	*/
	public String header;
	
	/**
	* 报文扩展二进制数据的大小<br>
	*/
	public int dataSize = 0;
	
	/**
	* 解包得到的错误日志部分的原始字节<br>
	*/
	public  byte[] extraBytes = null;
	
	/**
	* 报文配置字符串字符集<br>
	*/
	public String charset = "GBK";
	
	/**
	* Default Constructor initialize the transaction document settings.
	*/
	public DbStepData()
	{
		// Empty strings rather than null, so buildBuffer can measure both parts and setEntry can
		// append to content straight away.
		content = "";
		errorLog = "";
		
		// This tag is 11 characters, so fixedWidth16 pads it with five spaces when the header is
		// packed.
		header = "DBSTEP V3.0";
		
	}
	
	/**
	* set value of key in content<br>
	*/
	public void setEntry(String pa_key, String pa_value)
	{
		
		int startA = 0;
		int endA = 0;
		
		String stringA = "";
		String stringB = "";
		boolean hasKey = false;
		
		if (pa_value == null)
		{
			pa_value = "";
		}
		
		stringA = pa_key.trim() + "=";		
		// Example: key " a " becomes "a=", and value "x" (byte 0x78) encodes to "eA==", giving the
		// line "a=eA==" plus CR LF.
		stringB = stringA + encodeBase64(pa_value) + "\015\012";		
		// The first line of content that starts with "key=" is taken. An existing entry is
		// replaced in place, keeping its position; otherwise the
		// entry is appended. A null value is stored as an empty string.
		startA = findKeyLine(stringA);
		if (startA != -1)
		{
			// The search starts after the line start, so the break found is the one closing the
			// matched line. If that line has no closing CR LF, hasKey stays false and the new
			// entry is appended right after the old text.
			endA = content.indexOf("\015\012", startA + 1);
			if (endA != -1)
			{					
				// The text before the matched line and the text after its CR LF are kept, and the
				// new line is spliced between them.
				stringA = content.substring(0, startA);

				content = content.substring(endA + 2);
				hasKey = true;
			}
		}
				
		if (hasKey)
		{
			content = stringA + stringB + content;
		}
		else
		{
			content = content + stringB;
		}
		
	}
	
	/**
	* 将content字符串、扩展二进制数据封装为Buffer<br>
	* <ul>
	* <li>第1部分固定开始16个字节为：文档种类标志</li>
	* <li>第2部分接着16个字节为：文档content的长度</li>
	* <li>第3部分接着16个字节为：errorLog的长度</li>
	* <li>第4部分接着16个字节为：dataBytes的长度</li>
	* <li>第5部分紧接着上面为：文档content内容</li>
	* <li>第6部分紧接着上面为：errorLog的内容</li>
	* <li>第7部分紧接着上面为：dataBytes的内容</li>
	* </ul>
	* @return  成功则在fileBytes中存放打包信息，函数返回true<br>
	* 失败则在errorLog中存放包含错误信息，函数返回false<br>
	*/
	public final boolean buildBuffer()
	{
		
		// Four 16-character fields make the fixed 64-byte header; parseBuffer starts reading the
		// body at the same offset.
		int headSize = 64;
		int bodySize = 0;
				
		try
		{
			// Sizes are byte counts in the charset, not character counts, because parseBuffer
			// slices the buffer by bytes; under GBK a Chinese character counts as two.
			int dataSize1 = content.getBytes(charset).length;
			
			int errorSize = errorLog.getBytes(charset).length;
			// The payload count comes from dataSize, not dataBytes.length, so the two must agree;
			// setDataBytes and loadFile set both, while setDataSize changes only the count.
			int dataSize2 = dataSize;
			
			bodySize = dataSize1 + headSize + errorSize + dataSize2;
			
			ByteArrayOutputStream tempBAOS = new ByteArrayOutputStream(bodySize);			
			
			// Example: content "a=eA==" plus CR LF (8 bytes), an empty log and no payload give the
			// fields "DBSTEP V3.0", "8", "0", "0", each padded to 16, and a 72-byte buffer.
			String strHead = this.fixedWidth16(header);

			strHead += this.fixedWidth16(String.valueOf(dataSize1));
			strHead += this.fixedWidth16(String.valueOf(errorSize));
			strHead += this.fixedWidth16(String.valueOf(dataSize2));
			
			// Only the first 64 encoded bytes are written, which matches the header only when
			// every header character is one byte in the charset.
			tempBAOS.write(strHead.getBytes(charset), 0, headSize);
			new StringBuilder("eeeeee111111111111111, ErrorSize = ").append(errorSize);
			new StringBuilder("headSize = ").append(headSize);
			if (dataSize1 > 0)
			{
				tempBAOS.write(content.getBytes(charset));
			}

			new StringBuilder("eeeeee22222222222222222, ErrorSize = ").append(errorSize);
			if (errorSize > 0)
			{
				tempBAOS.write(errorLog.getBytes(charset));
			}
						
			// write(dataBytes) writes the whole array; only the header count depends on dataSize.
			if (dataSize2 > 0)
			{
				tempBAOS.write(dataBytes);
			}

			tempBAOS.close();
			this.fileBytes = tempBAOS.toByteArray();

		}        
		catch (IOException e)
		{
			// On I/O failure the message is appended to errorLog and fileBytes keeps its previous
			// value.
			this.errorLog += e.toString();
			System.out.println(e.toString());
			return false;
		}
		catch (OutOfMemoryError E)
		{
			// Running out of memory returns false without touching errorLog or fileBytes.
			return false;
		}

		return true;
	}
	
	/**
	* 从Buffer解包，获取content字符串、扩展二进制数据<br>
	* 解包先获取文档种类，然后是content的字节数，然后是errorLog的字节数，然后是dataBytes的字节数<br>
	* @return 解包成功，函数返回true ; 否则函数返回false<br>
	*/
	public final boolean parseBuffer()
	{		
		int pos1 = 0;
		int pos2 = 0;
		
		int intA = 0;		
		int intB = 0;
		int intC = 0;
		
		
		try
		{
			// These String constructors decode with the platform default charset, not the charset
			// field. A null buffer or one shorter than 64 bytes throws here and ends in the catch,
			// returning false.
			String strFileHead  = new String(fileBytes, pos1, 64);
			header = strFileHead.substring(0, 15);
			header = header.trim();
			// Each count is read from the first 15 characters of its 16-character slot with
			// padding trimmed; a non-number throws NumberFormatException and parsing fails after
			// header has already been replaced.
			intA = Integer.parseInt((strFileHead.substring(16,31)).trim());
			new StringBuilder("ee11111:  ").append(errorLog);
			intB = Integer.parseInt((strFileHead.substring(32, 47)).trim());
			intC = Integer.parseInt((strFileHead.substring(48, 63)).trim());
			
			// The sum is computed in long so three large counts cannot overflow int and pass the
			// check. Example: counts 8, 0, 0 need at least 72 bytes; bytes beyond the three parts
			// are ignored.
			if (intA < 0 || intB < 0 || intC < 0 || 64L + intA + intB + intC > fileBytes.length)
			{
				throw new IndexOutOfBoundsException("buffer length " + fileBytes.length);
			}
			
			dataSize = intC;
			
			pos1 = 64;
			// Content and error log are replaced only when their count is positive, so a zero
			// count leaves the earlier values in place; dataBytes, by contrast, is always replaced
			// by a new array of intC bytes.
			if (intA > 0)
			{
				content = new String(fileBytes, pos1, intA);
			}
			
			new StringBuilder("ee22222:  ").append(errorLog);
			pos1 += intA;
			pos2 = pos1;
			String tempStr = "";
			
			if(intB > 0)
			{
				// extraBytes keeps the raw log bytes so getExtraString can decode them with the
				// charset field, whereas errorLog here is decoded with the platform default.
				extraBytes = new byte[intB];
				System.arraycopy(fileBytes, pos1, extraBytes, 0, intB);
				
				tempStr = new String(fileBytes, pos1, intB);
				errorLog = tempStr;
			}	
			
			new StringBuilder("ee33333:  ").append(errorLog);

			pos1 += intB;
			pos2 = pos1;
			
			dataBytes = new byte[intC];
			if (intC > 0)
			{
								
				for (int tempInt = 0; tempInt < intC; tempInt++)
				{
					dataBytes[tempInt] = fileBytes[pos2 + tempInt];
				}
			}
		}       
		catch (Exception e)
		{
			// Any failure, including the range check above, is appended to errorLog, which also
			// stops a later setFileBytes from parsing until the log is cleared.
			errorLog += e.toString();
			new StringBuilder("ee:  ").append(errorLog);
			System.out.println(e.toString());
			return false;
		}
		
		
		new StringBuilder("ee444444:  ").append(errorLog);
		return true;
	}	
	
	/**
	* 获取报文配置字符串字符集<br>
	* @return 报文配置字符串字符集<br>
	*/
	public String getCharset()
	{
		return this.charset;
	}
	
	/**
	* 获取解包得到的错误日志字节,并按字符集转为String<br>
	* @return 错误日志字符串，未解包到时为null<br>
	*/
	public String getExtraString()
	{
		String str = null;
		if(extraBytes != null)
		{
			try {
				// Returns null until a parse has found a non-empty log; an unknown charset name
				// becomes an unchecked RuntimeException instead of a null.
				str = new String(extraBytes,this.charset);
			} catch (UnsupportedEncodingException e) {
				
				throw new RuntimeException(e);
			}
		}
		
		return str;
	}
	
	/**
	* 设置报文配置字符串字符集<br>
	* @param 报文配置字符串字符集<br>
	*/
	public void setCharset(String charset)
	{
		this.charset = charset;
	}
	
	/**
	* Decode the data with Base64<br>
	*/
	public String decodeBase64(String s)
	{
		
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		int current = 0;
		int i = 0;
		int b1, b2, b3;
		byte[] outbuf = new byte[4];
				
		try
		{
			byte[] inbuf = s.getBytes(charset);
			// Input is read in groups of four characters, each mapped to its index in
			// base64Alphabet: '=' is 64 and marks padding, a position past the end also counts as
			// 64, and a character outside the alphabet becomes 65.
			while (current < inbuf.length)
			{
				for (i = 0; i <= 3; i++)
				{
					
					if (current >= inbuf.length)
					{
						outbuf[i] = 64;
					}
					else
					{
						b1 = base64Alphabet.indexOf(inbuf[current]);
						if (b1 < 0)
						{
							b1 = 65;
						}
						outbuf[i] = (byte)b1;
					}
					current++;
				}
				
				// Four 6-bit indices give up to three bytes. Example: "eA==" gives indices 30, 0,
				// 64, 64, so the first byte is (30 << 2) + (0 >> 4) = 120, which is 'x'.
				b1 = ((outbuf[0] & 63) << 2) + ((outbuf[1] & 48) >> 4);
				
				b1 = (byte)b1;
				buffer.write(b1);
				
				// Padding in the third or fourth slot suppresses the second or third byte, so "=="
				// and "=" endings yield one or two bytes.
				if (outbuf[2] != 64)
				{
					b2 = ((outbuf[1] & 15) << 4) + ((outbuf[2] & 60) >> 2);
					
					b2 = (byte)b2;
					buffer.write(b2);
					
					if (outbuf[3] != 64)
					{
						b3 = ((outbuf[2] & 3) << 6) + (outbuf[3] & 63);
						
						b3 = (byte)b3;
						buffer.write(b3);
					}
				}
			}
		}
		
		catch (StringIndexOutOfBoundsException E)
		{
			
			// Bytes decoded before the error are kept and still converted to text below.
			this.errorLog += E.toString();
			System.out.println(E.toString());
		}
		catch (Exception E)
		{
			
			E.printStackTrace();
		}
		
		String tempStr = "";

		// The decoded bytes become text in the charset field; an unsupported charset leaves the
		// result as an empty string.
		if ("UTF-8".equalsIgnoreCase(charset) == true)
		{
			try 
			{
				tempStr = new String(buffer.toByteArray(), charset);

			} catch (UnsupportedEncodingException e) 
			{
				
			}

		}
		else
		{			
			try 
			{
				tempStr = buffer.toString(charset);
				
			} catch (UnsupportedEncodingException e) {
				
			}
		}
		return tempStr;
	}
	
	/**
	* Encode the data with Base64<br>
	*/
	public String encodeBase64(String s)
	{
		
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		int current = 0;
		
		int b1;
		
		byte[] outbuf = new byte[4];
		
		try
		{
			String tempStr = s;
			// Bytes are taken in the charset, so non-ASCII text encodes differently under GBK and
			// UTF-8, and decodeBase64 must use the same charset.
			byte[] inbuf = tempStr.getBytes(charset);
			
			while (current < inbuf.length)
			{
				
				// Each pass consumes up to three input bytes and sets all four outbuf slots, so
				// nothing from the previous group leaks in. Example: "1" (0x31) gives indices 12
				// and 16, then 64 twice, which is "MQ==".
				outbuf[0] = (byte)((inbuf[current] & 0xfc) >> 2);
				outbuf[1] = (byte)(((inbuf[current] & 0x03)) << 4);
				
				current++;
				
				if (current < inbuf.length)
				{
					outbuf[1] = (byte)(outbuf[1] + (byte)(((inbuf[current] & 0xf0)) >> 4));
					outbuf[2] = (byte)(((inbuf[current] & 0x0f)) << 2);
					
					current++;
					
					if (current < inbuf.length)
					{
						outbuf[2] = (byte)(outbuf[2] + ((inbuf[current] & 0xc0) >> 6));
						outbuf[3] = (byte)(inbuf[current] & 63);
					}
					else
					{
						// Index 64 selects '=', the last character of base64Alphabet, as padding
						// for a missing third byte.
						outbuf[3] = (byte)64;
					}
				}
				else
				{
					// With only one byte left, both trailing slots become padding.
					outbuf[2] = (byte)64;
					outbuf[3] = (byte)64;
				}
				
				for (b1 = 0; b1 <= 3; b1++)
				{
					// Alphabet characters are ASCII, so writing each char as a single byte is
					// exact.
					buffer.write(base64Alphabet.charAt((int)(outbuf[b1])));
				}
			}
		}
		
		catch (StringIndexOutOfBoundsException E)
		{
			
			this.errorLog += E.toString();
			System.out.println(E.toString());
		}
		catch (UnsupportedEncodingException e)
		{
			
		}
		
		String tempStr = null;
		try
		{
			// With an unknown charset both conversions fail and null is returned.
			tempStr = new String(buffer.toByteArray(), charset);
		}
		catch (UnsupportedEncodingException e)
		{
			
		}
		
		try
		{
			buffer.close();
		}
		catch (IOException e)
		{
			
		}
		return tempStr;
	}
	
	/**
	* 将字符串转换到16个字符的固定长度,通过添加空格或截断的方法<br>
	*/
	public String fixedWidth16(String s)
	{
		// Example: "8" becomes "8" plus 15 spaces; a 20-character tag keeps its first 16
		// characters.
		if (s.length() > 16)
		{
			s = s.substring(0, 16);
			return s;
		}
		
		for (int i = s.length() + 1; i < 17; i++)
		{
			s = s + " ";
		}
		
		return s;
	}
	
	/**
	* 计算回车换行的行数<br>
	*/
	public int countLines()
	{
		
		// The search starts at index 1, so a CR LF at the very start is not counted; for content
		// built only by setEntry the result is the number of entries, e.g. 2 for "a=MQ==" and
		// "b=Mg==" lines.
		int pos = content.indexOf("\015\012", 1);
		
		int count = 0;
		while (pos != -1)
		{
			count++;
			pos = content.indexOf("\015\012", pos + 1);
		};
		
		return count;
	}
	
	/**
	* 获取指定行号的Key<br>
	*/
	public String getKeyAt(int i)
	{
		int length;
		String tempString = "";
		int pos = 0, equalPos = 0;
		pos = 0;
		int tempNum = 0;
		
		// 定位到第i个回车换行的位置
		while (pos != -1 && tempNum < i)
		{
			pos = content.indexOf("\015\012", pos + 1);
			if (pos != -1)
			{
				tempNum++;
			}
		};
		
		// Example with those two lines: i = 1 finds the break at 6 and the next at 14, and the
		// line "b=Mg==" yields "b"; i = 0 keeps pos 0. An index past the last line, a line without
		// '=' or a last line lacking its CR LF gives "".
		length = content.indexOf("\015\012", pos + 1);
		
		if (pos != -1 && length != -1)
		{
			// At pos 0 there is no preceding CR LF to skip, so the line starts at 0 rather than
			// pos + 2.
			if (pos == 0)
			{
				tempString = content.substring(pos, length);
			}
			else
			{
				tempString = content.substring(pos + 2, length);
			}
			
			equalPos = tempString.indexOf("=", 0);
			if (equalPos != -1)
			{
				tempString = tempString.substring(0, equalPos);
				return tempString;
			}
		}
		
		return "";
	}
	
	/**
	* 提取报文中配置信息字符串<br>
	*/
	public String getContentString()
	{
		return this.content.toString();
	}
	
	/**
	* 获取指定行号的Value<br>
	*/
	public String getValueAt(int i)
	{
		int length;
		String tempString = "";
		int pos = 0, equalPos = 0;
		pos = 0;
		int tempNum = 0;
		
		// 定位到第i个回车换行的位置
		while ((pos != -1) && (tempNum < i))
		{
			pos = content.indexOf("\015\012", pos + 1);
			if (pos != -1)
			{
				tempNum++;
			}
		};
		
		// Same line lookup as getKeyAt; only the text after the first '=' is Base64-decoded, so i
		// = 0 on the example content returns "1".
		length = content.indexOf("\015\012", pos + 1);
		
		if (pos != -1 && length != -1)
		{
			if (pos == 0)
			{
				tempString = content.substring(pos, length);
			}
			else
			{
				tempString = content.substring(pos + 2, length);
			}
			
			equalPos = tempString.indexOf("=", 0);
			if (equalPos != -1)
			{
				tempString = decodeBase64(tempString.substring(equalPos + 1, tempString.length()));
				return tempString;
			}
		}
		
		return "";
	}
	
	/**
	* 获取指定Key的值<br>
	*/
	public String getValue(String key)
	{
		
		int startA = 0;
		int endA = 0;
		
		String stringA = "";
		String stringB = "";
		
		stringA = key.trim() + "=";
		
		// A key is matched only at the start of content or right after a CR LF, so "a" does not
		// match a "ba=" line. A missing key or a line without a closing CR LF returns "", the same
		// as a stored empty value.
		startA = findKeyLine(stringA);
		if (startA != -1)
		{
			endA = content.indexOf("\015\012", startA + 1);
			startA += stringA.length();
			if (endA != -1)
			{
				stringA = content.substring(startA, endA);
				stringB = decodeBase64(stringA);
				return stringB;
			}
		}
		
		stringB = "";
		
		return stringB;					
	}
	
	/**
	* 查找以指定"key="开头的行的起始位置，未找到返回-1<br>
	*/
	private int findKeyLine(String stringA)
	{
		// The first line has no CR LF before it, so it is checked separately; otherwise the +2
		// skips the CR LF, and either way the result is the line start.
		if (content.startsWith(stringA))
		{
			return 0;
		}
		int pos = content.indexOf("\015\012" + stringA);
		return pos == -1 ? -1 : pos + 2;
	}
	
	/**
	* 保证输出目录已存在，不存在则创建<br>
	*/
	public boolean ensureDirectory(String directory)
	{
		File file_template = new File(directory);
		file_template.mkdirs();
		
		// The result of mkdirs is not checked; this test returns true both when the directory was
		// created and when it already existed.
		if (file_template.isDirectory() == false)
		{
			return false;
		}
		
		return true;
	}
	
	/**
	* 获取报文错误日志字符串<br>
	* @return 报文错误日志字符串<br>
	*/
	public String getErrorLog()
	{
		return this.errorLog;
	}
	
	/**
	* 设置报文错误日志字符串<br>
	* @param 报文错误日志字符串<br>
	*/
	public void setErrorLog(String errorLog)
	{
		this.errorLog = errorLog;
	}
	
	/**
	* 清除报文错误日志字符串<br>
	*/
	public void clearErrorLog()
	{
		this.errorLog = "";
	}
	
	/**
	* 设置报文扩展二进制数据<br>
	* @param 报文扩展二进制数据<br>
	*/
	public void setDataBytes(byte[] dataBytes)
	{
		this.dataBytes = dataBytes;
		// A null argument throws NullPointerException here; clearData drops the payload and sets
		// dataSize to 0 so buildBuffer writes none.
		this.dataSize = dataBytes.length;
	}
	
	/**
	* 获取报文扩展二进制数据<br>
	* @return 报文扩展二进制数据<br>
	*/
	public byte[] getDataBytes()
	{
		return this.dataBytes;
	}
	
	/**
	* 清除报文扩展二进制数据<br>
	*/
	public void clearData()
	{
		this.dataSize = 0;
		this.dataBytes = null;
	}
	
	/**
	* <ul>
	* <li>载入文件，读取文件到dataBytes,指定文件过大或未找到指定文件则可能出现出错</li>
	* </ul> 
	* @return 载入文件成功，则返回true<br>
	* 否则返回false<br>
	*/
	public boolean loadFile(String fileName)
	{
		
		try
		{
			File tempFile = new File(fileName);
			// The file size is cast to int, so sizes above Integer.MAX_VALUE do not fit; a missing
			// file has length 0 and then fails when the stream opens.
			int length = (int)tempFile.length();
			this.dataBytes = new byte[length];
			
			FileInputStream tempStream = new FileInputStream(tempFile);
			// read may return fewer bytes than asked, so the loop repeats until length bytes are
			// in place.
			for (int offset = 0; offset < length; offset += tempStream.read(this.dataBytes, offset, length - offset))
			{
				
			}
			tempStream.close();
			// dataSize is set only after a full read; on failure dataBytes may already be the new
			// array while dataSize keeps its old value.
			this.dataSize = length;
		}
		catch (Exception e)
		{
			this.errorLog += e.toString();
			System.out.println(e.toString());
			return false;
		}
		
		return true;
	}
	
	/**
	* <ul>
	* <li>保存文件，将文件保存到指定路径</li>
	* </ul> 
	* @return 保存文件成功，则返回true<br>
	* 否则返回false<br>
	*/
	public boolean saveDataFile(String fileName)
	{
		
		try
		{
			FileOutputStream tempStream = new FileOutputStream(fileName);
			// Writes the whole dataBytes array; a null payload throws and is reported as false
			// with the message in errorLog.
			tempStream.write(this.dataBytes);
			tempStream.close();
		}
		catch (Exception e)
		{
			this.errorLog += e.toString();
			System.out.println(e.toString());
			return false;
		}
		
		return true;
	}
	
	/**
	* 获取报文扩展二进制数据的大小<br>
	* @return 报文扩展二进制数据的大小<br>
	*/
	public int getDataSize()
	{
		return this.dataSize;
	}
	
	/**
	* 设置报文扩展二进制数据的大小<br>
	* @param 报文扩展二进制数据的大小<br>
	*/
	public void setDataSize(int aDataSize)
	{
		this.dataSize = aDataSize;
	}
	
	/**
	* 获取报文配置信息<br>
	* @return 报文配置信息<br>
	*/
	public String getContent()
	{
		return this.content;
	}
	
	/**
	* 设置报文配置信息<br>
	* @param 报文配置信息<br>
	*/
	public void setContent(String content)
	{
		this.content = content;
	}
	
	/**
	* 清除报文配置信息<br>
	*/
	public void clearContent()
	{
		this.content = "";
	}
	
	/**
	* 设置打包信息<br>
	* @param 载入报文字节内容（打包信息）<br>
	*/
	public void setFileBytes(byte[] fileBytes)
	{
		this.fileBytes = fileBytes;
		new StringBuilder("eeeeeeeee:  ").append(errorLog);
		// Parsing happens only while errorLog is empty, so after an earlier error the bytes are
		// stored but not parsed; call clearErrorLog first.
		if ("".equals(errorLog))
		{
			parseBuffer();
		}
	}

	/**
	* 获取打包信息<br>
	* @return 报文字节内容（打包信息）<br>
	*/
	public byte[] getFileBytes()
	{
		// Rebuilds from the current content, errorLog and payload on every call; if building
		// fails, the previous fileBytes, possibly null, is returned.
		buildBuffer();
		return this.fileBytes;
	}
	
	/**
	* 获取报文种类标识<br>
	* @return 报文种类标识<br>
	*/
	public String getHeader()
	{
		return this.header;
	}
	
	
	
	/**
	* 保存报文为文件<br>
	*/
	public boolean saveFileBytes(String fileName)
	{
		
		try
		{
			FileOutputStream tempStream = new FileOutputStream(fileName);
			// Writes fileBytes as last built or set, without rebuilding, so call buildBuffer or
			// getFileBytes first; failures are printed, not added to errorLog.
			tempStream.write(this.fileBytes);
			tempStream.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	
	// 定义签名
	public String signature = "DBSTEP V3.0";
	
	
	// 定义Base64编码的字符表
	public String base64Alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=";
}

/*
 * Converts between raw bytes and two text encodings, MIME base64 and uuencoding, using only static
 * methods. Each String overload converts with the platform default charset and hands off to its
 * byte-array twin, which does the work. The base64 pair shares two lookup tables that are built
 * once when the class loads. The uuencoding pair needs no table, since each 6-bit value is offset
 * by 0x20.
 */
package security.X509.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**<p>
      Off-the-shelf codecs for standard encoding schemes.
</p>*/
public
class Codecs
{
private static final String __ = "Copyright (c) 1998-2001 Example Corp. All rights reserved.";
private static final String CRLF = "\r\n";
/**
 * Used by UUDecode to step over a CRLF line ending in one move.
 */
private static final int CRLF_LENGTH = CRLF.length ();
private static byte [] base64EncodeTable =
{
	'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H',
	'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P',
	'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X',
	'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f',
	'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n',
	'o', 'p', 'q', 'r', 's', 't', 'u', 'v',
	'w', 'x', 'y', 'z', '0', '1', '2', '3',
	'4', '5', '6', '7', '8', '9', '+', '/'
};
/**
 * Indexed by character code, so it covers only 7-bit bytes; any code outside the alphabet,
 * including '=', stays 0.
 */
private static byte [] base64DecodeTable = new byte [128];

static
{
	// Builds the reverse mapping, so 'A' maps to 0 and '/' maps to 63.
	for (int i = 0; i < base64EncodeTable.length; i++)
		base64DecodeTable [base64EncodeTable [i]] = (byte) i;
}

//########################################################################################################
/**<p>
      Encodes a string using MIME base64.
</p>*/
public static final String base64Encode (String text)
{
	return new String (base64Encode (text.getBytes ()));
}

//########################################################################################################
/**<p>
      Encodes an array of bytes using MIME base64.
</p>*/
public static final byte [] base64Encode (byte [] data)
{
	// Every 3 input bytes, or part of 3, become 4 characters; for example, 4 bytes give
	// ((4+2)/3)*4 = 8.
	byte [] encoded = new byte [((data.length + 2) / 3) * 4];
	int i = 0, o = 0;

	// Runs only while a whole 3-byte group remains; the masks undo the sign extension of negative
	// bytes.
	while (i < data.length - 2)
	{
		encoded [o++] =  base64EncodeTable [(data [i] >>> 2) & 0x3F];
		encoded [o++] =  base64EncodeTable [((data [i] << 4) & 0x3F) | ((data [i + 1] >>> 4) & 0xF)];
		encoded [o++] =  base64EncodeTable [((data [i + 1] << 2) & 0x3F) | ((data [i + 2] >>> 6) & 0x3)];
		encoded [o++] =  base64EncodeTable [data [i + 2] & 0x3F];
		i += 3;
	}

	// One leftover byte yields 2 characters and two leftover bytes yield 3; the rest is padded
	// with '=' below, so 4 input bytes end with two '='.
	if (i < data.length)
	{
		encoded [o++] =  base64EncodeTable [(data [i] >>> 2) & 0x3F];
		if (i < data.length - 1)
		{
			encoded [o++] =  base64EncodeTable [((data [i] << 4) & 0x3F) | ((data [i + 1] >>> 4) & 0xF)];
			encoded [o++] =  base64EncodeTable [(data [i + 1] << 2) & 0x3F];
		}
		else
			encoded [o++] =  base64EncodeTable [(data [i] << 4) & 0x3F];
	}
	while (o < encoded.length)
		encoded [o++] = '=';

	return encoded;
}

//########################################################################################################
/**<p>
      Decodes a string using MIME base64.
</p>*/
public static final String base64Decode (String text)
{
	return new String (base64Decode (text.getBytes ()));
}

//########################################################################################################
/**<p>
      Decodes an array of bytes using MIME base64.
</p>*/
public static final byte [] base64Decode (byte [] data)
{
	int end = data.length;

	// Expects at least one byte; trailing '=' padding is dropped so that end counts only real
	// characters.
	while (data [end - 1] == '=')
		end--;
	// Each 4-character group carries 3 bytes, so the length is the character count minus one per
	// group: "QQ==" gives 2 - 1 = 1 byte, and a full 4-character group gives 3.
	byte [] decoded = new byte [end - data.length / 4];
	// Works on a copy so the caller's array keeps its characters; every byte must be below 128 to
	// index the table.
	data = data.clone ();
	for (int i = 0; i < data.length; i++)
		data [i] = base64DecodeTable [data [i]];
	int i = 0, o = 0;

	// Decodes whole 4-character groups while at least 3 output bytes remain.
	while (o < decoded.length - 2)
	{
		decoded [o] = (byte) (((data [i] << 2) & 0xFF) | ((data [i + 1] >>> 4) & 0x3));
		decoded [o + 1] = (byte) (((data [i + 1] << 4) & 0xFF) | ((data [i + 2] >>> 2) & 0x0F));
		decoded [o + 2] = (byte) (((data [i + 2] << 6) & 0xFF) | (data [i + 3] & 0x3F));
		o += 3;
		i += 4;
	}
	// One or two bytes left over come from a final group of 2 or 3 characters; o is incremented
	// even when the first write is skipped, which keeps the second test false as well.
	if (o < decoded.length)
		decoded [o] = (byte) (((data [i] << 2) & 0xFF) | ((data [i + 1] >>> 4) & 0x3));
	if (++o < decoded.length)
		decoded [o] = (byte) (((data [i + 1] << 4) & 0xFF) | ((data [i + 2] >>> 2) & 0x0F));

	return decoded;
}

//########################################################################################################
/**<p>
      Encodes a string using UUEncoding.
</p>*/
public static final String UUEncode (String text)
throws IOException
{
	byte [] bs = UUEncode (text.getBytes ());

	return new String (bs, 0,  bs.length);
}

//########################################################################################################
/**<p>
      Encodes an array of bytes using UUEncoding.
</p>*/
public static final byte [] UUEncode (byte [] data)
throws IOException
{
	InputStream in = new ByteArrayInputStream (data, 0,  data.length);
	ByteArrayOutputStream out = new ByteArrayOutputStream ();
	int count;
	// 45 bytes per line produce 60 encoded characters after the length character.
	byte [] buf = new byte [45];

	while ((count = in.read (buf)) != -1)
	{
		int c0, pos, e0, c1, e1, c2, e2, c3, e3;

		/* Got a buffer's worth of input, so write its length first */
		if ((c0 = (count != 0 ? ((count & 0x3f) + 0x20) : 0x60)) == -1)
			break;
		// Each line starts with its byte count plus 0x20; for example, a full 45-byte line starts
		// with 'M'.
		out.write ( (byte) c0);
		pos = 0;
		// Each pass turns 3 bytes into 4 characters, each 6-bit value offset by 0x20.
		while (count > 0)
		{
			c0 = (buf [pos] >> 2);
			if ((e0 = (count != 0 ? ((c0 & 0x3f) + 0x20) : 0x60)) == -1)
				break;
			out.write ( (byte) e0);
			c1 = ((buf [pos] << 4) & 0x30) | ((buf [pos + 1] >> 4) & 0x0f);
			if ((e1 = (count != 0 ? ((c1 & 0x3f) + 0x20) : 0x60)) == -1)
				break;
			out.write ( (byte) e1);
			c2 = ((buf [pos + 1] << 2) & 0x3C) | ((buf [pos + 2] >> 6) & 0x3);
			if ((e2 = (count != 0 ? ((c2 & 0x3f) + 0x20) : 0x60)) == -1)
				break;
			out.write ( (byte) e2);
			c3 = buf [pos + 2] & 0x3f;
			if ((e3 = (count != 0 ? ((c3 & 0x3f) + 0x20) : 0x60)) == -1)
				break;
			out.write ( (byte) e3);
			count -= 3;
			pos += 3;
		}
		out.write ('\n');
	}
	// Once the stream is exhausted, count is -1, so this writes 0x20, a zero-length line that
	// marks the end.
	out.write ( (byte) (count != 0 ? ((0 & 0x3f) + 0x20) : 0x60));
	out.write ('\n');

	return out.toByteArray ();
}

//########################################################################################################
/**<p>
      Decodes a string using UUEncoding.
</p>*/
public static final String UUDecode (String text)
{
	return new String (UUDecode (text.getBytes ()));
}

//########################################################################################################
/**<p>
      Decodes an array of bytes using UUEncoding.
</p>*/
public static final byte [] UUDecode (byte [] data)
{
	ByteArrayOutputStream out = new ByteArrayOutputStream ();

	// The step past the line ending (CRLF or LF) plus the inner advances assumes a fixed line layout; it is not a
	// general line parser.
	for (int i = 0; i < data.length; i += (i < data.length && data [i] == '\r') ? CRLF_LENGTH : 1)
	{
		// A space or a backquote gives 0 here and ends decoding, which matches the terminator line
		// that UUEncode writes.
		int count = (((data [i] - 0x20) & 0x3F));
		if (count <= 0)
			break;

		i++;
		while (count > 0)
		{
			// A 4-character group gives 3 bytes; a shorter final group writes only the bytes the
			// count still owes.
			if (count >= 3)
			{
				out.write ( (byte) ((((data [i] - 0x20) & 0x3F) << 2) | ((((data [i + 1] - 0x20) & 0x3F) >> 4))));
				out.write ( (byte) ((((data [i + 1] - 0x20) & 0x3F) << 4) | ((((data [i + 2] - 0x20) & 0x3F) >> 2))));
				out.write ( (byte) ((((data [i + 2] - 0x20) & 0x3F) << 6) | ((data [i + 3] - 0x20 & 0x3F))));
			}
			else
			{
				if (count >= 1)
					out.write ( (byte) ((((data [i] - 0x20) & 0x3F) << 2) | ((((data [i + 1] - 0x20) & 0x3F) >> 4))));
				if (count >= 2)
					out.write ( (byte) ((((data [i + 1] - 0x20) & 0x3F) << 4) | ((((data [i + 2] - 0x20) & 0x3F) >> 2))));
			}
			// After the last group, i sits on the line ending, which the loop step then skips.
			i += 4;
			count -= 3;
		}
	}

	return out.toByteArray ();
}
}

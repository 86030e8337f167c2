/*
 * Static helpers that convert between fields of a byte buffer and Java values or display strings:
 * big-endian shorts and ints, fixed-length zero-padded strings, phone digits packed as hex nibbles
 * with F as filler, IPv4, IPv6 and MAC addresses, nibbles and 8-character bit strings. Encoders
 * write into the caller's array at pos, and decoders read from it, with each encoder mirroring a
 * decoder. The IP helpers consult AppRunInfo.getIPType, and ip2byte relies on checkIPAddress both
 * to validate text and to fill the address bytes, which shows an error dialog on failure.
 */
package com.sec.ospwp.comm;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

public class AppFunctions {
	/**
	 * Reads two bytes big-endian, turning each into 0..255 before shifting by 8 and then 0; e.g.
	 * {0x12,0xF0} gives 4848, and the cast to short makes {0xFF,0xFE} give -2.
	 */
	public static short byte2short(byte[] data, int pos){
		int result = 0;
		int bit=8;
		for(int i=pos;i<pos+2;i++,bit-=8)
			if (data[i] < 0)
				result += ((data[i]+256) << bit); 
			else
				result += (data[i]<<bit);

		return (short)result;
	}
	
	/**
	 * Reads four bytes big-endian into a long so that no shift overflows, then casts to int, so
	 * {0xFF,0xFF,0xFF,0xFE} gives -2.
	 */
	public static int byte2int(byte[] data, int pos){
		long result = 0;
		int bit=24;
		for(int i=pos;i<pos+4;i++,bit-=8)
			if (data[i] < 0)
				result += ((long)(data[i]+256) << bit); 
			else
				result += ((long)data[i]<<bit);

		return (int)result;
	}
	
	/**
	 * Decodes len bytes from pos with the named charset; trim drops the NUL padding that str2byte
	 * writes, because NUL is below space. An unknown charset gives "".
	 */
	public static String byte2str(byte[] data, int pos, int len, String encode){
		byte[] temp = new byte[len];
		Arrays.fill(temp, 0, len-1, (byte)0);
		try {
			System.arraycopy(data, pos, temp, 0, len);
			String str = new String(temp, encode);
			return str.trim();
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}
	
	/**
	 * Decodes with the platform default charset and trims padding as the overload above does.
	 */
	public static String byte2str(byte[] data, int pos, int len){
		String str = new String(data, pos, len);
		
		return str.trim();
	}
	
	/**
	 * Prints each byte as two uppercase hex digits and removes every F filler, so 0x12, 0x3F gives
	 * "123", which is the inverse of tel2byte.
	 */
	public static String byte2tel(byte data1, byte data2){
		String tel = String.format("%02x", data1).toUpperCase().replaceAll("F", "");
		tel+= String.format("%02x", data2).toUpperCase().replaceAll("F", "");
		
		return tel.trim();
	}
	
	public static String byte2ip(byte[] data, int pos, int len) {
		String ipAddr = "";
		if(AppRunInfo.getIPType() == AppRunInfo.TYPE_IPv4 || len == 4){
			for (int i=len-4;i<len-1;i++)
				ipAddr += unsignedValue(data[pos+i])+".";
			ipAddr += unsignedValue(data[pos+len-1]);
		}else{
			ipAddr = byte2ipV6(data, pos);
		}
		return ipAddr;
	}
	
	/**
	 * Expects 16 bytes at pos. Groups print as four uppercase hex digits. A zero group prints as
	 * "0"; the first run of two or more becomes "::", as only one may, keeping its last "0" at the
	 * end ("FE80::0"), since checkIPAddress refuses a trailing colon. All zeros give "::".
	 */
	public static String byte2ipV6(byte[] data, int pos){
		String ipAddr = "";
		String[] addr = new String[8];

		for(int i=pos, j=0;i< pos+16;i=i+2,j++){
			// A negative short still formats as four hex digits, because %x on a Short adds 65536,
			// so -2 prints as "FFFE".
			addr[j] = String.format("%04x",byte2short(data, i));
			addr[j] = addr[j].trim().toUpperCase();
		}

		int cntZero = 0;
		for(int i=0;i<8;i++){
			if(addr[i].equals("0000")){
				cntZero++;
			}else{
				// This is where a zero run ends. A single zero, or any run after "::" already
				// exists, is written out as "0:" per group; the first longer run becomes "::". For
				// FE80,0,0,0,0,0,0,0001, "FE80:" gains ":0001", giving "FE80::0001".
				if (cntZero == 0)
					ipAddr += addr[i];
				else if (cntZero == 1 || ipAddr.contains("::"))
					ipAddr += "0:".repeat(cntZero) + addr[i];
				else
					ipAddr += (ipAddr.equals("") ? "::" : ":") + addr[i];
				cntZero = 0;
			}
			// A colon follows each non-zero group except the last; colons for zero runs are added
			// only when the run ends.
			if((i != 7 && !addr[i].equals("0000")) ){
				ipAddr+=":";
			}
		}
		// trailing zero groups
		if(cntZero > 0 && !ipAddr.equals(""))
			ipAddr += (cntZero == 1 || ipAddr.contains("::")) ? "0:".repeat(cntZero - 1) + "0" : ":0";
		if(ipAddr.equals(""))
			ipAddr = "::";

		return ipAddr;
	}
	
	/**
	 * Formats six bytes from pos as uppercase hex pairs joined by colons, e.g.
	 * "00:1A:2B:3C:4D:5E".
	 */
	public static String byte2mac(byte[] data, int pos){
		String mac = "";
		for(int i=0; i<5; i++){
			mac += String.format("%02x", data[pos+i]).toUpperCase() + ":";
		}
		mac += String.format("%02x", data[pos+5]).toUpperCase();
		return mac;
	}
	
	public static byte[] byte2nibble(byte data){
		byte[] nibble = new byte[2];
		if(data == -1){
			nibble[0] = 15;
			nibble[1] = 15;
		}else{
			// The mask works after sign extension, so 0xA5 (-91) gives high 10 and low 5.
			nibble[0] = (byte)((data & 0xF0)/16); 
			nibble[1] = (byte)(data & 0x0F); 
		}
		
		return nibble;
	}
	
	/**
	 * Builds an 8-character string from the low byte of val: isMSB puts bit 7 first, otherwise bit
	 * 0 comes first, so 6 gives "00000110" or "01100000".
	 */
	public static String byte2bit(int val, boolean isMSB){
		String bit = "";
		
		if (val == 0){
			bit = "00000000";
		}else if (val == 255){
			bit = "11111111";
		}else{
			if (isMSB){
				for(int i =7; i>=0; i--)
					bit += (val>>i)&1;
			}else{
				for(int i =0; i<8; i++)
					bit += (val>>i)&1;
			}				
		}
		
		return bit;
	}
	
	/**
	 * Writes val big-endian as two bytes after moving a negative value into 0..65535, so -2 writes
	 * 0xFF, 0xFE; this mirrors byte2short.
	 */
	public static void short2byte(byte[] data, int pos, short val){
		int temp = val < 0 ? val+65536 : (int)val;
		int bit = 8;
		for(int i=pos; i<pos+2; i++, bit-=8){
			data[i] = (byte)(temp >> bit);
		}		
	}
	
	/**
	 * Writes val big-endian as four bytes, with a negative value first raised by 2^32, which
	 * mirrors byte2int.
	 */
	public static void int2byte(byte[] data, int pos, int val){
		long temp = val < 0 ? val + 4294967296L : (long)val;
		int bit = 24;
		for(int i=pos; i<pos+4; i++, bit-=8){
			data[i] = (byte)(temp >> bit);
		}
	}
	
	/**
	 * Copies the default-charset bytes of val into a zeroed len-byte buffer, then copies all len
	 * bytes to data at pos, so shorter text is NUL-padded and null or empty text writes len zeros.
	 * Text longer than len bytes, or a field past the end of data, makes arraycopy throw; the
	 * exception is swallowed and data is left untouched.
	 */
	public static void str2byte(byte[] data, int pos, int len, String val){
		byte[] temp = new byte[len];
		Arrays.fill(temp, 0, len-1, (byte)0);
		
		try {
			if( val != null && val.length() > 0 ){
				byte[] strBytes = val.getBytes();
				System.arraycopy(strBytes, 0, temp, 0, strBytes.length);
			}
			
			System.arraycopy(temp, 0, data, pos, len);			
		} catch (Exception e) {
						
		}
	}

	/**
	 * Same as the overload above, but encodes with the named charset; an unknown charset also
	 * leaves data untouched.
	 */
	public static void str2byte(byte[] data, int pos, int len, String val, String encode){
		byte[] temp = new byte[len];
		Arrays.fill(temp, 0, len-1, (byte)0);
		
		try {
			if( val != null && val.length() > 0 ){
				byte[] strBytes = val.getBytes(encode);
				System.arraycopy(strBytes, 0, temp, 0, strBytes.length);
			}
			
			System.arraycopy(temp, 0, data, pos, len);			
		} catch (Exception e) {
						
		}
	}
	
	/**
	 * Both bytes start as 0xFF so that unused digit slots read as F. One to four hex digits are
	 * packed two per byte with F padding, so "123" becomes 0x12, 0x3F. Any other length leaves
	 * 0xFF 0xFF, and non-hex characters throw NumberFormatException.
	 */
	public static void tel2byte(byte[] data, int pos, String val){
		String tel = val;
		
		data[pos] = -1;
		data[pos+1] = -1;
		
		if (tel.length() == 1){
			tel += "F";
			data[pos] = (byte)Integer.parseInt(tel, 16);
		}else if (tel.length() == 2){
			data[pos] = (byte)Integer.parseInt(tel, 16);
		}else if (tel.length() == 3){
			data[pos] = (byte)Integer.parseInt(tel.substring(0, 2), 16);
			tel = tel.substring(2, 3) + "F" ;
			data[pos+1] = (byte)Integer.parseInt(tel, 16);
		}else if (tel.length() == 4){
			data[pos] = (byte)Integer.parseInt(tel.substring(0, 2), 16);
			data[pos+1] = (byte)Integer.parseInt(tel.substring(2, 4), 16);
		}		
	}
	
	public static void ip2byte(byte[] data, int pos, int len, String val){
		byte[] address = new byte[len];
		if(val.equals("")){
			return;
		}
		
		// address has len bytes, so IPv6 text aimed at a field shorter than 16 bytes is refused
		// there. Empty or invalid text leaves data unchanged.
		if(checkIPAddress(address, val)){
			if( AppRunInfo.getIPType() == AppRunInfo.TYPE_IPv4 && len == 16 ){
				// IPv4-mapped IPv6 form: ::FFFF:a.b.c.d
				Arrays.fill(data, pos, pos+10, (byte) 0);
				Arrays.fill(data, pos+10, pos+12, (byte) -1);
				System.arraycopy(address, 0, data, pos+12, 4);
			}else{
				System.arraycopy(address, 0, data, pos, len);
			}
		}
	}
	
	/**
	 * Expects six colon-separated hex parts; fewer throws ArrayIndexOutOfBoundsException, and
	 * parts after the sixth are ignored.
	 */
	public static void mac2byte(byte[] data, int pos, String mac){
		String[] macByte = mac.split(":");
		for(int i=0; i<6; i++){
			data[pos+i] = (byte)Integer.parseInt(macByte[i], 16);
		}
	}
	
	/**
	 * Inverse of byte2nibble: 10 and 5 give 0xA5.
	 */
	public static byte nibble2byte(byte high, byte low){
		return (byte)(high*16 + low);
	}
	
	/**
	 * Inverse of byte2bit; e.g. "00000110" with isMSB gives 6. "" gives 0, but any other string
	 * shorter than 8 characters throws StringIndexOutOfBoundsException.
	 */
	public static int bit2byte(String bit, boolean isMSB){
		int val = 0;
		
		if (bit.equals("") || bit.equals("00000000")){
			val = 0;
		}else if (bit.equals("11111111")){
			val = 255;
		}else{
			if (isMSB){
				for(int i=0, j=7; i<8; i++, j--)
					if (bit.substring(i, i+1).equals("1"))
						val += 1 << j;					
			}else{
				for(int i=0; i<8; i++)
					if (bit.substring(i, i+1).equals("1"))
						val += 1 << i;
			}				
		}
		
		return val;
	}

	public static String unsignedValue(byte val){
		// Shows the byte as 0..255, e.g. -1 gives "255"; the two overloads below do the same for
		// 16 and 32 bits.
		int result = (val < 0)? val+256:(int)val;
		return result + "";
	}

	public static String unsignedValue(short val){
		int result = (val < 0)? val+65536:(int)val;
		return result + "";
	}

	public static String unsignedValue(int val){
		long result = (val < 0)?val+4294967296L:(long)val;
		return result + "";
	}
	
	/**
	 * Empty input counts as valid and leaves addr unchanged. A null addr only validates. Otherwise
	 * addr needs room for 4 bytes for IPv4 or 16 bytes for IPv6; IPv6 text for a shorter addr is
	 * refused. Every failure shows a dialog before returning false.
	 */
	public static boolean checkIPAddress(byte[] addr, String ipAddr){
		String v6Pattern = "[a-fA-F0-9:]*"; 
		String v4Pattern = "(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})";

		if(ipAddr.equals("")){
				return true;
		}
			
		
		if(Pattern.matches(v4Pattern, ipAddr)){
			String[] v4Address = ipAddr.split("\\.");
			for(int i=0; i<v4Address.length; i++){
				if(Integer.parseInt(v4Address[i]) > 255){
					JOptionPane.showMessageDialog(null, AppGlobal.getText("Wrong IP Address. Ty again."));
					return false;
				}else{
					if(addr != null)
						addr[i] = (byte)Integer.parseInt(v4Address[i]);
				}
			}
		}else if(Pattern.matches(v6Pattern, ipAddr)){
			// IPv6 address, which needs a 16-byte field
			if(addr != null && addr.length < 16){
				JOptionPane.showMessageDialog(null, AppGlobal.getText("Wrong IP Address. Ty again."));
				return false;
			}
			if(ipAddr.equals("::")){
				if(addr != null)
					Arrays.fill(addr, 0, 16, (byte) 0);
				return true;
			}

			// A trailing colon, or a leading colon that is not "::", is invalid
			if(ipAddr.lastIndexOf(":") == ipAddr.length()-1
					|| ipAddr.indexOf(":") == 0 && !ipAddr.substring(0,2).equals("::")){
				JOptionPane.showMessageDialog(null, AppGlobal.getText("Wrong IP Address. Ty again."));
				return false;
			}
			
			// Groups default to "0", so the groups that "::" stands for end up zero.
			String[] tempAddr = new String[8];
			Arrays.fill(tempAddr, 0, 8, "0");
			// More than one "::" yields three or more parts and is refused in the final else;
			// "::1" splits into "" and "1".
			String[] v6Address = ipAddr.split("::");
			if(v6Address.length == 1){
				// Full address without "::"
				String[] address = v6Address[0].split(":");
				if(address.length != 8){
					JOptionPane.showMessageDialog(null, AppGlobal.getText("Wrong IP Address. Ty again."));
					return false;
				}else{
					for(int i=0; i<address.length; i++){
						if( address[i].length() > 4 ){
							JOptionPane.showMessageDialog(null, AppGlobal.getText("Wrong IP Address. Ty again."));
							return false;
						}
						tempAddr[i] = address[i];
					}
					if(addr != null){
						byte[] temp = convertAddress(tempAddr);
						System.arraycopy(temp, 0, addr, 0, 16);
					}
				}
				
			}else if(v6Address.length == 2){
				// Address :: XXXX:XXXX
				String[] first = null;
				if(v6Address[0].equals("")){
					first = new String[0];
				}else{
					first = v6Address[0].split(":");
				}

				String[] second = v6Address[1].split(":");
				// "::" must stand for at least one group, so seven or more explicit groups around
				// it are refused.
				if(first.length + second.length >= 8){
					JOptionPane.showMessageDialog(null, AppGlobal.getText("Wrong IP Address. Ty again."));
					return false;
				}else{
					for(int i=0; i<first.length; i++){
						if( first[i].length() > 4){
							JOptionPane.showMessageDialog(null, AppGlobal.getText("Wrong IP Address. Ty again."));
							return false;
						}
						tempAddr[i] = first[i];
					}
					for(int i=8-second.length; i<8; i++){
						if( second[i-(8-second.length)].length() > 4 || second[i-(8-second.length)].length() == 0){
							JOptionPane.showMessageDialog(null, AppGlobal.getText("Wrong IP Address. Ty again."));
							return false;
						}
						tempAddr[i] = second[i-(8-second.length)];
					}
					if(addr != null){
						byte[] temp = convertAddress(tempAddr);
						System.arraycopy(temp, 0, addr, 0, 16);
					}
				}
				
			}else{
				JOptionPane.showMessageDialog(null, AppGlobal.getText("Wrong IP Address. Ty again."));
				return false;
			}
		}else{
			JOptionPane.showMessageDialog(null, AppGlobal.getText("Wrong IP Address. Ty again."));
			return false;
		}
		
		return true;
	}
	
	// Converts eight hex groups into 16 big-endian bytes
	private static byte[] convertAddress(String[] addr){
		byte[] address = new byte[16];
		Arrays.fill(address, (byte) 0);
		
		for(int i=0,j=0 ; i<addr.length; i++,j+=2){
			// One or two digits fill only the low byte of the pair, and three digits split 1+2;
			// e.g. "1A2" gives 0x01, 0xA2.
			if( addr[i].length() <= 2 ){
				address[j+1] = (byte)Integer.parseInt(addr[i], 16);
			}else if(addr[i].length() == 3){
				address[j] = (byte)Integer.parseInt(addr[i].substring(0, 1), 16);
				address[j+1] = (byte)Integer.parseInt(addr[i].substring(1, 3), 16);
			}else if(addr[i].length() == 4){
				address[j] = (byte)Integer.parseInt(addr[i].substring(0, 2), 16);
				address[j+1] = (byte)Integer.parseInt(addr[i].substring(2, 4), 16);
			}
		}
		return address;
	}
	
	/**
	 * Maps 0..255 back to a signed byte value: 200 gives -56, and values up to 127 are returned
	 * unchanged.
	 */
	public static int signedValue(int valByte){
		return (valByte > 127)? valByte-256:valByte;
	}
}

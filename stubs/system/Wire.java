// Stand-in for the phone system (with its conference cards), not the real device:
// the field codings of its binary protocol, as /work/shared/PROTOCOL.md gives them.
package system;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.Arrays;

/** Reads or writes one record field after the other (big-endian, zero-padded texts). */
final class Wire {
	/** "string" fields: the program writes them with String.getBytes(), the default charset. */
	static final Charset STR = Charset.defaultCharset();
	static final Charset UTF8 = StandardCharsets.UTF_8;

	final byte[] b;
	int pos;

	Wire(byte[] b) { this.b = b; }
	Wire(int size) { this(new byte[size]); }

	Wire at(int p) { pos = p; return this; }
	Wire skip(int n) { pos += n; return this; }

	// ---- reading
	int u8() { return b[pos++] & 0xFF; }
	int u16() { int v = ((b[pos] & 0xFF) << 8) | (b[pos + 1] & 0xFF); pos += 2; return v; }
	String str(int len) { return text(len, STR); }
	String utf8(int len) { return text(len, UTF8); }

	private String text(int len, Charset cs) {
		int end = pos;
		while (end < pos + len && b[end] != 0) end++;
		String s = new String(b, pos, end - pos, cs).trim();
		pos += len;
		return s;
	}

	/** Packed digits, F fills: 0x20 0x1F is "201" (AppFunctions.byte2tel). */
	String tel() {
		String s = String.format("%02X%02X", b[pos], b[pos + 1]).replace("F", "");
		pos += 2;
		return s;
	}

	/** second, minute, hour, day, month, year-2000, weekday, 0xFF; all 0xFF (or no day) is null. Hour 24 is the next midnight. */
	LocalDateTime date() {
		int[] v = new int[6];
		for (int i = 0; i < 6; i++) v[i] = b[pos + i] & 0xFF;
		pos += 8;
		if (v[3] == 0xFF || v[4] == 0xFF || v[3] == 0 || v[4] == 0) return null;
		return LocalDateTime.of(2000 + v[5], v[4], v[3], 0, 0).plusHours(v[2]).plusMinutes(v[1]).plusSeconds(v[0]);
	}

	// ---- writing
	Wire u8(int v) { b[pos++] = (byte) v; return this; }
	Wire u16(int v) { b[pos++] = (byte) (v >> 8); b[pos++] = (byte) v; return this; }
	Wire str(String s, int len) { return text(s, len, STR); }
	Wire utf8(String s, int len) { return text(s, len, UTF8); }
	Wire bytes(byte[] v) { System.arraycopy(v, 0, b, pos, v.length); pos += v.length; return this; }

	private Wire text(String s, int len, Charset cs) {
		byte[] t = s == null ? new byte[0] : s.getBytes(cs);
		Arrays.fill(b, pos, pos + len, (byte) 0);
		System.arraycopy(t, 0, b, pos, Math.min(len, t.length));
		pos += len;
		return this;
	}

	Wire tel(String s) {
		String t = (s == null ? "" : s) + "FFFF";
		b[pos++] = (byte) Integer.parseInt(t.substring(0, 2), 16);
		b[pos++] = (byte) Integer.parseInt(t.substring(2, 4), 16);
		return this;
	}

	Wire date(LocalDateTime t) {
		if (t == null) {
			Arrays.fill(b, pos, pos + 8, (byte) 0xFF);
		} else {
			int[] v = {t.getSecond(), t.getMinute(), t.getHour(), t.getDayOfMonth(), t.getMonthValue(),
					t.getYear() - 2000, t.getDayOfWeek().getValue() % 7, 0xFF};
			for (int x : v) b[pos++] = (byte) x;
			return this;
		}
		pos += 8;
		return this;
	}
}

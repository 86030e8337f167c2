// Stand-in for the phone system (with its conference cards), not the real device:
// it listens where the system would (TCP 5200), logs stations in, answers the applet's messages
// from state kept in memory and runs the cards' FTP server. See /work/shared/PROTOCOL.md.
package system;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Start with {@code mvn -q test-compile exec:java -Dexec.mainClass=system.SystemStub}, or in a test
 * with {@code SystemStub.start(props)} and {@code stop()}. Settings: stubs/system/system.properties,
 * then Java system properties "system.*", then the Properties given to start (keys with or without
 * the "system." prefix).
 */
public final class SystemStub {
	/** The cards' folders, as FTP paths relative to the FTP root (AppGlobal.g_greetingDir / g_recordingDir). */
	public static final String GREETING_DIR = "greeting/", RECORDING_DIR = "recording/";
	static final String SETTINGS_FILE = "stubs/system/system.properties";
	/**
	 * The stub always reports these fixed version texts for the system and for every card, where a
	 * real system reports the versions it actually runs.
	 */
	static final String VERSION = "V4.64 stand-in", CARD_VERSION = "CNF24 V1.00";

	private final Properties settings;
	private final SystemState state;
	private final Messages messages;
	private final CardFtp ftp;
	private final ServerSocket server;
	private final ScheduledExecutorService ticker;
	private final Set<Socket> clients = ConcurrentHashMap.newKeySet();
	private final Path dataDir;
	private final byte[] cardAddress = new byte[4];

	public static void main(String[] args) throws Exception {
		SystemStub s = start(new Properties());
		System.out.println("[system] stand-in of the phone system on " + s.settings.getProperty("system.host") + ":" + s.port()
				+ ", cards' FTP on port " + s.ftpPort() + " rooted at " + s.dataDir + " (" + GREETING_DIR + ", " + RECORDING_DIR
				+ "), stations " + s.settings.getProperty("system.stations") + ", lock-out " + s.settings.getProperty("system.lockoutMinutes")
				+ " min. Ctrl-C stops it.");
		Thread.currentThread().join();
	}

	public static SystemStub start(Properties overrides) throws IOException {
		Properties p = new Properties();
		p.setProperty("system.host", "127.0.0.1");
		p.setProperty("system.port", "5200");
		p.setProperty("system.ftpPort", "2121");
		p.setProperty("system.dataDir", "target/system-data");
		p.setProperty("system.lockoutMinutes", "10");
		p.setProperty("system.stations", "201:1234,202:1234");
		p.setProperty("system.cards", "0:4:24:24,0:5:24:24");
		Path file = Path.of(System.getProperty("system.settings", SETTINGS_FILE));
		if (Files.isRegularFile(file))
			try (InputStream in = Files.newInputStream(file)) { p.load(in); }
		System.getProperties().stringPropertyNames().stream().filter(k -> k.startsWith("system."))
				.forEach(k -> p.setProperty(k, System.getProperty(k)));
		overrides.stringPropertyNames().forEach(k -> p.setProperty(k.startsWith("system.") ? k : "system." + k, overrides.getProperty(k)));
		return new SystemStub(p);
	}

	private SystemStub(Properties p) throws IOException {
		settings = p;
		String host = p.getProperty("system.host");
		dataDir = Path.of(p.getProperty("system.dataDir")).toAbsolutePath();
		state = new SystemState(dataDir);
		for (String s : p.getProperty("system.stations").split(",")) {
			String[] kv = s.trim().split(":", 2);
			state.stations.put(kv[0], kv.length > 1 ? kv[1] : "");
		}
		for (String s : p.getProperty("system.cards").split(",")) {
			String[] v = s.trim().split(":");
			state.cards.add(new SystemState.Card(Integer.parseInt(v[0]), Integer.parseInt(v[1]), Integer.parseInt(v[2]), Integer.parseInt(v[3])));
		}
		byte[] a = InetAddress.getByName(host).getAddress();
		if (a.length == 4) System.arraycopy(a, 0, cardAddress, 0, 4);
		messages = new Messages(state);
		try {
			ftp = new CardFtp(host, Integer.parseInt(p.getProperty("system.ftpPort")), dataDir);
		} catch (Exception e) {
			throw new IOException("cannot start the cards' FTP server: " + e.getMessage(), e);
		}
		server = new ServerSocket();
		server.setReuseAddress(true);
		try {
			server.bind(new InetSocketAddress(host, Integer.parseInt(p.getProperty("system.port"))));
		} catch (IOException e) {
			ftp.stop();
			throw e;
		}
		ticker = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "system-clock"));
		ticker.scheduleAtFixedRate(() -> {
			try { state.tick(); } catch (RuntimeException e) { System.out.println("[system] clock: " + e); }
		}, 1, 1, TimeUnit.SECONDS);
		daemon(this::accept, "system-accept").start();
	}

	public int port() { return server.getLocalPort(); }
	public int ftpPort() { return ftp.port(); }
	/** The FTP root; it holds the folders greeting/ and recording/. */
	public Path dataDir() { return dataDir; }
	public SystemState state() { return state; }
	public Properties settings() { return settings; }

	public void stop() {
		try { server.close(); } catch (IOException e) { /* closing anyway */ }
		for (Socket s : clients) try { s.close(); } catch (IOException e) { /* closing anyway */ }
		ticker.shutdownNow();
		ftp.stop();
	}

	private static Thread daemon(Runnable r, String name) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		return t;
	}

	private void accept() {
		while (!server.isClosed()) {
			try {
				Socket s = server.accept();
				clients.add(s);
				daemon(() -> serve(s), "system-client-" + s.getPort()).start();
			} catch (IOException e) {
				if (!server.isClosed()) System.out.println("[system] accept failed: " + e);
			}
		}
	}

	/** One connection: read a header and its body, answer with one message, until disconnect. */
	private void serve(Socket s) {
		String station = null;
		try (s) {
			DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
			OutputStream out = s.getOutputStream();
			byte[] h = new byte[18];
			while (true) {
				try {
					in.readFully(h);
				} catch (EOFException e) {
					break;
				}
				int type = h[2] & 0xFF, id = ((h[4] & 0xFF) << 8) | (h[5] & 0xFF), len = ByteBuffer.wrap(h, 8, 4).getInt();
				if (h[0] != 'r' || h[1] != 'p' || len < 0 || len > 4_000_000) {
					System.out.println("[system] not a message header, closing the connection");
					break;
				}
				byte[] body = new byte[len];
				in.readFully(body);
				if (type == 0x02) {
					System.out.println("[system] station " + station + " logged out");
					break;
				}
				Messages.Reply r;
				if (type == 0x01) {
					Wire w = new Wire(java.util.Arrays.copyOf(body, 34));
					String password = w.at(2).str(16), stn = w.str(16);
					String known = state.stations.get(stn);
					int status = known == null ? 0x0E : known.equals(password) ? 0 : 0x08;
					if (status == 0) station = stn;
					System.out.println("[system] login of station " + stn + (status == 0 ? " ok" : " refused, status " + status));
					r = new Messages.Reply(status, status == 0 ? linkData() : new byte[0]);
				} else {
					r = messages.handle(type, id, body, station);
				}
				out.write(message(h, r));
				out.flush();
			}
		} catch (IOException e) {
			// the client went away
		} finally {
			clients.remove(s);
		}
	}

	/** The reply: the request's header with the reply's record size, length and status. */
	private static byte[] message(byte[] req, Messages.Reply r) {
		int id = ((req[4] & 0xFF) << 8) | (req[5] & 0xFF);
		byte[] m = new byte[18 + r.body().length];
		Wire w = new Wire(m).u8('r').u8('p').u8(req[2]).u8(0xFF).u16(id)
				.u16(Messages.RECORD_SIZE.getOrDefault(id, r.body().length)).u16(r.body().length >>> 16).u16(r.body().length)
				.u16(0xFFFF).u8(r.status()).u8(0xFF).u8(0xFF).u8(0xFF);
		w.bytes(r.body());
		return m;
	}

	/** AppRunInfo.setLinkData: system, country, versions, lock-out, the date now, one 48-byte record a card. */
	private byte[] linkData() {
		int lockout = Math.max(1, Integer.parseInt(settings.getProperty("system.lockoutMinutes")));
		Wire w;
		synchronized (state) {
			w = new Wire(30 + 48 * state.cards.size()).u8(0x02).u8(0x01).str(VERSION, 16).u16(0x0160).u8(0).u8(lockout).date(state.now());
			for (SystemState.Card c : state.cards)
				w.u8(c.cabinet()).u8(c.slot()).u8(c.licence()).u8(c.meetMe()).str(CARD_VERSION, 16).u8(1).u8(0)
						.bytes(new byte[10]).u8(0xFF).u8(0xFF).bytes(cardAddress)
						.bytes(new byte[] {0x00, 0x00, (byte) 0xF0, 0x00, (byte) c.cabinet(), (byte) c.slot()})
						.u8(1).u8(0).u16(ftpPort());
		}
		return w.b;
	}
}

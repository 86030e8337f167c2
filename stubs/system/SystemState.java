// Stand-in for the phone system (with its conference cards), not the real device:
// what the system keeps in memory (stations, cards, parties, conferences, mail) and the rules it
// derives from them (status by the clock, free channels, recording files).
package system;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Clock;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/** All state of the stand-in. Every public method locks the instance, so tests may call them. */
public final class SystemState {
	public static final int RESERVED = 0, CANCELLED = 1, IN_PROGRESS = 2, COMPLETED = 3;
	/** Early entrance lets the parties in this long before the start. */
	public static final int EARLY_MINUTES = 15;

	public record Card(int cabinet, int slot, int licence, int meetMe) {
		/** Dial-in number shown by A301 (a tel field, so at most 4 digits). */
		String bridge() { return String.valueOf(5000 + cabinet * 10 + slot); }
	}

	public record Party(int id, String name, String phone, String email) {}

	/** One occurrence; a daily or weekly A108 makes one per day, sharing the series number. */
	public static final class Conference {
		public int series, cabinet, slot, repeat, attendees, recording, paging, pageGroup, early;
		public String id, owner, password, greeting, subject;
		public LocalDateTime start, end, endDate;
		public List<Integer> partyIds = new ArrayList<>();
		// run state (A302/A303)
		public boolean locked, recordingOn, pagingOn, recorded, recordingWritten;
		public Map<Integer, Integer> partyStatus = new LinkedHashMap<>(); // index -> status set by A303
		public Map<Integer, Boolean> muted = new LinkedHashMap<>();
		// cancel (A204)
		public boolean cancelled, cancelMailSent;
		public LocalDateTime cancelTime;
		public String cancelledBy = "", cancelReason = "";
		// invitation mail (A107): 0 none, 1 failed, 2 sent
		public int mailState;
		public String mailSubject = "", mailBody = "", mailSender = "";
		public String recordingFile = "";

		public int status(LocalDateTime now) {
			if (cancelled) return CANCELLED;
			if (now.isBefore(start)) return RESERVED;
			return now.isBefore(end) ? IN_PROGRESS : COMPLETED;
		}

		/** The time its channels are taken: from the start (less the early entrance) to the end. */
		LocalDateTime busyFrom() { return early == 1 ? start.minusMinutes(EARLY_MINUTES) : start; }

		boolean overlaps(LocalDateTime from, LocalDateTime to) {
			return !cancelled && busyFrom().isBefore(to) && end.isAfter(from);
		}

		/** A party's status for A301: 1 in while running (no phone can dial in here), 2 exited after. */
		int partyStatus(int index, LocalDateTime now) {
			Integer set = partyStatus.get(index);
			if (set != null) return set;
			int s = status(now);
			return s == IN_PROGRESS ? 1 : s == COMPLETED ? 2 : 0;
		}

		@Override public String toString() {
			return "conference " + id + " C" + (cabinet + 1) + "-S" + (slot + 1) + " " + start + " - " + end + " '" + subject + "'";
		}
	}

	final Map<String, String> stations = new LinkedHashMap<>();
	final List<Card> cards = new ArrayList<>();
	final List<Party> parties = new ArrayList<>();
	final List<Conference> conferences = new ArrayList<>();
	final List<String> mails = new ArrayList<>();
	final Path greetingDir, recordingDir;
	private Clock clock = Clock.systemDefaultZone();
	private int nextSeries = 1;

	SystemState(Path ftpRoot) {
		greetingDir = ftpRoot.resolve(SystemStub.GREETING_DIR);
		recordingDir = ftpRoot.resolve(SystemStub.RECORDING_DIR);
		try {
			Files.createDirectories(greetingDir);
			Files.createDirectories(recordingDir);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	// ---- for the tests
	public synchronized List<Conference> conferences() { return new ArrayList<>(conferences); }
	public synchronized List<Party> parties() { return new ArrayList<>(parties); }
	public synchronized List<Card> cards() { return new ArrayList<>(cards); }
	/** Every mail the system would have sent, as printed. */
	public synchronized List<String> mails() { return new ArrayList<>(mails); }
	public synchronized void setClock(Clock c) { clock = c; }
	public synchronized LocalDateTime now() { return LocalDateTime.now(clock).truncatedTo(ChronoUnit.SECONDS); }

	/** The file names in the FTP folder "greeting/" or "recording/". */
	public List<String> files(String folder) {
		try (Stream<Path> s = Files.list(folder.startsWith("greeting") ? greetingDir : recordingDir)) {
			return s.map(p -> p.getFileName().toString()).sorted().toList();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	// ---- rules
	Card card(int cabinet, int slot) {
		return cards.stream().filter(c -> c.cabinet() == cabinet && c.slot() == slot).findFirst().orElse(null);
	}

	Party party(int id) { return parties.stream().filter(p -> p.id() == id).findFirst().orElse(null); }

	int addParty(String name, String phone, String email) {
		for (Party p : parties) if (p.phone().equals(phone)) return p.id();
		int id = parties.stream().mapToInt(Party::id).max().orElse(0) + 1;
		parties.add(new Party(id, name, phone, email));
		return id;
	}

	/** Meet-me channels of the card less the attendees of the conferences overlapping [from, to). */
	int freeChannels(Card card, LocalDateTime from, LocalDateTime to, Conference except) {
		int used = 0;
		for (Conference c : conferences)
			if (c != except && c.cabinet == card.cabinet() && c.slot == card.slot() && c.overlaps(from, to)) used += c.attendees;
		return card.meetMe() - used;
	}

	/** The occurrence starts of a schedule: once, or every day / week up to the end date's day. */
	static List<LocalDateTime> occurrences(LocalDateTime start, int repeat, LocalDateTime endDate) {
		List<LocalDateTime> list = new ArrayList<>();
		list.add(start);
		int step = repeat == 1 ? 1 : repeat == 2 ? 7 : 0;
		if (step > 0 && endDate != null)
			for (LocalDateTime t = start.plusDays(step); !t.toLocalDate().isAfter(endDate.toLocalDate()) && list.size() < 1000; t = t.plusDays(step))
				list.add(t);
		return list;
	}

	/** A conference of that card with that id overlapping the time (the id is what the parties dial). */
	boolean idTaken(Card card, String id, LocalDateTime from, LocalDateTime to) {
		for (Conference c : conferences)
			if (c.cabinet == card.cabinet() && c.slot == card.slot() && c.id.equals(id) && c.overlaps(from, to)) return true;
		return false;
	}

	Conference find(LocalDateTime start, int cabinet, int slot, String id) {
		for (Conference c : conferences)
			if (c.cabinet == cabinet && c.slot == slot && c.id.equals(id) && c.start.truncatedTo(ChronoUnit.MINUTES).equals(start.truncatedTo(ChronoUnit.MINUTES)))
				return c;
		return null;
	}

	int newSeries() { return nextSeries++; }

	boolean recordingExists(Conference c) {
		return !c.recordingFile.isEmpty() && Files.exists(recordingDir.resolve(c.recordingFile));
	}

	void deleteRecording(Conference c) {
		try {
			if (!c.recordingFile.isEmpty()) Files.deleteIfExists(recordingDir.resolve(c.recordingFile));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		c.recordingFile = "";
	}

	void mail(String text) {
		mails.add(text);
		System.out.println("[system] mail (kept, not sent)\n" + text);
	}

	/** Run every second: a recorded conference that has ended leaves its file in the recording folder. */
	synchronized void tick() {
		LocalDateTime now = now();
		for (Conference c : conferences) {
			if (c.status(now) != COMPLETED || !c.recorded || c.recordingWritten) continue;
			c.recordingWritten = true;
			c.recordingFile = String.format("rec_%d%02d_%s_%s.wav", c.cabinet, c.slot,
					c.start.format(DateTimeFormatter.ofPattern("yyyyMMddHHmm")), c.id);
			try {
				Files.write(recordingDir.resolve(c.recordingFile), silentWav());
			} catch (IOException e) {
				System.out.println("[system] cannot write " + c.recordingFile + ": " + e);
			}
			System.out.println("[system] recorded " + c + " -> " + SystemStub.RECORDING_DIR + c.recordingFile);
		}
	}

	/** Half a second of 8 kHz 8-bit mono silence. */
	private static byte[] silentWav() {
		int n = 4000;
		ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
				.putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
		while (b.hasRemaining()) b.put((byte) 0x80);
		return b.array();
	}
}

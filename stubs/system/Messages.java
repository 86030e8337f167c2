// Stand-in for the phone system (with its conference cards), not the real device:
// the answers to the download (0xD9) and upload (0xF5) messages A101-A303 of /work/shared/PROTOCOL.md.
package system;

import java.io.ByteArrayOutputStream;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import system.SystemState.Card;
import system.SystemState.Conference;
import system.SystemState.Party;

/**
 * Answers one request in handle(). It first checks three things: the id must have a known record
 * size (else NACK), 0xF5 must be used exactly for the upload ids (else ERR_MESSAGE_TYPE), and a
 * station must be given (else ERR_PROCEDURE_SEQ). Then, under the SystemState lock, it does one of
 * two things. For an upload it cuts the body into whole records, ignores a short tail, and applies
 * each record in turn, so records before a failing one stay applied. For a download it zero-pads
 * the request to at least 256 bytes and joins the reply records. A Fail becomes its status, and
 * any other runtime exception is logged and answered as ERR_INVALID_RANGE.
 */
final class Messages {
	static final int OK = 0, NACK = 1, ERR_PROCEDURE_SEQ = 0x12, ERR_MESSAGE_TYPE = 0x14, ERR_INVALID_RANGE = 0x2C,
			ERR_LIMITED_RECORD = 0xA1, ERR_LIMITED_PAGING = 0xA2, ERR_LIMITED_EXTEND_TIME = 0xA4,
			ERR_INVALID_CONF_ID = 0xA6, ERR_CREATE_CONF_ID = 0xA7, ERR_NOT_EXIST_CNF24 = 0xA8,
			ERR_NOT_EXIST_RECORD = 0xA9, ERR_NOT_EXIST_HIST = 0xAA;

	/** Record size of every id (the sums of PROTOCOL.md's field sizes). */
	static final Map<Integer, Integer> RECORD_SIZE = Map.ofEntries(
			Map.entry(0xA101, 96), Map.entry(0xA102, 6), Map.entry(0xA103, 3), Map.entry(0xA104, 98),
			Map.entry(0xA105, 2), Map.entry(0xA106, 1064), Map.entry(0xA107, 1226), Map.entry(0xA108, 250),
			Map.entry(0xA201, 187), Map.entry(0xA202, 2368), Map.entry(0xA203, 98), Map.entry(0xA204, 270),
			Map.entry(0xA205, 46), Map.entry(0xA206, 267), Map.entry(0xA207, 1152), Map.entry(0xA301, 2576),
			Map.entry(0xA302, 14), Map.entry(0xA303, 16));
	static final Set<Integer> UPLOADS = Set.of(0xA107, 0xA108, 0xA204, 0xA205, 0xA302, 0xA303);
	static final String SENDER = "conference@pbx.example";

	record Reply(int status, byte[] body) {}

	/** Ends a request with an error status and no body. */
	static final class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int status;
		Fail(int status) { super(null, null, false, false); this.status = status; }
	}

	private final SystemState st;

	Messages(SystemState st) { this.st = st; }

	Reply handle(int type, int id, byte[] body, String station) {
		Integer size = RECORD_SIZE.get(id);
		if (size == null) return new Reply(NACK, new byte[0]);
		if ((type == 0xF5) != UPLOADS.contains(id)) return new Reply(ERR_MESSAGE_TYPE, new byte[0]);
		if (station == null) return new Reply(ERR_PROCEDURE_SEQ, new byte[0]);
		synchronized (st) {
			try {
				if (type == 0xF5) {
					for (int off = 0; off + size <= body.length; off += size)
						upload(id, new Wire(Arrays.copyOfRange(body, off, off + size)), station);
					return new Reply(OK, new byte[0]);
				}
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				for (Wire rec : download(id, new Wire(Arrays.copyOf(body, Math.max(body.length, 256)))))
					out.writeBytes(rec.b);
				return new Reply(OK, out.toByteArray());
			} catch (Fail f) {
				return new Reply(f.status, new byte[0]);
			} catch (RuntimeException e) {
				System.out.println("[system] bad " + Integer.toHexString(id).toUpperCase() + " request: " + e);
				return new Reply(ERR_INVALID_RANGE, new byte[0]);
			}
		}
	}

	// ---- downloads: the request body in, the reply records out
	private List<Wire> download(int id, Wire in) {
		LocalDateTime now = st.now();
		switch (id) {
		case 0xA101: {
			LocalDateTime day = need(in.date()).toLocalDate().atStartOfDay();
			Card card = card(in.u8(), in.u8());
			Wire r = new Wire(96);
			for (int q = 0; q < 96; q++)
				r.u8(Math.max(-128, st.freeChannels(card, day.plusMinutes(15 * q), day.plusMinutes(15 * q + 15), null)));
			return List.of(r);
		}
		case 0xA102: {
			LocalDateTime start = need(in.date()), end = need(in.date());
			Card card = card(in.u8(), in.u8());
			int repeat = in.u8();
			LocalDateTime endDate = in.skip(1).date();
			int free = card.meetMe(), freeEarly = card.meetMe();
			for (LocalDateTime t : SystemState.occurrences(start, repeat, endDate)) {
				LocalDateTime e = t.plus(java.time.Duration.between(start, end));
				free = Math.min(free, st.freeChannels(card, t, e, null));
				freeEarly = Math.min(freeEarly, st.freeChannels(card, t.minusMinutes(SystemState.EARLY_MINUTES), e, null));
			}
			// free, free with early entrance, then password, greeting, early entrance and mail allowed
			return List.of(new Wire(6).u8(Math.max(0, free)).u8(Math.max(0, freeEarly)).u8(1).u8(1).u8(1).u8(1));
		}
		case 0xA103: {
			LocalDateTime start = need(in.date()), end = need(in.date());
			Card card = card(in.u8(), in.u8());
			String asked = in.str(3);
			int repeat = in.u8();
			List<LocalDateTime> times = SystemState.occurrences(start, repeat, in.date());
			java.time.Duration length = java.time.Duration.between(start, end);
			String free = null;
			for (int i = -1; i < 1000 && free == null; i++) {
				String cand = i < 0 ? asked : String.format("%03d", (i + 100) % 1000);
				if (cand.length() == 3 && times.stream().noneMatch(t -> st.idTaken(card, cand, t, t.plus(length)))) free = cand;
			}
			return List.of(new Wire(3).str(free == null ? "" : free, 3));
		}
		case 0xA104: {
			String text = in.str(32).toLowerCase();
			boolean byName = in.u8() == 1;
			List<Wire> out = new ArrayList<>();
			for (Party p : st.parties)
				if ((byName ? p.name().toLowerCase() : p.phone()).contains(text)) out.add(party(p));
			return out;
		}
		case 0xA105: {
			String name = in.utf8(32), phone = in.str(24), email = in.str(40);
			if (phone.isEmpty()) throw new Fail(ERR_INVALID_RANGE);
			return List.of(new Wire(2).u16(st.addParty(name, phone, email)));
		}
		case 0xA106: {
			// the A108 record as PA106EmailForm.requestMailForm packs it into 218 bytes
			LocalDateTime start = need(in.date()), end = need(in.date());
			Card card = card(in.u8(), in.u8());
			String cid = in.str(3);
			int repeat = in.u8();
			LocalDateTime endDate = in.date();
			String password = in.str(4);
			String title = in.at(40).utf8(128);
			String body = "You are invited to the conference \"" + title + "\" on " + start.toLocalDate()
					+ " from " + start.toLocalTime() + " to " + end.toLocalTime()
					+ (repeat == 1 ? ", daily until " + endDate.toLocalDate() : repeat == 2 ? ", weekly until " + endDate.toLocalDate() : "")
					+ ".\nDial " + card.bridge() + " and enter the conference ID " + cid
					+ (password.isEmpty() ? "." : ", then the password " + password + ".");
			return List.of(new Wire(1064).utf8(body, 1024).str(SENDER, 40));
		}
		case 0xA201: {
			LocalDateTime from = need(in.date()), to = need(in.date());
			Card card = card(in.u8(), in.u8());
			String station = in.tel();
			int kind = in.u8();
			List<Wire> out = new ArrayList<>();
			for (Conference c : sorted()) {
				int s = c.status(now);
				boolean pick = kind == 0 || (kind == 1 && (s == SystemState.CANCELLED || s == SystemState.COMPLETED))
						|| (kind == 2 && c.owner.equals(station)) || (kind == 3 && s == SystemState.IN_PROGRESS);
				if (pick && c.cabinet == card.cabinet() && c.slot == card.slot() && !c.start.isAfter(to) && c.end.isAfter(from))
					out.add(new Wire(187).u8(0).date(c.start).date(c.end).tel(c.owner).str(c.id, 3).u8(c.attendees)
							.u8(c.repeat).u8(s).u8(st.recordingExists(c) ? 0 : 1).u8(c.mailState)
							.str(c.recordingFile, 32).utf8(c.subject, 128));
			}
			return out;
		}
		case 0xA202: {
			Conference c = conference(in);
			Wire r = new Wire(2368).date(c.start).date(c.end).tel(c.owner).str(c.password, 4).u8(c.attendees)
					.u8(c.recording).u8(c.paging).u8(c.pageGroup).u8(c.early).u8(c.repeat).u8(0xFF).u8(c.mailState)
					.u8(0xFF).u8(0xFF).str(c.greeting, 32);
			for (Party p : parties(c)) r.utf8(p.name(), 32).str(p.phone(), 24).str(p.email(), 40);
			return List.of(r);
		}
		case 0xA203:
			return parties(conference(in)).stream().map(Messages::party).collect(Collectors.toList());
		case 0xA206: {
			Conference c = conference(in);
			return List.of(new Wire(267).date(c.cancelTime).tel(c.cancelledBy).utf8(c.cancelReason, 256).u8(c.cancelMailSent ? 1 : 0));
		}
		case 0xA207: {
			Conference c = conference(in);
			return List.of(new Wire(1152).utf8(c.mailSubject, 128).utf8(c.mailBody, 1024));
		}
		case 0xA301: {
			Conference c = conference(in);
			List<Party> ps = parties(c);
			Wire r = new Wire(2576).date(c.start).date(c.end).u8(ps.size())
					.u8(c.recording != 1 ? 0 : c.recordingOn ? 2 : 1).u8(c.paging != 1 ? 0 : c.pagingOn ? 2 : 1)
					.u8(c.mailState).u8(c.locked ? 1 : 0).u8(c.status(now)).tel(card(c.cabinet, c.slot).bridge())
					.str(c.password, 4).str("", 4);
			for (int i = 0; i < ps.size(); i++) {
				int s = c.partyStatus(i, now);
				r.utf8(ps.get(i).name(), 32).str(ps.get(i).phone(), 24).str(ps.get(i).email(), 40)
						.date(s == 0 ? null : c.start).u8(c.muted.getOrDefault(i, false) ? 1 : 0).u8(s);
			}
			return List.of(r);
		}
		default:
			throw new Fail(NACK);
		}
	}

	// ---- uploads: one record in, the status out
	private void upload(int id, Wire in, String station) {
		LocalDateTime now = st.now();
		switch (id) {
		case 0xA107: {
			LocalDateTime start = need(in.date());
			Conference c = find(start, in.skip(8).u8(), in.u8(), in.skip(2).str(3));
			boolean send = in.u8() == 0;
			String subject = in.utf8(128), body = in.utf8(1024), sender = in.str(40);
			if (!send) {
				System.out.println("[system] invitation mail of " + c + " not sent (cancelled by the user)");
				return;
			}
			for (Conference o : st.conferences)
				if (o.series == c.series) { o.mailSubject = subject; o.mailBody = body; o.mailSender = sender; o.mailState = 2; }
			st.mail("From: " + sender + "\nTo: " + emails(c) + "\nSubject: " + subject + "\n\n" + body + "\n");
			return;
		}
		case 0xA108: {
			Conference c = new Conference();
			c.start = need(in.date());
			c.end = need(in.date());
			Card card = card(in.u8(), in.u8());
			c.cabinet = card.cabinet();
			c.slot = card.slot();
			c.owner = in.tel();
			c.id = in.str(3);
			c.repeat = in.u8();
			c.endDate = in.date();
			c.password = in.str(4);
			c.attendees = in.u8();
			c.recording = in.u8();
			c.paging = in.u8();
			c.pageGroup = in.u8();
			c.early = in.u8();
			in.skip(1);
			for (int i = 0; i < 24; i++) {
				int p = in.u16();
				if (p != 0xFFFF && st.party(p) != null) c.partyIds.add(p);
			}
			c.greeting = in.str(32);
			c.subject = in.utf8(128);
			if (!c.start.isBefore(c.end)) throw new Fail(ERR_INVALID_RANGE);
			if (c.id.length() != 3) throw new Fail(ERR_INVALID_CONF_ID);
			java.time.Duration length = java.time.Duration.between(c.start, c.end);
			List<LocalDateTime> times = SystemState.occurrences(c.start, c.repeat, c.endDate);
			for (LocalDateTime t : times) {
				if (st.idTaken(card, c.id, t, t.plus(length))) throw new Fail(ERR_INVALID_CONF_ID);
				LocalDateTime from = c.early == 1 ? t.minusMinutes(SystemState.EARLY_MINUTES) : t;
				if (st.freeChannels(card, from, t.plus(length), null) < c.attendees) throw new Fail(ERR_CREATE_CONF_ID);
			}
			c.series = st.newSeries();
			for (LocalDateTime t : times) {
				Conference o = copy(c);
				o.start = t;
				o.end = t.plus(length);
				o.recordingOn = o.recorded = c.recording == 1;
				o.pagingOn = c.paging == 1;
				st.conferences.add(o);
				System.out.println("[system] reserved " + o + " by " + c.owner);
			}
			return;
		}
		case 0xA204: {
			Conference c = find(need(in.date()), in.u8(), in.u8(), in.str(3));
			boolean mail = in.u8() == 1;
			String reason = in.utf8(256);
			if (c.status(now) != SystemState.RESERVED) throw new Fail(ERR_INVALID_CONF_ID);
			c.cancelled = true;
			c.cancelTime = now;
			c.cancelledBy = station;
			c.cancelReason = reason;
			c.cancelMailSent = mail;
			System.out.println("[system] cancelled " + c + " by " + station);
			if (mail)
				st.mail("From: " + SENDER + "\nTo: " + emails(c) + "\nSubject: Cancelled: " + c.subject + "\n\nThe conference \""
						+ c.subject + "\" on " + c.start + " is cancelled.\n" + reason + "\n");
			return;
		}
		case 0xA205: {
			LocalDateTime start = in.date();
			int cab = in.u8(), slot = in.u8();
			String cid = in.str(3);
			int kind = in.u8();
			if (kind == 3) {
				card(cab, slot);
				for (Conference c : new ArrayList<>(st.conferences)) {
					int s = c.status(now);
					if (c.cabinet == cab && c.slot == slot && (s == SystemState.CANCELLED || s == SystemState.COMPLETED)) {
						st.deleteRecording(c);
						st.conferences.remove(c);
					}
				}
				return;
			}
			Conference c = start == null ? null : st.find(start, cab, slot, cid);
			if (c == null) throw new Fail(ERR_NOT_EXIST_HIST);
			if (kind == 1 && !st.recordingExists(c)) throw new Fail(ERR_NOT_EXIST_RECORD);
			if (kind != 1 && kind != 2) throw new Fail(ERR_INVALID_RANGE);
			st.deleteRecording(c);
			if (kind == 2) st.conferences.remove(c);
			return;
		}
		case 0xA302: {
			Conference c = running(in);
			int action = in.u8();
			if ((action == 2 || action == 3) && c.recording != 1) throw new Fail(ERR_LIMITED_RECORD);
			if ((action == 4 || action == 5) && c.paging != 1) throw new Fail(ERR_LIMITED_PAGING);
			switch (action) {
			case 0, 1 -> c.locked = action == 1;
			case 2 -> c.recordingOn = false;
			case 3 -> c.recordingOn = c.recorded = true;
			case 4, 5 -> c.pagingOn = action == 5;
			case 6 -> {
				if (st.freeChannels(card(c.cabinet, c.slot), c.end, c.end.plusMinutes(15), c) < c.attendees)
					throw new Fail(ERR_LIMITED_EXTEND_TIME);
				c.end = c.end.plusMinutes(15);
			}
			case 7 -> c.end = now;
			default -> throw new Fail(ERR_INVALID_RANGE);
			}
			System.out.println("[system] action " + action + " on " + c);
			return;
		}
		case 0xA303: {
			Conference c = running(in);
			int action = in.u8(), index = in.u8();
			if (index >= c.partyIds.size()) throw new Fail(ERR_INVALID_RANGE);
			switch (action) {
			case 0, 1 -> c.muted.put(index, action == 1);
			case 2 -> { c.partyStatus.put(index, 3); c.muted.put(index, false); }
			case 3 -> c.partyStatus.put(index, 0);
			default -> throw new Fail(ERR_INVALID_RANGE);
			}
			System.out.println("[system] party action " + action + " on party " + index + " of " + c);
			return;
		}
		default:
			throw new Fail(NACK);
		}
	}

	// ---- helpers
	private static <T> T need(T v) {
		if (v == null) throw new Fail(ERR_INVALID_RANGE);
		return v;
	}

	private Card card(int cab, int slot) {
		Card c = st.card(cab, slot);
		if (c == null) throw new Fail(ERR_NOT_EXIST_CNF24);
		return c;
	}

	private Conference find(LocalDateTime start, int cab, int slot, String id) {
		Conference c = st.find(start, cab, slot, id);
		if (c == null) throw new Fail(ERR_INVALID_CONF_ID);
		return c;
	}

	/** The conference key: start, cabinet, slot, id (then one byte that is skipped). */
	private Conference conference(Wire in) {
		Conference c = find(need(in.date()), in.u8(), in.u8(), in.str(3));
		in.skip(1);
		return c;
	}

	private Conference running(Wire in) {
		Conference c = find(need(in.date()), in.u8(), in.u8(), in.str(3));
		if (c.status(st.now()) != SystemState.IN_PROGRESS) throw new Fail(ERR_INVALID_CONF_ID);
		return c;
	}

	private List<Conference> sorted() {
		List<Conference> l = new ArrayList<>(st.conferences);
		l.sort((a, b) -> a.start.compareTo(b.start));
		return l;
	}

	private List<Party> parties(Conference c) {
		List<Party> l = new ArrayList<>();
		for (int id : c.partyIds) if (st.party(id) != null) l.add(st.party(id));
		return l;
	}

	private String emails(Conference c) {
		return parties(c).stream().map(Party::email).filter(e -> !e.isEmpty()).collect(Collectors.joining(", "));
	}

	private static Wire party(Party p) {
		return new Wire(98).u16(p.id()).utf8(p.name(), 32).str(p.phone(), 24).str(p.email(), 40);
	}

	private static Conference copy(Conference c) {
		Conference o = new Conference();
		o.series = c.series; o.cabinet = c.cabinet; o.slot = c.slot; o.repeat = c.repeat; o.attendees = c.attendees;
		o.recording = c.recording; o.paging = c.paging; o.pageGroup = c.pageGroup; o.early = c.early; o.id = c.id;
		o.owner = c.owner; o.password = c.password; o.greeting = c.greeting; o.subject = c.subject; o.endDate = c.endDate;
		o.partyIds = new ArrayList<>(c.partyIds);
		return o;
	}
}

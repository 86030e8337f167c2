package com.sec.ospwp.comm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.sec.ospwp.Ui;

import java.net.InetAddress;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;

/** The IPv6 address text of AppFunctions, which no page reaches: the system here runs IPv4 and no page has an address field. */
class AppFunctionsTest {

	@Test
	void zeroGroupsBetweenOrAfterOthersGiveAValidAddress() throws Exception {
		assertEquals("2001:0DB8::0001:0:0:0001", AppFunctions.byte2ipV6(InetAddress.getByName("2001:db8::1:0:0:1").getAddress(), 0));
		assertEquals("FE80::0", AppFunctions.byte2ipV6(InetAddress.getByName("fe80::").getAddress(), 0));
	}

	@Test
	void threeColonsOrIpv6TextForAnIpv4FieldAreAWrongAddress() throws Exception {
		assertWrong(new byte[16], "1:::2");
		assertWrong(new byte[4], "FE80::1");
	}

	private static void assertWrong(byte[] field, String text) throws Exception {
		CompletableFuture<Boolean> valid = CompletableFuture.supplyAsync(() -> AppFunctions.checkIPAddress(field, text));
		assertEquals("Wrong IP Address. Ty again.", Ui.message());
		assertFalse(valid.get());
	}
}

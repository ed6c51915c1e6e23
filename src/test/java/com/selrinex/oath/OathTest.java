/*
 * Checks Oath.generateOTP: fixed HOTP codes for given counters and lengths, with the 9-digit code
 * keeping its leading zero.
 */
package com.selrinex.oath;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class OathTest {

	private static final byte[] KEY = "12345678901234567890".getBytes();

	@Test
	public void rfc4226Values() {
		assertEquals("755224", Oath.generateOTP(KEY, 0, 6, "HmacSHA1"));
		assertEquals("520489", Oath.generateOTP(KEY, 9, 6, "HmacSHA1"));
		assertEquals("082162583", Oath.generateOTP(KEY, 7, 9, "HmacSHA1"));
	}

	@Test
	public void failedHmacAnswersOtpaOrOtpb() {
		// An unknown algorithm yields "OTPa" and an empty key yields "OTPb", not digits.
		assertEquals("OTPa", Oath.generateOTP(KEY, 0, 8, "HmacUnknown"));
		assertEquals("OTPb", Oath.generateOTP(new byte[0], 0, 9, "HmacSHA1"));
	}
}

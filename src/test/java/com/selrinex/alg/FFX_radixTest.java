/*
 * Tests the format-preserving cipher in FFX_radix and its byte helpers. A round trip must return
 * the input, and the ciphertext must keep the input's alphabet and length and change with the
 * tweak; the helpers are pinned to exact big-endian and hex outputs.
 */
package com.selrinex.alg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FFX_radixTest {

	private static final byte[] KEY = "0123456789ABCDEF0123456789ABCDEF".getBytes();

	@Test
	public void encryptsAndDecryptsEvenAndOddLengths() throws Exception {
		// Each row holds a radix, a plaintext and a regex the ciphertext must match; 16 and 7
		// digits cover even and odd lengths, and radix 36 covers digits mixed with capital
		// letters.
		String[][] cases = { { "10", "1234567890123456", "[0-9]{16}" }, { "10", "1234567", "[0-9]{7}" },
				{ "36", "CARD2024XYZ", "[0-9A-Z]{11}" } };
		for (String[] c : cases) {
			int radix = Integer.parseInt(c[0]);
			String sCipher = FFX_radix.ffx_encrypt(radix, KEY, "12345678", c[1]);
			assertTrue(sCipher, sCipher.matches(c[2]));
			assertNotEquals(c[1], sCipher);
			assertEquals(c[1], FFX_radix.ffx_decrypt(radix, KEY, "12345678", sCipher));
		}
		assertNotEquals(FFX_radix.ffx_encrypt(10, KEY, "12345678", "1234567"),
				FFX_radix.ffx_encrypt(10, KEY, "87654321", "1234567"));
	}

	@Test
	public void byteHelpers() throws Exception {
		assertEquals("0012AB", FFX_radix.parseByte2HexStr(new byte[] { 0, 0x12, (byte) 0xAB }));
		assertArrayEquals(new byte[] { 1, (byte) 0x81 }, FFX_radix.BinaryStringToByteArray("0000000110000001"));
		// "257" read in radix 10 is 0x0101, left-padded with zero bytes to the requested 4 bytes.
		assertArrayEquals(new byte[] { 0, 0, 0x01, 0x01 }, FFX_radix.num_radix(10, "257".getBytes(), 4));
		assertArrayEquals(new byte[] { 0x01, 0x02, 0x03, 0x04 }, FFX_radix.intToByteArray(0x01020304));
	}

	@Test(expected = Exception.class)
	public void rejectsBinaryStringNotWholeBytes() throws Exception {
		FFX_radix.BinaryStringToByteArray("0101");
	}
}

/*
 * Checks how GenerateKey derives a per-use key from a master key, OTP key A, a counter and a card
 * number. Each 16-byte master half AES-encrypts a 16-byte factor built from the card digits and
 * OTP A, and the 256-bit key is the two halves' outputs joined, left half first.
 */
package com.selrinex.alg;

import static org.junit.Assert.assertArrayEquals;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

import com.selrinex.oath.Oath;

public class GenerateKeyTest {

	@Test
	public void derivesEachHalfOfTheMasterKey() throws Exception {
		byte[] bMKey = "0123456789ABCDEFfedcba9876543210".getBytes();
		byte[] bOKeyA = "OTP-key-A-0123456789".getBytes();
		String sCardNo = "6225880112345678";

		/* factor: card's last 8 digits and OTP A as hex bytes, then their complement */
		String sFactor = "12345678" + Oath.generateOTP(bOKeyA, 5, 8, "HmacSHA1");
		// The 16 decimal characters are parsed as hex pairs, so "12345678" becomes the bytes 0x12,
		// 0x34, 0x56, 0x78, and bytes 8 to 15 repeat the first 8 bytes bitwise inverted.
		byte[] bFactor = new byte[16];
		for (int i = 0; i < 8; i++) {
			bFactor[i] = (byte) Integer.parseInt(sFactor.substring(i * 2, i * 2 + 2), 16);
			bFactor[i + 8] = (byte) ~bFactor[i];
		}
		byte[] bKeyL = Arrays.copyOfRange(bMKey, 0, 16);
		Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(bKeyL, "AES"));
		byte[] bPKeyL = GenerateKey.generatePKey128(bKeyL, bOKeyA, 5, sCardNo);
		assertArrayEquals(cipher.doFinal(bFactor), bPKeyL);

		byte[] bPKey = GenerateKey.generatePKey256(bMKey, bOKeyA, 5, sCardNo);
		assertArrayEquals(bPKeyL, Arrays.copyOfRange(bPKey, 0, 16));
		assertArrayEquals(GenerateKey.generatePKey128(Arrays.copyOfRange(bMKey, 16, 32), bOKeyA, 5, sCardNo),
				Arrays.copyOfRange(bPKey, 16, 32));
	}

	@Test
	public void failedOtpAReturnsTheErrorCode() throws Exception {
		/* an empty OTP key A makes the HMAC fail */
		assertArrayEquals("1011".getBytes(), GenerateKey.generatePKey128(new byte[16], new byte[0], 5, "6225880112345678"));
		// Both key sizes return the 4 ASCII bytes of "1011" in place of a 16- or 32-byte key.
		assertArrayEquals("1011".getBytes(), GenerateKey.generatePKey256(new byte[32], new byte[0], 5, "6225880112345678"));
	}
}

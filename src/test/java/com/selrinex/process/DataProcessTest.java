/*
 * Runs DataProcess end to end through AudioBean. Encryption appends a 9-digit OTP B to 7-digit
 * data and FFX-encrypts the result under a GenerateKey key. Decryption tries counters ahead of the
 * server's stored one. Both calls report a status code on the bean.
 */
package com.selrinex.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.selrinex.alg.FFX_radix;
import com.selrinex.alg.GenerateKey;
import com.selrinex.bean.AudioBean;
import com.selrinex.oath.Oath;
import com.selrinex.utils.Constants;

public class DataProcessTest {

	private static final String CARD = "6225880112345678";
	private static final byte[] MKEY = "0123456789ABCDEF0123456789ABCDEF".getBytes();
	private static final byte[] KEYA = "OTP-key-A-0123456789".getBytes();
	private static final byte[] KEYB = "OTP-key-B-0123456789".getBytes();

	/**
	 * Fixes the mode to AES_32 and the eighth argument to null, so tests vary only the card, keys,
	 * counter, data and window.
	 */
	private static AudioBean bean(String sCardNum, byte[] bMKey, byte[] bOKeyA, byte[] bOKeyB,
			long lCounter, String sData, int iSteps) {
		return new AudioBean(sCardNum, bMKey, bOKeyA, bOKeyB, Constants.AES_32, lCounter, sData, null, iSteps);
	}

	private static String encrypt(long lCounter) throws Exception {
		return DataProcess.dataEncryption(bean(CARD, MKEY, KEYA, KEYB, lCounter, "1234567", 0)).getsCvvExp();
	}

	@Test
	public void encryptsDataWithOtpB() throws Exception {
		AudioBean client = DataProcess.dataEncryption(bean(CARD, MKEY, KEYA, KEYB, 12, "1234567", 0));
		assertEquals(Constants.SUCCESS, client.getsStates());
		assertTrue(client.getsCvvExp().matches("\\d{16}"));
		byte[] pKey = GenerateKey.generatePKey256(MKEY, KEYA, 12, CARD);
		// The same derived key, with the card's last 8 digits as tweak, decrypts to the data
		// followed by OTP B at the client's counter, 7 plus 9 digits.
		assertEquals("1234567" + Oath.generateOTP(KEYB, 12, 9, "HmacSHA1"),
				FFX_radix.ffx_decrypt(10, pKey, "12345678", client.getsCvvExp()));
	}

	@Test
	public void serverDecryptsInsideWindow() throws Exception {
		// Stored counter 10 with 3 steps reaches the client's 12; the bean then holds the
		// plaintext and counter 12.
		AudioBean server = DataProcess.dataDecryption(bean(CARD, MKEY, KEYA, KEYB, 10, encrypt(12), 3));
		assertEquals(Constants.SUCCESS, server.getsStates());
		assertEquals("1234567" + Oath.generateOTP(KEYB, 12, 9, "HmacSHA1"), server.getsCvvExp());
		assertEquals(12, server.getlCounter());
	}

	@Test
	public void counterWindow() throws Exception {
		// Even with 0 steps, the counter right after the stored one (11 to 12) is accepted.
		AudioBean next = DataProcess.dataDecryption(bean(CARD, MKEY, KEYA, KEYB, 11, encrypt(12), 0));
		assertEquals(Constants.SUCCESS, next.getsStates());
		assertEquals(12, next.getlCounter());

		String sCipher = encrypt(20);
		// Counter 20 is out of reach from 10 with 3 or 0 steps, so the bean keeps its ciphertext
		// and counter.
		for (int iSteps : new int[] { 3, 0 }) {
			AudioBean past = DataProcess.dataDecryption(bean(CARD, MKEY, KEYA, KEYB, 10, sCipher, iSteps));
			assertEquals(Constants.ERROR_SYNC, past.getsStates());
			assertEquals(sCipher, past.getsCvvExp());
			assertEquals(10, past.getlCounter());
		}
	}

	@Test
	public void validationCodes() throws Exception {
		// 19 bytes fails for either OTP key, while the 20-byte keys pass.
		byte[] bShort = new byte[19];
		assertEquals(Constants.ERROR_CARDNUM_LEN, DataProcess.dataEncryption(
				bean("622588011234567", MKEY, KEYA, KEYB, 1, "1234567", 0)).getsStates());
		assertEquals(Constants.ERROR_TMKEY_LEN, DataProcess.dataEncryption(
				bean(CARD, new byte[24], KEYA, KEYB, 1, "1234567", 0)).getsStates());
		assertEquals(Constants.ERROR_TMKEY_LEN, DataProcess.dataEncryption(
				bean(CARD, new byte[16], KEYA, KEYB, 1, "1234567", 0)).getsStates());
		assertEquals(Constants.ERROR_OATH_KEY_A_LEN, DataProcess.dataEncryption(
				bean(CARD, MKEY, bShort, KEYB, 1, "1234567", 0)).getsStates());
		assertEquals(Constants.ERROR_OATH_KEY_B_LEN, DataProcess.dataEncryption(
				bean(CARD, MKEY, KEYA, bShort, 1, "1234567", 0)).getsStates());
		AudioBean badData = bean(CARD, MKEY, KEYA, KEYB, 1, "123456", 0);
		assertEquals(Constants.ERROR_DATA_LEN, DataProcess.dataEncryption(badData).getsStates());
		assertEquals("123456", badData.getsCvvExp());
		assertEquals(Constants.ERROR_DATA_LEN, DataProcess.dataDecryption(
				bean(CARD, MKEY, KEYA, KEYB, 1, "123456", 3)).getsStates());
	}
}

package com.selrinex.oath;

import com.selrinex.utils.Constants;
import com.selrinex.utils.Converts;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Generates OTPs
 */
public class Oath {

	private final static String ERROR_OTPA = "OTPa";

	private final static String ERROR_OTPB = "OTPb";
	
	/**
	 * Indexed by digit count to give 10^iReturnDigits, so iReturnDigits must be 0 to 9.
	 */
	private final static int[] DIGITS_POWER = { 1, 10, 100, 1000, 10000,
	            100000, 1000000, 10000000, 100000000, 1000000000 };
	
	/**
	 * Generate OTP
	 * @param bKey Generate OTP secret key
	 * @param lCounter Operation counts
	 * @param iReturnDigits Output OTP length
	 * @param sCrypto Encryption mode
	 * @return String
	 */
	public static String generateOTP(byte[] bKey, long lCounter, int iReturnDigits, String sCrypto) {
		/* convert long value to byte array */
		byte[] bCounter = Converts.longtoByte(lCounter, Constants.COUNTER_LEN);
		/* generate hash code */
		byte[] bHashCode = hmac_sha(sCrypto, bKey, bCounter);
		
		// hmac_sha signals failure with the bytes of ERROR_HMAC_CODE, which a 20-byte HmacSHA1
		// result can never equal. Eight digits report OTPa, and any other count reports OTPb.
		if(Constants.ERROR_HMAC_CODE.equals(new String(bHashCode))) {
			if(Constants.OTPA_DIGITS == iReturnDigits)
				return ERROR_OTPA;
			
			return ERROR_OTPB;
		}
		
        // put four bytes selected by the offset into a 31-bit int
        int offset = bHashCode[bHashCode.length - 1] & 0xf;
        // The offset is 0..15 and reads reach offset+3, so the hash needs at least 19 bytes.
        // Masking with 0x7f keeps the value non-negative, at most 2147483647.
        int binary =
            ((bHashCode[offset] & 0x7f) << 24) |
            ((bHashCode[offset + 1] & 0xff) << 16) |
            ((bHashCode[offset + 2] & 0xff) << 8) |
            (bHashCode[offset + 3] & 0xff);

        int otp = binary % DIGITS_POWER[iReturnDigits];

        String result = Integer.toString(otp);
        // Left-pads with zeros, e.g. 1234 with 9 digits becomes "000001234".
        while (result.length() < iReturnDigits) {
            result = "0" + result;
        }
        return result;
	}
	
	/**
	 * This method uses the JCE to provide the crypto algorithm.
	 * HMAC computes a Hashed Message Authentication Code with the crypto hash algorithm as
	 * a parameter.
	 *
	 * @param sCrypto Hash algorithm to use. Ex: "HmacSHA1"
	 * @param bKeyBytes Secret shared key in byte array
	 * @param text Some data which is hashed by the secret key
	 *
	 * @return A byte array which represents the HMAC value
	 */
	private static byte[] hmac_sha(final String sCrypto, final byte[] bKeyBytes,
			final byte[] text) {
		try {
			/* get hmac instance */
			Mac hmac = Mac.getInstance(sCrypto);
			/* to generate key */
			SecretKeySpec macKey = new SecretKeySpec(bKeyBytes, "RAW");
			/* Init HMAC */
			hmac.init(macKey);
			/* Generate hash code and return */
			return hmac.doFinal(text);
		} catch (Exception e) {
			// Any exception, such as an unknown algorithm or a key SecretKeySpec rejects, becomes
			// this marker.
			return Constants.ERROR_HMAC_CODE.getBytes();
		}
	}
}

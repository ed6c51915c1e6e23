package com.selrinex.utils;

/**
 * Byte conversions
 */
public class Converts {

	/**
	 * Merge two byte arrays
	 * @param bFirst first part
	 * @param bSecond second part
	 * @return bFirst followed by bSecond
	 */
	public static byte[] mergeBytes(byte[] bFirst, byte[] bSecond) {
		byte[] bMerged = new byte[bFirst.length + bSecond.length];
		System.arraycopy(bFirst, 0, bMerged, 0, bFirst.length);
		System.arraycopy(bSecond, 0, bMerged, bFirst.length, bSecond.length);
		return bMerged;
	}

	/**
	 * Hex string to bytes, two characters a byte
	 * @param sHex hex string, e.g. "12AB"
	 * @return byte array, e.g. {0x12, (byte) 0xAB}
	 */
	public static byte[] HexString2Bytes(String sHex) {
		byte[] bResult = new byte[sHex.length() / 2];
		for (int i = 0; i < bResult.length; i++) {
			bResult[i] = (byte) Integer.parseInt(sHex.substring(i * 2, i * 2 + 2), 16);
		}
		return bResult;
	}

	/**
	 * Long value to bytes, most significant first
	 * @param lValue value
	 * @param iLength number of bytes
	 * @return byte array
	 */
	public static byte[] longtoByte(long lValue, int iLength) {
		byte[] bResult = new byte[iLength];
		for (int i = iLength - 1; i >= 0; i--) {
			bResult[i] = (byte) (lValue & 0xff);
			lValue >>>= 8;
		}
		return bResult;
	}
}

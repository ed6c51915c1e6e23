package com.selrinex.utils;

/**
 * System constants
 */
public class Constants {
	/*Success*/
	public final static String SUCCESS = "0000";
	
	/*OTPB digits*/
	public final static int OTPB_DIGITS = 9;
	
	/*OTPA digits*/
	public final static int OTPA_DIGITS = 8;
	
	/**Crypto **/
	public final static String ALGORITHM="HmacSHA1";
	
	/** HMAC code error **/
	public final static String ERROR_HMAC_CODE = "1010";
	
	/** OTPA processing failed **/
	public final static String ERROR_OTPA = "1011";
	
	/** Generate P key failed **/
	public final static String ERROR_GENERATE_PKEY = "1012";
	
	/** OTPB processing failed **/
	public final static String ERROR_OTPB = "1013";
	
	/** Data encryption failed **/
	public final static String ERROR_DATA_ENCRYPT = "1014";
	
	/**Data decryption failed **/
	public final static String ERROR_DATA_DECRYPT = "1015";
	
	/**Key length**/
	public final static int KEY_LENGTH_16 = 128;
	/**
	 * These are bit lengths. Validation divides by 8 for 32 and 16 bytes and scales 32 by 0.625 to
	 * get the 20-byte OTP key length.
	 */
	public final static int KEY_LENGTH_32 = 256;
	
	/**Algorithm identity**/
	public final static int AES_32 = 1;
	/**
	 * dataEncryption has a branch only for AES_32, so these ids leave the bean unchanged.
	 */
	public final static int AES_16 = 2;
	public final static int SM4_32 = 3;
	public final static int SM4_16 = 4;
	
	/**Algorithm radix**/
	public final static int AES_RADIX = 10;
	
	/**Counter length**/
	public final static int COUNTER_LEN = 8;
	/** 1->Encryption **/
	public final static int SM4_ENCRYPTION = 1;
	/** 0->Decryption  **/
	public final static int SM4_DECRYPTION = 0;
	
	/**Master key length**/
	public final static int AES_32_PMKEY_LEN = 32;
	/**
	 * These are byte lengths: 32 equals KEY_LENGTH_32 / 8 and 16 equals KEY_LENGTH_16 / 8.
	 */
	public final static int AES_16_PMKEY_LEN = 16;
	public final static int SM4_32_PMKEY_LEN = 32;
	public final static int SM4_16_PMKEY_LEN = 16;
	
	/**Card number length error**/
	public final static String ERROR_CARDNUM_LEN = "1000";
	
	/**Master key length error**/
	public final static String ERROR_TMKEY_LEN = "1001";
	
	/**OTP A key len error**/
	public final static String ERROR_OATH_KEY_A_LEN = "1002";
	
	/**OTP B key len error**/
	public final static String ERROR_OATH_KEY_B_LEN = "1003";
	
	/**OTP Counter error**/
	public final static String ERROR_OATH_COUNTER_LEN = "1004";
	
	/**Data length error**/
	public final static String ERROR_DATA_LEN = "1005";
	
	/**Synchronization steps exceeded**/
	public final static String ERROR_SYNC = "1006";
}

/*
 * Derives an AES key from a master key and a diversification factor. The factor is built by
 * appending an OTP, computed from a seed and a counter, to the last eight characters of a card
 * number, hex-decoding the result and extending it with its bitwise complement. The factor is
 * AES-ECB encrypted under the master key; the 256-bit variant instead encrypts it under each
 * 16-byte half of the master key and joins the two results. A 4-byte factor is treated as an error
 * code and returned in place of a key.
 */
package com.selrinex.alg;

import com.selrinex.oath.Oath;
import com.selrinex.utils.Constants;
import com.selrinex.utils.Converts;

import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * 生成密钥
 */
public class GenerateKey {
	static {
		// 将BC加密库加入到安全提供器中
            Security.addProvider(new BouncyCastleProvider());
	}
	
	/**
	 * AES 256 生成密钥
	 * @param bMKey  主密钥
	 * @param bOKeyA 动态密钥种子
	 * @param lCounter 时间戳 (种子)
	 * @param sCardNo 卡号
	 */
	public static byte[] generatePKey256(byte[] bMKey, byte[] bOKeyA, long lCounter, String sCardNo) throws Exception {
		byte[] bKeyL = new byte[16];
		byte[] bKeyR = new byte[16];
		// bMKey must hold at least 32 bytes: the first 16 become the left key and the next 16 the
		// right key.
		System.arraycopy(bMKey, 0, bKeyL, 0, bKeyL.length);
		System.arraycopy(bMKey, bKeyL.length, bKeyR, 0, bKeyR.length);

		// 生成分散因子
		byte[] bFormat_factor = generateFormatFactor(sCardNo, bOKeyA, lCounter);
		// Errors are told apart only by length, so any 4-byte factor is passed straight back as
		// the result.
		if (4 == bFormat_factor.length) {
			// 分散因子为四字节错误码时直接返回
			return bFormat_factor;
		}

		// 生成动态密钥
		byte[] bPKeyL = generatePKey(bKeyL, bFormat_factor);
		byte[] bPKeyR = generatePKey(bKeyR, bFormat_factor);

		return Converts.mergeBytes(bPKeyL, bPKeyR);
	}
	
	/**
	 * AES 128 生成密钥
	 * @param bMKey  主密钥
	 * @param bOKeyA 动态密钥种子
	 * @param lCounter 时间戳 (种子)
	 * @param sCardNo 卡号
	 */
	public static byte[] generatePKey128(byte[] bMKey, byte[] bOKeyA, long lCounter, String sCardNo) throws Exception {
		// 生成分散因子
		byte[] bFormat_factor = generateFormatFactor(sCardNo, bOKeyA, lCounter);
		if (4 == bFormat_factor.length) {
			// 分散因子为四字节错误码时直接返回
			return bFormat_factor;
		}

		// 生成动态密钥
		byte[] bPKey = generatePKey(bMKey, bFormat_factor);

		return bPKey;
	}
	
	/**
	 * 利用分散因子和主密钥生成动态密钥
	 */
	private static byte[] generatePKey(byte[] bKey, byte[] bFormat_factor) throws Exception {
		Cipher c_fun = Cipher.getInstance("AES/ECB/NoPadding");
		// 对称密钥
		SecretKey key_fun = new SecretKeySpec(bKey, "AES/ECB/NoPadding");
		// 初始化
		c_fun.init(Cipher.ENCRYPT_MODE, key_fun);
		// 加密
		byte[] bPkey = c_fun.doFinal(bFormat_factor);

		return bPkey;
	}
	
	/**
	 * 生成分散因子
	 */
	private static byte[] generateFormatFactor(String sCardNo, byte[] bOKeyA, long lCounter) {
		String sOtpA = Oath.generateOTP(bOKeyA, lCounter, Constants.OTPA_DIGITS, Constants.ALGORITHM);
		if ("OTPa".equals(sOtpA)) {
			// 动态口令为"OTPa"时返回错误码
			return Constants.ERROR_OTPA.getBytes();
		}

		// sCardNo needs at least 8 characters, and the combined string must be valid hex for the
		// conversion below.
		String sDisperse_factor = sCardNo.substring(sCardNo.length() - 8) + sOtpA;

		byte[] bFactorL = Converts.HexString2Bytes(sDisperse_factor);
		byte[] bFactorR = new byte[bFactorL.length];
		for (int i = 0; i < bFactorL.length; i++) {
			// The right half is the complement of the left, e.g. 0x12 becomes 0xED, which doubles
			// the factor length.
			bFactorR[i] = (byte) (bFactorL[i] ^ 0xff);
		}

		return Converts.mergeBytes(bFactorL, bFactorR);
	}
}

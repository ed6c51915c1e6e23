package com.selrinex.process;

import com.selrinex.alg.FFX_radix;
import com.selrinex.alg.GenerateKey;
import com.selrinex.bean.AudioBean;
import com.selrinex.oath.Oath;
import com.selrinex.utils.Constants;

public class DataProcess {

	 /**
	 * Data encryption
	 * @param audioBean 
	 * @return AudioBean
	 * @throws Exception 
	 */
	public static AudioBean dataEncryption(AudioBean audioBean) throws Exception {
			
			/* Data validation */
			String sStates = validation(audioBean);
			
			// OTP B uses the counter as given, while dataDecryption starts checking at the stored
			// counter + 1.
			if(Constants.SUCCESS.equals(sStates)) {
				/* get OTP B */
				String sOtpB = Oath.generateOTP(audioBean.getbOKeyB(), audioBean.getlCounter(), 
						Constants.OTPB_DIGITS, Constants.ALGORITHM);
					
				// Only AES_32 is handled here. For any other id the bean comes back with its data
				// and sStates as they arrived.
				switch (audioBean.getiAI()) {
				case Constants.AES_32:
					
					// Validation also accepts a 16-byte master key, so AES_32 rechecks for exactly
					// 32 bytes.
					if(audioBean.getbMKey().length != Constants.AES_32_PMKEY_LEN) {
						audioBean.setsStates(Constants.ERROR_TMKEY_LEN);
						break;
					}
					
					/*get P key*/
					byte[] pKey = GenerateKey.generatePKey256(audioBean.getbMKey(), 
							audioBean.getbOKeyA(), audioBean.getlCounter(), audioBean.getsCardNum());
					
					/* get tweak */
					String tweak = audioBean.getsCardNum()
							.substring(audioBean.getsCardNum().length() - 8);
					/* do encrytion */
					String sDataVal = FFX_radix.ffx_encrypt(Constants.AES_RADIX, pKey, tweak,
							audioBean.getsCvvExp() + sOtpB);
					// The plain text was the 7-character data followed by the 9-digit OTP B, which
					// matches the 16-character data length validation accepts.
					audioBean.setsSensitiveData(sDataVal);
					audioBean.setsStates(Constants.SUCCESS);
					break;
				}
			} else {
				audioBean.setsStates(sStates);
			}
			return audioBean;
		}
	
	/**
	 * Data decryption
	 * @param audioBean
	 * @return AudioBean
	 * @throws Exception 
	 */
	public static AudioBean dataDecryption(AudioBean audioBean) throws Exception {
		
		/* Data validation */
		String sStates = validation(audioBean);
		/* Encrypted data holds the data and OTP B, 16 characters */
		if(Constants.SUCCESS.equals(sStates) && Constants.COUNTER_LEN * 2 != audioBean.getsCvvExp().length())
			sStates = Constants.ERROR_DATA_LEN;
		if(!Constants.SUCCESS.equals(sStates)) {
			audioBean.setsStates(sStates);
			return audioBean;
		}
		
		// The tweak is the card number's last 8 characters, and validation guarantees at least 16.
		long lCounterTmp = audioBean.getlCounter() + 1;
		
		/* Get tweak */
		String tweak = audioBean.getsCardNum()
				.substring(audioBean.getsCardNum().length() - 8);
		
		/* Validate OTP */
		if(!validateOTP(audioBean, lCounterTmp, tweak)) {
			
			/* Get Steps */
			int iSteps = audioBean.getiSteps();
			
			/* Loss of synchronization, unless a counter in the window matches */
			audioBean.setsStates(Constants.ERROR_SYNC);
			
			// If the stored counter is 5 and iSteps is 3, counter 6 fails first, then 7, 8 and 9
			// are tried. With iSteps 0 or less nothing more is tried.
			for(int i = 1; i <= iSteps; i++) {
				/* Operation counter increases an integer */
				long lCurrCounter = lCounterTmp + i;
				
				/* validate otp */
				if(validateOTP(audioBean, lCurrCounter, tweak)) {
					// Storing the matched counter makes the next request start after it.
					audioBean.setlCounter(lCurrCounter);
					audioBean.setsStates(Constants.SUCCESS);
					break;
				}
			}
		} else {
			audioBean.setlCounter(lCounterTmp);
			audioBean.setsStates(Constants.SUCCESS);
		}
		return audioBean;
	}

	/**
	 * Validate OTP B
	 * @param audioBean Request Data
	 * @param lCurrCounter Current counter
	 * @param tweak tweak
	 * @return boolean
	 * @throws Exception 
	 */
	private static boolean validateOTP(AudioBean audioBean, long lCurrCounter, String tweak) throws Exception {
		/* Server generated OTP B */
		String sServerOtpB = Oath.generateOTP(audioBean.getbOKeyB(), lCurrCounter,
				Constants.OTPB_DIGITS, Constants.ALGORITHM);
		
		/* Get P key */
		byte[] pKey = GenerateKey.generatePKey256(audioBean.getbMKey(), 
				audioBean.getbOKeyA(), lCurrCounter, audioBean.getsCardNum());
		
		/* Do decrypt */
		String sTmpData = FFX_radix.ffx_decrypt(Constants.AES_RADIX, pKey,
				tweak, audioBean.getsCvvExp());
		
		/* Get client otp */
		String sClientOtpB = sTmpData.substring(sTmpData.length() - Constants.OTPB_DIGITS);
		
		/* Compare */
		if(sServerOtpB.equals(sClientOtpB)) {
			// Only a match replaces the ciphertext, so later tries still decrypt the original
			// input. The stored result keeps the OTP B digits at its end. If the HMAC failed, the
			// server value "OTPb" never equals a 9-character slice.
			audioBean.setsSensitiveData(sTmpData);
			return true;
		}
		return false;
	}
	
	/**
	 * Data validation
	 * @param audioBean
	 * @return states
	 */
	private static String validation(AudioBean audioBean) {
		
		/* card num length */
		if(Constants.COUNTER_LEN * 2 + 3 != audioBean.getsCardNum().length()
				&& Constants.COUNTER_LEN * 2 != audioBean.getsCardNum().length())
			return Constants.ERROR_CARDNUM_LEN;
		
		/* Terminal master key length */
		if(Constants.KEY_LENGTH_32 / 8 != audioBean.getbMKey().length
		&& Constants.KEY_LENGTH_16 / 8 != audioBean.getbMKey().length)
			return Constants.ERROR_TMKEY_LEN;
		
		/* OTP A key length */
		if(Constants.KEY_LENGTH_32 / 8  * 0.625D != audioBean.getbOKeyA().length)
			return Constants.ERROR_OATH_KEY_A_LEN;
		
		/* OTP B key length */
		if(Constants.KEY_LENGTH_32 / 8  * 0.625D  != audioBean.getbOKeyB().length)
			return Constants.ERROR_OATH_KEY_B_LEN;
		
		/* Data length: plain data (7) or encrypted data with OTP B (16) */
		if(7 != audioBean.getsCvvExp().length()
				&& Constants.COUNTER_LEN * 2 != audioBean.getsCvvExp().length())
			return Constants.ERROR_DATA_LEN;
		
		// Accepts a card number of 16 or 19 characters, a master key of 32 or 16 bytes, OTP keys
		// of 256 / 8 * 0.625 = 20 bytes, and data of 7 or 16 characters. A null field throws
		// NullPointerException instead of returning a code.
		return Constants.SUCCESS;
	}
}

/*
 * Holds one request's card number, key bytes, algorithm identifier, counter, data string, status
 * code and step count as a mutable record. Every field except the card number has a setter; the
 * card number is set only by the all-arguments constructor and stays null after the no-argument
 * one. Equality and hashing compare array contents rather than references and cover every field
 * except iSteps, so two beans differing only in iSteps are equal.
 */
package com.selrinex.bean;

import java.util.Arrays;

public class AudioBean {

	/*信用卡号*/
	private String sCardNum;
	/*第三方主密钥*/
	private byte[] bMKey;
	
	/*OTP密钥A*/
	private byte[] bOKeyA;
	/*OTP密钥B*/
	private byte[] bOKeyB;
	
	/*算法类型*/
	private int iAI;
	/*OTP计数器*/
	private long lCounter;
	
	/*敏感数据（Data+VCODE+EXP）*/
	private String sSensitiveData;
	
	/*处理状态码*/
	private String sStates;
	
	/*同步*/
	private int iSteps;
	
	
	public String getsCardNum() {
		return sCardNum;
	}

	public byte[] getbMKey() {
		return bMKey;
	}
	
	/**
	 * The given array is stored as is, not copied, so later writes to it by the caller change this
	 * bean's contents and its hash code.
	 */
	public void setbMKey(byte[] bMKey) {
		this.bMKey = bMKey;
	}
	
	public byte[] getbOKeyA() {
		return bOKeyA;
	}

	public void setbOKeyA(byte[] bOKeyA) {
		this.bOKeyA = bOKeyA;
	}

	public byte[] getbOKeyB() {
		return bOKeyB;
	}

	public void setbOKeyB(byte[] bOKeyB) {
		this.bOKeyB = bOKeyB;
	}

	public int getiAI() {
		return iAI;
	}

	public void setiAI(int iAI) {
		this.iAI = iAI;
	}

	public long getlCounter() {
		return lCounter;
	}

	public void setlCounter(long lCounter) {
		this.lCounter = lCounter;
	}

	/**
	 * Returns sSensitiveData, the same field that setsSensitiveData writes.
	 */
	public String getsCvvExp() {
		return sSensitiveData;
	}

	public void setsSensitiveData(String sSensitiveData) {
		this.sSensitiveData = sSensitiveData;
	}
	
	public String getsStates() {
		return sStates;
	}

	public void setsStates(String sStates) {
		this.sStates = sStates;
	}
	
	public int getiSteps() {
		return iSteps;
	}

	public void setiSteps(int iSteps) {
		this.iSteps = iSteps;
	}

	/**
	 * Assigns every argument as given, with no null or length checks.
	 */
	public AudioBean(String sCardNum, byte[] bMKey, byte[] bOKeyA, byte[] bOKeyB, int iAI,
			long lCounter, String sSensitiveData, String sStates, int iSteps) {
		super();
		this.sCardNum = sCardNum;
		this.bMKey = bMKey;
		this.bOKeyA = bOKeyA;
		this.bOKeyB = bOKeyB;
		this.iAI = iAI;
		this.lCounter = lCounter;
		this.sSensitiveData = sSensitiveData;
		this.sStates = sStates;
		this.iSteps = iSteps;
	}
	
	/**
	 * Leaves all references null and all numbers zero.
	 */
	public AudioBean() {}
	

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Arrays.hashCode gives 0 for a null array, so unset keys still hash without error.
		result = prime * result + Arrays.hashCode(bMKey);
		result = prime * result + Arrays.hashCode(bOKeyA);
		result = prime * result + Arrays.hashCode(bOKeyB);
		result = prime * result + iAI;
		// Folds the 64-bit counter into 32 bits by XORing its high and low halves; for example,
		// (1L << 32) | 1 gives 1 ^ 1 = 0.
		result = prime * result + (int) (lCounter ^ (lCounter >>> 32));
		result = prime * result + ((sCardNum == null) ? 0 : sCardNum.hashCode());
		result = prime * result + ((sSensitiveData == null) ? 0 : sSensitiveData.hashCode());
		result = prime * result + ((sStates == null) ? 0 : sStates.hashCode());
		return result;
	}
	
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The exact class check means an instance of a subclass is never equal to an AudioBean.
		if (getClass() != obj.getClass())
			return false;
		AudioBean other = (AudioBean) obj;
		// Arrays.equals counts two null arrays as equal, which matches the null handling in
		// hashCode.
		if (!Arrays.equals(bMKey, other.bMKey))
			return false;
		if (!Arrays.equals(bOKeyA, other.bOKeyA))
			return false;
		if (!Arrays.equals(bOKeyB, other.bOKeyB))
			return false;
		if (iAI != other.iAI)
			return false;
		if (lCounter != other.lCounter)
			return false;
		if (sCardNum == null) {
			if (other.sCardNum != null)
				return false;
		} else if (!sCardNum.equals(other.sCardNum))
			return false;
		if (sSensitiveData == null) {
			if (other.sSensitiveData != null)
				return false;
		} else if (!sSensitiveData.equals(other.sSensitiveData))
			return false;
		if (sStates == null) {
			if (other.sStates != null)
				return false;
		} else if (!sStates.equals(other.sStates))
			return false;
		return true;
	}

	@Override
	public String toString() {
		// Arrays.toString prints the key arrays element by element, and sSensitiveData appears
		// under the label sCvvExp.
		return new StringBuilder()
		.append("AudioBean [sCardNum=").append(sCardNum)
		.append(", bMKey=").append(Arrays.toString(bMKey))
		.append(", bOKeyA=").append(Arrays.toString(bOKeyA))
		.append(", bOKeyB=").append(Arrays.toString(bOKeyB))
		.append(", iAI=").append(iAI)
		.append(", lCounter=").append(lCounter)
		.append(", sCvvExp=").append(sSensitiveData)
		.append(", sStates=").append(sStates).append("iSteps").append(iSteps).append("]").toString();
	}
	
}

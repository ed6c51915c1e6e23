/*
 * Encrypts and decrypts digit strings in a given radix while keeping their length and alphabet,
 * using a ten-round unbalanced Feistel network. The input is split into a left part of floor(n/2)
 * characters and a right part holding the rest. Each round feeds one part through the round
 * function f. f packs a 16-byte header P and a block Q holding the tweak, the round index and the
 * part's value as bytes, runs an AES CBC-MAC over them, and reduces the tag modulo radix^m.
 * Encryption adds that output to the other part modulo radix^length and swaps the parts;
 * decryption runs the rounds backwards and subtracts. The static block registers the BouncyCastle
 * provider when the class loads.
 */
package com.selrinex.alg;

import java.math.BigInteger;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * FFX[Radix] 格式保留转换加解密
 */
public class FFX_radix {
	static {
		// 将BC加密库加入到安全提供器中
            Security.addProvider(new BouncyCastleProvider());
	}
	
	/**
	 * FFX[Radix]加密算法
	 * @param radix 基数，即字符表的字符个数(如：0-9之间的基数是10，0-7的基数是8)
	 * @param key AES密钥
	 * @param tweak 用户自定义比特串，起到改编轨迹作用
	 * @param plain_data 明文
	 * @return 加密后的密文
	 * @throws Exception 加密异常信息
	 **/
	public static String ffx_encrypt(int radix,
			byte[] key,
			String tweak,
			String plain_data) throws Exception{
		// 定义加密轮次为偶数因子，例如：10
			
		int n=plain_data.length(); //获取输入数据的长度
		// For n=5, A gets 2 characters and B gets 3. A always has the even-round output length
		// floor(n/2), so each round's f output matches the part it is added to.
		int l=n/2; //将数据分作2段，一段长给l,另一段长就是n-l
		int r=10;
		
		String s_big_a=plain_data.substring(0, l); //将输入数据分作a、b两段
		String s_big_b=plain_data.substring(l,n);
		
		//开始r次轮函数加密
		for(int i=0;i<r;i++){
			//第i轮，调用轮函数F得到输出f_out
			String f_out=f(radix,key,n,tweak.getBytes(),i,s_big_b.getBytes());
			//计算 f_out 和字符串 A 的和
			//带进位的块加法
			String big_c=radix_block_addition(radix,s_big_a.length(),s_big_a.getBytes(),f_out);
			//原先的B作为新串A，加和的结果作为新串B
			s_big_a=s_big_b;
			// Part lengths alternate after the swap: with n=5, A and B go from 2,3 to 3,2, which
			// is why f chooses m by the parity of i.
			s_big_b=big_c;
		}
		// BigInteger.toString gives lowercase letters for a radix above 10, so the result is
		// uppercased; the block arithmetic parses either case.
		return (s_big_a+s_big_b).toUpperCase();
	}
	
	/**
	 * FFX[Radix]解密算法
	 * @param radix 基数，即字符表的字符个数(如：0-9之间的基数是10，0-7的基数是8)
	 * @param key AES密钥
	 * @param tweak 用户自定义比特串，起到改变轨迹的作用
	 * @param cryptogram 待解密的密文
	 * @return 解密后的明文
	 * @throws Exception 加密异常信息
	 **/
	public static String ffx_decrypt(int radix,
			byte[] key,
			String tweak,
			String cryptogram) throws Exception{
		// 定义加密轮次为偶数因子，例如：10
		int n=cryptogram.length(); //获取输入数据的长度
		int l=n/2; //将数据分作2段，一段长给l,另一段长就是n-l
		int r=10;
		
		String s_big_a=cryptogram.substring(0, l); //将输入数据分作a、b两段哟
		String s_big_b=cryptogram.substring(l,n);
		
		//开始r次轮函数解密
		for(int i=r-1;i>=0;i--){
			// f is recomputed on A, which at this point holds the B that encryption used in round
			// i. This rebuilds the same MAC input, so subtracting the output undoes that round's
			// addition.
			String f_out=f(radix,key,n,tweak.getBytes(),i,s_big_a.getBytes());
			//计算字符串 B 与 f_out 的差
			//带借位的块减法
			String big_c=radix_block_subtract(radix,s_big_b.length(),s_big_b.getBytes(),f_out);
			//原先的A作为新串B，减完的结果作为新串A
			s_big_b=s_big_a;
			s_big_a=big_c;
		}
		return (s_big_a+s_big_b).toUpperCase();
}
	
	/**
	 * 轮函数F：基于AES CBC-MAC计算第i轮的输出
	 */
	private static String f(int radix, byte[] key, int n, byte[] tweak, int i, byte[] big_b) throws Exception{
		byte method=2; //算法为2
		byte addition=1; //Addition is 1 ，带进位加法
		byte rnds=10; //轮数10
		byte vers=1; //版本号
		int t=tweak.length; //扭曲因子的长度
		int beta=(int)Math.ceil(n/2.0); //哈希生成细节
		// b is the number of bytes that can hold a beta-digit value in this radix, and d rounds b
		// up to a multiple of 4. For n=10 and radix 10: beta=5, 5·log2(10)/8≈2.08, so b=3 and d=4.
		int b=(int)Math.ceil(beta*Math.log(radix)/Math.log(2)/8);
		int d=(int)(4*Math.ceil(b/4.0));
		
		int split_n=n/2;
		//根据轮数i的奇偶设置输出长度m
		int m=0;
		// m is the length of the part the output will be added to: floor(n/2) on even rounds and
		// ceil(n/2) on odd ones.
		if(i%2==0){
			m=n/2;	//偶数轮，n/2向下取整
		}else{
			m=(int)Math.ceil(n/2.0);//奇数轮，n/2向上取整
		}
		
		//构建数据块P
		byte[] big_p=package_p(vers, method, addition, radix, rnds, split_n, n, t);
		
		// The zero padding p_0 makes Q's length t+p_0+1+b a multiple of 16 while t+b+1 is at most
		// 256. With t=0 and b=3, p_0=252%16=12 and Q is 16 bytes.
		int p_0=(256-t-b-1)%16;
		byte[] big_q_1=new byte[p_0];
		byte big_q_2=intToByte(i);
		byte[] big_q_3=num_radix(radix,big_b,b);
		
		byte[] big_q=new byte[t+p_0+1+big_q_3.length];
		//填入byte数据
		System.arraycopy(tweak,0,big_q,0,t);
		System.arraycopy(big_q_1,0,big_q,t,p_0);
		big_q[t+p_0]=big_q_2;
		System.arraycopy(big_q_3,0,big_q,t+p_0+1,big_q_3.length);
		
		byte[] big=new byte[big_p.length+big_q.length];
		System.arraycopy(big_p,0,big,0,big_p.length);
		System.arraycopy(big_q,0,big,big_p.length,big_q.length);
		
		// P is always 16 bytes, so the combined input stays block-aligned as cbc_mac requires.
		byte[] big_y_en=cbc_mac(key,big);//AES_CBC MAC运算
		
		byte[] big_y=new byte[d+4];
		// Only the first d+4 bytes of the 16-byte tag are kept (8 bytes when d=4), and they are
		// read below as an unsigned integer.
		System.arraycopy(big_y_en,0,big_y,0,d+4);
		
		//转换为10进制
		BigInteger y=new BigInteger(1,big_y);
		
		BigInteger big_radix=new BigInteger(String.valueOf(radix));
		// Reducing modulo radix^m leaves at most m digits. The string may be shorter because no
		// leading zeros are added here; the block addition and subtraction parse it as a number.
		BigInteger z=y.remainder(big_radix.pow(m));
		String big_z=change(z.toString(),10,radix);
		return big_z;
	}
	
	/**
	 * 在字符串前补充0，补够num位的数字
	 * @param num 位数
	 * @param str 字符串
	 * @return 返回补充后的字符串
	 */
	private static String radix_block_prepend(int radix,int num,String str){
		// Pads with leading zeros to exactly num characters; longer strings are returned
		// unchanged.
		if(str.length()<num){
			int count=num-str.length();
			for(int i=0;i<count;i++){
				str="0"+str;
			}
			return str;
		}else
			return str;
	}
	
	/**
	 * 模 radix^num 的块加法
	 * @param num 位数，模数为radix^num
	 * @param big_a 字符串A的byte值
	 * @param s_big_b 轮函数输出字符串
	 * @return 返回结果字符串
	 */
	private static String radix_block_addition(int radix,int num, byte[] big_a, String s_big_b) {
		BigInteger x=new BigInteger(new String(big_a),radix);
		BigInteger y=new BigInteger(s_big_b,radix);
		BigInteger m=new BigInteger(String.valueOf(radix));
		
		BigInteger sum=x.add(y);
		// The modulo keeps A's width: in radix 10 with num=2, 45+67=112 becomes 12.
		sum=sum.remainder(m.pow(num));
		return radix_block_prepend(radix, num, change(sum.toString(),10,radix));
	}
	
	/**
	 * 模 radix^num 的块减法
	 * @param num 位数，模数为radix^num
	 * @param big_b 字符串B的byte值
	 * @param s_big_a 轮函数输出字符串
	 * @return 返回结果字符串
	 */
	private static String radix_block_subtract(int radix,int num, byte[] big_b, String s_big_a) {
		BigInteger x=new BigInteger(new String(big_b),radix);
		BigInteger y=new BigInteger(s_big_a,radix);
		BigInteger m=new BigInteger(String.valueOf(radix));
		BigInteger modulus=m.pow(num);
		
		BigInteger difference=x.subtract(y);
		// A negative difference is lifted by one modulus before the remainder. So 12−45 in radix
		// 10 with num=2 gives −33+100=67, which inverts the addition example.
		if(difference.compareTo(BigInteger.ZERO)==-1){
			difference=modulus.add(difference);
		}
		
		difference=difference.remainder(modulus);
		return radix_block_prepend(radix, num, change(difference.toString(),10,radix));
	}
	
	/**
	 * AES加密
	 * @param plain_data 明文数据
	 * @param key 密钥
	 * @return 加密后的密文
	 * @throws Exception 加密过程异常
	 */
	private static byte[] aes_encrypt(byte[] plain_data,byte[] key) throws Exception{
		// Encrypts with ECB and NoPadding, so doFinal throws if the input length is not a multiple
		// of 16.
		Cipher c_fun=Cipher.getInstance("AES/ECB/NoPadding");
		//对称密钥
		SecretKey key_fun =new SecretKeySpec(key,"AES/ECB/NoPadding");
		//初始化
		c_fun.init(Cipher.ENCRYPT_MODE, key_fun);
		//加密
		byte[] cryptograph=c_fun.doFinal(plain_data);
		return cryptograph;
	}
	
	/**
	 *  AES加密，使用CBC-MAC模式
	 * @param key_a AES密钥
	 * @param big 加密数据，长度必须为16的倍数
	 * @return Y加密数据
	 * @throws Exception 异常信息
	 */
	private static byte[] cbc_mac(byte[] key_a,byte[] big) throws Exception {
		// CBC-MAC starting from a zeroed 16-byte y: each block is XORed with the previous
		// ciphertext and encrypted, and only the last ciphertext is returned.
		if(big.length%16==0){
			byte[] y=new byte[16];
			byte[] x=new byte[16];
			for(int i=0;i<big.length;i+=16){
				//按16字节分块，依次加密
				System.arraycopy(big,i,x,0,16);
				//对y和x对应位进行异或运算
				byte[] x_or_y=str_xor(x,y);
				//用密钥A对x_or_y进行加密
				y=aes_encrypt(x_or_y, key_a);
			}
			return y;
		}else{
			throw new Exception("加密数据必须是16的倍数！");
		}
	}
	
	public static byte[] str_xor(byte[] s1,byte[] s2) throws Exception {
		byte[] y=new byte[s1.length];
		// Both arrays must have the same length; otherwise an exception is thrown instead of
		// returning a partial result.
		if(s1.length==s2.length){
			for(int i=0;i<s1.length;i++){
				y[i] = (byte)(s1[i] ^ s2[i]);
			}
		}else{
			throw new Exception("加密数据长度不一致");
		}
		return y;
	}

	
	public static byte[] num_radix(int radix,byte[] big_b,int b) throws Exception{
		
		// Parses the digit string in the given radix, left-pads its binary form and keeps the low
		// 8b bits, giving a b-byte big-endian value. For example, "345" with b=3 becomes bytes 00
		// 01 59.
		BigInteger num_b=new BigInteger(new String(big_b),radix);
		String bin_b=change(num_b.toString(),10,2);
		int left_0=b*8;
		StringBuffer buf=new StringBuffer();
		for(int i=0;i<left_0;i++){
			buf.append("0");
		}
		bin_b=buf.toString()+bin_b;
		bin_b=bin_b.substring(bin_b.length()-left_0, bin_b.length());
		
		return BinaryStringToByteArray(bin_b);
	}
	
	
	private static String change(String num,int fromRadix,int toRadix){
		return new BigInteger(num,fromRadix).toString(toRadix);
	}
	
	
	public static byte[] package_p(int vers,int method,int addition, int radix, int rnds, int split_n, int n, int t) {
		int count=0;//计数器
		// The fields fill exactly 16 bytes: three one-byte fields, the three low bytes of radix,
		// rnds, the low byte of split_n, then four bytes each of n and t.
		byte[] p=new byte[16];
		p[count]=intToByte(vers);
		count++;
		p[count]=intToByte(method);
		count++;
		p[count]=intToByte(addition);
		count++;
		
		/**Radix**/
		byte[] byte_radix=intToByteArray(radix);
		// Skips the top byte of the big-endian radix, so only a radix below 2^24 is encoded
		// intact.
		System.arraycopy(byte_radix, 1,p,count, byte_radix.length-1);
		count=count+byte_radix.length-1;
		
		p[count]=intToByte(rnds);
		count++;
		
		p[count]=intToByte(split_n);
		count++;
		/**n**/
		byte[] byte_n=intToByteArray(n);
		System.arraycopy(byte_n, 0,p,count, byte_n.length);
		count=count+byte_n.length;
		
		/**t**/
		byte[] byte_t=intToByteArray(t);
		System.arraycopy(byte_t,0,p,count,byte_t.length);
		return p;
	}
	
	
	public static byte[] int2bytes(int num) {
		byte[] b = new byte[4];
		for (int i = 0; i < 4; i++) {
			// Big-endian order: byte 0 holds bits 31..24.
			b[i] = (byte) (num >>> (24 - i * 8));
		}
		return b;
	}
	
	/**
	 * 将int值转换成byte数组
	 */
	public static byte[] intToByteArray(int i) {    
	    byte[] result = new byte[4];    
	    result[0] = (byte)((i >> 24) & 0xFF);
	    result[1] = (byte)((i >> 16) & 0xFF);
	    result[2] = (byte)((i >> 8) & 0xFF);
	    result[3] = (byte)(i & 0xFF);
	    return result;
	}
	
	/**
	 * 取int的低8位转为byte
	 */
	public static byte intToByte(int n) {
		return (byte) (n & 0xff);
	}
	
	/**
	 * 将二进制转换成16进制
	 */
	public static String parseByte2HexStr(byte buf[]) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < buf.length; i++) {
			// Masking with 0xFF avoids sign extension, so each byte yields one or two hex digits,
			// and single digits are padded to two.
			String hex = Integer.toHexString(buf[i] & 0xFF);
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			sb.append(hex.toUpperCase());
		}
		return sb.toString();
	}
	
	/***
	 * 将二进制数据转换为long型数据
	 */
	public static long byte_array_to_int(byte[] block){
		long result=0;
		for(int i=0;i<block.length;i++){
			// Negative bytes are corrected by 256 so each is read as unsigned. Only the last 8
			// bytes survive the shifts in a long.
			if(block[i]<0){
				result=(result<<8)+block[i]+256;
			}else{
				result=(result<<8)+block[i];
			}
		}
		return result;
	}
	
	public static String printlnBytes(byte[] a){
		StringBuffer buf=new StringBuffer();
		buf.append("[");
		for(int i=0;i<a.length;i++){
			int a_i=a[i];
			// Prints unsigned values, so a byte of -1 is shown as 255.
			if(a[i]<0){
				a_i=256+a[i];
			}
			if(i==a.length-1){
				buf.append(String.valueOf(a_i));
			}else{
				buf.append(String.valueOf(a_i)+",");
			}
		}
		buf.append("]");
		return buf.toString();
	}
	
	public static byte[] BinaryStringToByteArray(String bstring) throws Exception{
		if(bstring.length()%8!=0) throw new Exception("二进制字符串长度不对");
		byte[] buffer=new byte[bstring.length()/8];
		
		for(int i=0;i<buffer.length;i++){
			// Each group of 8 characters is parsed as base 2 and truncated to a byte, in order, so
			// the output is big-endian.
			buffer[i]=intToByte(Integer.parseInt(bstring.substring(i*8, (i+1)*8).trim(),2));
		}
		
		return buffer;
	}
	
}

import com.selrinex.bean.AudioBean;
import com.selrinex.process.DataProcess;
import com.selrinex.utils.Constants;

/**
 * A caller's example: encrypts as the card holder, then decrypts and checks as the server.
 * Arguments: card number, 7-digit data, card holder's counter, server's stored counter, iSteps
 */
public class SecurityExample {

	public static void main(String[] args) throws Exception {
		/* Demonstration keys only */
		byte[] bMKey = "0123456789ABCDEF0123456789ABCDEF".getBytes();
		byte[] bOKeyA = "OTP-key-A-0123456789".getBytes();
		byte[] bOKeyB = "OTP-key-B-0123456789".getBytes();

		/* Card holder */
		AudioBean client = new AudioBean(args[0], bMKey, bOKeyA, bOKeyB, Constants.AES_32,
				Long.parseLong(args[2]), args[1], null, 0);
		DataProcess.dataEncryption(client);
		System.out.println("encrypt: status " + client.getsStates());
		if (!Constants.SUCCESS.equals(client.getsStates()))
			return;
		System.out.println("ciphertext " + client.getsCvvExp());

		/* Server */
		AudioBean server = new AudioBean(args[0], bMKey, bOKeyA, bOKeyB, Constants.AES_32,
				Long.parseLong(args[3]), client.getsCvvExp(), null, Integer.parseInt(args[4]));
		DataProcess.dataDecryption(server);
		System.out.println("decrypt: status " + server.getsStates() + ", data " + server.getsCvvExp()
				+ ", counter " + server.getlCounter());
	}
}

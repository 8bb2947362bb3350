/*
 * Turns a Base64 string of AES ciphertext back into text. decrypt decodes the Base64, gets its key
 * from deriveKey, and asks Cipher only for the name held in ALGORITHM, so mode and padding are the
 * provider's defaults for that name. Every checked failure of encoding, hashing or deciphering is
 * thrown to the caller.
 */
package quadenia.livecricket.livecricketscore.activity;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor {

    public static String ALGORITHM = "AES";
    /**
     * Passphrase TeamRankingFragment hands to decrypt; its length does not matter, because
     * deriveKey hashes it.
     */
    public static String SECRET_KEY = "YOUR_SECRET_KEY";

    public static String decrypt(String input, String key) throws UnsupportedEncodingException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] inputBytes = Base64.decode(input,Base64.DEFAULT);


        SecretKeySpec skey = deriveKey(key);

        // The ciphertext must have been made under the same default transformation, or doFinal
        // fails or yields wrong bytes.
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, skey);
        // No charset is named, so the plain bytes are read with the platform default charset.
        String decrypted = new String(cipher.doFinal(inputBytes));
        return decrypted;
    }

    // The AES key is the SHA-256 hash of the UTF-8 bytes of the given string.
    public static SecretKeySpec deriveKey(String inputKey)
            throws UnsupportedEncodingException, NoSuchAlgorithmException {
        byte[] key = inputKey.getBytes("UTF-8");
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        sha.update(key, 0, key.length);
        byte[] aesKey = sha.digest();
        // Any passphrase, one character or a hundred, gives a 32-byte digest, so the key is always
        // AES-256.
        SecretKeySpec skey = new SecretKeySpec(aesKey, "AES");
        return skey;
    }
}

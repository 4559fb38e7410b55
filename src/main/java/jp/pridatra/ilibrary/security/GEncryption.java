/*
 * Creates a random symmetric key: a SecureRandom of the named algorithm seeds a KeyGenerator of
 * the named algorithm, and the key's encoded bytes are returned. An unknown name for either
 * algorithm raises NoSuchAlgorithmException before any key is made.
 */
package jp.pridatra.ilibrary.security;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * 暗号化共通クラス
 * SecureRandomで鍵を作成する
 */
public class GEncryption {
    static public byte[] createEncryptionKey(int nKeyByteSize, String strRandamAlgorithm, String strCreateKeyAlgorithm) throws NoSuchAlgorithmException {
        SecureRandom secureRandom = SecureRandom.getInstance(strRandamAlgorithm);
        KeyGenerator keyGen = KeyGenerator.getInstance(strCreateKeyAlgorithm);
        // KeyGenerator.init reads this size in bits, so 128 yields a 16-byte encoded key.
        keyGen.init(nKeyByteSize, secureRandom);// 鍵を作る

        // 作った鍵を取得する
        SecretKey key = keyGen.generateKey();
        return key.getEncoded();

    }

    public EncryptedData getEncryptedString(byte[] bytesData, String strAlgorithm) {
        return null;
    }

    public class EncryptedData {
        public byte[] data;
        public byte[] iv;
    }
}

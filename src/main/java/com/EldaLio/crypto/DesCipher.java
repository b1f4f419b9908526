/*
 * Encrypts and decrypts strings with Triple DES in CBC mode with PKCS5 padding, using a key built
 * from the caller's key string and the IV bytes in ivText. encrypt turns UTF-8 plaintext into
 * ciphertext, then into Base64 through Base64Codec, then URL-encodes it. decrypt only
 * Base64-decodes its input, so text produced by encrypt must be URL-decoded before it is passed
 * back.
 */
package com.EldaLio.crypto;

import com.EldaLio.dialog.LLogger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES加解密工具
 */
public class DesCipher {

    /**
     * Both methods build the IV from these bytes, so a value encrypted here decrypts only with the
     * same bytes; CBC with 3DES needs exactly eight of them.
     */
    private final static String ivText = "01234567";

    private final static String charsetName = "UTF-8";

    //CHECKSTYLE:OFF

    /**
     * 加密
     *
     * @param param  待加密文本
     * @param desKey DES密钥
     * @return 加密后的字符串
     * @throws UnsupportedEncodingException
     * @throws InvalidAlgorithmParameterException
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws NoSuchPaddingException
     */
    public static String encrypt(String param, String desKey)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // 不在日志中输出明文
        LLogger.info("加密前");
        // The key text's bytes come from the platform default charset; DESedeKeySpec needs at
        // least 24 of them, uses the first 24, and throws InvalidKeyException for fewer.
        DESedeKeySpec spec = new DESedeKeySpec(desKey.getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
        SecretKey key = keyFactory.generateSecret(spec);

        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        IvParameterSpec iv = new IvParameterSpec(ivText.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);

        // PKCS5 padding rounds up to the 8-byte block, so 5 bytes of UTF-8 text become 8 bytes of
        // ciphertext and 12 Base64 characters, while 8 bytes become 16.
        byte[] encrypted = cipher.doFinal(param.getBytes(charsetName));
        String result = Base64Codec.encode(encrypted);
        // The '+', '/' and '=' in the Base64 text become %2B, %2F and %3D.
        result = URLEncoder.encode(result, charsetName);
        return result;
    }

    /**
     * 解密
     *
     * @param encryptedText 待解密文本
     * @param desKey        DES密钥
     * @return 解密后的字符串
     * @throws NoSuchPaddingException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     * @throws InvalidKeyException
     * @throws InvalidAlgorithmParameterException
     * @throws UnsupportedEncodingException
     */
    public static String decrypt(String encryptedText, String desKey)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The key must be derived exactly as in encrypt, with the same key string and default
        // charset, or decryption fails with a padding error or wrong text.
        DESedeKeySpec spec = new DESedeKeySpec(desKey.getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
        SecretKey key = keyFactory.generateSecret(spec);

        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        IvParameterSpec iv = new IvParameterSpec(ivText.getBytes());
        cipher.init(Cipher.DECRYPT_MODE, key, iv);

        // A % left over from URL encoding is not a Base64 symbol and makes Base64Codec.decode
        // throw a RuntimeException.
        byte[] decrypted = cipher.doFinal(Base64Codec.decode(encryptedText));
        return new String(decrypted, charsetName);
    }

    //CHECKSTYLE:ON
}

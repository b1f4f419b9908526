/*
 * Static wrapper over Base64Codec for bytes in and text out.
 */
package com.EldaLio.dialog;

import com.EldaLio.crypto.Base64Codec;

/**
 * Base64 编解码（标准字母表，带 = 补位，不换行）
 */
public class Base64Util {

    public static String encode(byte[] data) {
        return Base64Codec.encode(data);
    }

    /**
     * 解码为文本，字节按平台默认字符集转换，与 encode(text.getBytes()) 对应
     */
    public static String decode(String text) {
        // Bytes that are invalid in the default charset become replacement characters, so binary
        // data does not round-trip.
        return new String(Base64Codec.decode(text));
    }
}

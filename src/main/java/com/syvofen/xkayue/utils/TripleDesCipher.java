/*
 * Encrypts and decrypts strings with Triple DES in CBC mode with PKCS5 padding and carries the
 * ciphertext as Base64 text. create picks the key, and the private constructor builds one
 * encrypting and one decrypting Cipher from it with a fixed IV. encode and decode reuse those two
 * objects and are synchronized, because a Cipher keeps state between calls and must not serve two
 * threads at once.
 */
package com.syvofen.xkayue.utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class TripleDesCipher {

    private com.codec.Base64Encoder base64Encoder = new com.codec.Base64Encoder();
    private com.codec.Base64Decoder base64Decoder = new com.codec.Base64Decoder();

    /**
     * Used whenever create gets no key of at least 24 characters.
     */
    private static String defaultKey = "YOUR_3DES_KEY_24_CHARACTERS";
    // 偏移变量，固定占8位字节
    private static String iv = "IV_8BYTE";

    //Cipher针对Java中加密实现算法。实例化类与文本加解密功能；
    private Cipher encryptCipher;
    private Cipher decryptCipher;
    public static String sharedKey = "YOUR_SHARED_DECRYPT_KEY";

    private TripleDesCipher(String key) {
        //是一个安全随机数生成器RNG；实现具有密码功能的强随机数生成器（RNG）
        SecureRandom secRandom = new SecureRandom();
        try {
            //该类根据密钥创建密钥
            DESedeKeySpec deSedeKeySpec = new DESedeKeySpec(key.getBytes());
            //密钥工厂用于转换密钥；创建密钥工厂， 将其与提供者关联，并返回一个 DESedeKeyFactory对象
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
            //根据提供的密钥规格（密钥材料）生成 SecretKey 对象
            SecretKey secretKey = keyFactory.generateSecret(deSedeKeySpec);
            //Cipher类提供加密和解密的功能，Cipher对象初始化针对算法与可选提供程序加密或解密数据
            encryptCipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
            // A separate Cipher per direction lets encode and decode keep independent state.
            decryptCipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
            // iv.getBytes() must give exactly 8 bytes, the DESede block size, or init throws
            // InvalidAlgorithmParameterException.
            IvParameterSpec zeroIv = new IvParameterSpec(iv.getBytes());
            //参加进行解密与加密状态，用密钥、参数和随机源初始化密码
            //向量
            encryptCipher.init(Cipher.ENCRYPT_MODE, secretKey, zeroIv, secRandom);
            decryptCipher.init(Cipher.DECRYPT_MODE, secretKey, zeroIv, secRandom);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
    }

    private TripleDesCipher() {

    }

    /**
     * Only the first key is read, and only if it has at least 24 characters; DESedeKeySpec then
     * uses its first 24 bytes. Example: create("short") and create() both use defaultKey.
     */
    public static TripleDesCipher create(String... key) {
        String input = defaultKey;
        if (key != null && key.length > 0 && key[0] != null && key[0].length() >= 24) {
            input = key[0];
        }
        return new TripleDesCipher(input);
    }

    public synchronized String encode(String plain) {
        byte[] encryptedData = null;

        try {
            // 在单部分操作中加密或解密数据，或完成多部分操作。数据将被加密或解密，这取决于该对象是如何初始化的
            //加密或解密缓冲区中的数据。
            String temp = plain;
            // A null plain is encrypted as an empty string, which still yields one padded block: 8
            // bytes of ciphertext, 12 Base64 characters.
            if (temp == null) {
                temp = "";
            }
            // doFinal returns the Cipher to its initialised state, so the same object serves the
            // next call with the same IV.
            encryptedData = encryptCipher.doFinal(temp.getBytes("utf-8"));
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        //Base64缓冲区进行编码。 缓冲区字节数组和调用长度
        return base64Encoder.encode(encryptedData);
    }

    public synchronized String decode(String encryptText) {
        String content = null;
        // Null, empty or whitespace-only input returns an empty string without decrypting, while a
        // decryption failure leaves content null.
        if (encryptText != null && !"".equals(encryptText.trim())) {
            byte[] decryptedData = null;
            try {
                //完成多部分操作。数据将被加密或解密
                decryptedData = decryptCipher.doFinal(base64Decoder.decode(encryptText));
                content = new String(decryptedData, "UTF-8");
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            content = "";
        }
        return content;
    }
}

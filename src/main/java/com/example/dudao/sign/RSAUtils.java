/*
 * Turns a request's values into one token. getSign escapes and joins them, encrypts the bytes
 * block by block with the fixed public key, and Base64-encodes the joined cipher blocks; the named
 * static methods only forward to it.
 */
package com.example.dudao.sign;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * Builds the "sign" of a request: the values its caller passes, URL-encoded and joined by "&",
 * encrypted with the backend's public RSA key (PKCS#1, in blocks) and Base64-encoded. The
 * backend decrypts it with its private key and reads the values in the caller's order. Every
 * getSign* variant uses this one scheme.
 */
public class RSAUtils {
    /**
     * The Base64 text of an X.509 public key, decoded again on each call.
     */
    private static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA0wFgIVyVC0z6PO4Qz+OCte31ELoCazPsbkgMaKvem42BhSnN8U+5caL9WUPRH/up64ARoSGN2Z+OOmNCQTy/V5kLENnqj+xtl7/xdyCHj46S+MBdUm5HxNCYPcC/+NhnwreFwvD5Hnxk0iPTmPSXqOqyJ4n9Wy3b5m7SoHppM4/C5KzipMHWd16wbmBLPa/54dRFj7wBZwOjn7HfaWpafXlitYX12Bwrb8F9rvDilxDyqzm/oekltSJEjx5MJdya+FCfbyKA/wplgs/zv07onE4WFaeCO2bbJzE85SUxbVL3La4DKFd1MrfE0HNEJC6fos6aPIQv5tQL7FpQzugsEwIDAQAB";
    /**
     * The most plaintext bytes per block: PKCS#1 v1.5 padding takes 11 bytes of each block, so 245
     * fits a 256-byte modulus.
     */
    private static final int BLOCK = 245;

    public static String getSign(String... values) {
        try {
            StringBuilder text = new StringBuilder();
            for (String value : values) {
                if (text.length() > 0) {
                    text.append('&');
                }
                // A null value becomes the text "null". Escaping turns '&' into "%26", so a value
                // such as "a&b" cannot add a false separator; spaces become '+'.
                text.append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
            }
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(PUBLIC_KEY)));
            // PKCS#1 v1.5 padding adds random bytes, so the same values give a different sign on
            // each call, and the backend must decrypt it rather than compare it.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] plain = text.toString().getBytes("UTF-8");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The i == 0 test runs one pass even for empty text, so an empty plaintext still gives
            // one cipher block. Example: 500 bytes go out as blocks of 245, 245 and 10.
            for (int i = 0; i < plain.length || i == 0; i += BLOCK) {
                out.write(cipher.doFinal(plain, i, Math.min(BLOCK, plain.length - i)));
            }
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (Exception e) {
            // Any key, algorithm or encoding failure reaches the caller unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Each variant passes its values to getSign unchanged, so only the order and content of the
     * values tell requests apart.
     */
    public static String getSignwx(String... values) { return getSign(values); }
    public static String getSignGetCoin(String... values) { return getSign(values); }
    public static String getSignL(String... values) { return getSign(values); }
    public static String getSignModOrderstatus(String... values) { return getSign(values); }
    public static String getSignOrderDetail(String... values) { return getSign(values); }
    public static String getSignOrderList(String... values) { return getSign(values); }
    public static String getSignPwd(String... values) { return getSign(values); }
    public static String getSignd(String... values) { return getSign(values); }
    public static String getSigndeleteOrder(String... values) { return getSign(values); }
    public static String getSignf(String... values) { return getSign(values); }
    public static String getSignm(String... values) { return getSign(values); }
    public static String getSignmsg(String... values) { return getSign(values); }
    public static String getSignp(String... values) { return getSign(values); }
    public static String getSignpbd(String... values) { return getSign(values); }
    public static String getSigns(String... values) { return getSign(values); }
    public static String getSignw(String... values) { return getSign(values); }
    public static String getSignx(String... values) { return getSign(values); }
    public static String getSignz(String... values) { return getSign(values); }
    public static String getSignCartAdd(String... values) { return getSign(values); }
    public static String getSignSub(String... values) { return getSign(values); }
    public static String getSignpts(String... values) { return getSign(values); }
    public static String getSignppm(String... values) { return getSign(values); }
}

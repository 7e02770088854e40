/*
 * One command sent to the backend replacement: the parsed "inputStr" and the values of its sign.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

public class Request {
    private static final String PRIVATE_KEY = "MIIEvgIBADANBgkqhkiG9w0BAQEFAASCBKgwggSkAgEAAoIBAQDTAWAhXJULTPo87hDP44K17fUQugJrM+xuSAxoq96bjYGFKc3xT7lxov1ZQ9Ef+6nrgBGhIY3Zn446Y0JBPL9XmQsQ2eqP7G2Xv/F3IIePjpL4wF1SbkfE0Jg9wL/42GfCt4XC8PkefGTSI9OY9Jeo6rInif1bLdvmbtKgemkzj8LkrOKkwdZ3XrBuYEs9r/nh1EWPvAFnA6Ofsd9palp9eWK1hfXYHCtvwX2u8OKXEPKrOb+h6SW1IkSPHkwl3Jr4UJ9vIoD/CmWCz/O/TuicThYVp4I7ZtsnMTzlJTFtUvctrgMoV3Uyt8TQc0QkLp+izpo8hC/m1AvsWlDO6CwTAgMBAAECggEAZ/UPCBDFi7ZGuXsvBEVackjFCxMhuvBvhVvw5Sb8O1Yp4FIa2U+GlXKQcIjFgQTsEA9eYC0YZoZCPAkILP0BZmaL+abrdjItQmz6Sc9YioVbarvXnpOfv1toDlCnJDJ2WIwzljpD+l2eDJxDFWI4UCwlTu6gyOnco/ioxBDbQN+m7lAG6taVrc29VhJup0EjbmA0wdldUM5WKezjzDeDGYZjXhZj5WcIDBHkkjPK+5YOyPrshpGhEtk7gAE7zxAi9mrjK1BIuYnk5hlCQbHsI4vDAvC22tMkuR4AVgf/l47x5wrZig8AgY6Rt7a6yKkwK5uK1sUyGmIhmVyRtuXuvQKBgQD9Yur9UGEaMgY/hYXtMCHd1cWOD7dYVFuaPaiiivDXL4rzXp9MJo+A8zKZO4aVJ9CA8Xp4/gtD+Xb1liQBanbYok7b6ay2cy49OFBZRuEPJG6llAy3tMnBRQqcrB7nmr2Dt21vBN33ErkgAXLHCuq78F+9umTwrpvCwgqjnaumBwKBgQDVLoxE+vbHT+5B2vXJUQAvAg78PWnpCOxFDQi0bSJO/udqQemFbyICCVNXFKOIdJddmUY2G/Ru7aToS95XZkHtDOk9eu1tpC8J5aeER2PJGZ6OVO37lEtajeSJvsGXOnBt2kO6x2iFazM4NqDJmQ6qqCn3h7kpDAAq+j1CCuimlQKBgG47fV2MfWHnB17VGMlyGhmm6VX/MlUkBeHZFyb3aQVEcp+jt4tqbx27L3UIN2lmM8gUxaIjawU8XutCURGonmFqYwI6619IRoJtoE7mjfyHbfdsrAezh94jyhUUsDEz2WSXBO26YVIefBkXaDZ9Ylc2oIAqucUXQT3+KqC5dDY7AoGBAL3l4AeWcvuqxPce4DD7malGMSkaX9y5GRaNfMKUMKqjwGrT2fwFugqMWhPJC7+C9E7pOTT8A+pIgMx4wM+kBHfwN1iPxy4SweAUFfvsSAQccTQijXe8ar94hCr7pKFc6kfA1PJtrTqj+pVJfEL4t6rnb7LS0OqyiPe/v4+z/fhdAoGBANKMJh/+WzDK+fslfY+hVJrpPHXuO54w3fp6MzWaSZh07nJuVdr+2pxC+RECK5/BkBq6vcEqFyWjT0ENWiMQwhdgW1YdgvlrEboAPQYkkE821YQ/P7fk2njG12Oz2U3BTD+dVM6hWPg6GgLvwoViW/qZ4wGE0XhuJvXvHkFkN97g";

    public final JSONObject input;
    /** The file sent with the command ("uploadfile" of a multipart post), or null. */
    public final byte[] file;
    private String[] signValues;

    Request(JSONObject input, byte[] file) {
        this.input = input;
        this.file = file;
    }

    public String comm() {
        return input.getString("comm");
    }

    /** The i-th value the app put into the sign, in its caller's order. */
    public String sign(int i) {
        if (signValues == null) {
            signValues = decrypt(input.getString("sign"));
        }
        return i < signValues.length ? signValues[i] : "";
    }

    /** The first object of "data", whether it is an object or an array of one. */
    public JSONObject data() {
        Object data = input.get("data");
        if (data instanceof JSONArray) {
            return ((JSONArray) data).getJSONObject(0);
        }
        return data instanceof JSONObject ? (JSONObject) data : new JSONObject();
    }

    static String[] decrypt(String sign) {
        if (sign == null || sign.isEmpty()) {
            return new String[0];
        }
        try {
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] secret = Base64.getDecoder().decode(sign);
            ByteArrayOutputStream plain = new ByteArrayOutputStream();
            for (int i = 0; i < secret.length; i += 256) {
                plain.write(cipher.doFinal(secret, i, 256));
            }
            String[] values = new String(plain.toByteArray(), StandardCharsets.UTF_8).split("&", -1);
            for (int i = 0; i < values.length; i++) {
                values[i] = URLDecoder.decode(values[i], "UTF-8");
            }
            return values;
        } catch (Exception e) {
            return new String[0];
        }
    }
}

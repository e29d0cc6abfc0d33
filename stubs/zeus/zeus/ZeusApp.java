/*
 * Stand-in for the zeus library (a renamed Centrifuge-mobile client with gomobile-style bindings),
 * written for this app: only the members the app calls. Service lookup and request signing.
 *
 * Server parameters (the text given to initialize) and the configuration file (ConfigFile.read())
 * are JSON objects of the same form, one member per service plus an optional signing key; members
 * of the file win over those of the parameters:
 *   {"<service name, a virtual host>":"<host[:port]>",
 *    "<service name>":{"domain":"<host>","ip":"<ip>","port":"<port>",
 *                      "protocol":"<wss|https|...>","point":"<path>"},
 *    "sign_key":"<secret>"}
 *
 * resolveService(name) gives the service's entry as a JSON object with the fields present among
 * domain, ip, port, protocol and point (a plain "<host[:port]>" entry gives {"domain":...}), and
 * "{}" for an unknown service.
 *
 * getSign(path, sid, params, paramType, encrypt) gives a JSON object:
 *   "elver"       "1", the version of this scheme
 *   "elauth"      sid (left out when empty)
 *   "elns"        a fresh nonce: 16 random bytes as 32 lowercase hex digits
 *   "elect"       "1" when the body is encrypted, else "0"
 *   "elsign"      lowercase hex HMAC-SHA256, keyed with the UTF-8 bytes of sign_key, of
 *                 path + "\n" + sid + "\n" + elns + "\n" + paramType + "\n" + params
 *                 (null path, sid or params count as ""); without a sign_key, the MD5 of that
 *                 text in lowercase hex
 *   "body"        (only when params is not empty) params itself, or with encrypt:
 *                 Base64 (no line breaks) of a 16-byte random IV followed by AES/CBC/PKCS5Padding
 *                 ciphertext of the UTF-8 params, the AES-128 key being the MD5 of the UTF-8
 *                 bytes of sign_key ("" when none)
 *   "contentType" "text/plain;charset=utf-8" (only with a body)
 * paramType tells the form of params; the app sends 1, "key=value&key=value".
 */
package zeus;

import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ZeusApp {

    private static final String SIGN_KEY = "sign_key";
    private static final String[] SERVICE_FIELDS = {"domain", "ip", "port", "protocol", "point"};

    private final SecureRandom mRandom = new SecureRandom();
    private final JSONObject mServices = new JSONObject();
    private String mSignKey = "";
    private Logger mLogger;

    ZeusApp() {
    }

    public synchronized void initialize(String serverParams, String userAgent, Logger logger, ConfigFile configFile) {
        mLogger = logger;
        merge(serverParams, "server params");
        if (configFile != null) {
            merge(configFile.read(), "config file");
        }
        log("initialized, " + mServices.length() + " service(s), user agent " + userAgent);
    }

    /**
     * The entry of a service as a JSON object, "{}" when it is unknown.
     */
    public synchronized String resolveService(String name) {
        Object entry = name != null ? mServices.opt(name) : null;
        JSONObject result = new JSONObject();
        try {
            if (entry instanceof JSONObject) {
                JSONObject service = (JSONObject) entry;
                for (String field : SERVICE_FIELDS) {
                    if (service.has(field) && !service.isNull(field)) {
                        result.put(field, String.valueOf(service.get(field)));
                    }
                }
            } else if (entry != null && entry != JSONObject.NULL) {
                result.put("domain", String.valueOf(entry));
            }
        } catch (Exception e) {
            log("resolveService " + name + ": " + e);
        }
        return result.toString();
    }

    public String getSign(String path, String sid, String params, int paramType, boolean encrypt) throws Exception {
        String signKey;
        synchronized (this) {
            signKey = mSignKey;
        }
        path = path != null ? path : "";
        sid = sid != null ? sid : "";
        params = params != null ? params : "";
        byte[] nonceBytes = new byte[16];
        mRandom.nextBytes(nonceBytes);
        String nonce = hex(nonceBytes);
        String text = path + "\n" + sid + "\n" + nonce + "\n" + paramType + "\n" + params;
        byte[] textBytes = text.getBytes(StandardCharsets.UTF_8);
        byte[] signature;
        if (!signKey.isEmpty()) {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(signKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            signature = mac.doFinal(textBytes);
        } else {
            signature = MessageDigest.getInstance("MD5").digest(textBytes);
        }

        JSONObject result = new JSONObject();
        result.put("elver", "1");
        if (!sid.isEmpty()) {
            result.put("elauth", sid);
        }
        result.put("elns", nonce);
        result.put("elect", encrypt ? "1" : "0");
        result.put("elsign", hex(signature));
        if (!params.isEmpty()) {
            result.put("body", encrypt ? encrypt(signKey, params) : params);
            result.put("contentType", "text/plain;charset=utf-8");
        }
        return result.toString();
    }

    private String encrypt(String signKey, String params) throws Exception {
        byte[] key = MessageDigest.getInstance("MD5").digest(signKey.getBytes(StandardCharsets.UTF_8));
        byte[] iv = new byte[16];
        mRandom.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(params.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    private void merge(String json, String source) {
        if (json == null || json.trim().isEmpty()) {
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> names = object.keys();
            while (names.hasNext()) {
                String name = names.next();
                if (SIGN_KEY.equals(name)) {
                    mSignKey = object.optString(SIGN_KEY, "");
                } else {
                    mServices.put(name, object.get(name));
                }
            }
        } catch (Exception e) {
            log("cannot read " + source + ": " + e);
        }
    }

    private void log(String message) {
        Logger logger = mLogger;
        if (logger != null) {
            logger.log("zeus: " + message);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return builder.toString();
    }
}

/*
 * Stores string values in Android SharedPreferences. Every value is AES-CBC encrypted and Base64
 * encoded, and when the encrypted flag is set the entry names are AES-ECB encrypted as well. The
 * constructor derives one key from the password with SHA-256 and sets up three ciphers once.
 * getStoredValue and putStoredValue then reuse those ciphers for every read and write, and
 * getAuthInfo uses those two methods to read auto-login data once and clear it.
 */
package app.crypto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptedPrefs {
    private final boolean encrypted;
    private final SharedPreferences preferences;
    /**
     * The ciphers are created once and reused, because doFinal leaves each cipher ready for the
     * next call with the same key and IV.
     */
    private final Cipher cbcEncryptor, cbcDecryptor, ecbCipher;

    /**
     * Wraps every failure of doFinal, such as bad padding on decrypt, in the unchecked
     * CryptoException.
     */
    private static byte[] doCipher(Cipher cipher, byte[] data) {
        try {
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new CryptoException(e);
        }
    }

    private byte[] sha256(String s) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        final MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.reset();
        // The hash is 32 bytes, so the derived AES key is 256 bits.
        return digest.digest(s.getBytes("UTF-8"));
    }

    private String decrypt(String data) {
        final byte[] ciphertext = Base64.decode(data, Base64.NO_WRAP);
        final byte[] plaintext = doCipher(cbcDecryptor, ciphertext);
        try {
            return new String(plaintext, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new CryptoException(e);
        }
    }

    private String encrypt(String data, Cipher cipher) {
        final byte[] ciphertext;
        try {
            ciphertext = doCipher(cipher, data.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new CryptoException(e);
        }
        return Base64.encodeToString(ciphertext, Base64.NO_WRAP);
    }

    private boolean hasCredentials(String facebookId, String facebookName) {
        // Returns true when either value is non-empty; for example, id "" and name "x" give true.
        return !facebookId.equals("") || !facebookName.equals("");
    }

    private static class CryptoException extends RuntimeException {
        CryptoException(Throwable e) {
            super(e);
        }
    }

    private IvParameterSpec createIv() {
        // For AES the block size is 16, so the first 16 bytes of the literal become the IV.
        // cbcEncryptor must already exist when this runs.
        byte[] iv = new byte[cbcEncryptor.getBlockSize()];
        System.arraycopy("fldsjfodasjifudslfjdsaofshaufihadsf".getBytes(), 0, iv, 0, cbcEncryptor.getBlockSize());
        return new IvParameterSpec(iv);
    }

    private SecretKeySpec createKey(String key) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        byte[] k = sha256(key);
        return new SecretKeySpec(k, "AES/CBC/PKCS5Padding");
    }

    @SuppressLint("GetInstance")
    public EncryptedPrefs(Context appContext, String prefsName, String password, boolean encrypted) {
        try {
            // The ciphers must be created before initCiphers is called, because createIv reads the
            // block size from cbcEncryptor.
            cbcEncryptor = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cbcDecryptor = Cipher.getInstance("AES/CBC/PKCS5Padding");
            ecbCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");

            // Initialize ciphers
            initCiphers(password);

            // Get the preferences
            preferences = appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            this.encrypted = encrypted;
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            throw new CryptoException(e);
        }
    }

    public static class AutoLoginInfo {
        public final String pin;
        public final String temporaryPassword;
        public final Boolean isFacebook;

        AutoLoginInfo(String pin, String verificationKey, Boolean isLinked) {
            this.pin = pin;
            this.temporaryPassword = verificationKey;
            this.isFacebook = isLinked;
        }
    }

    private void initCiphers(String password) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException {
        IvParameterSpec iv = createIv();
        SecretKeySpec key = createKey(password);

        cbcEncryptor.init(Cipher.ENCRYPT_MODE, key, iv);
        cbcDecryptor.init(Cipher.DECRYPT_MODE, key, iv);
        ecbCipher.init(Cipher.ENCRYPT_MODE, key);
    }

    @SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
    private void putEncrypted(String key, String value) {
        final String encryptedValue = encrypt(value, cbcEncryptor);
        // commit writes the change before returning.
        preferences.edit().putString(key, encryptedValue).commit();
    }

    private String encryptKey(String key) {
        // A name must map to the same output every time, so that contains and getString find the
        // entry written earlier; ECB with a fixed key gives that. Values are encrypted whether or
        // not the flag is set, because the flag only affects names.
        return encrypted ? encrypt(key, ecbCipher) : key;
    }

    public LiveData<AutoLoginInfo> getAuthInfo() {
        final String facebookId = getStoredValue("FACEBOOK_ID", "");
        final String facebookName = getStoredValue("FACEBOOK_NAME", "");
        // Each value is read once and then overwritten with an encrypted empty string, so a second
        // call returns empty credentials.
        putStoredValue("FACEBOOK_ID", "");
        putStoredValue("FACEBOOK_NAME", "");

        final String pin = getStoredValue("PIN", "");
        final String verificationKey = getStoredValue("VERIFICATION_KEY", "");
        putStoredValue("PIN", "");
        putStoredValue("VERIFICATION_KEY", "");

        final AutoLoginInfo authInfo = new AutoLoginInfo(pin, verificationKey, false);
        // setValue delivers the value at once and, under LiveData's rules, must be called on the
        // main thread, so this method must run there too.
        MutableLiveData<AutoLoginInfo> ret = new MutableLiveData<>();
        // If there is any Facebook data, the result has an empty pin and password and isFacebook
        // true, and the stored pin and key are dropped.
        if (hasCredentials(facebookId, facebookName)) {
            ret.setValue(new AutoLoginInfo("", "", true));
        } else {
            ret.setValue(authInfo);
        }
        return ret;
    }

    public String getStoredValue(String key, String def) {
        // The name is encrypted the same way as on write. If the entry is missing, def is returned
        // without using the ciphers.
        if (preferences.contains(encryptKey(key))) {
            return decrypt(preferences.getString(encryptKey(key), ""));
        }
        return def;
    }

    @SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
    public void putStoredValue(String key, String value) {
        // A null value removes the entry. An empty string is still encrypted and stored.
        if (value == null) {
            preferences.edit().remove(encryptKey(key)).commit();
        } else {
            putEncrypted(encryptKey(key), value);
        }
    }
}

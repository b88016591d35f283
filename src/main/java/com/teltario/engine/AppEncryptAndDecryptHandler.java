/*
 * Encrypts and decrypts strings with an RSA key pair kept in the Android key store under the alias
 * "RSA_KEYINKEYSTORE". init creates the pair once, encrypt splits the UTF-8 bytes into RSA blocks
 * and Base64-encodes the joined ciphertext, and decrypt reverses those steps. Both use the same
 * test to decide whether a string is already ciphertext: it is Base64 once newlines are removed,
 * and it is longer than 300 characters. In "AES" mode nothing is encrypted, and any failure
 * returns the input, so init must have created the key before RSA calls can do any work.
 */
package com.teltario.engine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAKey;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.security.auth.x500.X500Principal;

@SuppressLint("NewApi")
public class AppEncryptAndDecryptHandler {

    public static final AppEncryptAndDecryptHandler INSTANCE = new AppEncryptAndDecryptHandler();

    /**
     * Makes at most two attempts: a pass that throws is logged and tried once more, and a pass
     * without an exception breaks out. An unknown mode does nothing and counts as success.
     */
    public static void init(Context context, String mode) {
        Log.i("AiHomeEngine","AppEncryptAndDecryptHandler init " + mode);

        for(int i=0; i<2; i++){
            try{
                if(mode.equals("RSA_KEYINKEYSTORE")){
                    KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
                    ks.load(null);
                    // Only a missing alias triggers generation, so calling init again keeps the
                    // existing pair and text encrypted earlier can still be decrypted.
                    if (!ks.containsAlias("RSA_KEYINKEYSTORE")) {
                        Calendar start = Calendar.getInstance();
                        Calendar end = Calendar.getInstance();
                        // The self-signed certificate is valid for 100 years from the moment of
                        // creation.
                        end.add(Calendar.YEAR, 100);
                        KeyPairGeneratorSpec spec;
                        spec = new KeyPairGeneratorSpec.Builder(context)
                                .setAlias("RSA_KEYINKEYSTORE")
                                .setSubject(new X500Principal("CN=AiCloud, O=Android Authority"))
                                .setSerialNumber(BigInteger.ONE)
                                .setStartDate(start.getTime())
                                .setEndDate(end.getTime())
                                .build();
                        final KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
                        kpg.initialize(spec);
                        kpg.generateKeyPair();
                    }
                }else if(mode.equals("AES")){
                    Log.i("AiHomeEngine","AppEncryptAndDecryptHandler init AES false");
                }
                break;
            }catch(Exception e){
                Log.i("AiHomeEngine","AppEncryptAndDecryptHandler init exception");
            }
        }


    }

    /**
     * Returns "" for null or empty input. The input comes back unchanged when it already looks
     * like ciphertext, when the mode is not RSA, or when any step throws; a missing key makes
     * getCertificate return null, so the call fails and is caught.
     */
    public static String encrypt(String mode, String plainText) {
        if(plainText == null || plainText.isEmpty()){
            Log.i("AiHomeEngine","AppEncryptAndDecryptHandler encrypt skip case 1");
            return "";
        }

        // Newlines are stripped before matching because Base64.DEFAULT breaks its output into
        // lines. The length test uses the original text, so those newlines count towards the 300.
        String removeLR = plainText.replace("\n", "");
        String pattern = "^(?:[A-Za-z0-9+/]{4})*(?:[A-Za-z0-9+/]{2}==|[A-Za-z0-9+/]{3}=)?$";
        Matcher m = Pattern.compile(pattern).matcher(removeLR);
        if(m.matches() && plainText.length() > 300){
            Log.i("AiHomeEngine","AppEncryptAndDecryptHandler encrypt skip case 2");
            return plainText;
        }

        try{
            if(mode.equals("RSA_KEYINKEYSTORE")){
                KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
                ks.load(null);
                PublicKey key = ks.getCertificate("RSA_KEYINKEYSTORE").getPublicKey();

                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.ENCRYPT_MODE, key);

                // RSA encrypts at most the key size in bytes less 11 at a time, so longer text is
                // encrypted block by block and the blocks are joined.
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                // With a 2048-bit key, blockSize is 256 - 11 = 245. A 500-byte input is then split
                // into blocks of 245, 245 and 10 bytes, and each block gives 256 bytes of
                // ciphertext, 768 in all.
                byte[] plainBytes = plainText.getBytes("UTF-8");
                int blockSize = ((RSAKey) key).getModulus().bitLength() / 8 - 11;
                for (int offset = 0; offset < plainBytes.length; offset += blockSize) {
                    outputStream.write(cipher.doFinal(plainBytes, offset, Math.min(blockSize, plainBytes.length - offset)));
                }

                // The line breaks that DEFAULT inserts are removed again by decrypt before
                // decoding.
                return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
            }else if(mode.equals("AES")){
                Log.i("AiHomeEngine","AppEncryptAndDecryptHandler encrypt AES warning");
            }
        }catch(Exception e){
            Log.i("AiHomeEngine","AppEncryptAndDecryptHandler encrypt exception, plainText length=" + plainText.length() + ", exception=" + e.getMessage());
        }

        return plainText;
    }

    /**
     * Only strings that pass the ciphertext test are decrypted. Shorter strings, or strings that
     * are not Base64, come back as they are, so plain values stored earlier still read back.
     */
    public static String decrypt(String mode, String encrypted) {
        if(encrypted == null || encrypted.isEmpty()){
            Log.i("AiHomeEngine","AppEncryptAndDecryptHandler decrypt skip case 1");
            return "";
        }

        String removeLR = encrypted.replace("\n", "");
        String pattern = "^(?:[A-Za-z0-9+/]{4})*(?:[A-Za-z0-9+/]{2}==|[A-Za-z0-9+/]{3}=)?$";
        Matcher m = Pattern.compile(pattern).matcher(removeLR);
        if(!m.matches() || encrypted.length() <= 300){
            Log.i("AiHomeEngine","AppEncryptAndDecryptHandler decrypt skip case 2");
            return encrypted;
        }

        try{
            if(encrypted.contains("\n")){
                Log.i("AiHomeEngine","AppEncryptAndDecryptHandler decrypt contains new line char");
            }
            // From here on the newline-free form replaces the argument, so every later return
            // path, including the fallback after an exception, gives back the string without line
            // breaks.
            encrypted = encrypted.replace("\n", "");
            if(mode.equals("RSA_KEYINKEYSTORE")){
                KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
                ks.load(null);
                PrivateKey key = (PrivateKey) ks.getKey("RSA_KEYINKEYSTORE", null);

                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.DECRYPT_MODE, key);

                // Decodes with the same Base64 flags that encrypt used, then decrypts each block of
                // the key size in bytes that encrypt wrote.
                byte[] data = Base64.decode(encrypted, Base64.DEFAULT);
                // No 11 is subtracted here, because each PKCS#1 ciphertext block is exactly the
                // modulus length; 768 bytes with a 2048-bit key are read as 3 blocks of 256.
                int blockSize = ((RSAKey) key).getModulus().bitLength() / 8;
                ArrayList<Byte> values = new ArrayList<>();
                for (int offset = 0; offset < data.length; offset += blockSize) {
                    // Each block gets its own CipherInputStream over the shared cipher. At the end
                    // of a stream the cipher is finalized, which resets it for the next block.
                    CipherInputStream cipherInputStream = new CipherInputStream(new ByteArrayInputStream(data, offset, Math.min(blockSize, data.length - offset)),  cipher);
                    int nextByte;
                    while ((nextByte = cipherInputStream.read()) != -1) {
                        values.add((byte)nextByte);
                    }
                }

                // Unboxes the collected bytes into an array for UTF-8 decoding.
                byte[] bytes = new byte[values.size()];
                for(int i=0; i<bytes.length; i++) {
                    bytes[i] = values.get(i);
                }

                return new String(bytes, 0, bytes.length, "UTF-8");
            }else if(mode.equals("AES")){
                Log.i("AiHomeEngine","AppEncryptAndDecryptHandler decrypt AES warning");
            }
        }catch(Exception e){
            Log.i("AiHomeEngine","AppEncryptAndDecryptHandler decrypt exception=" + e.getMessage());
        }

        return encrypted;
    }

}

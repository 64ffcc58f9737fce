package com.cyvetec.comic.rest.model.API;

import com.cyvetec.comic.rest.model.BaseModel;
import com.cyvetec.comic.util.Coder;
import com.cyvetec.comic.util.SyncResourceUtils;

/**
 * An encrypted payload: secret_key is RSA-encrypted with the server's private key and carries the
 * AES key material for secret_value.
 */
public class RSAResponse extends BaseModel {

    private String secret_key;

    private String secret_value;

    public String getSecret_key() {
        return secret_key;
    }

    public String getSecret_value() {
        return secret_value;
    }

    /**
     * Base64-decodes the value and decrypts it with the server's public key.
     */
    public static byte[] parseRSAValue(String value) throws Exception {
        // Base64 decoding comes first because RSA works on raw bytes, not on the text. Exceptions
        // from either step reach the caller unchanged.
        return Coder.decryptByPublicKey(SyncResourceUtils.RSA_PUB, Coder.decodeBase64(value));
    }
}

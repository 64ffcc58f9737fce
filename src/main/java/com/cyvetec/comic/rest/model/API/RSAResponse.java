package com.cyvetec.comic.rest.model.API;

import com.cyvetec.comic.rest.model.BaseModel;
import com.cyvetec.comic.util.Coder;

/**
 * An encrypted payload: secret_key is RSA-encrypted with the server's private key and carries the
 * AES key material for secret_value.
 */
public class RSAResponse extends BaseModel {

    /**
     * The server's public key, the same one SyncResourceUtils.parseEncryptedData uses.
     */
    private static final String RSA_PUB = "MIICIjANBgkqhkiG9w0BAQEFAAOCAg8AMIICCgKCAgEAkkk1ax/5B4f2MWxZHsE6" +
            "u9ma5b0Z0UHJKRIAUnLzYqrl8OlOa6S2PwUN/r1PYO3p4q8mPAZDOiffnXKdqyqT" +
            "ymfnEFAi1m8npvKoqizjOUBdge3dnjspTuZzgpulqfcECjD5xsWJQhY7vHhokK3T" +
            "YtZcWjaYBFLlNkbqtP6QZHSNyYYtmtUB9PjI+UUKyWZJZobAURVyIDH1n8gO1PPn" +
            "s94uSvl+B5ZOXkWr5E9YAaVrvl09MMcfSfwqtlsIb6gHDieas8xItrzyMMDuGONc" +
            "bG+SQV5VyM0zy5UxsTs/naa4sjX71SS0cm4lp8sq59xGULyWi05wsxUa/xVKwSOC" +
            "EG4jTd7eQFNtmrdr7qQ8mcKG9iETJe6eFEgBCbUgV9OFeEiPDcUkXe9Gl+yj5P6o" +
            "riEFD6bIMEQXS8fqxnt7A+7BGNK5E7lVccYqGBmV4QN/xif3i4eWs4oecDuU88wW" +
            "ZINXOwpNgsYMeBRcs296akrt/On7hao88mJKffbXwyna7zZgDRdmzfyXmP771PQv" +
            "v+1gFd4U8KT3I/qASD9E8KLPwFMiTxmPIRXVbxmnhOUP32esBhABEQB9SUmsZAa2" +
            "jA1fPkhUEEovgA1xlH3khs/OKdlRfppbUEoYpdcmVIVU720hnAZzrPZ5uAkmA0Vq" +
            "2z1pIpponyT7GB0G5L5vajMCAwEAAQ==";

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
        return Coder.decryptByPublicKey(RSA_PUB, Coder.decodeBase64(value));
    }
}

/*
 * Checks downloaded resource folders against the MD5 list in their config.json, and turns Base64,
 * RSA-encrypted server data into model objects using RSA_PUB. Both methods swallow errors and
 * report failure as false or null instead of throwing.
 */
package com.cyvetec.comic.util;

import android.text.TextUtils;
import android.util.Log;

import com.cyvetec.library.tracker.util.GsonUtil;

import java.io.File;
import java.util.Iterator;

import org.json.JSONObject;

public class SyncResourceUtils {
    /**
     * The public key of the server: it decrypts the resource configs signed by the server and
     * encrypts the data sent to it.
     */
    public static final String RSA_PUB = "MIICIjANBgkqhkiG9w0BAQEFAAOCAg8AMIICCgKCAgEAkkk1ax/5B4f2MWxZHsE6" +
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

    private SyncResourceUtils() {
        //no instance
    }

    // 检查资源的正确性
    public static boolean checkResource(String filePath) {
        // filePath names a folder whose config.json maps each file name to its MD5. The result is
        // true only if at least one listed file was checked and every checked file exists, is
        // readable and matches. A missing folder, an empty or invalid config, or any exception
        // gives false.
        boolean retVal = false;
        File file = new File(filePath);
        if (file.exists()) {
            LogUtil.startTimer("checkResource");
            File resourceConfigFile = new File(filePath, "config.json");
            try {
                // 读取文件内容
                String configDesc = Utility.readString(resourceConfigFile);
                if (TextUtils.isEmpty(configDesc)) {
                    // Returning here still runs the finally block, so the timer is logged on every
                    // path.
                    return false;
                }
                // json格式检查
                JSONObject resourceConfig = new JSONObject(configDesc);
                if (resourceConfig == null || resourceConfig.length() <= 0) {
                    return false;
                }
                Iterator<String> keys = resourceConfig.keys();
                boolean checkOk = false;
                // 对文件的md5进行验证
                while (keys.hasNext()) {
                    String fileName = keys.next();
                    // These entries are not resource files and are not hashed.
                    if ("config.json".equals(fileName) || "version".equals(fileName) || ".DS_Store".equalsIgnoreCase(fileName)) {
                        continue;
                    }
                    File resourceFile = new File(file, fileName);
                    if(resourceFile.exists() && resourceFile.canRead()) {
                        String fileMd5 = Coder.getFileMd5(resourceFile);
                        String configMd5 = resourceConfig.getString(fileName);
                        if(configMd5 != null && configMd5.equals(fileMd5)) {
                            checkOk = true;
                            continue;
                        } else {
                            if (LogUtil.debugEnabled) {
                                Log.d(SyncResourceUtils.class.getSimpleName(), "checkResource, key: " + fileName + ", value: " + configMd5 + " is failure.");
                            }
                            return false;
                        }
                    } else {
                        // A listed file that is missing or unreadable fails the whole check.
                        return false;
                    }
                }
                // Stays false when the config lists only skipped names, for example just
                // "version".
                return checkOk;
            } catch (Exception e) {
                if (LogUtil.debugEnabled) e.printStackTrace();
            } catch (Throwable t) {
                // errors are swallowed, the check simply fails
            } finally {
                LogUtil.stopTimerAndLog("checkResource", "cast: ");
            }
        }
        return retVal;
    }

    // 解密资源数据
    public static <T> T parseEncryptedData(String dataEncrypt, Class<T> cls) {
        // Returns null for empty input, for decrypted text without a brace pair, and for any
        // failure in decoding, decrypting or parsing.
        T retVal = null;
        if (!TextUtils.isEmpty(dataEncrypt)) {
            try {
                byte[] encryptedData = Coder.decryptByPublicKey(RSA_PUB, Coder.decodeBase64(dataEncrypt));
                // The decrypted bytes are turned into text with the platform default charset.
                String dataDecrypt = new String(encryptedData);
                int start = dataDecrypt.indexOf("{");
                int end = dataDecrypt.lastIndexOf("}");
                if (start >= 0 && end > start) {
                    // Keeps only the text from the first '{' through the last '}' and drops
                    // whatever surrounds the JSON; for example "ab{k:1}cd" gives start 2 and end
                    // 6, and so "{k:1}".
                    String dataSecret = dataDecrypt.substring(start, end + 1);
                    if (LogUtil.debugEnabled) {
                        Log.d(cls.getSimpleName(), "dataSecret: " + dataSecret);
                    }
                    retVal = GsonUtil.fromJson(dataSecret, cls);
                }
            } catch (Exception e) {
                if (LogUtil.debugEnabled) e.printStackTrace();
            } catch (Throwable t) {
                // errors are swallowed, null is returned
            }
        }
        return retVal;
    }
}

/*
 * Forwards log text, with or without a throwable, from the two LoggerInterface callbacks to
 * Android's debug log under the "KKPUSH" tag.
 */
package com.cyvetec.library.push.manager;

import android.util.Log;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

class MiLogger implements LoggerInterface {
    final  KKPushManager manager;
    MiLogger(KKPushManager paramKKPushManager) { this.manager = paramKKPushManager; }

    @Override
    public void a(String content, Throwable t)
    {
        Log.d("KKPUSH", content, t);
    }

    @Override
    public void a(String content)
    {
        Log.d("KKPUSH", content);
    }

}

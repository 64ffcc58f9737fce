/*
 * Checks a nickname against an allowed-character pattern of 3 to 50 characters and, on failure,
 * writes a matching error message into the given view when it is a TextView.
 */
package com.cyvetec.comic.account.util;

import android.view.View;
import android.widget.TextView;

import com.cyvetec.comic.R;

import java.util.regex.Pattern;

public class AccountUtil {
    /**
     * Returns true only when the whole text matches the pattern; text must not be null, since its
     * length is taken first. A view that is not a TextView gets no message, but the result is
     * still false.
     */
    public static boolean validateNickName(String text,View v) {
        boolean valid=true;
        Pattern pattern = Pattern.compile("[a-zA-Z0-9\u4e00-\u9fd5\u3400\u2013\u4db5\u20000\u2013\u2a6d6\u2a700\u2013\u2b734\u2b740\u2013\u2b81D\u2b820\u2013\u2cea1_-]{3,50}");
        int count=getNameLength(text);
        if(pattern.matcher(text).matches()){
            valid=true;
        }else{
            // The message is chosen by length alone: "ab" gets the minimum-length error even with
            // valid characters, while a 10-character name with a disallowed character gets the
            // format error.
            if(count<3) {
                if(v instanceof TextView)
                    ((TextView) v).setText(R.string.nick_name_min_length_error);
            }
            else if(count>50){
                if(v instanceof TextView)
                    ((TextView) v).setText(R.string.nick_name_max_length_error);
            }
            else {
                if(v instanceof TextView)
                    ((TextView) v).setText(R.string.nick_name_format_error);
            }
            valid=false;
        }
        return valid;
    }
    /**
     * 计算用户昵称的长度
     * @param str 要计算的昵称
     * @return 昵称的长度
     */
    private static int getNameLength(String str)
    {
        return str.length();
    }

}

/*
 * Callback that receives an edit field together with its current text.
 */
package com.cyvetec.comic.ui.listener;

import android.widget.EditText;

public interface TextWatcherListener {

    void onTextChanged(EditText view, String text);
}

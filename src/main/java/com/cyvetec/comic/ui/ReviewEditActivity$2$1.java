/*
 * Action for the dialog shown after a successful submit: OK finishes the editor activity reached
 * through the enclosing callback, and cancel leaves it open.
 */
package com.cyvetec.comic.ui;

import com.cyvetec.comic.ui.view.CustomAlertDialog;

class ReviewEditActivity$2$1 implements CustomAlertDialog.CustomAlertDialogAction {
    final ReviewEditActivity$2 callback;

    ReviewEditActivity$2$1(ReviewEditActivity$2 callback) {
        this.callback = callback;
    }

    @Override
    public void onOk() {
        this.callback.activity.finish();
    }

    @Override
    public void onCancel() {
    }
}

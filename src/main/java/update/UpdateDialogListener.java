/*
 * Adapter for update-dialog events. Every method does nothing, so subclasses override only the
 * events they need. Dialog events receive the Dialog, while dismiss, message and progress do not.
 */
package update;

import android.app.Dialog;

public class UpdateDialogListener {

    public void onCreated(Dialog dialog) {
    }

    public void onBind(Dialog dialog) {
    }

    public void onShow(Dialog dialog) {
    }

    public void onHide(Dialog dialog) {
    }

    public void onPositive(Dialog dialog) {
    }

    public void onNeutral(Dialog dialog) {
    }

    public void onNegative(Dialog dialog) {
    }

    public void onCancel(Dialog dialog) {
    }

    public void onDismiss() {
    }

    public void onMessage(String message) {
    }

    public void onProgress(int progress) {
    }

}

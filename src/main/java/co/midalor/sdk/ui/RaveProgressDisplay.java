/*
 * RaveProgressDialog is the implementation shown here; it treats a null cancelHandler as an
 * indicator the user cannot cancel.
 */
package co.midalor.sdk.ui;

/** Shows and hides the SDK's progress indicator (MidaLor.getProgress()). */
public interface RaveProgressDisplay {

    /** @param cancelHandler called when the user cancels the indicator */
    void show(CharSequence message, CancelHandler cancelHandler);

    void dismiss();

    interface CancelHandler {

        void onCancel();
    }
}

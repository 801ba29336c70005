/*
 * Reuses the message alert dialog flow unchanged, pointing it only at the error alert layout and
 * stylesheet.
 */
package co.midalor.bigfishscenepack.ui.dialog;

public class BigFishErrorAlertDialogBuilder extends BigFishMessageAlertDialogBuilder {

    @Override
    protected String getXmlFileName() {
        return "ErrorsAlertWidget.xml";
    }

    @Override
    protected String getCssFileName() {
        return "ErrorsAlertWidget.css";
    }
}

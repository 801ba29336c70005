/*
 * Builds the connect widget from scene XML and, once the build finishes, keeps its
 * "big-fish-button" view so callers can change the button's text and enabled state.
 */
package co.midalor.bigfishscenepack.widget;

import android.view.View;
import android.widget.Button;

import co.midalor.xmlscene.util.XMLSceneUtils;
import co.midalor.xmlscene.view.impl.AbsPWidgetBuilder;

public class BigFishConnectWidgetBuilder extends AbsPWidgetBuilder {
  public static final String PEGASUS_XML_TAG = "bigfish-connect-widget";
  private static final String TAG = BigFishConnectWidgetBuilder.class.getSimpleName();
  @Override
  protected void onFinishedBuild(View o) {
    super.onFinishedBuild(o);
    final View button = XMLSceneUtils.findXMLViewById( this.getBuildingResultResult().view, "big-fish-button");
    if (button instanceof Button) {
      connectButton = (Button) button;
    }
  }

  private Button connectButton;

  /**
   * Both setters do nothing until onFinishedBuild has found a Button with that id.
   */
  public void setButtonText(CharSequence s) {
    if (connectButton != null) {
      connectButton.setText(s);
    }
  }

  public void setEnabled(boolean enabled) {
    if (connectButton != null) {
      connectButton.setEnabled(enabled);
    }
  }
}

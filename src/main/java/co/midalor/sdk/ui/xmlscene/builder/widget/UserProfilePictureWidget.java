/*
 * onFinishedBuild finds the two optional child views, and setUser fills whichever were found. A
 * null user leaves the widget unchanged. The picture is loaded asynchronously by Universal Image
 * Loader's shared instance.
 */
package co.midalor.sdk.ui.xmlscene.builder.widget;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.midalor.sdk.core.RaveUser;
import co.midalor.xmlscene.util.XMLSceneUtils;
import co.midalor.xmlscene.view.impl.AbsPWidgetBuilder;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * A user's picture (ImageView "profile-picture", loaded from the user's picture URL) and name
 * (label "profile-name").
 */
public class UserProfilePictureWidget extends AbsPWidgetBuilder {

    public static final String XML_TAG = "user-profile-picture-widget";

    private ImageView pictureView;
    private TextView nameLabel;

    @Override
    protected void onFinishedBuild(View view) {
        super.onFinishedBuild(view);
        View picture = XMLSceneUtils.findXMLViewById(view, "profile-picture");
        if (picture instanceof ImageView) {
            pictureView = (ImageView) picture;
        }
        View name = XMLSceneUtils.findXMLViewById(view, "profile-name");
        if (name instanceof TextView) {
            nameLabel = (TextView) name;
        }
    }

    public void setUser(RaveUser user) {
        if (user == null) {
            return;
        }
        if (nameLabel != null) {
            nameLabel.setText(user.getDisplayName());
        }
        // With no picture URL the image view is left as it was, so an earlier picture stays.
        if (pictureView != null && !TextUtils.isEmpty(user.getPictureURL())) {
            ImageLoader loader = ImageLoader.getInstance();
            // The loader must be initialized before displayImage. If the app has not done so, a
            // default configuration is built once, on the application context, so the process-wide
            // loader holds no activity.
            if (!loader.isInited()) {
                loader.init(ImageLoaderConfiguration.createDefault(pictureView.getContext().getApplicationContext()));
            }
            loader.displayImage(user.getPictureURL(), pictureView);
        }
    }
}

/*
 * Loads a picture URL into one ImageView through the shared universal image loader, optionally
 * forcing the view to a square size set in dp beforehand.
 */
package co.midalor.bigfishscenepack;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows a player's picture from its URL in an image view; without a URL the view keeps what it
 * shows.
 */
public class BigFishProfilePictureLoader {

    private final Context mContext;
    private final ImageView mImageView;
    private int mImageSizePx;

    public BigFishProfilePictureLoader(Context context, ImageView imageView) {
        mContext = context;
        mImageView = imageView;
    }

    /** The side of the shown picture, in dp. */
    public void setImageSize(int dp) {
        // dp are scaled by screen density and rounded: 48 dp at density 1.5 gives 72 px; until
        // this is called the size stays 0 and loadProfilePicture leaves the view's layout alone.
        mImageSizePx = Math.round(dp * mContext.getResources().getDisplayMetrics().density);
    }

    public void loadProfilePicture(String url) {
        if (mImageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (mImageSizePx > 0) {
            ViewGroup.LayoutParams params = mImageView.getLayoutParams();
            // A view with no layout params yet gets new square ones; existing params are reused
            // and only their width and height change.
            if (params == null) {
                params = new ViewGroup.LayoutParams(mImageSizePx, mImageSizePx);
            }
            params.width = mImageSizePx;
            params.height = mImageSizePx;
            mImageView.setLayoutParams(params);
        }
        ImageLoader.getInstance().displayImage(url, mImageView);
    }
}

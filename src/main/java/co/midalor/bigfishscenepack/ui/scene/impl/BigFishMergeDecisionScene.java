/*
 * Shows a modal choice between the current user and another user, and reports whether the two
 * should be merged. Callers set both users and the decision listener before the view is built.
 * onSceneViewCreated then copies each user's picture, display name and email into the layout
 * loaded from MergeDecisionScene.xml and its CSS. The two tap handlers close the scene and pass
 * true or false to the listener.
 */
package co.midalor.bigfishscenepack.ui.scene.impl;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.midalor.bigfishscenepack.ui.scene.ModalWindowScene;
import co.midalor.sdk.core.RaveMergePolicy;
import co.midalor.sdk.core.RaveUser;
import co.midalor.sdk.ui.xmlscene.builder.widget.UserProfilePictureWidget;

public class BigFishMergeDecisionScene extends ModalWindowScene {

    private static final String TAG = "BigFishMergeDecisionScene";
    private static final String SCENE_NAME = "MergeDecision";

    public BigFishMergeDecisionScene(Activity activity) {
        super(activity);
        // Handlers are registered by name during construction, so they exist before the layout
        // that refers to them is created.
        addOnTapListeners();
    }

    /**
     * Picture widgets are looked up only in onSceneViewCreated, and they stay null if the user was
     * not set or the layout lacks the id.
     */
    private UserProfilePictureWidget mCurrentProfilePictureWidget = null;
    private RaveUser mCurrentUser = null;

    private UserProfilePictureWidget mOtherProfilePictureWidget = null;
    private RaveUser mOtherUser = null;

    private UserProfilePictureWidget mMergeProfilePictureWidget = null;

    /**
     * Must be set before either button is tapped, since both handlers call it without a null
     * check.
     */
    private RaveMergePolicy.RaveMergeDecisionListener mMergeDecisionListener;

    public void setCurrentUser(RaveUser currentUser) {
        mCurrentUser = currentUser;
    }

    public void setOtherUser(RaveUser otherUser) {
        mOtherUser = otherUser;
    }

    public void setMergeDecisionListener(RaveMergePolicy.RaveMergeDecisionListener mergeDecisionListener) {
        mMergeDecisionListener = mergeDecisionListener;
    }

    /**
     * Registers the merge and cancel tap handlers by name.
     */
    private void addOnTapListeners() {
        addOnTapListener("handleMerge", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The scene is closed first and the choice is reported afterwards: true here, and
                // false from handleCancel.
                finish();
                mMergeDecisionListener.mergeDecision(true);
            }
        });
        addOnTapListener("handleCancel", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                mMergeDecisionListener.mergeDecision(false);
            }
        });
    }

    @Override
    protected String getXmlResourceFileName() {
        return "MergeDecisionScene.xml";
    }

    @Override
    protected String getCSSResourceFileName() {
        return "MergeDecisionScene.css";
    }

    @Override
    public void onSceneViewCreated(ViewGroup viewGroup) {
        // Users are read only here, so setters called after the view exists do not update it; a
        // null user leaves its panel as laid out.
        if(mCurrentUser != null) {
            mCurrentProfilePictureWidget = findWidgetById("current-user-profile", UserProfilePictureWidget.class);
            if(mCurrentProfilePictureWidget != null) {
                mCurrentProfilePictureWidget.setUser(mCurrentUser);
            }

            TextView currentUserDisplayName = (TextView) findViewByXMLId("current-user-displayname");
            if(currentUserDisplayName != null) {
                currentUserDisplayName.setText(mCurrentUser.getDisplayName());
            }

            TextView currentUserEmail = (TextView) findViewByXMLId("current-user-email");
            if(currentUserEmail != null) {
                currentUserEmail.setText(mCurrentUser.getEmail());
            }
        }

        if(mOtherUser != null) {
            mOtherProfilePictureWidget = findWidgetById("other-user-profile", UserProfilePictureWidget.class);
            if(mOtherProfilePictureWidget != null) {
                mOtherProfilePictureWidget.setUser(mOtherUser);
            }

            TextView otherUserDisplayName = (TextView) findViewByXMLId("other-user-displayname");
            if(otherUserDisplayName != null) {
                otherUserDisplayName.setText(mOtherUser.getDisplayName());
            }

            TextView otherUserEmail = (TextView) findViewByXMLId("other-user-email");
            if(otherUserEmail != null) {
                otherUserEmail.setText(mOtherUser.getEmail());
            }

            // The merge preview shows the other user's picture, not the current user's.
            mMergeProfilePictureWidget = findWidgetById("merge-user-profile", UserProfilePictureWidget.class);
            if(mMergeProfilePictureWidget != null) {
                mMergeProfilePictureWidget.setUser(mOtherUser);
            }
        }
    }
}

/*
 * Lets the user set a profile picture from the gallery or the camera. It starts an external
 * activity with request code 200 or 100. onActivityResult copies the chosen image into a new
 * temporary JPEG in the app cache dir, shows it in user-picture-view and passes its path to
 * uploadPhoto. uploadPhoto pushes the file through usersManager and deletes it after either
 * outcome. A successful upload sets a flag, which onStop reports to the listener once the scene
 * has finished.
 */
package co.midalor.bigfishscenepack.ui.scene.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import co.midalor.bigfishscenepack.ui.scene.ModalWindowScene;
import co.midalor.sdk.RaveCompletionListener;
import co.midalor.sdk.RaveException;
import co.midalor.sdk.MidaLor;
import co.midalor.sdk.ui.RaveProgressDisplay;
import co.midalor.sdk.ui.scenes.UploadPhotoSceneListener;
import co.midalor.sdk.util.Files;
import co.midalor.util.logger.RaveLog;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class UploadProfilePhotoScene extends ModalWindowScene {
    
    private static final String TAG = UploadProfilePhotoScene.class.getSimpleName();
    public static final String FRAGMENT_TAG = "uploadphoto";
    public static final String SCENE_NAME = "UploadPhoto";
    
    /**
     * The two request codes let onActivityResult tell camera results from gallery results.
     */
    protected static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    protected static final int GET_IMAGE_ACTIVITY_REQUEST_CODE = 200;
    
    private UploadPhotoSceneListener uploadListener;
    /**
     * Replaced on each OK result, and deleted by the upload completion callback.
     */
    private File tempImgFile;
    /**
     * Set only by a successful upload and reported from onStop; a failed upload leaves it
     * unchanged.
     */
    private boolean mWasPhotoUploaded;

    public UploadProfilePhotoScene(Activity activity) {
        super(activity);
        
        addOnTapListener("uploadPhoto", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchPhotoIntent();
            }
        });
        
        addOnTapListener("useCamera", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchCameraIntent();
            }
        });
        
        // Finishes without uploading; the listener then gets whatever mWasPhotoUploaded holds,
        // false unless an earlier upload succeeded.
        addOnTapListener("signUp", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected String getXmlResourceFileName() {
        return "UserPictureScene.xml";
    }

    @Override
    protected String getCSSResourceFileName() {
        return "UserPictureScene.css";
    }

    @Override
    public void onSceneViewCreated(ViewGroup rootView) {
        
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        
        // Any result other than RESULT_OK, such as a cancel, is ignored and no temp file is
        // created.
        if (resultCode == Activity.RESULT_OK) {
            FileOutputStream fos = null;
            BufferedOutputStream bos = null;
            try {
                
                // Creates a uniquely named file with the prefix IMG_ and suffix .jpg.
                tempImgFile = File.createTempFile("IMG_", ".jpg", 
                        Files.getApplicationCacheDir(getActivity()));
                fos = new FileOutputStream(tempImgFile);
                bos = new BufferedOutputStream(fos);
                
                // The camera branch takes the bitmap from the "data" extra and writes it as JPEG
                // at quality 90. The flush completes the file before its path is uploaded.
                if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
                    
                    if (data != null) {
                        if (tempImgFile != null) {
                            Bitmap bm = (Bitmap)data.getExtras().get("data");
                            ImageView imageView = (ImageView) findViewByXMLId("user-picture-view");
                            imageView.setImageBitmap(bm);
                            bm.compress(Bitmap.CompressFormat.JPEG, 90, bos);
                            bos.flush();
                            uploadPhoto(tempImgFile.getPath());
                        }
                    }
                } else if (requestCode == GET_IMAGE_ACTIVITY_REQUEST_CODE) {
                    // The gallery branch displays the URI through ImageLoader and copies the raw
                    // bytes straight into fos, without re-encoding, before uploading.
                    if (data != null) {
                        Uri imagePath = data.getData();
                        ImageView imageView = (ImageView) findViewByXMLId("user-picture-view");
                        ImageLoader loader = ImageLoader.getInstance();
                        loader.displayImage(imagePath.toString(), imageView);
                        InputStream is = getActivity().getContentResolver().openInputStream(imagePath);
                        IoUtils.copyStream(is, fos);
                        uploadPhoto(tempImgFile.getPath());
                    }
                }
                
            } catch (IOException e) {
                RaveLog.e(TAG, e.getMessage(), e);
            } finally {
                // Closing bos also closes fos, so the later fos close does no further work; a
                // failure here is only logged.
                try {
                    if (bos != null) {
                        bos.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    RaveLog.e(TAG, e.getMessage(), e);
                }
            }
        }
    }
    
    @Override
    public void onStop() {
        super.onStop();
        // onStop runs on every stop. Checking isFinished keeps a scene that is merely in the
        // background from reporting early.
        if (isFinished()) {
            doCallback(mWasPhotoUploaded);
        }
    }
    
    private void launchPhotoIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, GET_IMAGE_ACTIVITY_REQUEST_CODE);
    }

    private void launchCameraIntent() {
        final Intent takePictureIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(takePictureIntent,
                CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
    }
    
    private void uploadPhoto(String uploadSourcePath) {
        // A null or empty path finishes the scene at once, without uploading.
        if (uploadSourcePath != null && !uploadSourcePath.isEmpty()) {
            
            MidaLor.getProgress().show(getLocalizedString("Posting Profile Image"),
                                          new RaveProgressDisplay.CancelHandler() {
                                              public void onCancel() {
                                              }
                                          });
            
            MidaLor.usersManager.pushProfilePicture(uploadSourcePath, new RaveCompletionListener() {
                @Override
                public void onComplete(RaveException ex) {
                    // On both success and failure this dismisses progress and deletes the temp
                    // file; the debug log records only whether the delete worked.
                    MidaLor.getProgress().dismiss();
                    if (ex != null) {
                        RaveLog.e(TAG, "Error posting profile photo", ex);
                        if (tempImgFile != null) {
                            boolean deleted = tempImgFile.delete();
                            RaveLog.d(TAG,
                                    (deleted ? "true" : "false"));
                        }
                    } else {
                        RaveLog.i(TAG, "photo successfully posted");
                        mWasPhotoUploaded = true;
                        if (tempImgFile != null) {
                            boolean deleted = tempImgFile.delete();
                            RaveLog.d(TAG,
                                    (deleted ? "true" : "false"));
                        }
                    }
                }
            });
        } else {
            finish();
        }
    }
    
    public void setListener(UploadPhotoSceneListener listener) {
        uploadListener = listener;
    }
    
    /**
     * Any Throwable thrown by the listener is caught and logged, so it does not escape from
     * onStop.
     */
    private void doCallback(boolean wasPhotoUploaded) {
        try {
            if (uploadListener != null) {
                uploadListener.onSceneComplete(wasPhotoUploaded, false, null);
            }
        } catch (Throwable t) {
            RaveLog.e(TAG, "An error occured inside the onSceneComplete() callback of " 
                    + uploadListener.getClass().getName() + " listening to " 
                    + this.getClass().getName(), t);
        }
    }
    
}

/*
 * Offers take-photo, pick-picture and cancel buttons at the bottom of the screen and reports the
 * choice to a single listener as code 0, 1 or 2. The buttons live in a content view inflated once
 * in the constructor. showAtActivity wraps that view in a separate, newly built PopupWindow kept
 * in dialogWindow, and dismissDialog closes it.
 */
package app.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.zalterio.vbook.R;

public class PictureSelectorPopup extends PopupWindow implements View.OnClickListener{

    private View contentView;

    private Button takePhotoButton;

    private Button pickPictureButton;

    private Button cancelButton;

    private OnPictureSelectedListener pictureListener;

    /**
     * Holds the window currently showing the content view. It is null before the first
     * showAtActivity and after dismissDialog closes it.
     */
    private PopupWindow dialogWindow;

    public PictureSelectorPopup(Context context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.layout_picture_selector, null);

        takePhotoButton = contentView.findViewById(R.id.picture_selector_take_photo_btn);
        pickPictureButton = contentView.findViewById(R.id.picture_selector_pick_picture_btn);
        cancelButton = contentView.findViewById(R.id.picture_selector_cancel_btn);

        takePhotoButton.setOnClickListener(this);
        pickPictureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public void dismissDialog(){
        // If the window exists but is no longer showing, nothing is done and the reference is kept
        // until the next show replaces it.
        if(dialogWindow != null && dialogWindow.isShowing()){
            dialogWindow.dismiss();
            dialogWindow = null;
        }
    }

    public void showAtActivity(Activity activity){
        // Each call builds a new full-width window around the same content view, so the previous
        // window should be dismissed before showing again.
        dialogWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        dialogWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Animation and focus are set after the window is shown, and update() then applies these
        // changed settings to the already visible window.
        dialogWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        dialogWindow.setFocusable(false);
        dialogWindow.update();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.picture_selector_take_photo_btn:

                // With no listener set, taps are ignored. The cancel button only reports code 2
                // and does not close the window itself.
                if(pictureListener != null){
                    pictureListener.onPictureSelected(v, 0);
                }

                break;
            case R.id.picture_selector_pick_picture_btn:

                if(pictureListener != null){
                    pictureListener.onPictureSelected(v, 1);
                }

                break;
            case R.id.picture_selector_cancel_btn:

                if(pictureListener != null){
                    pictureListener.onPictureSelected(v, 2);
                }

                break;
            default:
                break;
        }
    }

    public void setOnSelectedListener(OnPictureSelectedListener listener){
        this.pictureListener = listener;
    }

    public interface OnPictureSelectedListener{
        /**
         * @param type 0-拍照; 1-相册; 2-取消;
         */
        void onPictureSelected(View view, int type);

    }
}

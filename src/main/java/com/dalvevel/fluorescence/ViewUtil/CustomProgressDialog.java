/*
 * Shows one centered, animated loading dialog, shared through the static customProgressDialog
 * field. showDialog does nothing while that dialog is showing. Otherwise it builds a new themed
 * dialog through createDialog, fills in the message, starts the animation, applies the cancel
 * setting and shows the dialog. setMessage and onWindowFocusChanged act on the static dialog
 * rather than on the instance they are called on, so createDialog must run before them.
 */
package com.dalvevel.fluorescence.ViewUtil;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevel.fluorescence.R;

public class CustomProgressDialog extends Dialog {
    private Context context = null;
    public static CustomProgressDialog customProgressDialog = null;

    public CustomProgressDialog(Context context) {
        super(context);
        this.context = context;
        // The object this constructor builds only carries the call; createDialog makes a second,
        // themed dialog, and that one becomes the shared instance.
        customProgressDialog = createDialog(context);
    }

    /**
     * Used by createDialog; it leaves the shared field alone, which keeps createDialog from being
     * re-entered.
     */
    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public static CustomProgressDialog createDialog(Context context) {
        customProgressDialog = new CustomProgressDialog(context,
                R.style.CustomProgressDialog);
        customProgressDialog.setContentView(R.layout.customprogressdialog);
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        return customProgressDialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        if (customProgressDialog == null) {
            return;
        }
        ImageView imageView = customProgressDialog
                .findViewById(R.id.loadingImageView);
        // The loading image's background must be an AnimationDrawable, or this cast fails.
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView
                .getBackground();
        animationDrawable.start();
    }

    public CustomProgressDialog setTitile(String strTitle) {
        return customProgressDialog;
    }

    public CustomProgressDialog setMessage(String strMessage) {
        TextView tvMsg =  customProgressDialog
                .findViewById(R.id.id_tv_loadingmsg);

        // A layout without the message view keeps its text instead of failing.
        if (tvMsg != null) {
            tvMsg.setText(strMessage);
        }

        return customProgressDialog;
    }

    public static void showDialog(Context context, String msgTitle,
                                  String message, boolean isFocusable, boolean isCancel) {
        if (customProgressDialog !=null && customProgressDialog.isShowing()) {
            return;
        }
        // the constructor stores the styled dialog built by createDialog in customProgressDialog
        new CustomProgressDialog(context);
        customProgressDialog.setTitile(msgTitle);
        customProgressDialog.setMessage(message);
        customProgressDialog.onWindowFocusChanged(isFocusable);
        customProgressDialog.setCanceledOnTouchOutside(isCancel);
        customProgressDialog.setCancelable(isCancel);
        customProgressDialog.show();
    }
}

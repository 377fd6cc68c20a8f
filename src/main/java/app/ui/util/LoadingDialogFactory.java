/*
 * Builds and shows a progress dialog that cannot be cancelled, with a custom layout whose text is
 * the given tips. The returned dialog is already showing, so the caller only has to dismiss it.
 */
package app.ui.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zalterio.vbook.R;

public class LoadingDialogFactory {

    /**
     * 创建进度条加载
     */
    public static ProgressDialog createLoadingDialog(Context context, String tips) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        // Shown first; the later setContentView replaces ProgressDialog's own layout with
        // loading_dialog. The window is sized to 72x73 dp, converted to pixels, on a transparent
        // background.
        progressDialog.show();
        Window window = progressDialog.getWindow();
        if (window != null) {
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
            window.setLayout(DensityUtil.dip2px(context, 72), DensityUtil.dip2px(context, 73));
        }
        View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
        TextView tv_loading = view.findViewById(R.id.tv_loading);
        tv_loading.setText(tips);
        progressDialog.setContentView(view);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        return progressDialog;
    }
}

// Stand-in for BGAQRCode's cn.bingoogolapple.qrcode.core.ScanBoxView: the scan frame over the camera preview, here only its tip text.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.view.View;

public class ScanBoxView extends View {
    private String tipText = "";

    public ScanBoxView(Context context) {
        super(context);
    }

    public String getTipText() {
        return tipText;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
        invalidate();
    }
}

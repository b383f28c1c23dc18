package com.jalvilix.cpstd;

import com.jalvilix.contentpack.common.AbsDocumentProvider;
import com.jalvilix.gstflphfreeedm1.R;

import app.resources.ids.PackInfo;

/**
 * Supplies this pack's package name, icon and folder types to the shared document provider.
 */
public class CustomDocumentProvider extends AbsDocumentProvider {
    @Override
    protected PackInfo createPackInfo() {
        PackInfo packInfo = new PackInfo();
        packInfo.packageName = "com.jalvilix.gstflphfreeedm1";
        packInfo.iconResId = R.mipmap.pack_gssgsr_fl;
        packInfo.folderTypes = new int[] { 5, 3 };
        return packInfo;
    }
}

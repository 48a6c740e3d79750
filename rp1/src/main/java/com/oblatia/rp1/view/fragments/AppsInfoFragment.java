/*
 * Shows the apps on the proxy's block list in an info panel, each with its installed package icon,
 * and picks a header text depending on whether the list is empty.
 */
package com.oblatia.rp1.view.fragments;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.oblatia.rp1.R;
import com.oblatia.rp1.core.app.App;
import com.oblatia.rp1.view.app.AppListActivity;

public class AppsInfoFragment extends InfoFragment<App> {

    protected int info_header;
    protected int info_header_none;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The header ids and click target are assigned only after the superclass has built the
        // view.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        info_header_all = R.string.knob_apps_info_header_all;
        info_header = R.string.knob_apps_info_header;
        info_header_none = R.string.knob_apps_info_header_none;
        clickActivity = AppListActivity.class;
        return v;
    }

    @Override
    protected void setIconImage(final App item, final ImageView imageView) {
        Drawable drawable;
        try {
            // The icon is fetched by package name; for an uninstalled package the exception is
            // only printed, and the image view keeps its previous content.
            drawable = ctx.getPackageManager().getApplicationIcon(item.getPkg());
            imageView.setImageDrawable(drawable);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isActive(){
        return proxy.isAppListBlockActive();
    }

    @Override
    protected void setInfoHeaderTextWhenActive(){
        if (isListEmpty()) {
            infoHeaderText.setText(getResources().getString(info_header_none));
        } else {
            infoHeaderText.setText(getResources().getString(info_header));
        }
    }


    @Override
    protected void fillShownItems() {
        // Every block-list entry is added in list order.
        for(App a: proxy.getBlackList().getList()){
            addItem(a);
        }
    }

}

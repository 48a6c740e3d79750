/*
 * Pages a wizard through views that already live in the container, looking them up by id rather
 * than creating them. With the intro on it shows page1 and page2, and with it off it shows page2
 * alone.
 */
package co.oblatia.lifestyle.views.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.util.Util;

public class WizardPagerAdapter extends PagerAdapter {

  private boolean showIntro;
  private Context ctx;

  public WizardPagerAdapter(Context ctx, boolean showIntro) {
    this.showIntro = showIntro;
    this.ctx = ctx;
  }



  @Override
  public Object instantiateItem(ViewGroup pageViewContainer, int position) {
    int pageId = 0;
    // Right-to-left layouts swap the two positions, so position 0 shows page2 and position 1 shows
    // page1.
    if (showIntro)
      if (Util.isRTL(ctx))
        switch (position) {
          case 0: pageId = R.id.page2; break;
          case 1: pageId = R.id.page1; break;
        }
      else
        switch (position) {
          case 0: pageId = R.id.page1; break;
          case 1: pageId = R.id.page2; break;
        }
    else
      pageId = R.id.page2;

    return pageViewContainer.findViewById(pageId);
  }

  @Override
  public int getCount() { return showIntro ? 2 : 1; }


  @Override
  public boolean isViewFromObject(View container, Object object) {
    // instantiateItem returns the page view itself, so the match is done by identity.
    return container == (View) object;
  }
}

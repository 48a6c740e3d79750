/*
 * Observable state for the news screen: the item shown, its current page, the selected index and
 * whether the final-page button is visible. setSelectedPage checks the index against the page
 * list, then updates the bindable current page and the button flag. setImage turns an image key
 * into a bundled drawable or a remote URL, loaded through Picasso.
 */
package co.oblatia.kit.activities.news;

import android.widget.ImageView;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.viewpager.widget.ViewPager;

import co.oblatia.kit.BR;
import co.oblatia.kit.R;
import co.oblatia.kit.db.entities.New;
import co.oblatia.kit.db.entities.NewPage;

import com.squareup.picasso.Picasso;

public class NewsModel extends BaseObservable {

    private static String TAG = "NewsModel";


    private New noticia;
    private NewPage paginaActual;
    private ViewPager pager;
    private Integer selectedPage = 0;
    /**
     * setSelectedPage only ever sets this to true, so once the last page has been reached the
     * button stays visible when paging back.
     */
    private boolean btnBackToOfftimeVisible = false;
    private NewsInterface newsInterface;


    public New getNoticia() {
        return noticia;
    }

    public void setNoticia(New noticia) {
        // This is not bindable and fires no change event. It must be set before setSelectedPage so
        // that the index can be checked against its pages.
        this.noticia = noticia;
    }

    @Bindable
    public NewPage getPaginaActual() {
        return paginaActual;
    }
    public void setPaginaActual(NewPage paginaActual) {
        this.notifyPropertyChanged(BR.paginaActual);
        this.paginaActual = paginaActual;
    }

    public void setPager(ViewPager pager) {
        this.pager = pager;
    }
    public ViewPager getPager() {return pager;}

    public Integer getSelectedPage() {
        return selectedPage;
    }

    public void setSelectedPage(Integer selectedPage) {
        this.selectedPage = selectedPage;

        // A null index, an index out of range or an item without pages stores the index but
        // changes nothing else. With 3 pages, index 2 is the last and shows the button; index 3
        // fails the size check.
        if (selectedPage!=null && noticia!=null && noticia.getPaginas()!=null && noticia.getPaginas().size()>selectedPage){
            // Veo si tengo que mostrar el btn
            if (selectedPage.equals(noticia.getPaginas().size()-1)) setBtnBackToOfftimeVisible(true);
            // Seteo la pagina actual
            setPaginaActual((NewPage) noticia.getPaginas().get(selectedPage));
        }
    }

    @Bindable
    public boolean getBtnBackToOfftimeVisible() {
        return btnBackToOfftimeVisible;
    }

    public void setBtnBackToOfftimeVisible(boolean btnBackToOfftimeVisible) {
        this.btnBackToOfftimeVisible = btnBackToOfftimeVisible;
        notifyPropertyChanged(BR.btnBackToOfftimeVisible);
    }

    public static void setImage(ImageView view, String url){
        if (url!=null){
            // Four fixed keys select bundled battery images. Any other string is loaded as a URL,
            // and null fills the view with white.
            if (url.equals("BATTERY_1")) Picasso.get().load(R.drawable.battery_img_1).placeholder(R.color.white).into(view);
            else if (url.equals("BATTERY_2")) Picasso.get().load(R.drawable.battery_img_2).placeholder(R.color.white).into(view);
            else if (url.equals("BATTERY_3")) Picasso.get().load(R.drawable.battery_img_3).placeholder(R.color.white).into(view);
            else if (url.equals("BATTERY_4")) Picasso.get().load(R.drawable.battery_img_4).placeholder(R.color.white).into(view);
            else Picasso.get().load(url).placeholder(R.color.white).into(view);
        }
        else Picasso.get().load(R.color.white).placeholder(R.color.white).into(view);
    }

    //region INTERFACES

    public void setNewsInterface(NewsInterface newsInterface) {
        this.newsInterface = newsInterface;
    }

    public NewsInterface getNewsInterface() {
        return newsInterface;
    }

    //endregion



}

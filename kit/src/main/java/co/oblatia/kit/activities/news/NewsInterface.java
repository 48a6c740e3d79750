/*
 * Callback through which the news model asks its host screen to close.
 */
package co.oblatia.kit.activities.news;

public interface NewsInterface {
    void exitNews();
}

/*
 * Contract for an indicator told the page count and the selected page.
 */
package x.telvovio.view.banner;

public interface BannerIndicator {
    void setNum(int num);
    void setSelected(int position);
}

// Stand-in for MagicIndicator's ...commonnavigator.abs.IMeasurablePagerTitleView (not served by any registry):
// a title that tells where its content sits, so an indicator can match the content's width.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IMeasurablePagerTitleView extends IPagerTitleView {
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}

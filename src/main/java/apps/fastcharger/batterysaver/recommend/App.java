/*
 * Plain data holder for one recommended app. Each getter returns its matching public field
 * unchanged, so an instance filled field by field can be shown by the marketplace library as a
 * listed or featured app.
 */
package apps.fastcharger.batterysaver.recommend;

import com.brilalor.marketplace.MarketplaceApp;
import com.brilalor.marketplace.MarketplaceFeaturedApp;

public class App implements MarketplaceApp, MarketplaceFeaturedApp
{
    public String title;
    public String description;
    public float  rating;
    public String icon;
    public String url;
    /**
     * Reported to the library as membership in the hot list and the new list.
     */
    public boolean isHot;
    public boolean isNew;

    @Override
    public String getAppTitle()
    {
        return title;
    }

    @Override
    public String getAppDescription()
    {
        return description;
    }

    @Override
    public String getAppIconUri()
    {
        return icon;
    }

    @Override
    public String getAppDownloadUri()
    {
        return url;
    }

    public float getAppRating()
    {
        return rating;
    }

    @Override
    public boolean isAppInHotList()
    {
        return isHot;
    }

    @Override
    public boolean isAppInNewList()
    {
        return isNew;
    }
}

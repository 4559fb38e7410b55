/*
 * Holds two lists of App entries, normal and trending, for promotion data.
 */
package apps.fastcharger.batterysaver.recommend;

import java.util.ArrayList;

public class Promotions 
{
    public ArrayList<App> normal;
    public ArrayList<App> trending;
}

/*
 * Plain holder for one language's display text, key and selected flag.
 */
package apps.fastcharger.batterysaver.utils;

public class LanguageItem {
	public String language = "1.0";
	public boolean selected = false;
	public String keyLang = "1.0";
}

/*
 * Holds one country code string, read and written directly.
 */
package app.browser;

public class CountryCode {
    public String code;
}

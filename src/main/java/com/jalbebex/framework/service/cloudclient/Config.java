package com.jalbebex.framework.service.cloudclient;

import com.jalbebex.framework.common.util.HubbleLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Config {

    private static String API_SERVER_URL = "https://api.cloud.example";
    /**
     * The two %s placeholders are filled in order, IP first and plan id second.
     */
    private static String EXCHANGE_CURRENCY_SERVER_URL = "https://currency.cloud.example/currency/plans/recurly/ip/%s/planid/%s";

    public static String getApiServerUrl() {
        return API_SERVER_URL;
    }

    /**
     * Changes the base URL for every later read of getApiServerUrl.
     */
    public static void setApiServerUrl(String apiServerUrl) {
        API_SERVER_URL = apiServerUrl;
    }

    public static String getExchangeCurrencyServerUrl() {
        return EXCHANGE_CURRENCY_SERVER_URL;
    }

    /**
     * Points the currency look-ups at another host (scheme, host and port), keeping the path.
     */
    public static void setExchangeCurrencyServer(String hostUrl) {
        EXCHANGE_CURRENCY_SERVER_URL = hostUrl + EXCHANGE_CURRENCY_SERVER_URL.substring(EXCHANGE_CURRENCY_SERVER_URL.indexOf("/currency/"));
    }

    /**
     * Converts a UTC date string to local date and time by adding the default
     * time zone's offset, including daylight saving
     * 
     * @param localeDateTime
     *            date string in yyyy-MM-dd'T'HH:mm:ss'Z' format
     * 
     * @return Date object in local time, or null if the string is null or cannot be parsed
     */
    public static Date getLocaleTime(String localeDateTime) {
        // A new formatter per call, since SimpleDateFormat is not safe to share across threads.
        SimpleDateFormat simpleDateFormat = null;
        if (localeDateTime != null) {
            try {
                // The Z is matched literally, so the text is parsed as default-zone wall time
                // before the shift.
                simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
                Date date = simpleDateFormat.parse(localeDateTime);
                // Offset at that moment, daylight saving included; at +5:30, 10:00 becomes 15:30.
                return new Date(date.getTime() + TimeZone.getDefault().getOffset(date.getTime()));
                
            } catch (ParseException e) {
                HubbleLog.e(e.getMessage());
            }
        }
        return null;
    }
}

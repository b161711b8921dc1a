/*
 * Read-only price details from the currency service, with separate billing and display amounts,
 * currency symbols and VAT fields. Gson fills every field from the JSON key named in its
 * @SerializedName, and the class only offers getters.
 */
package com.jalbebex.framework.service.cloudclient.currency.pojo.response;

import com.google.gson.annotations.SerializedName;

public class CurrencyExchangeDetails {
    @SerializedName("country_id")
    private String mCountryID;

    @SerializedName("country_code")
    private String mCountryCode;

    /**
     * The amount to bill is kept as a String, so callers must parse it before doing any
     * arithmetic. A missing key gives null.
     */
    @SerializedName("price_to_bill")
    private String mPrice;

    @SerializedName("currency_to_bill")
    private String mBillingCurrency;

    @SerializedName("billing_currency_symbol")
    private String mBillingCurrencySymbol;

    /**
     * The display amount, in currency_to_display, as opposed to the billing amount in
     * price_to_bill. It is also kept as text.
     */
    @SerializedName("price_to_display")
    private String mExchangePrice;

    @SerializedName("currency_to_display")
    private String mExchangeCurrency;

    @SerializedName("display_currency_symbol")
    private String mExchangeCurrencySymbol;

    /**
     * A String and not a boolean, so the raw text from the JSON is returned without
     * interpretation.
     */
    @SerializedName("vat_eligible")
    private String mVatEligible;

    @SerializedName("vat_rate")
    private String mVatRate;

    @SerializedName("vat_number")
    private String mVatNumber;

    /**
     * Declared as Object, so Gson picks a generic type from the shape of the JSON: a map for an
     * object, a list for an array, and otherwise a string, number or boolean. Callers must check
     * the type at runtime.
     */
    @SerializedName("base_currency_exchange")
    private Object mBaseCurrencyExchange;

    public String getCountryID() {
        return mCountryID;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public String getPrice() {
        return mPrice;
    }

    public String getBillingCurrency() {
        return mBillingCurrency;
    }

    public String getBillingCurrencySymbol() {
        return mBillingCurrencySymbol;
    }

    public String getExchangePrice() {
        return mExchangePrice;
    }

    public String getExchangeCurrency() {
        return mExchangeCurrency;
    }

    public String getExchangeCurrencySymbol() {
        return mExchangeCurrencySymbol;
    }

    public String getVatEligible() {
        return mVatEligible;
    }

    public String getVatRate() {
        return mVatRate;
    }

    public String getVatNumber() {
        return mVatNumber;
    }

    public Object getBaseCurrencyExchange() {
        return mBaseCurrencyExchange;
    }
}

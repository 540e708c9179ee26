/*
 * Gson-mapped pair of a rating value, read from "rates" as a float, and the number of ratings
 * behind it, read from "total_rates".
 */
package pelretia.popularfreeringtones.bestfreeringtones.model;

import com.google.gson.annotations.SerializedName;

public class RateModel {
    @SerializedName("rates")
    private float rates;
    @SerializedName("total_rates")
    private long totalRates;

    public float getRates() {
        return rates;
    }

    public void setRates(float rates) {
        this.rates = rates;
    }

    public long getTotalRates() {
        return totalRates;
    }

    public void setTotalRates(long totalRates) {
        this.totalRates = totalRates;
    }
}

// Stand-in for the Sonic SDK's merchant (Mastercard Sonic, "SonicMerchant"), which is not served:
// the merchant the sonic branding is played for, built with its builder. Only the members the app
// calls.
package config2;

public final class SonicMerchant {

    private final String merchantName;
    private final String city;
    private final String country;
    private final String[] merchantCategoryCodes;
    private final String merchantId;

    private SonicMerchant(MerchantBuilder builder) {
        this.merchantName = builder.merchantName;
        this.city = builder.city;
        this.country = builder.country;
        this.merchantCategoryCodes = builder.merchantCategoryCodes;
        this.merchantId = builder.merchantId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getCity() {
        return city;
    }

    public String getCountryCode() {
        return country;
    }

    public String[] getMerchantCategoryCodes() {
        return merchantCategoryCodes;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public static final class MerchantBuilder {
        private String merchantName;
        private String city;
        private String country;
        private String[] merchantCategoryCodes = new String[0];
        private String merchantId;

        public MerchantBuilder merchantName(String merchantName) {
            this.merchantName = merchantName;
            return this;
        }

        public MerchantBuilder city(String city) {
            this.city = city;
            return this;
        }

        public MerchantBuilder country(String country) {
            this.country = country;
            return this;
        }

        public MerchantBuilder merchantCategoryCodes(String[] merchantCategoryCodes) {
            this.merchantCategoryCodes = merchantCategoryCodes;
            return this;
        }

        public MerchantBuilder merchantId(String merchantId) {
            this.merchantId = merchantId;
            return this;
        }

        public SonicMerchant build() {
            return new SonicMerchant(this);
        }
    }
}

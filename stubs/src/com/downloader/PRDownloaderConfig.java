// Stand-in for PRDownloader's PRDownloaderConfig (not served by any registry): the downloader's timeouts and
// whether it keeps a database of downloads, made with a builder.
package com.downloader;

/**
 * Unlike the library's config, the stub has no getters and no user agent or HTTP client, only the
 * two timeouts and the database switch.
 */
public class PRDownloaderConfig {

    private final int readTimeout;
    private final int connectTimeout;
    private final boolean databaseEnabled;

    private PRDownloaderConfig(Builder builder) {
        readTimeout = builder.readTimeout;
        connectTimeout = builder.connectTimeout;
        databaseEnabled = builder.databaseEnabled;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private int readTimeout = 20_000;
        private int connectTimeout = 20_000;
        private boolean databaseEnabled;

        public Builder setReadTimeout(int readTimeoutMillis) {
            readTimeout = readTimeoutMillis;
            return this;
        }

        public Builder setConnectTimeout(int connectTimeoutMillis) {
            connectTimeout = connectTimeoutMillis;
            return this;
        }

        public Builder setDatabaseEnabled(boolean enabled) {
            databaseEnabled = enabled;
            return this;
        }

        public PRDownloaderConfig build() {
            return new PRDownloaderConfig(this);
        }
    }

    @Override
    public String toString() {
        return "PRDownloaderConfig{readTimeout=" + readTimeout + ", connectTimeout=" + connectTimeout
                + ", databaseEnabled=" + databaseEnabled + "}";
    }
}

/*
 * Holds the connection settings read by ConnectionManager; instances are made only through the
 * nested Builder. The builder starts from defaults and copies all five values at once on build.
 * Only context, host and port have getters, and the builder can set only host and port, so buffer
 * size and timeout always keep their defaults.
 */
package com.renveto.ui.im.mina;

import android.content.Context;

/**
 * 描述：mina client 配置
 */
public class MinaConfig {


    private Context context;
    private String host;
    private int port;
    private long timeout;
    private int bufferSize;

    public Context getContext() {
        return context;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public static class Builder {

        private Context context;
        private String host = "127.0.0.1";        // 默认值，MinaService 用 AppConfig.serverHost 覆盖
        private int port = 8282;               // 默认值
        private int bufferSize = 1024 * 10;   // 默认值
        private long timeout = 1000 * 10;          // 默认值

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 将set的配置信息传递给mina实例
         */
        private void applyTo(MinaConfig config) {
            config.context = this.context;
            config.host = this.host;
            config.port = this.port;
            config.bufferSize = this.bufferSize;
            config.timeout = this.timeout;
        }

        public Builder setPort(int port) {
            this.port = port;
            return this;
        }

        public Builder setHost(String host) {
            this.host = host;
            return this;
        }

        /**
         * Each build returns a new config, so builder changes made afterwards do not affect
         * configs that were already built.
         */
        public MinaConfig build() {
            MinaConfig config = new MinaConfig();
            applyTo(config);
            return config;
        }
    }
}

/*
 * Stand-in for ByteDance's AppLog SDK (com.bytedance.applog.InitConfig): the settings AppLog.init
 * is started with.
 */
package com.bytedance.applog;

public class InitConfig {

    final String appId;
    final String channel;
    int uriConfig;
    ILogger logger;
    boolean abEnable, enablePlay, autoStart;
    String language, region;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setLogger(ILogger logger) {
        this.logger = logger;
    }

    public void setAbEnable(boolean abEnable) {
        this.abEnable = abEnable;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    @Override
    public String toString() {
        return "appId=" + appId + " channel=" + channel + " uriConfig=" + uriConfig + " abEnable=" + abEnable
                + " enablePlay=" + enablePlay + " autoStart=" + autoStart + " language=" + language + " region=" + region;
    }
}

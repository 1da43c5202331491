package analytics;

import app.device.DeviceIdSet;

/**
 * Where an HaInstance reports to, together with the advertising ids sent in the report header.
 */
public class CfgDataSource {
    public String serverUrl;
    public String honorOaid;
    public String huaWeiOaid;

    public CfgDataSource() {
    }

    public CfgDataSource(DeviceIdSet idSet) {
        this.serverUrl = idSet.getUrl();
        this.honorOaid = idSet.getHonorOaid();
        this.huaWeiOaid = idSet.getOaid();
    }

    public static class Builder {
        public final CfgDataSource source = new CfgDataSource();

        public Builder setServerUrl(String serverUrl) {
            source.serverUrl = serverUrl;
            return this;
        }

        public Builder setHonorOaid(String honorOaid) {
            source.honorOaid = honorOaid;
            return this;
        }

        public Builder setHuaWeiOaid(String huaWeiOaid) {
            source.huaWeiOaid = huaWeiOaid;
            return this;
        }

        public CfgDataSource build() {
            return source;
        }
    }
}

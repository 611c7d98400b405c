/* Stand-in for the vendor SDK's region bean: the server regions a country's accounts can live in. */
package com.tuya.smart.android.user.bean;

import java.io.Serializable;
import java.util.List;

public class Region {
    private List<Server> servers;

    public List<Server> getServers() {
        return servers;
    }

    public void setServers(List<Server> servers) {
        this.servers = servers;
    }

    public static class Server implements Serializable {
        private String region;
        private String name;

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}

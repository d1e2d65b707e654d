// Stands in for DCloud uni-app's UniMPOpenConfiguration (where a mini program opens and what it is given).
package io.dcloud.feature.unimp.config;

import org.json.JSONObject;

public class UniMPOpenConfiguration {
    public JSONObject extraData;
    public String redirectPath;
    public JSONObject arguments;
}

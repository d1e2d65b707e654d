package com.zenbefen.hoosdk.framework;

import org.json.JSONObject;

/** How a mini program opens: the page path it goes to and the data it is given. */
public class HooOpenConfigure {
    /**
     * Every field is null until its setter is called.
     */
    private JSONObject extraData;
    private String redirectPath;
    private JSONObject arguments;

    public JSONObject getExtraData() {
        return extraData;
    }

    public void setExtraData(JSONObject extraData) {
        this.extraData = extraData;
    }

    public String getRedirectPath() {
        return redirectPath;
    }

    public void setRedirectPath(String redirectPath) {
        this.redirectPath = redirectPath;
    }

    public JSONObject getArguments() {
        return arguments;
    }
}

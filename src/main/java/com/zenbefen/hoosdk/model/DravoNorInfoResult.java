package com.zenbefen.hoosdk.model;

/** The Hoo server's answer to the SDK's config request: a code (200 is success) and the result. */
public class DravoNorInfoResult {
    /**
     * code is 0 until it is set, which is not the success value 200.
     */
    private int code;
    private Object result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "DravoNorInfoResult{code=" + code + ", result=" + result + "}";
    }
}

package a1;

import com.alibaba.fastjson.JSON;

/** The result of a Hoo server answer as JSON text. */
public class ResultUtil {
    public static String extractResult(Object result) {
        // A null answer becomes the empty string, so callers never get null back.
        if (result == null) return "";
        if (result instanceof String) return (String) result;
        return JSON.toJSONString(result);
    }
}

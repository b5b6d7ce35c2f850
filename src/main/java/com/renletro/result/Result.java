package com.renletro.result;

import java.util.Map;

/**
 * An operation's outcome and its data.
 */
public class Result {
    public final ResultInfo info;
    public final Map data;

    /**
     * Both fields are kept as given, so either may be null.
     */
    public Result(ResultInfo info, Map data) {
        this.info = info;
        this.data = data;
    }
}

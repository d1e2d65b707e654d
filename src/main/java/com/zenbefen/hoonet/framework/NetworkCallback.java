/*
 * Callback contract: getMapper converts response text, then onSuccess or onFailure receives the
 * result.
 */
package com.zenbefen.hoonet.framework;

import app.datasource.Mapper;

public interface NetworkCallback<R> {
    Mapper<String, R> getMapper();
    void onFailure(R r);
    void onSuccess(R r);
}

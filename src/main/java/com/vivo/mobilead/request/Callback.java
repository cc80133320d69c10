package com.vivo.mobilead.request;

/** What a request may hand its result to; the ad requests read their result from HttpExecutor. */
public interface Callback {
}

package com.vivo.mobilead.request;

/** The root of the request helpers. */
public class BaseNetTask {
}

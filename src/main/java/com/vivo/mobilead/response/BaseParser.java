package com.vivo.mobilead.response;

/** The root of the response parsers. */
public abstract class BaseParser {
}

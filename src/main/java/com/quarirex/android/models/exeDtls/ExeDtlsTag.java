package com.quarirex.android.models.exeDtls;

/** The same JSON shape as {@link ExeDtlsCategory}. */
public class ExeDtlsTag extends ExeDtlsCategory {
}

/*
 * Holds no fields, so any JSON object read into it keeps nothing.
 */
package com.quarirex.android.models.brightcove;

public class CustomFields {
}

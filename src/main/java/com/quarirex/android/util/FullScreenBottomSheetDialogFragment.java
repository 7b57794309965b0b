/*
 * Declares an empty class with no fields, methods or declared superclass.
 */
package com.quarirex.android.util;

public class FullScreenBottomSheetDialogFragment {
}

package com.quarirex.android.models.recipeDtls;

import com.quarirex.android.models.YogaDifficulty;

/** The same JSON shape as {@link YogaDifficulty}. */
public class RecipeDtlsTag extends YogaDifficulty {
}

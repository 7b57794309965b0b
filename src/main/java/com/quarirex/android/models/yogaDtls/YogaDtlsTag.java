package com.quarirex.android.models.yogaDtls;

import com.quarirex.android.models.YogaDifficulty;

/** The same JSON shape as {@link YogaDifficulty}. */
public class YogaDtlsTag extends YogaDifficulty {
}
